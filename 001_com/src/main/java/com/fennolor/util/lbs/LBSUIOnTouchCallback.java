/*
 * Touch callback that receives a UI element's name, its type and an LBSTouchData.
 */
package com.fennolor.util.lbs;

public interface LBSUIOnTouchCallback {
	
	void onTouch(String uiName,String uiType,LBSTouchData data);
	
}
