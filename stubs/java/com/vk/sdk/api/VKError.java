/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): its error.
 */
package com.vk.sdk.api;

public class VKError {

    public String errorMessage;

    public VKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "VKError (" + errorMessage + ")";
    }
}
