/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): the share dialog's listener.
 */
package com.vk.sdk.dialogs;

import com.vk.sdk.api.VKError;

public class VKShareDialog {

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }
}
