/*
 * Removes the map marker named by the viewName parameter through
 * LBSEngineAPIManager.removeMapMarker, and always returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.Map;

public class ActionRemoveMarker implements LBSActionImplInterface
{
    @Override
    public String action(Activity activity, Map<String, String> actionParams)
    {
        String viewName = actionParams.get("viewName");

        // Only a missing viewName is rejected here, with an error-level log; an empty string still
        // reaches removeMapMarker.
        if(viewName != null)
        {
            LBSEngineAPIManager.getInstance().removeMapMarker(viewName);
        }else {
            LBSLogUtil.LogE("removeMarker param error: need [viewName]");
        }

        return "";
    }
}
