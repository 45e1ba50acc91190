/*
 * Base map API whose bodies do nothing: the getters return null, false, 0 or -1, and the overlay,
 * camera, location and lifecycle methods are empty, so the working behaviour must come from a
 * subclass overriding them. The only real logic is in the two bound checks. They read getView()
 * and test whether a point lies inside that view's rectangle, in window or screen coordinates. In
 * this class they return false, because getView() returns null.
 */
package com.fennolor.util.lbs;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import java.util.List;

public class LBSMapView {
	
	public View getView(){
		return null;
	}
	
	public void registerOnMarkerClickListener(LBSOnMarkerCallback callback){
		
	}
	
	public void registerLocationChangedCallback(LBSOnLocationChangedCallback callback){
		
	}
	
	public void registerOnMapTouchListener(LBSOnMapTouchCallback callback){
		
	}

	public LBSLatLng getLatLng(){
		return null;
	}
	
	public float getDistanceByLatLng(LBSLatLng latlng1,LBSLatLng latlng2){
		return 0.0f;
	}
	
	public Point convertLatlng2Screen(LBSLatLng latlng){
		return null;
	}
	
	public LBSLatLng convertScreen2Latlng(Point point){
		return null;
	}
	
	public void moveCamera(LBSLatLng latlng,float zoom,long durationMs,CompleteCallback callback){
		
	}
	
	public void changeCameraPosition(LBSLatLng target,float zoom,float tilt,float bearing){
		
	}
	
	public boolean relocationToMyPosition(){
		return false;
	}
	
	public void startLocation(long interval){
		
	}
	
	public void stopLocation(){
		
	}
	
	/**
	 * The point must be in window coordinates, since it is compared with the view's top-left
	 * corner from getLocationInWindow. The edges are inclusive: for a view at (100, 200) sized
	 * 300x400, x from 100 to 400 and y from 200 to 600 are accepted.
	 */
	public boolean isInViewBoundByWindow(Point point){
		boolean bResult = false;
		
		View mapView = getView();
		if(mapView != null){
			int[] mapViewPos = new int[2];
			mapView.getLocationInWindow(mapViewPos);
			
			if(point.x >= mapViewPos[0] && point.x <= (mapViewPos[0] + mapView.getWidth())
				&& point.y >= mapViewPos[1]
				&& point.y <= (mapViewPos[1] + mapView.getHeight())){
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	/**
	 * Same inclusive rectangle test as isInViewBoundByWindow, but against getLocationOnScreen. The
	 * two give different results only when the window itself does not start at the screen origin.
	 */
	public boolean isInViewBoundByScreen(Point point){
		boolean bResult = false;
		
		View mapView = getView();
		if(mapView != null){
			int[] mapViewPos = new int[2];
			mapView.getLocationOnScreen(mapViewPos);
			
			if(point.x >= mapViewPos[0] && point.x <= (mapViewPos[0] + mapView.getWidth())
				&& point.y >= mapViewPos[1]
				&& point.y <= (mapViewPos[1] + mapView.getHeight())){
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	public void addArc(LBSLatLng origin,LBSLatLng end,int color,float width,float zIndex){
		
	}
	
	public void addCircle(LBSLatLng center,float radius,float width,int fillColor,int strokeColor,float zIndex){
		
	}
	
	public void addGroundOverlay(LBSLatLng pos,float width,float height,Bitmap image,float transparency,float zIndex){
	
	}
	
	public void addNavigateArrow(List<LBSLatLng> lineList,int color,float width,float zIndex){

	}
	
	public void addPolygon(List<LBSLatLng> lineList,float width,int fillColor,int strokeColor,float zIndex){
		
	}
	
	public void addPolyline(List<LBSLatLng> lineList,List<Integer> colorList,float width,float transparency,boolean useGradient,boolean useDotline){
		
	}
	
	public void addText(LBSLatLng pos,float rotateAngle,String text,int backgroundColor,int fontColor,int fontSize,Typeface typeface){
		
	}
	
	/**
	 * The returned string is the id that updateMarkerBackground and removeMarker take; here it is
	 * null.
	 */
	public String addMarker(LBSMapMarker marker){
		return null;
	}
	
	public void updateMarkerBackground(String markerId,Bitmap image){

	}
	
	public void removeMarker(String markerId){
		
	}
	
	public void setMaxZoomLevel(float maxZoomLevel){
		
	}
	
	public void setMinZoomLevel(float minZoomLevel){
		
	}
	
	public float getCurrentZoomLevel(){

		return -1.0f;
	}
	
	public void setGesturesEnabled(int gestureType,boolean bEnable){
		
	}
	
	public void setShowBuildingEnabled(boolean bEnable){
		
	}
	
	public void clear(){
		
	}
	
	/**
	 * These methods mirror the Activity lifecycle and permission callbacks by name, and all of
	 * them are empty in this class.
	 */
	public void onCreate(Bundle savedInstanceState){
		
	}
	
	public void onDestroy(){

	}
	
	public void onLowMemory(){
		
	}
	
	public void onPause(){

	}
	
	public void onResume(){

	}
	
	public void onSaveInstanceState(Bundle outState){

	}
	
	public void onStart(){

	}
	
	public void onStop(){

	}
	
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		
	}
	
	public void setVisibility(int visibility){

	}
}
