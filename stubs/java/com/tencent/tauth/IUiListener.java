/*
 * Stand-in for the QQ open SDK (share service, not reachable here): the result listener.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
