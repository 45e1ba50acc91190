/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): the share dialog. It starts Facebook's share screen (FacebookActivity) for a result,
 * which comes back through the activity's onActivityResult and the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            callback.onCancel();
                        } else {
                            callback.onSuccess(new Sharer.Result(data.getStringExtra("postId")));
                        }
                    }
                });
    }

    public void show(ShareContent content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .setAction(FacebookActivity.SHARE).putExtra("content", String.valueOf(content)),
                CallbackManagerImpl.SHARE_REQUEST_CODE);
    }
}
