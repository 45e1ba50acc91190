/*
 * Static entry point between the Lua layer and the map engine. init must run first: it stores the
 * host activity and creates the LBSEngineAPIManager instance. Until then, action returns an empty
 * string and every lifecycle forwarder does nothing. action resolves a name to an
 * LBSActionImplInterface, builds it on first use in createAction, caches it in mActionMap, and
 * then runs it with the stored activity.
 */
package com.fennolor.util.lbs.actions;

import android.app.Activity;
import android.os.Bundle;

import com.fennolor.util.lbs.LBSEngineAPIManager;
import com.fennolor.util.lbs.LBSLogUtil;

import java.util.HashMap;

public class LBSLuaInterface
{
	//主Activity
	private static Activity mActivity;

	/**
	 * Holds one action instance per name. Entries are only added, by action, and never removed, so
	 * later calls with the same name reuse the same object.
	 */
	private static HashMap<String, LBSActionImplInterface> mActionMap = new HashMap<String, LBSActionImplInterface>();

	/**
	 * Calling init again replaces the stored activity and calls CreateInstance again. Cached
	 * actions still work, because each call hands them mActivity rather than letting them keep
	 * their own copy.
	 */
	public static void init(Activity activity)
	{
		mActivity = activity;

		LBSEngineAPIManager.CreateInstance(mActivity);
	}

	/**
	 * Returns whatever the resolved action returns, or an empty string when init has not run, the
	 * name is null or the name is unsupported. actionParams goes to the action unchanged, and most
	 * actions call get on it directly, so it needs to be non-null.
	 */
	public static String action(String actionName, HashMap<String, String> actionParams)
	{
		System.out.println("lbs action:" + actionName);

		// This check runs before the name check, so a call made before init never touches the
		// cache or builds an action.
		if (mActivity == null)
		{
			System.out.println("LBSSDK error: has not initted in java");
			return "";
		}

		if (actionName == null)
		{
			System.out.println("LBSSDK error: action name error");
			return "";
		}

		// get action
		LBSActionImplInterface actionImpl = mActionMap.get(actionName);
		// On a cache miss, the action is built and stored. A null from createAction, for example
		// for "fooBar", is not cached, so every later call with that name runs createAction again
		// and logs again.
		if (actionImpl == null)
		{
			actionImpl = createAction(actionName);
			if (actionImpl == null)
			{
				return "";
			}

			mActionMap.put(actionName, actionImpl);
		}

		return actionImpl.action(mActivity, actionParams);
	}

