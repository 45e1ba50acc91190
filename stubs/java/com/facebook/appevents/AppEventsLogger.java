/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): app events; each event is recorded (printed and kept).
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fennolor.standin.PlatformService;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    public static void activateApp(Application application, String applicationId) {
        PlatformService.record("facebook", "activateApp " + applicationId);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        PlatformService.record("facebook", "event " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        PlatformService.record("facebook", "event " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        PlatformService.record("facebook", "event " + eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        PlatformService.record("facebook", "purchase " + purchaseAmount + " " + currency);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        PlatformService.record("facebook", "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
