/*
 * Wraps an AMap MapView behind the LBSMapView interface, turning LBSLatLng and LBSMapMarker values
 * into AMap types and passing camera, overlay, gesture and lifecycle calls on to the map. Markers
 * added through addMarker are kept in a map keyed by their AMap id, so later update and remove
 * calls can find them, and clear empties that map as well. Location tracking goes through an
 * LBSLocationChangeListener that startLocation creates on its first call. A my-location marker can
 * only be added after that call. The host's lifecycle calls are passed straight to the MapView.
 */
package com.fennolor.util.lbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSGaodeMapView extends LBSMapView implements AMap.OnMarkerClickListener{
	private MapView mMapView;
	/**
	 * AMap controller taken from mMapView in the constructor; every map operation goes through it.
	 */
	private AMap mamp;
	/**
	 * Created by the first startLocation call and set back to null in onDestroy; while it is null,
	 * addMarker refuses my-location markers.
	 */
	private LBSLocationChangeListener mLocationController;
	/**
	 * Created by the first successful addMarker, so lookups must check for null; maps each AMap
	 * marker id to its marker.
	 */
	private Map<String,Marker> mId2MarkerMap;
	private LBSOnMarkerCallback mMarkerClickCallback;
	/**
	 * Kept so that a callback registered before startLocation can be handed to the listener once
	 * it exists.
	 */
	private LBSOnLocationChangedCallback mLocationChangedCallback;
	private LBSOnMapTouchCallback mMapOnTouchCallback;
	private Context mContext;
	
	/**
	 * Hides the scale and zoom controls and sends marker clicks to onMarkerClick on this instance.
	 */
	public LBSGaodeMapView(Context context){
		mMapView = new MapView(context);
		mamp = mMapView.getMap();
		mamp.getUiSettings().setScaleControlsEnabled(false);
		mamp.getUiSettings().setZoomControlsEnabled(false);
		mamp.setOnMarkerClickListener(this);
		mContext = context;
	}
	
	@Override
	public View getView() {
		return mMapView;
	}
	
	@Override
	public void registerOnMarkerClickListener(LBSOnMarkerCallback callback){
		mMarkerClickCallback = callback;
	}
	
	@Override
	public void registerLocationChangedCallback(LBSOnLocationChangedCallback callback){
		mLocationChangedCallback = callback;
		if(mLocationController != null){
			mLocationController.setOnLocationChangedCallback(callback);
		}
	}
	
	@Override
	public void registerOnMapTouchListener(LBSOnMapTouchCallback callback) {
		mMapOnTouchCallback = callback;
		// Each call installs a new AMap listener that reads the field when a touch happens, so
		// registering null silences touches without removing the listener.
		mamp.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent event) {
				if(mMapOnTouchCallback != null){
					mMapOnTouchCallback.onTouch(event);
				}
			}
		});
	}

	@Override
	public LBSLatLng getLatLng(){
		LBSLatLng latlng = null;
		if(mamp != null){
			Location lct = mamp.getMyLocation();
			if (lct == null) {
				LBSLogUtil.LogI("get my location is null");
			} else {
				latlng = new LBSLatLng(lct.getLatitude(), lct.getLongitude());
			}
		}
		return latlng;
	}
	
	@Override
	public boolean relocationToMyPosition(){
		boolean ret = false;
		LBSLatLng pos = getLatLng();
		// Moves only when the fix exists and both latitude and longitude are zero or above; the
		// camera jumps without animation to zoom 10, tilt 45 and bearing 0, and the method then
		// returns true.
		if(pos != null && !(pos.latitude < 0.0) && !(pos.longitude < 0.0)){
			changeCameraPosition(pos, 10.0f, 45.0f, 0.0f);
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void startLocation(long intervalTime) {
		// The first call builds and sets up the listener with intervalTime. Later calls only
		// re-enable it, so a different intervalTime has no effect after the first call.
		if(mLocationController == null){
			mLocationController = new LBSLocationChangeListener();
			mLocationController.setup(mContext, mamp, intervalTime);
			if (mLocationChangedCallback != null) {
				mLocationController.setOnLocationChangedCallback(mLocationChangedCallback);
			}
		}else{
			mLocationController.enable(true);
		}
	}

	@Override
	public void stopLocation() {
		if(mLocationController != null){
			mLocationController.enable(false);
		}
	}

	@Override
	public float getDistanceByLatLng(LBSLatLng latlng1, LBSLatLng latlng2) {
		// Returns 0 when the map or either point is missing, the same value two identical points
		// give.
		float outDistanceM = 0;
		if(mamp != null && latlng1 != null && latlng2 != null){
			LatLng pos1 = new LatLng(latlng1.latitude, latlng1.longitude);
			LatLng pos2 = new LatLng(latlng2.latitude, latlng2.longitude);
			outDistanceM = AMapUtils.calculateLineDistance(pos1, pos2);
		}
		return outDistanceM;
	}

	@Override
	public Point convertLatlng2Screen(LBSLatLng latlng) {
		// Stays null when latlng is null or there is no map.
		Point screenPoint = null;
		if(latlng != null && mamp != null){
			LatLng srcLatlng = new LatLng(latlng.latitude, latlng.longitude);
			screenPoint = mamp.getProjection().toScreenLocation(srcLatlng);
		}
		return screenPoint;
	}

	@Override
	public LBSLatLng convertScreen2Latlng(Point screenPoint) {
		LBSLatLng pos = null;
		if(screenPoint != null && mamp != null){
			LatLng dstLatlng = mamp.getProjection().fromScreenLocation(screenPoint);
			pos = new LBSLatLng(dstLatlng.latitude, dstLatlng.longitude);
		}
		return pos;
	}

	@Override
	public void addCircle(LBSLatLng position, float radius, float borderWidth, int fillColor, int boderColor, float zIndex){
		if(isStateValid()){
			LatLng position_ = new LatLng(position.latitude, position.longitude);
			mamp.addCircle(new CircleOptions().center(position_)
					.fillColor(fillColor).radius(radius).strokeColor(boderColor)
					.strokeWidth(borderWidth).zIndex(zIndex));
		}
	}

	@Override
	public void addNavigateArrow(List<LBSLatLng> posList, int topColor, float width, float zIndex){
		if(!isStateValid()){
			return;
		}
		NavigateArrowOptions options = new NavigateArrowOptions();
		options.topColor(topColor).width(width).zIndex(zIndex);
		// Points are added in list order, and the arrow follows that sequence.
		for(LBSLatLng pos : posList){
			options.add(new LatLng(pos.latitude, pos.longitude));
		}
		mamp.addNavigateArrow(options);
	}
	   
	@Override
	public void addText(LBSLatLng pos, float rotate, String text, int backgroundColor,
			int fontColor, int fontSize, Typeface typeface){
		if(isStateValid()){
			mamp.addText(new TextOptions().position(new LatLng(pos.latitude, pos.longitude)).rotate(rotate).
					text(text).backgroundColor(backgroundColor).fontColor(fontColor).fontSize(fontSize).typeface(typeface));
		}
	}

	@Override
	public void moveCamera(LBSLatLng pos, float zoomLevel, long durationMs, final CompleteCallback callback) {
		if(pos != null && mamp !=null){
			CameraUpdate update = null;
			// A zoom of zero or less keeps the current zoom and only pans. For example, zoomLevel
			// 0 recentres at the present level, while 15 also zooms to 15.
			if(zoomLevel <= 0.0f){
				update = CameraUpdateFactory.changeLatLng(new LatLng(pos.latitude, pos.longitude));
			} else {
				update = CameraUpdateFactory.newLatLngZoom(new LatLng(pos.latitude, pos.longitude), zoomLevel);
			}
			// Passes AMap's finish or cancel on to the caller's callback, which may be null.
			final AMap.CancelableCallback cb = new AMap.CancelableCallback() {
				
				@Override
				public void onFinish() {
					if(callback != null){
						callback.onFinish();
					}
				}
				
				@Override
				public void onCancel() {
					if(callback != null){
						callback.onCancel();
					}
				}
			};
			// A duration of 0 or less still animates, but at AMap's default length.
			if(durationMs <= 0){
				mamp.animateCamera(update, cb);
			}else {
				mamp.animateCamera(update, durationMs, cb);
			}
		}
	}
	
	@Override
	public void changeCameraPosition(LBSLatLng target, float zoom, float tilt, float bearing){
		// target must not be null. Unlike moveCamera, this jumps at once with no animation and no
		// callback.
		if(mamp != null) {
			mamp.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					 new LatLng(target.latitude, target.longitude), zoom, tilt, bearing)));
		}
	}
	
	@Override
	public String addMarker(LBSMapMarker lbsmarker) {
		String markerid = null;
		if(isStateValid()){
			// Returns null with an error log when location has not been started, since the marker
			// would have no controller to drive it.
			if(lbsmarker.isMyLocation() && mLocationController == null){
				LBSLogUtil.LogE("please start location before add a location marker");
			} else {
				LBSLatLng position = lbsmarker.getPosition(); 
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.alpha(lbsmarker.getAlpha()).position(new LatLng(position.latitude, position.longitude)).
					period(lbsmarker.getPeriod()).rotateAngle(lbsmarker.getRotate()).setFlat(lbsmarker.isFlat()).
					setGps(lbsmarker.isGps()).infoWindowEnable(lbsmarker.isEnableInfoWindow()).
					draggable(lbsmarker.isDragable()).snippet(lbsmarker.getSnippet()).title(lbsmarker.getTitle()).zIndex(lbsmarker.getzIndex());
				// Icons are set only when the marker supplies at least one bitmap; otherwise
				// AMap's default marker icon is used.
				if(lbsmarker.getIcons() != null && lbsmarker.getIcons().size() > 0){
					ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
					for(Bitmap bmp : lbsmarker.getIcons()){
						BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bmp);
						icons.add(descriptor);
					}
					markerOptions.icons(icons);
				}
				Marker gdMarker = mamp.addMarker(markerOptions);
				if(mId2MarkerMap == null){
					mId2MarkerMap = new HashMap<String, Marker>();
				}
				// Keyed by AMap's own id, which is also the string returned to the caller for
				// later update and remove calls.
				mId2MarkerMap.put(gdMarker.getId(), gdMarker);
				// Re-enables location and hands the marker to the controller, which removeMarker
				// later checks through getMarker.
				if(lbsmarker.isMyLocation()){
					mLocationController.enable(true);
					mLocationController.setMarker(gdMarker);
				}
				markerid = gdMarker.getId();
			}
		}
		return markerid;
	}

	@Override
	public void updateMarkerBackground(String markerId, Bitmap background) {
		if(mId2MarkerMap != null){
			Marker marker = mId2MarkerMap.get(markerId);
			if(marker != null){
				BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(background);
				// The old first icon's bitmap is read before setIcon, so it is recycled only after
				// the marker no longer shows it.
				Bitmap lastBitmap = marker.getIcons().get(0).getBitmap();
				marker.setIcon(descriptor);
				if(lastBitmap != null && !lastBitmap.isRecycled()){
					lastBitmap.recycle();
				}
			}
		}
	}

	@Override
	public void removeMarker(String markerId){
		if(mId2MarkerMap == null){
			return;
		}
		Marker marker = mId2MarkerMap.get(markerId);
		if(marker != null){
			// If this is the marker the location controller holds, it is detached there first, so
			// the controller is not left holding a destroyed marker.
			if(mLocationController != null){
				Marker myMarker = mLocationController.getMarker();
				if(myMarker != null && myMarker.getId().equals(markerId)){
					mLocationController.removeMarker();
				}
			}
			// Unknown ids fall through and are ignored.
			marker.destroy();
			mId2MarkerMap.remove(markerId);
		}
	}
	
	@Override
	public void clear() {
		if(isStateValid()){
			// mamp.clear removes every overlay, markers included, so the id map is emptied to
			// match.
			mamp.clear();
			if(mId2MarkerMap != null){
				mId2MarkerMap.clear();
			}
		}
	}

	@Override
	public void setMaxZoomLevel(float maxLevel) {
		if(mamp != null){
			mamp.setMaxZoomLevel(maxLevel);
		}
	}

	@Override
	public void setMinZoomLevel(float minLevel) {
		if(mamp != null){
			mamp.setMinZoomLevel(minLevel);
		}
	}

	@Override
	public float getCurrentZoomLevel() {
		if(mamp != null){
			CameraPosition curCamera = mamp.getCameraPosition();
			if(curCamera != null){
				return curCamera.zoom;
			}
		}
		// -1 signals that there is no map or no camera position.
		return -1.0f;
	}
	@Override
	public void setGesturesEnabled(int gestureType, boolean enable){
		if(mamp != null){
			UiSettings uiSettings = mamp.getUiSettings();
			if(uiSettings != null){
				// Gesture types that match no case are ignored.
				switch(gestureType){
				case LBSConstant.MapGestureType.ScrollGesture:
					uiSettings.setScrollGesturesEnabled(enable);
					break;
				case LBSConstant.MapGestureType.ZoomGesture:
					uiSettings.setZoomGesturesEnabled(enable);
					break;
				case LBSConstant.MapGestureType.TiltGesture:
					uiSettings.setTiltGesturesEnabled(enable);
					break;
				case LBSConstant.MapGestureType.RotateGeture:
					uiSettings.setRotateGesturesEnabled(enable);
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle paramBundle) {
		if(mMapView != null){
			mMapView.removeAllViews();
			mMapView.onCreate(paramBundle);
		}
	}

	@Override
	public void onDestroy() {
		// Setting the controller to null means a later startLocation builds a new listener instead
		// of re-enabling a destroyed one.
		if(mMapView != null){
			mMapView.onDestroy();
		}
		if(mLocationController != null){
			mLocationController.destroy();
			mLocationController = null;
		}
	}

	@Override
	public void onLowMemory() {
		if(mMapView != null){
			mMapView.onLowMemory();
		}
	}

	@Override
	public void onPause() {
		if(mMapView != null){
			mMapView.onPause();
		}
	}

	@Override
	public void onResume() {
		if(mMapView != null){
			mMapView.onResume();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle paramBundle){
		if(mMapView != null){
			mMapView.onSaveInstanceState(paramBundle);
		}
	}
	
	@Override
	public void setVisibility(int visibility){
		if(mMapView != null){
			mMapView.setVisibility(visibility);
		}
	}

	/**
	 * The callback's boolean is returned to AMap as whether the click was handled. With no
	 * callback this returns false, leaving AMap's default click handling in place.
	 */
	public boolean onMarkerClick(Marker makrer) {
		if(makrer != null && mMarkerClickCallback != null){
			return mMarkerClickCallback.onMarkerClick(makrer.getId(), createLBSLatLng(makrer.getPosition()));
		}
		return false;
	}

	@Override
	public void setShowBuildingEnabled(boolean bEnable) {
		if(mamp != null){
			mamp.showBuildings(bEnable);
		}
	}
	
	/**
	 * Checked by the overlay, marker and clear methods before they touch the map.
	 */
	private boolean isStateValid(){
		return (mMapView != null && mamp != null);
	}
	
	/**
	 * A null position becomes the INVALID latitude and longitude constants, so click callbacks
	 * always receive a non-null LBSLatLng.
	 */
	private LBSLatLng createLBSLatLng(LatLng latlng){
		if(latlng == null){
			return new LBSLatLng(LBSConstant.INVALID_LATITUDE, LBSConstant.INVALID_LONGITUDE);
		}
		
		return new LBSLatLng(latlng.latitude, latlng.longitude);
	}
}
