/*
 * Gates app launch behind a runtime check of the external storage read and write permissions, then
 * starts whatever activity handles the unisdk.intent.action.MAIN action and closes itself. When a
 * check is needed and fails, a SharedPreferences flag and the system's rationale answer choose
 * between an explanatory notice, which leads to the system request with code 102, and a notice
 * that offers the app's settings page. onRequestPermissionsResult enters the game on full grant
 * and otherwise shows a refusal notice whose button and back key both enter the game anyway. A
 * return from settings is caught in onResume through isEnteredSystemSetting, which reruns that
 * same result check.
 */
package com.fennolor.unisdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.fennolor.unisdk.R;

public class UniSplashActivity extends Activity {
    /**
     * Implicit action used by enterGame; if no installed activity resolves it, startActivity
     * throws ActivityNotFoundException.
     */
    private final String INTENT_MAIN = "unisdk.intent.action.MAIN";

    private String GetRString(int resId) {
        String result = this.getResources().getString(resId);
        return result;
    }

    /**
     * Both permissions are checked and requested together; the check passes only when each one is
     * granted.
     */
    private final String[] permissions = { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, };
    private final String TAG = "google permission";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions apply only when the device API level and the app's target SDK are
        // both above 22; a failed target lookup returns 0, so the game starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && getTargetSdkVersion() > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d(TAG, "enter googlePlayPermissionRoutine");
            googlePlayPermissionRoutine();
        } else {
            enterGame();
        }
    }

    /**
     * Set just before opening app settings so that onResume can tell a return from settings apart
     * from any other resume.
     */
    private boolean isEnteredSystemSetting = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (isEnteredSystemSetting) {
            // Cleared before the recheck so that only the first resume after settings triggers it;
            // the null arrays are fine because the handler re-queries the grant state instead of
            // reading them.
            isEnteredSystemSetting = false;
            onRequestPermissionsResult(102, null, null);
        }
    }

    private void googlePlayPermissionRoutine() {
        if (isPermissionAllGranted() == false) {
            /**
             * permission check failed
             */
            Log.d(TAG, "permission check failed.");
            checkShowPermissionNotice(GetRString(R.string.permission_notice), GetRString(R.string.permission_title), 1000, GetRString(R.string.permission_btn_next));
        } else {
            /**
             * permission is ok here,
             */
            enterGame();
        }
    }

    private int getTargetSdkVersion() {
        // Stays 0 if the package lookup throws, which makes the runtime check in onCreate false.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    private boolean isPermissionAllGranted() {
        int n = permissions.length;
        for (int i = 0; i < n; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if the system would show a rationale for any one permission; checkShowPermissionNotice
     * reads false after the first notice as "don't ask again".
     */
    private boolean shouldOnePermissionShowRational() {
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(UniSplashActivity.this, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    private void requestAllPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Request code 102 must match the value tested in onRequestPermissionsResult, or
                // the result is ignored and the splash stalls.
                ActivityCompat.requestPermissions(UniSplashActivity.this, permissions, 102);
            }
        });
    }

    private void checkShowPermissionNotice(String message, String title, int requestCode, String btnNext) {
        SharedPreferences shared = getSharedPreferences("is", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Defaults to true when the key is missing, so a fresh install always gets the explanatory
        // notice rather than the settings notice.
        boolean isFirstEnterRequest = shared.getBoolean("isfirst", true);
        // Both conditions are required: after the first notice, the absence of any rationale means
        // the system will no longer show its prompt, so only the settings page can grant the
        // permissions.
        if (!isFirstEnterRequest && !shouldOnePermissionShowRational()) {
            Log.d(TAG, "user has choose dont ask again.");
            showGotoSettingsNotice(GetRString(R.string.permission_gosettings_notice), GetRString(R.string.permission_title), 1002, GetRString(R.string.permission_btn_gosettings), GetRString(R.string.permission_btn_cancel));
        } else {
            Log.d(TAG, "show permission rational");
            editor.putBoolean("isfirst", false);
            // commit writes the flag synchronously, before the dialog is shown, so that the next
            // pass through this method already sees it as false.
            editor.commit();
            showPermissionNotice(message, title, requestCode, btnNext);
        }
    }

    private void showPermissionNotice(final String message, final String title, final int requestCode, final String btnNext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UniSplashActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                builder.setMessage(message).setTitle(title);
                // Non-cancelable so that an outside touch can't leave the flow stuck; the key
                // listener below handles back explicitly.
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) { // dismiss dialog when user presses 'back'
                            // Back still proceeds to the system request, so dismissing the notice
                            // never bypasses the permission prompt.
                            requestAllPermission();
                            dialog.dismiss();
                            ret = true;
                        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) { // swallow the search key
                            ret = true;
                        }
                        return ret;
                    }
                });
                builder.setPositiveButton(btnNext, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestAllPermission();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Shown after a denied request; the button and the back key both enter the game without the
     * permissions.
     */
    private void showPermissionRefuseNotice(final String message, final String title, final int requestCode, final String btnNext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UniSplashActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                builder.setMessage(message).setTitle(title);
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) { // dismiss dialog when user presses 'back'
                            enterGame();
                            dialog.dismiss();
                            ret = true;
                        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) { // swallow the search key
                            ret = true;
                        }
                        return ret;
                    }
                });
                builder.setPositiveButton(btnNext, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enterGame();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Positive button opens app settings, and the flag set there makes onResume recheck on return;
     * the negative button and back continue into the game.
     */
    public void showGotoSettingsNotice(final String message, final String title, final int requestCode, final String btn1, final String btn2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UniSplashActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                builder.setMessage(message).setTitle(title);
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) { // dismiss dialog when user presses 'back'
                            enterGame();
                            dialog.dismiss();
                            ret = true;
                        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) { // swallow the search key
                            ret = true;
                        }
                        return ret;
                    }
                });
                builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enterSystemSetting();
                    }
                });
                builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enterGame();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void enterGame() {
        Intent intent = new Intent(INTENT_MAIN);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back from the game does not
        // return here.
        finish();
    }

    private void enterSystemSetting() {
        // Set before the settings intent is posted so that the flag is already true when this
        // activity next resumes.
        isEnteredSystemSetting = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A package URI with this app's name makes the settings screen open on this app's
                // own detail page.
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        // Handles both the real system callback and the simulated one from onResume; the grant
        // arrays are ignored and isPermissionAllGranted re-reads the current state.
        if (requestCode == 102) {
            if (isPermissionAllGranted() == false) {
                showPermissionRefuseNotice(GetRString(R.string.permission_refuse_notice), GetRString(R.string.permission_title), 1001, GetRString(R.string.permission_btn_next));
            } else {
                enterGame();
            }
        }
    }
}
