/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): result callback.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
