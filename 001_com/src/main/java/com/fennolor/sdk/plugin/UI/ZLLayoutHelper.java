/*
 * Sets every child of the layout whose id is in the list to GONE; ids with no matching view are
 * logged and skipped.
 */
package com.fennolor.sdk.plugin.UI;

import android.view.View;
import android.widget.LinearLayout;

import com.fennolor.sdk.util.LogUtil;

import java.util.List;

public class ZLLayoutHelper {
    public static void HideViewByAlignLift(LinearLayout layout, List<Integer> hideids){
        for(Integer id : hideids){
            View childview = layout.findViewById(id);
            LogUtil.LogD("ZLLayoutHelper hide view id :" + id);
            if(childview != null){
                childview.setVisibility(View.GONE);
            }
        }
    }
}
