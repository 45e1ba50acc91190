/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): hands activity results to the login and share callbacks registered for their request codes.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
