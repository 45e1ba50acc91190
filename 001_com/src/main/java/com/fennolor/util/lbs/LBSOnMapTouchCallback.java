/*
 * Callback that receives a raw MotionEvent, registered via LBSMapView.registerOnMapTouchListener.
 */
package com.fennolor.util.lbs;

import android.view.MotionEvent;

public interface LBSOnMapTouchCallback {
	
	void onTouch(MotionEvent event);
	
}
