/*
 * Stand-in for the QQ open SDK (share service, not reachable here): its error.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
