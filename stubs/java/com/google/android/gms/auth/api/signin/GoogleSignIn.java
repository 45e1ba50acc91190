/*
 * Stand-in for Google Sign-In of Play services (sign-in service, not reachable here): the entry point; reads the sign-in screen's result.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int status = data != null ? data.getIntExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_FAILED)
                : GoogleSignInStatusCodes.SIGN_IN_FAILED;
        if (status != 0) {
            return new Task<GoogleSignInAccount>(null, new ApiException(status));
        }
        return new Task<GoogleSignInAccount>(
                new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken")), null);
    }
}
