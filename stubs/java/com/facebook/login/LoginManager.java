/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): sign-in. It starts the sign-in screen (FacebookActivity) for a result, which comes back
 * through the activity's onActivityResult and the CallbackManager, as with the real SDK.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            callback.onCancel();
                        } else if (data.getStringExtra("error") != null) {
                            callback.onError(new FacebookException(data.getStringExtra("error")));
                        } else {
                            callback.onSuccess(new LoginResult(
                                    new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"))));
                        }
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class),
                CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // the stand-in keeps no session on the device
    }
}
