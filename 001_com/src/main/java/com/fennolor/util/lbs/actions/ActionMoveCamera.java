/*
 * Animates the map camera to a target position and zoom over a duration in milliseconds through
 * the shared LBSEngineAPIManager, then reports the outcome to Lua asynchronously. The method
 * returns an empty string at once. The result comes later as an "onMoveCamera" message whose
 * "result" value is "finish", "failed" or "cancel", one for each callback.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;

import com.fennolor.util.lbs.CompleteCallback;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;

import java.util.HashMap;
import java.util.Map;

public class ActionMoveCamera implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {
        String strLat = params.get("targetLat");
        String strLng = params.get("targetLng");
        String strZoom = params.get("zoom");
        String strDuration = params.get("durationMs");

        // A missing parameter makes its parse throw, which also skips moveCamera.
        try {
            double lat = Double.parseDouble(strLat);
            double lng = Double.parseDouble(strLng);
            float zoom = Float.parseFloat(strZoom);
            // The duration must be a whole number: "500.0" makes Long.parseLong throw, so the
            // camera is not moved and no onMoveCamera message is ever sent.
            long duration = Long.parseLong(strDuration);

            LBSLatLng ll = new LBSLatLng(lat, lng);
            LBSEngineAPIManager.getInstance().moveCamera(ll, zoom, duration, new CompleteCallback() {
                @Override
                public void onFinish() {
                    HashMap<String, String> msg = new HashMap<String, String>();
                    msg.put("result", "finish");
                    LBSLuaInterface.onAction("onMoveCamera", msg);
                }

                @Override
                public void onFailed() {
                    HashMap<String, String> msg = new HashMap<String, String>();
                    msg.put("result", "failed");
                    LBSLuaInterface.onAction("onMoveCamera", msg);
                }

                @Override
                public void onCancel() {
                    HashMap<String, String> msg = new HashMap<String, String>();
                    msg.put("result", "cancel");
                    LBSLuaInterface.onAction("onMoveCamera", msg);
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