	/**
	 * Maps each supported name to a new instance of its class through one if-else chain of exact,
	 * case-sensitive comparisons. Any other name logs an error and returns null. Keys must match
	 * the chain exactly as written; for example, "addMapMavigateArrow" builds
	 * ActionAddMapNavigateArrow. Adding an action takes a new branch here plus a class
	 * implementing LBSActionImplInterface.
	 */
	private static LBSActionImplInterface createAction(String actionName)
	{
		LBSActionImplInterface actionImpl = null;

		if (actionName == null)
		{
			System.out.println("LBSSDK error: action name error");
		}
		else if(actionName.equals("setUILog"))
        {
            actionImpl = new ActionSetUILog();
        }
        else if(actionName.equals("setLBSLog"))
        {
            actionImpl = new ActionSetLBSLog();
        }
		else if (actionName.equals("init"))
		{
			actionImpl = new ActionInit();
		}
		else if (actionName.equals("destroy"))
		{
			actionImpl = new ActionDestroy();
		}else if(actionName.equals("showMapDialog"))
		{
			actionImpl = new ActionShowMapDialog();
		}
		else if(actionName.equals("addUIView"))
        {
            actionImpl = new ActionAddUIView();
        }
		else if (actionName.equals("addUIImage"))
		{
			actionImpl = new ActionAddUIImage();
		}
		else if (actionName.equals("addUIButton"))
		{
			actionImpl = new ActionAddUIButton();
		}
        else if (actionName.equals("addUILabel"))
        {
            actionImpl = new ActionAddUILabel();
        }
        else if (actionName.equals("setUIImage"))
        {
            actionImpl = new ActionSetUIImage();
        }
        else if (actionName.equals("setLabelText"))
		{
			actionImpl = new ActionSetLabelText();
		}else if(actionName.equals("setCircleImage"))
        {
            actionImpl = new ActionSetCircleImage();
        }
		else if(actionName.equals("removeUI"))
        {
            actionImpl = new ActionRemoveUI();
        }
		else if(actionName.equals("removeAllUI"))
		{
			actionImpl = new ActionRemoveAllUI();
		}
		else if(actionName.equals("showUI"))
        {
            actionImpl = new ActionShowUI();
        }
		else if(actionName.equals("animateUIRotation"))
        {
            actionImpl = new ActionAnimateUIRotation();
        }
		else if(actionName.equals("animateUIOpacity"))
		{
			actionImpl = new ActionAnimateUIOpacity();
		}
		else if(actionName.equals("animateUITransform"))
		{
			actionImpl = new ActionAnimateUITransform();
		}
		else if(actionName.equals("animateUIScale"))
		{
			actionImpl = new ActionAnimateUIScale();
		}
        else if(actionName.equals("addMapCircle"))
        {
            actionImpl = new ActionAddMapCircle();
        }
        else if(actionName.equals("addMapMavigateArrow"))
        {
            actionImpl = new ActionAddMapNavigateArrow();
        }
        else if(actionName.equals("addMapText"))
        {
            actionImpl = new ActionAddMapText();
        }
        else if(actionName.equals("addMapMarker"))
        {
            actionImpl = new ActionAddMapMarker();
        }
        else if(actionName.equals("clearMap"))
        {
            actionImpl = new ActionClearMap();
        }
        else if(actionName.equals("getLatLng"))
        {
            actionImpl = new ActionGetLatLng();
        }
        else if(actionName.equals("startLocation"))
        {
            actionImpl = new ActionStartLocation();
        }
        else if(actionName.equals("stopLocation"))
        {
            actionImpl = new ActionStopLocation();
        }
        else if(actionName.equals("relocationToMyPosition"))
        {
            actionImpl = new ActionRelocationToMyPosition();
        }
        else if(actionName.equals("convertLatLng2Screen"))
        {
            actionImpl = new ActionConvertLatlng2Screen();
        }
        else if(actionName.equals("convertScreen2LatLng"))
        {
            actionImpl = new ActionConvertScreen2LatLng();
        }
        else if(actionName.equals("beInViewBoundByWindow"))
        {
            actionImpl = new ActionBeInViewBoundByWindow();
        }
        else if(actionName.equals("beInViewBoundByScreen"))
        {
            actionImpl = new ActionBeInViewBoundByScreen();
        }
        else if(actionName.equals("getScreenSize"))
        {
            actionImpl = new ActionGetScreenSize();
        }
        else if(actionName.equals("getDistanceByLatLng"))
        {
            actionImpl = new ActionGetDistanceByLatLng();
        }
        else if(actionName.equals("changeCameraPosition"))
        {
            actionImpl = new ActionChangeCameraPosition();
        }
        else if(actionName.equals("moveCamera"))
        {
            actionImpl = new ActionMoveCamera();
        }
        else if(actionName.equals("removeMarker"))
        {
            actionImpl = new ActionRemoveMarker();
        }else if(actionName.equals("flashTip"))
        {
            actionImpl = new ActionFlashTip();
        }
		else if(actionName.equals("setMapGestureEnabled"))
		{
		    actionImpl = new ActionSetMapGestureEnabled();
		}
        else if(actionName.equals("setMapMaxZoomLevel"))
        {
            actionImpl = new ActionSetMapMaxZoomLevel();
        }
        else if(actionName.equals("setMapMinZoomLevel"))
        {
            actionImpl = new ActionSetMapMinZoomLevel();
        }
        else if(actionName.equals("getMapCurrentZoomLevel"))
        {
            actionImpl = new ActionGetMapCurrentZoomLevel();
        }
        else if(actionName.equals("setShowBuildingEnabled"))
        {
            actionImpl = new ActionSetShowBuildingEnabled();
        }
		else if(actionName.equals("startActivity"))
		{
			actionImpl = new ActionStartActivity();
		}
		else
		{
			LBSLogUtil.LogE("unsupported action by lbs api");
		}

		return actionImpl;
	}

	/**
	 * Treats only null and the zero-length string as empty, so whitespace such as " " counts as
	 * non-empty.
	 */
	public static boolean isStringEmpty(String src)
	{
		if (src == null || src.equals(""))
			return true;
		else
			return false;
	}

	/**
	 * This method is declared native, so its body is bound through JNI. Calling it before the
	 * matching native code is loaded throws UnsatisfiedLinkError.
	 */
	public static native void onAction(String str,
									   HashMap<String, String> actionParams);


	/**
	 * This forwarder and the ones below use a non-null mActivity as proof that init has run, so
	 * getInstance is only reached after CreateInstance.
	 */
	public static void onStop() {
		if (mActivity != null)
			LBSEngineAPIManager.getInstance().onStop();
	}

	public static void onStart() {
        if(mActivity != null)
            LBSEngineAPIManager.getInstance().onStart();
	}

	public static void onSaveInstanceState(Bundle outState) {
        if(mActivity != null)
            LBSEngineAPIManager.getInstance().onSaveInstanceState(outState);
	}

	public static void onResume() {
        if(mActivity != null)
            LBSEngineAPIManager.getInstance().onResume();
	}

	public static void onPause() {
        if(mActivity != null)
            LBSEngineAPIManager.getInstance().onPause();
	}

	public static void onDestroy() {
        if(mActivity != null)
            LBSEngineAPIManager.getInstance().onDestroy();
	}

	/**
	 * onCreate is forwarded only if init ran earlier. If init is called after this point, the
	 * engine never receives this savedInstanceState.
	 */
	public static void onCreate(Bundle savedInstanceState) {
		if(mActivity != null)
			LBSEngineAPIManager.getInstance().onCreate(savedInstanceState);
	}

	/**
	 * Passes requestCode and both result arrays through untouched. Any result that arrives before
	 * init is dropped.
	 */
	public static void onRequestPermissionsResult(int requestCode,
												  String[] permissions, int[] grantResults) {
		if(mActivity != null)
			LBSEngineAPIManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
