/*
 * Drives the AMap my-location layer with AMapLocationClient fixes and reports each fix to an
 * LBSOnLocationChangedCallback. setup must run first: it stores the context and interval,
 * registers this object as the map's LocationSource and makes the default location icon and circle
 * transparent. The map then calls activate, which creates and starts the client once, and
 * deactivate, which stops and destroys it. Each successful fix goes to the map's listener, moves
 * an optional marker and reaches the callback, while a failed fix sends the invalid-coordinate
 * constants instead.
 */
package com.fennolor.util.lbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

public class LBSLocationChangeListener implements
        AMapLocationListener,
        LocationSource
{
    private Context mContext;
    /**
     * Set by the map in activate and cleared in deactivate; fixes reach the map's location layer
     * only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Created lazily in activate so a repeated activate reuses the running client; null again
     * after deactivate.
     */
    private AMapLocationClient mlocationClient;
    /**
     * Optional marker moved to each successful fix; removeMarker only drops the reference and
     * leaves the marker on the map.
     */
    private Marker mMarker = null;
    private AMap mMap;
    private LBSOnLocationChangedCallback mLocationChangedCallback;

    // 定位时间间隔
    private long mLocationInterval = 2000;

    public void setup(Context context, AMap map,long locationInterval) {
        mContext = context;
        // Intervals below 2000 ms are raised to 2000, e.g. 500 becomes 2000 while 5000 stays 5000;
        // the value only affects a client created by a later activate.
        mLocationInterval = Math.max(2000,locationInterval);
        mMap = map;
        mMap.setLocationSource(this);// 设置定位监听
        mMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式
        // 设置定位展示出来的图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(getDefaultIcon());
        //设置颜色完全透明
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        map.setMyLocationStyle(myLocationStyle);
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    public void setOnLocationChangedCallback(LBSOnLocationChangedCallback callback){
        mLocationChangedCallback = callback;
    }

    public Marker getMarker(){
        return mMarker;
    }

    public void removeMarker(){
        mMarker = null;
    }

    public void enable(boolean bEnable){
        // Does nothing before activate has created the client; otherwise it starts or stops
        // location while keeping the client.
        if(mlocationClient!=null){
            if(bEnable) mlocationClient.startLocation();
            else mlocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means success; a null location or any other code reports the
        // invalid-coordinate constants in place of a position.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            if (mListener != null) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }

            LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (mMarker != null) {
                mMarker.setPosition(location);// 设置位置
            }

            if (mLocationChangedCallback != null) {
                mLocationChangedCallback.onLocationChanged(new LBSLatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
            }
        } else if (mLocationChangedCallback != null) {
            mLocationChangedCallback.onLocationChanged(new LBSLatLng(LBSConstant.INVALID_LATITUDE,LBSConstant.INVALID_LONGITUDE));
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client and its options are built only
        // the first time, so a new interval takes effect only after deactivate.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位间隔和高精度定位模式
            mLocationOption.setInterval(mLocationInterval);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 按固定时间间隔发起定位请求
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the client lets the next activate build a fresh one.
        mlocationClient = null;
    }

    /*
    * 生命周期回调
    * */
    public void destroy(){
        // Tears down the client and drops the held references; since mContext becomes null, setup
        // must run again before the map activates this source.
        deactivate();
        mLocationChangedCallback = null;
        mContext = null;
        mMarker =null;
        mLocationOption = null;
    }

    /*
    * 获取默认的图片（1x1 透明）
    * */

    private BitmapDescriptor getDefaultIcon() {
        // The icon hides the map's own location dot, which leaves any marker set through setMarker
        // as the visible indicator.
        int[] colorArray = new int[]{0};

        Bitmap bitmap = Bitmap.createBitmap(colorArray, 1, 1, Bitmap.Config.ARGB_8888);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
