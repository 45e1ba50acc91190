/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): the app invite dialog; an invite is recorded.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;
import com.fennolor.standin.PlatformService;

public class AppInviteDialog {

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        PlatformService.record("facebook", String.valueOf(content));
    }
}
