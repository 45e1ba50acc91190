/*
 * Wraps the Kochava Tracker in a lazily created singleton. init configures the tracker with an app
 * GUID and log level 3, and sendEvent passes name/value pairs straight to Tracker.sendEvent, so
 * init is expected to run first.
 */
package com.fennolor.sdk.plugin.AdTracker;

import android.content.Context;

import com.kochava.base.Tracker;

public class ZLKochavaHelper {

   private static ZLKochavaHelper mInstance = null;
   public static ZLKochavaHelper getInstance(){
       if(mInstance == null){
           synchronized(ZLKochavaHelper.class){
               if(mInstance == null){
                   mInstance = new ZLKochavaHelper();
               }
           }
       }
       return mInstance;
   }

    public void  init(Context context, String appid){
        final Tracker.Configuration configuration =
                new Tracker.Configuration( context )
                        .setAppGuid( appid )
                        .setLogLevel( 3 );

        Tracker.configure( configuration );
    }

    public void sendEvent(String keyName, String keyValue){
        Tracker.sendEvent( keyName, keyValue );
    }
}
