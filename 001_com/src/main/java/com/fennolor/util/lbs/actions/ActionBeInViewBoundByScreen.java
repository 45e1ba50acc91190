/*
 * Answers whether a point lies inside the view bound measured by screen, as the text "true" or
 * "false", by parsing the point from the map and asking the shared LBSEngineAPIManager.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.graphics.Point;

import com.fennolor.luaui.LuaUIUtil;
import com.fennolor.util.lbs.LBSEngineAPIManager;

import java.util.Map;

public class ActionBeInViewBoundByScreen implements LBSActionImplInterface {
    @Override
    public String action(Activity activity, Map<String, String> params) {
        String strPointx = params.get("pointx");
        String strPointy = params.get("pointy");
        // Stays "false" when a coordinate is empty or fails to parse, so those cases read the same
        // as a point outside.
        String ret = "false";

        if(LuaUIUtil.isStringEmpty(strPointx)
                || LuaUIUtil.isStringEmpty(strPointy)
                ) {
        } else {
            try{
                // Parsed as double and then truncated toward zero, so "12.7" gives 12 and "-3.9"
                // gives -3.
                int px = (int)Double.parseDouble(strPointx);
                int py = (int)Double.parseDouble(strPointy);

                boolean isIn = LBSEngineAPIManager.getInstance().isInViewBoundByScreen(new Point(px, py));
                ret = isIn == true ? "true" : "false";
            }catch (Exception e) {
                e.printStackTrace();
            }
        }


        return ret;
    }
}
