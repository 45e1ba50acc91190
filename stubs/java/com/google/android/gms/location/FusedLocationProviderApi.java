/* Stand-in for Google Play services' fused location provider: the device stand-in's position every interval. */
package com.google.android.gms.location;

import android.location.Location;

import com.fennolor.standin.DeviceLocation;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, DeviceLocation.Updates> updates = new HashMap<LocationListener, DeviceLocation.Updates>();

    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        DeviceLocation.Updates u = new DeviceLocation.Updates() {
            protected void deliver(Location location) {
                if (location != null)
                    listener.onLocationChanged(location);
            }
        };
        updates.put(listener, u);
        u.start(request.interval);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        DeviceLocation.Updates u = updates.remove(listener);
        if (u != null)
            u.stop();
    }
}
