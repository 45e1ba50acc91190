/*
 * Creates and starts the shared LBSEngineAPIManager for an activity and wires its touch and
 * location events back to the Lua side. The instance is created on the calling thread. Then init,
 * both listeners and the "onInit" notification run together on the UI thread in that order, so Lua
 * hears "onInit" only after both listeners are set. Touch events become "onClickView" messages and
 * location updates become "onLocationChanged" messages, each a string map passed to
 * LBSLuaInterface.onAction. With a null activity nothing is created, and an empty string is
 * returned either way.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.view.MotionEvent;

import com.fennolor.util.lbs.LBSConstant;
import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLatLng;
import com.fennolor.util.lbs.LBSLogUtil;
import com.fennolor.util.lbs.LBSOnLocationChangedCallback;
import com.fennolor.util.lbs.LBSTouchData;
import com.fennolor.util.lbs.LBSUIOnTouchCallback;

import java.util.HashMap;
import java.util.Map;

public class ActionInit implements LBSActionImplInterface {


    @Override
    public String action(Activity activity, Map<String, String> params) {

        if (activity != null) {
            // Done on the calling thread before the Runnable is posted, so the instance exists
            // before init runs on the UI thread.
            LBSEngineAPIManager.CreateInstance(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LBSEngineAPIManager.getInstance().init();
                    LBSEngineAPIManager.getInstance().setOnClickCallbackListener(new LBSUIOnTouchCallback() {
                        @Override
                        public void onTouch(final String uiName, final String uiType, final LBSTouchData event) {
                            // Move events are dropped, so only down, up and unknown actions reach
                            // Lua. A null event still sends a message, with actionType
                            // "action_unknown" and no raw coordinates.
                            if(!getActionName(event).equals("action_move")) {
                                HashMap<String, String> msg = new HashMap<String, String>();
                                msg.put("viewName", uiName);
                                msg.put("viewType", uiType);
                                msg.put("actionType", getActionName(event));
                                if (event != null) {
                                    msg.put("action_rawX", String.valueOf(event.getRawX()));
                                    msg.put("action_rawY", String.valueOf(event.getRawY()));
                                }

                                LBSLuaInterface.onAction("onClickView", msg);
                            }
                        }
                    });

                    LBSEngineAPIManager.getInstance().setOnLocationChangedCallback(new LBSOnLocationChangedCallback() {
                        @Override
                        public void onLocationChanged(LBSLatLng latlng) {
                            HashMap<String, String> msg = new HashMap<String, String>();
                            // A null location is reported with the LBSConstant invalid values
                            // instead of being skipped, so Lua gets a message for every callback.
                            if (latlng != null) {
                                msg.put("latitute", String.valueOf(latlng.latitude));
                                msg.put("longitude", String.valueOf(latlng.longitude));
                            } else {
                                msg.put("latitute", String.valueOf(LBSConstant.INVALID_LATITUDE));
                                msg.put("longitude", String.valueOf(LBSConstant.INVALID_LONGITUDE));
                            }
                            LBSLuaInterface.onAction("onLocationChanged", msg);
                        }
                    });


                    LBSLogUtil.LogI("LBSn API Manager---------------onInit--------------");
                    LBSLuaInterface.onAction("onInit", new HashMap<String, String>());
                }
            });
        }
        return "";
    }
    // touch action codes: 0 = down, 2 = move, 1 = up
    private String getActionName(LBSTouchData event) {
        // Any other action code also maps to "action_unknown".
        if(event == null)
            return "action_unknown";
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            return "action_down";
        if(event.getAction() == MotionEvent.ACTION_MOVE)
            return "action_move";
        if(event.getAction() == MotionEvent.ACTION_UP)
            return "action_up";

        return "action_unknown";
    }
}
