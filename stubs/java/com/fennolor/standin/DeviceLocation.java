/*
 * Stand-in for the device's location hardware behind the AMap and Google location stand-ins:
 * the position the host sets (a test, or a command at the start) and a delivery of it every
 * interval on the main thread while started.
 */
package com.fennolor.standin;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class DeviceLocation {

    private static Location position;

    public static synchronized void set(double latitude, double longitude) {
        position = new Location("gps");
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setTime(System.currentTimeMillis());
    }

    /** The set position, or null while none is set. */
    public static synchronized Location get() {
        return position == null ? null : new Location(position);
    }

    /** Delivers the position now and then every interval until stopped. */
    public abstract static class Updates implements Runnable {
        private final Handler main = new Handler(Looper.getMainLooper());
        private long interval;

        protected abstract void deliver(Location location);

        public void start(long intervalMs) {
            stop();
            interval = Math.max(1, intervalMs);
            main.post(this);
        }

        public void stop() {
            main.removeCallbacks(this);
        }

        public void run() {
            deliver(get());
            main.postDelayed(this, interval);
        }
    }
}
