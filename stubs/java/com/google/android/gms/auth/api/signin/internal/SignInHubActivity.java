/*
 * Stand-in for Google Sign-In of Play services (sign-in service, not reachable here): the sign-in screen, started for a result. It answers as a
 * signed-in account whose id and id token come from the device (setAnswer: cancel or fail instead).
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennolor.standin.PlatformService;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

public class SignInHubActivity extends Activity {

    private static int answer = PlatformService.SIGNED_IN;

    public static void setAnswer(int signInAnswer) {
        answer = signInAnswer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (answer == PlatformService.CANCELLED) {
            setResult(RESULT_CANCELED, data.putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        } else if (answer == PlatformService.FAILED) {
            setResult(RESULT_CANCELED, data.putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_FAILED));
        } else {
            data.putExtra("googleSignInStatus", 0).putExtra("id", PlatformService.userId(this, "google"));
            setResult(RESULT_OK, data.putExtra("idToken", PlatformService.token(this, "google")));
        }
        finish();
    }
}
