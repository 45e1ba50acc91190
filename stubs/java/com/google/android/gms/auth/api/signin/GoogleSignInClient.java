/*
 * Stand-in for Google Sign-In of Play services (sign-in service, not reachable here): the client: the intent of the sign-in screen (SignInHubActivity), and sign-out.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.standin.PlatformService;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class).putExtra("serverClientId", options.serverClientId);
    }

    public Task<Void> signOut() {
        PlatformService.record("google", "signOut");
        return new Task<Void>(null, null);
    }
}
