/*
 * Adapts a Google Maps MapView and the fused location provider to the LBSMapView contract. The
 * constructor creates the view, asks for the GoogleMap asynchronously and starts connecting a
 * GoogleApiClient. Until onMapReady stores mMap, map operations return early or fall back to
 * super. Until onConnected builds mLocationRequest, startLocation only records its interval and a
 * pending flag, which buildLocationRequest later applies. Most map changes are posted to the UI
 * thread through the Activity context, and location fixes flow from onLocationChanged into
 * mLastLocation and the registered callback.
 */
package com.fennolor.util.lbs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the API client connection callbacks, the fused LocationListener, the map and marker
 * click listeners and OnMapReadyCallback itself, so this one object is registered as the listener
 * for each of them.
 */
public class LBSGoogleMapView extends LBSMapView implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,OnMapReadyCallback {
    private static final String TAG = "GoogleMapView: ";
    private static final int REQUEST_CHECK_SETTINGS = 10;
    /**
     * Request code passed to requestPermissions in checkLocationPermission and matched in
     * onRequestPermissionsResult to restart location updates once the permission is granted.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 20;

    private Context mContext;
    private MapView mMapView;
    /**
     * Null until onMapReady runs; map operations check it and return early, or fall back to super,
     * before then.
     */
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Latest non-null fix from onLocationChanged, used by getLatLng and relocationToMyPosition;
     * null until the first fix arrives.
     */
    private Location mLastLocation;
    /**
     * Built only in onConnected through buildLocationRequest, so startLocation uses its null state
     * to tell whether the client has connected yet.
     */
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LBSOnLocationChangedCallback mOnLocationChangedCallback;
    private LBSOnMarkerCallback mOnMarkerCallback;
    private LBSOnMapTouchCallback mOnMapTouchCallback;
    /**
     * Keys are the ids returned by addMarker; updateMarkerBackground and removeMarker look markers
     * up here, and clear empties it to match the map.
     */
    private Map<String,Marker> mId2MarkerMap = new HashMap<>();
    /**
     * Set when startLocation runs before the API client has connected; buildLocationRequest then
     * starts updates with mLocationInterval and resets it.
     */
    private boolean mIsStartLocationAfterConnect = false;
    /**
     * True while updates should run. onPause removes updates but leaves it set, so onResume can
     * request them again; stopLocation clears it.
     */
    private boolean mIsLocationEnabled = false;
    /**
     * Update interval in milliseconds, used as both the normal and the fastest interval; 10000
     * until startLocation supplies another value.
     */
    private long mLocationInterval = 10000;
    /**
     * Snapshot of the map projection, taken when the map is ready and again each time the camera
     * goes idle; while it is null both screen conversions return null.
     */
    private Projection mProjection;

    /**
     * Map creation and API client connection both start here and finish asynchronously through
     * onMapReady and onConnected, so mMap and mLocationRequest are not yet set when the
     * constructor returns.
     */
    public LBSGoogleMapView(Context context) {
        mContext = context;
        mMapView = new MapView(context);
        mMapView.getMapAsync(this);
        buildGoogleApiClient(context);
    }

    @Override
    public View getView() {
        return mMapView;
    }

    @Override
    public void registerOnMarkerClickListener(LBSOnMarkerCallback markerCallback){
        mOnMarkerCallback = markerCallback;
    }

    @Override
    public void registerLocationChangedCallback(LBSOnLocationChangedCallback locationListener) {
        mOnLocationChangedCallback = locationListener;
    }

    @Override
    public void registerOnMapTouchListener(LBSOnMapTouchCallback onMapTouchCallback) {
        mOnMapTouchCallback = onMapTouchCallback;
    }

    @Override
    public LBSLatLng getLatLng() {
        // Falls back to the base class value until the first location fix has arrived.
        return (mLastLocation == null) ?
                super.getLatLng() :
                new LBSLatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
    }

    @Override
    public float getDistanceByLatLng(LBSLatLng start, LBSLatLng end){
        // distanceBetween writes the distance in meters into results[0]; with a one-element array
        // only that value is filled.
        float[] results = new float[1];
        //计算逻辑有待考证
        Location.distanceBetween(start.latitude,start.longitude,end.latitude,end.longitude,results);
        return results[0];
    }

    @Override
    public Point convertLatlng2Screen(LBSLatLng latLng) {
        // Uses the projection cached at the last camera idle, so during an animation the point
        // reflects the previous camera; null when the input or the projection is missing.
        return (mProjection != null && latLng != null)
                ? mProjection.toScreenLocation(new LatLng(latLng.latitude, latLng.longitude))
                : null;
    }

