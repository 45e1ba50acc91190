/*
 * String-keyed bridge that lets native code drive the live module and hear back from it. Native
 * code calls action with a name and a map of string parameters. Each known name goes to a handler
 * that checks the required keys, converts values and calls the LiveApiManager singleton. Results
 * come back only as the return string, which is empty except for getLiveState and getProperty.
 * Events travel the other way through the native onAction. init(Activity) must be called from Java
 * first, or every action is refused.
 */
package com.fennolor.util.live;

import android.app.Activity;

import java.util.HashMap;

public class LiveInterface {

    private static Activity activity;

    public static String action(String actionName, HashMap<String, String> parameters) {

        System.out.println("live action:" + actionName);

        // Checked before dispatch, so even the "init" action is refused until init(Activity) has
        // stored an activity.
        if (activity == null) {
            System.out.println("LiveSDK error: has not initted in java");
            return "";
        }

        // A null actionName throws here; an unknown name falls through and returns an empty
        // string.
        if (actionName.equals("init")) {
            action_init(parameters);
        } else if (actionName.equals("setUserInfo")) {
            action_setUserInfo(parameters);
        } else if (actionName.equals("startPlay")) {
            action_startPlay(parameters);
        } else if (actionName.equals("stopPlay")) {
            action_stopPlay(parameters);
        } else if (actionName.equals("startPublish")) {
            action_startPublish(parameters);
        } else if (actionName.equals("stopPublish")) {
            action_stopPublish(parameters);
        } else if (actionName.equals("setPrintLog")) {
            action_setPrintLog(parameters);
        } else if (actionName.equals("setTestEnv")) {
            action_setTestEnv(parameters);
        } else if (actionName.equals("finish")) {
            action_finish(parameters);
        } else if (actionName.equals("getLiveState")) {
            // This and the getProperty branch are the only ones that pass a handler's result back;
            // the other return values are dropped.
            return action_getLiveState(parameters);
        } else if (actionName.equals("setProperty")) {
            action_setProperty(parameters);
        } else if (actionName.equals("getProperty")) {
            return action_getProperty(parameters);
        }
        return "";
    }

    /**
     * Stores the activity used by the init action; it must be called before any action.
     */
    public static void init(Activity act) {
        activity = act;
    }

    private static String action_init(HashMap<String, String> parameters) {
        String appID = parameters.get("appId");
        String signKey = parameters.get("signKey");
        String bTestEnv = parameters.get("bTestEnv");
        String bPrintLog = parameters.get("bLog");

        // All four keys must be present, though only appId and signKey reach the engine; a missing
        // one aborts without sending onInit.
        if (appID == null || signKey == null || bTestEnv == null || bPrintLog == null || activity == null) {
            System.out.println("LiveSDK error: action[init] params error");
            return "";
        }

        LiveApiManager.getInstance().init(activity, appID, signKey, new LiveInterfaceActionCallback());

        // Only the exact string "true" turns an option on; "TRUE", "1" or anything else counts as
        // off.
        if (bPrintLog.equals("true")) {
            LiveApiManager.getInstance().setPrintLog(true);
        }
        else {
            LiveApiManager.getInstance().setPrintLog(false);
        }

        // bTestEnv maps to LiveApiManager.setDebug, which sets the engine's debug mode.
        if (bTestEnv.equals("true")) {
            LiveApiManager.getInstance().setDebug(true);
        }
        else {
            LiveApiManager.getInstance().setDebug(false);
        }

        // onInit is sent with flag "0" once init has been handed to LiveApiManager; it reports no
        // failure from the engine.
        HashMap<String, String> callbackParam = new HashMap<>();
        callbackParam.put("flag", "0");
        callbackParam.put("msg", "init success");
        onAction("onInit", callbackParam);

        return "";
    }

