/* Stand-in for AMap's AMapLocationClient: delivers the device stand-in's position every interval while started. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;

import com.fennolor.standin.DeviceLocation;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final DeviceLocation.Updates updates = new DeviceLocation.Updates() {
        protected void deliver(Location location) {
            if (listener != null)
                listener.onLocationChanged(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        updates.start(option.interval);
    }

    public void stopLocation() {
        updates.stop();
    }

    public void onDestroy() {
        updates.stop();
        listener = null;
    }
}
