/*
 * Calls LBSEngineAPIManager.stopLocation, ignores the activity and all parameters, and always
 * returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.LBSEngineAPIManager;

import java.util.Map;

public class ActionStopLocation implements LBSActionImplInterface
{
    @Override
    public String action(Activity activity, Map<String, String> actionParams)
    {
        LBSEngineAPIManager.getInstance().stopLocation();

        return "";
    }
}
