/*
 * Callback that receives an LBSLatLng, registered via LBSMapView.registerLocationChangedCallback.
 */
package com.fennolor.util.lbs;

public interface LBSOnLocationChangedCallback {
	
	void onLocationChanged(LBSLatLng latlng);
	
}
