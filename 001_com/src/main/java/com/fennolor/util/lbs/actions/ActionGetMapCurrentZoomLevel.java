/*
 * Returns the map's current zoom level from the shared LBSEngineAPIManager as float text, so a
 * level of 15 comes back as "15.0".
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.LBSEngineAPIManager;

import java.util.Map;

public class ActionGetMapCurrentZoomLevel implements LBSActionImplInterface {
    @Override
    public String action(Activity activity, Map<String, String> params) {
        float level = LBSEngineAPIManager.getInstance().getMapCurrentZoomLevel();
        return String.valueOf(level);
    }
}
