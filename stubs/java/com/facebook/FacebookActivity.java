/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): Facebook's own sign-in and share screen, started for a result. Sign-in answers as a
 * signed-in user whose id and token come from the device (setAnswer: cancel or fail instead); a share
 * is recorded and answers done with a post id.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennolor.standin.PlatformService;

public class FacebookActivity extends Activity {

    public static final String SHARE = "com.facebook.SHARE";

    private static int answer = PlatformService.SIGNED_IN;
    private static int postId = 0;

    public static void setAnswer(int signInAnswer) {
        answer = signInAnswer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (SHARE.equals(getIntent().getAction())) {
            PlatformService.record("facebook", "share " + getIntent().getStringExtra("content"));
            setResult(RESULT_OK, data.putExtra("postId", String.valueOf(++postId)));
        } else if (answer == PlatformService.CANCELLED) {
            setResult(RESULT_CANCELED);
        } else if (answer == PlatformService.FAILED) {
            setResult(RESULT_OK, data.putExtra("error", "sign-in failed"));
        } else {
            data.putExtra("userId", PlatformService.userId(this, "facebook"));
            setResult(RESULT_OK, data.putExtra("token", PlatformService.token(this, "facebook")));
        }
        finish();
    }
}
