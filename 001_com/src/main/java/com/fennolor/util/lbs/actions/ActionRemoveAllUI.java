/*
 * Reads the uiType parameter and passes it to LBSEngineAPIManager.removeAllUI with no check, so
 * the value is null when the key is absent. Always returns an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.LBSEngineAPIManager;

import java.util.Map;

public class ActionRemoveAllUI implements LBSActionImplInterface
{
    @Override
    public String action(Activity activity, Map<String, String> actionParams)
    {
        String uiType = actionParams.get("uiType");

        LBSEngineAPIManager.getInstance().removeAllUI(uiType);

        return "";
    }
}
