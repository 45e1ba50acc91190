/*
 * Marker-click callback, registered via LBSMapView.registerOnMarkerClickListener, that returns a
 * boolean.
 */
package com.fennolor.util.lbs;

public interface LBSOnMarkerCallback {
	
	boolean onMarkerClick(String marker,LBSLatLng latlng);
	
}
