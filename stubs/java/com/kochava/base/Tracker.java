/*
 * Stand-in for Kochava's ad tracker (com.kochava.base.Tracker, an outside ad service): keeps the
 * configuration and prints and keeps every event it is sent ("[kochava] <name> <value>").
 */
package com.kochava.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private static final List<String> events = new ArrayList<String>();
    private static Configuration configuration;

    public static class Configuration {
        String appGuid;
        int logLevel;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static void configure(Configuration config) {
        configuration = config;
        System.out.println("[kochava] configure " + config.appGuid);
    }

    public static void sendEvent(String name, String value) {
        if (configuration == null) {
            System.out.println("[kochava] not configured, event dropped: " + name);
            return;
        }
        synchronized (events) {
            events.add(name + " " + value);
        }
        System.out.println("[kochava] " + name + " " + value);
    }

    /** The events sent so far, "<name> <value>" each. */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }
}