    private static String action_setUserInfo(HashMap<String, String> parameters) {
        String userName = parameters.get("userName");
        String userId = parameters.get("userId");
        String publishChannel = parameters.get("publishChannel");
        String publishTitle = parameters.get("publishTitle");
        String publishStreamId = parameters.get("publishStreamId");

        if (userName == null || userId == null || publishChannel == null || publishTitle == null || publishStreamId == null) {
            System.out.println("LiveSDK error: action[setUserInfo] params error");
            return "";
        }

        UserInfoManager.getIntance().RegisterUserInfo(userName, userId, publishChannel, publishTitle, publishStreamId);
        return "";
    }

    private static String action_startPlay(HashMap<String, String> parameters) {
        String channelName = parameters.get("channel");
        String streamID = parameters.get("streamId");
        String x = parameters.get("posX");
        String y = parameters.get("posY");
        String width = parameters.get("width");
        String height = parameters.get("height");

        if (channelName == null || streamID == null || x == null || y == null || width == null || height == null) {
            System.out.println("LiveSDK error: action[startPlay] params error");
            return "";
        }

        // Coordinates and size arrive as decimal strings, such as "120", and are parsed here. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException, which this class
        // does not catch.
        LiveApiManager.getInstance().startPlay(channelName, streamID, Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(width), Integer.parseInt(height));
        return "";
    }

    private static String action_stopPlay(HashMap<String, String> parameters) {
        LiveApiManager.getInstance().stopPlay();
        return "";
    }

    private static String action_startPublish(HashMap<String, String> parameters) {

        String x = parameters.get("posX");
        String y = parameters.get("posY");
        String width = parameters.get("width");
        String height = parameters.get("height");

        // Publishing takes only the overlay rectangle, with the same string-to-int parsing as
        // startPlay.
        if (x == null || y == null || width == null || height == null) {
            System.out.println("LiveSDK error: action[startPlay] params error");
            return "";
        }

        LiveApiManager.getInstance().startPublish(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(width), Integer.parseInt(height));
        return "";
    }

    private static String action_stopPublish(HashMap<String, String> parameters) {
        LiveApiManager.getInstance().stopPublish();
        return "";
    }

    private static String action_finish(HashMap<String, String> parameters) {

        LiveApiManager.getInstance().finish();
        return "";
    }

    private static String action_setPrintLog(HashMap<String, String> parameters) {

        String bPrintLog = parameters.get("bLog");
        if (bPrintLog == null) {
            System.out.println("LiveSDK error: action[setDebug] params error");
            return "";
        }

        if (bPrintLog.equals("true")) {
            LiveApiManager.getInstance().setPrintLog(true);
        }
        else {
            LiveApiManager.getInstance().setPrintLog(false);
        }

        return "";
    }

    private static String action_setTestEnv(HashMap<String, String> parameters) {
        String bTestEnv = parameters.get("bTestEnv");
        if (bTestEnv == null) {
            System.out.println("LiveSDK error: action[setTestEnv] params error");
            return "";
        }

        if (bTestEnv.equals("true")) {
            LiveApiManager.getInstance().setDebug(true);
        }
        else {
            LiveApiManager.getInstance().setDebug(false);
        }

        return "";
    }

    private static String action_getLiveState(HashMap<String, String> parameters) {
        // Returns the LiveConstant.Common.LiveState code as text, for example "0" before the
        // engine is set up.
        return String.valueOf(LiveApiManager.getInstance().getLiveState());
    }

    private static String action_setProperty(HashMap<String, String> parameters) {
        String key = parameters.get("property");
        String value = parameters.get("value");
        // Missing keys are ignored without the error print the other handlers make.
        if (key == null || value == null) {
            return "";
        }

        LiveApiManager.getInstance().setProperty(key, value);
        return "";
    }

    private static String action_getProperty(HashMap<String, String> parameters) {
        String key = parameters.get("property");
        if (key == null) {
            return "";
        }

        String ret = LiveApiManager.getInstance().getProperty(key);

        // A null from the engine, or from a missing engine, becomes an empty string, so this
        // handler never returns null.
        return (ret != null) ? ret : "";
    }

    /**
     * Implemented in native code. It carries onInit and every LiveCallback event, each as an event
     * name and a string map of values.
     */
    public native static void onAction(String actionName, HashMap<String, String> parameters);

}
