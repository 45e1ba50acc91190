/*
 * Shows a toast with the "message" parameter on the activity's UI thread. Nothing happens when the
 * activity is null or the message is empty, and the result is an empty string.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.widget.Toast;

import com.fennolor.luaui.LuaUIUtil;

import java.util.Map;

public class ActionFlashTip implements LBSActionImplInterface {
    @Override
    public String action(Activity activity, Map<String, String> params) {
        if (activity != null) {
            final String msg = params.get("message");
            if (!LuaUIUtil.isStringEmpty(msg)) {
                // The activity is copied to a final local so the Runnable can use it when it later
                // runs on the UI thread.
                final Activity factivity = activity;
                final String bShowLongTime = params.get("bShowLongTime");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int duration = Toast.LENGTH_SHORT;
                        // Only the exact text "true" gives the long duration; "TRUE", "1", empty
                        // or absent all give the short one.
                        if (!LuaUIUtil.isStringEmpty(bShowLongTime) && bShowLongTime.equals("true")) {
                            duration = Toast.LENGTH_LONG;
                        }
                        Toast.makeText(factivity, msg, duration).show();
                    }
                });
            }
        }
        return "";
    }
}
