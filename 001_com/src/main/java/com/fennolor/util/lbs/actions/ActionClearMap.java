/*
 * Clears the map through the shared LBSEngineAPIManager, ignoring the activity and parameters, and
 * returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.LBSEngineAPIManager;

import java.util.Map;

public class ActionClearMap implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        LBSEngineAPIManager.getInstance().clearMap();
        return "";
    }
}
