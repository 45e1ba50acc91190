/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): result callback.
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {

    void onResult(RESULT res);

    void onError(VKError error);
}
