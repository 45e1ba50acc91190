/*
 * Stand-in for the VK SDK (sign-in and share service, not reachable here): VK's sign-in screen, started for a result. It answers as a signed-in user whose id and
 * token come from the device (setAnswer: cancel or fail instead), and fails if VKSdk is not initialised.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennolor.standin.PlatformService;

public class VKServiceActivity extends Activity {

    private static int answer = PlatformService.SIGNED_IN;

    public static void setAnswer(int signInAnswer) {
        answer = signInAnswer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (!VKSdk.isInitialized()) {
            setResult(RESULT_OK, data.putExtra("error", "VKSdk is not initialized"));
        } else if (answer == PlatformService.CANCELLED) {
            setResult(RESULT_CANCELED);
        } else if (answer == PlatformService.FAILED) {
            setResult(RESULT_OK, data.putExtra("error", "sign-in failed"));
        } else {
            data.putExtra("user_id", PlatformService.userId(this, "vk"));
            setResult(RESULT_OK, data.putExtra("access_token", PlatformService.token(this, "vk")));
        }
        finish();
    }
}
