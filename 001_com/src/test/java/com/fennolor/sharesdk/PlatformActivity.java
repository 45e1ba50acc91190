package com.fennolor.sharesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** An activity that hands its events to ZLThirdParty as the login screens do, and the tests' helpers. */
public class PlatformActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLThirdParty.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLThirdParty.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZLThirdParty.getInstance().onNewIntent(this, intent);
    }

    /** Runs the service screen this activity started for a result and hands the result back. */
    void runStartedService() throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(this).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity service = Robolectric.buildActivity(type, started.intent).create().get();
        shadowOf(this).receiveResult(started.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
    }

    /** Keeps what the platform callbacks answer, one line each. */
    static class Answers implements ZLThirdSDKInitCallBack, ZLThirdSDKLoginCallback, ZLThirdSDKLogoutCallback,
            ZLThirdSDKShareCallback {
        private final List<String> got = new ArrayList<String>();

        public void onSuccess(String msg) {
            got.add("success " + msg);
        }

        public void onSuccess(String openid, String token, String extra, String userdata) {
            got.add("signed in " + openid + " " + token);
        }

        public void onFailed(String msg) {
            got.add("failed " + msg);
        }

        public void onCancel() {
            got.add("cancel");
        }

        /** The last answer, once the main thread has run what was posted to it. */
        String last() {
            shadowOf(Looper.getMainLooper()).idle();
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }
    }
}