    @Override
    public LBSLatLng convertScreen2Latlng(Point pos) {
        if (mProjection == null || pos == null) return null;
        LatLng latLng = mProjection.fromScreenLocation(pos);
        return new LBSLatLng(latLng.latitude, latLng.longitude);
    }

    @Override
    public void moveCamera(final LBSLatLng latLng, final float level, final long duration, CompleteCallback callback) {
        if (latLng == null || mMap == null) return;
        // A level of zero or less keeps the current zoom and only recenters; a positive level also
        // zooms, e.g. level 15 gives newLatLngZoom(target, 15).
        final CameraUpdate cu = (level <= 0 ?
                CameraUpdateFactory.newLatLng(new LatLng(latLng.latitude, latLng.longitude)) :
                CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), level)
        );
        //手动包装一下回调
        final CompleteCallback fCallback = callback;
        // Adapts the map's CancelableCallback to the caller's CompleteCallback, which may be null;
        // onCancel runs if the animation is interrupted.
        final GoogleMap.CancelableCallback cancelableCallback = new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if(fCallback != null){
                    fCallback.onFinish();
                }
            }
            @Override
            public void onCancel() {
                if(fCallback != null){
                    fCallback.onCancel();
                }
            }
        };
        // The animation is posted to the UI thread through the Activity; with any other context
        // the camera does not move and the callback is never invoked.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A duration of zero or less uses the map's default animation length;
                    // otherwise the duration is cast to int milliseconds.
                    if (duration <= 0) mMap.animateCamera(cu, cancelableCallback);
                    else mMap.animateCamera(cu, (int) duration, cancelableCallback);
                }
            });
        }
    }

    @Override
    public void changeCameraPosition(final LBSLatLng target, final float zoom, final float tilt, final float bearing) {
        if (mMap == null || target == null) return;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Jumps without animation, setting target, zoom, tilt and bearing together in
                    // one camera position.
                    mMap.moveCamera(
                            CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                    new LatLng(target.latitude, target.longitude), zoom, tilt, bearing)
                            )
                    );
                }
            });
        }
    }

    @Override
    public boolean relocationToMyPosition() {
        // Returns false, without moving, when there is no fix yet, the map is not ready or the
        // context is not an Activity; otherwise it posts a jump to zoom 10 and returns true before
        // that jump runs.
        if (mLastLocation == null || mMap == null || !(mContext instanceof Activity)) return false;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 10));
            }
        });
        return true;
    }

    @Override
    public synchronized void startLocation(long timeSpan) {
        // Synchronized with stopLocation and buildLocationRequest so the pending flag, the
        // interval and mLocationRequest are read and written together.
        if (mGoogleApiClient == null) return;
        // No request yet means the client has not connected, so the start is only recorded for
        // buildLocationRequest to apply after connection.
        if(mLocationRequest == null){
            mIsStartLocationAfterConnect = true;
            mLocationInterval = timeSpan;
        }else {
            mIsLocationEnabled = true;
            mLocationInterval = timeSpan;
            startLocationRequest(timeSpan);
        }
    }

    @Override
    public synchronized void stopLocation() {
        // Clearing the pending flag first also cancels a start that was queued before the client
        // connected.
        mIsStartLocationAfterConnect = false;
        if (mLocationRequest == null || mGoogleApiClient == null) return;
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mIsLocationEnabled = false;
    }

    @Override
    public String addMarker(LBSMapMarker lbsMarker) {
        // Returns null when the map is not ready; otherwise it returns the map's own marker id,
        // which is also the key stored in mId2MarkerMap.
        if (mMap == null || lbsMarker==null) return null;
        LBSLatLng lbsLatLng = lbsMarker.getPosition();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.alpha(lbsMarker.getAlpha())
                .position(new LatLng(lbsLatLng.latitude, lbsLatLng.longitude))
                .rotation(lbsMarker.getRotate())
                .flat(lbsMarker.isFlat())
                .draggable(lbsMarker.isDragable())
                .zIndex(lbsMarker.getzIndex());

        if (lbsMarker.isEnableInfoWindow()) {
            markerOptions.snippet(lbsMarker.getSnippet())
                    .title(lbsMarker.getTitle());
        }

        // Only the first bitmap in the marker's icon list is used; with an empty list the map's
        // default marker icon is kept.
        if (lbsMarker.getIcons().size() > 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(lbsMarker.getIcons().get(0)));
        }

        Marker googlemark = mMap.addMarker(markerOptions);
        mId2MarkerMap.put(googlemark.getId(), googlemark);
        return googlemark.getId();
    }

    @Override
    public void updateMarkerBackground(String id, Bitmap background) {
        // Ids that are not in the lookup, including those already removed or cleared, are ignored.
        final Marker marker = mId2MarkerMap.get(id);
        if (marker == null)
            return;
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(background);
        marker.setIcon(bitmapDescriptor);
    }

    @Override
    public void removeMarker(String id) {
        final Marker marker = mId2MarkerMap.get(id);
        if (marker == null) return;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    marker.remove();
                }
            });
        }
        // The id is dropped from the lookup right away, before the posted removal runs on the UI
        // thread.
        mId2MarkerMap.remove(id);
    }

    @Override
    public void clear() {
        if (mMap == null) return;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMap.clear();
                }
            });
        }
        // mMap.clear removes every marker from the map, so the id lookup is emptied to match.
        mId2MarkerMap.clear();
    }

    @Override
    public void setMaxZoomLevel(final float maxLevel) {
        // Does nothing before the map is ready; the bound is not remembered and applied later.
        if (mMap == null) return;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMap.setMaxZoomPreference(maxLevel);
                }
            });
        }
    }

    @Override
    public void setMinZoomLevel(final float minLevel) {
        if (mMap == null) return;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMap.setMinZoomPreference(minLevel);
                }
            });
        }
    }

    @Override
    public float getCurrentZoomLevel() {
        // Before the map is ready the base class value is returned.
        if (mMap == null) return super.getCurrentZoomLevel();
        CameraPosition position = mMap.getCameraPosition();
        return position.zoom;
    }

    @Override
    public void setGesturesEnabled(final int gestureType, final boolean bEnable) {
        if (mMap == null) return;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiSettings uiSettings = mMap.getUiSettings();
                    if (uiSettings == null) return;
                    // 1:平移 2:缩放 3:倾斜 4:旋转
                    switch (gestureType) {
                        // Any gestureType other than these four constants leaves the UI settings
                        // unchanged.
                        case LBSConstant.MapGestureType.ZoomGesture:
                            uiSettings.setZoomGesturesEnabled(bEnable);
                            break;
                        case LBSConstant.MapGestureType.ScrollGesture:
                            uiSettings.setScrollGesturesEnabled(bEnable);
                            break;
                        case LBSConstant.MapGestureType.TiltGesture:
                            uiSettings.setTiltGesturesEnabled(bEnable);
                            break;
                        case LBSConstant.MapGestureType.RotateGeture:
                            uiSettings.setRotateGesturesEnabled(bEnable);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void setShowBuildingEnabled(final boolean bEnable) {
        if (mMap == null) return;
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMap.setBuildingsEnabled(bEnable);
                }
            });
        }
    }

    /**
     * 提供给外部的map封装
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        // Lifecycle calls are forwarded to the MapView, which needs them to render, so the host
        // must call each of these from its own matching callback.
        if (mMapView != null) mMapView.onCreate(paramBundle);
    }
    @Override
    public void onDestroy() {
        if (mMapView != null) mMapView.onDestroy();
        // Updates are removed only if they were enabled, and then the API client is disconnected
        // so no more fixes are delivered.
        if (mGoogleApiClient != null) {
            if (mIsLocationEnabled) LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    public void onLowMemory() {
        if (mMapView != null) mMapView.onLowMemory();
    }
    @Override
    public void onPause() {
        if (mMapView != null) mMapView.onPause();
        // mIsLocationEnabled stays true here, which is what lets onResume restart updates with the
        // saved interval.
        if (mIsLocationEnabled && mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }
    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        //恢复定位
        if (mIsLocationEnabled) {
            startLocationRequest(mLocationInterval);
        }
    }
    @Override
    public void onStart() {
        if (mMapView != null) mMapView.onStart();
    }
    @Override
    public void onStop() {
        if (mMapView != null) mMapView.onStop();
    }
    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        if (mMapView != null) mMapView.onSaveInstanceState(paramBundle);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the location request code is handled. A grant restarts updates with the saved
        // interval, while a denial leaves location off.
        if (permissions == null || grantResults == null)
            return;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationRequest(mLocationInterval);
                }
                break;
            }
        }
    }
    @Override
    public void setVisibility(int visibility) {
        if (mMapView != null) mMapView.setVisibility(visibility);
    }

    /**
     * Google map回调
     * */

    @Override
    public void onMapReady(GoogleMap googleMap){
        LBSLogUtil.LogI("onMapReady");
        // Runs once the getMapAsync call from the constructor completes; from here on, map
        // operations no longer return early.
        mMap = googleMap;
        //屏蔽google map的控件
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        // Captures the first projection; the idle listener below refreshes it after each camera
        // move so the screen conversions follow the camera.
        updateProjection();

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle(){
                updateProjection();
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        //连接成功后创建定位请求
        LBSLogUtil.LogI(TAG + "google api has connected");
        // The location request exists only after connection, so a start queued earlier by
        // startLocation is applied inside buildLocationRequest.
        buildLocationRequest();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs; the request, the interval and the enabled flag are kept as they are.
        LBSLogUtil.LogI(TAG + "google api connect has suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult != null) {
            LBSLogUtil.LogI(TAG + "google api connect has failed:" + connectionResult.getErrorMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LBSLogUtil.LogI(TAG + "onLocationChanged");
        // Null fixes are ignored: mLastLocation keeps its previous value and the callback is not
        // invoked.
        if (location != null) {
            mLastLocation = location;
            LBSLogUtil.LogI(TAG + "location update[" + location.getLatitude() + "," + location.getLongitude() + "]");
        }
        if (mOnLocationChangedCallback != null && location != null) {
            mOnLocationChangedCallback.onLocationChanged(new LBSLatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LBSLogUtil.LogI("Google Map:onMarkerClick-"+marker.getId());
        // Returning false lets the map run its default marker click handling; returning true means
        // the click went to the registered callback and is consumed.
        if(mOnMarkerCallback==null||marker==null) return false;
        mOnMarkerCallback.onMarkerClick(marker.getId(),new LBSLatLng(marker.getPosition().latitude,marker.getPosition().longitude));
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mMap != null&&mOnMapTouchCallback!=null) {
            Projection projection = mMap.getProjection();
            Point pt = projection.toScreenLocation(latLng);
            // Builds a synthetic ACTION_DOWN event at the clicked point's screen coordinates so
            // the touch callback receives a MotionEvent like a real touch, with both times set to
            // now and meta state 0.
            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, pt.x, pt.y, 0);
            mOnMapTouchCallback.onTouch(motionEvent);
        }
    }

    private void updateProjection(){
        // The projection is read on the UI thread; with a non-Activity context mProjection is
        // never set, so both conversion methods keep returning null.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mMap==null) return;
                    mProjection = mMap.getProjection();
                }
            });
        }
    }

    private synchronized void buildGoogleApiClient(Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous, and onConnected or onConnectionFailed reports the outcome
        // later.
        mGoogleApiClient.connect();
        LBSLogUtil.LogI(TAG + "google api connecting");
    }

    private synchronized void buildLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Balanced power accuracy favours battery over precision; the intervals are set on each
        // start in startLocationRequest.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        // 连接前已请求定位时，连接后按保存的间隔开始定位
        if (mIsStartLocationAfterConnect) {
            mIsLocationEnabled = true;
            startLocationRequest(mLocationInterval);
            mIsStartLocationAfterConnect = false;
        }
    }

    private void startLocationRequest(long timeSpan) {

        // Interval and fastest interval get the same value, so updates come no faster than that
        // rate, e.g. 5000 gives at most one fix every five seconds.
        mLocationRequest.setInterval(timeSpan);
        mLocationRequest.setFastestInterval(timeSpan);
        // When permission is missing, checkLocationPermission asks for it and returns false;
        // onRequestPermissionsResult calls this method again after a grant.
        if (checkLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            LBSLogUtil.LogI(TAG + "do location request");
        }
    }

    //检测是否有权限访问定位服务
    public boolean checkLocationPermission() {
        // Below API level 23, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(mContext instanceof Activity))
                LBSLogUtil.LogE(TAG + "Context need Activity type");
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // A non-Activity context cannot show the permission dialog, so the method only
                // reports false.
                if (!(mContext instanceof Activity)) return false;
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Both branches make the same request; the result reaches the host Activity,
                    // which has to forward it to onRequestPermissionsResult.
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
                            PERMISSIONS_REQUEST_LOCATION);
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
                            PERMISSIONS_REQUEST_LOCATION);
                }
                // False here means the permission is not granted yet while the request is still
                // pending.
                return false;
            }

            return true;
        }
        return true;
    }
}
