/* Stand-in for AMap's AMapLocation: a fix of the device stand-in, error code 0, or 4 without a fix. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    AMapLocation(Location fix) {
        super(fix == null ? new Location("lbs") : fix);
        errorCode = fix == null ? 4 : 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
