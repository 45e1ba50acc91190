/*
 * Handles the server's update-check reply. When the server offers a newer, signed build, it asks
 * the user to update and then either opens the download link or exits the app. onResponse parses
 * the JSON and acts only on retcode 10068. It checks the version, downloadurl, packagemd5 and sign
 * fields, compares the version against the one given at construction, and verifies an RSA
 * signature over the sorted fields before showing the prompt. Every path that does not show the
 * prompt calls the ZLCallbackListener with (0, ""). When the prompt appears, that listener is not
 * called.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.Base64;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.RSAUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckUpdateResponse implements HttpResponseListener {
    private Activity mContext;
    /**
     * Installed version code; an update is offered only when this is positive, so 0 or below turns
     * the prompt off.
     */
    private int curVersion;
    private ZLCallbackListener zlCallbackListener;

    public CheckUpdateResponse(Activity context, int currentVersion, ZLCallbackListener callbackListener) {
        mContext = context;
        curVersion = currentVersion;
        zlCallbackListener = callbackListener;
    }

    @Override
    public void onResponse(final String result) {
        LogUtil.LogD("CheckUpdateResponse=" + result);
        Map<String, String> retMap = JSONUtil.getStringMap(result);

        String retcode = retMap.get("retcode").toString();
        if ((retcode == null) || ("".equals(retcode))) {
            zlCallbackListener.onResponse(0, "");
            return;
        }

        // Retcode "0" and any code other than "10068" both end in the (0, "") callback; only
        // "10068" carries update data.
        if (!retcode.equals("0")) {
            if (retMap.get("retcode") != null && "10068".equals(retcode)) {
                try {
                    String version_t = retMap.get("version").toString();
                    if (version_t == null || version_t.isEmpty()) {
                        zlCallbackListener.onResponse(0, "");
                        return;
                    } else {
                        // Integer.valueOf throws NumberFormatException on a non-numeric version.
                        // The catch below turns that into a (0, "") callback plus a
                        // parameter_error dialog.
                        int newVersion = Integer.valueOf(retMap.get("version"));
                        final String newVersionstr = retMap.get("version").toString();
                        final String downloadurl = retMap.get("downloadurl").toString();
                        String packagemd5 = retMap.get("packagemd5").toString();
                        String sign = retMap.get("sign").toString();

                        // A negative version or any empty download, checksum or signature field
                        // cancels the offer.
                        if ((newVersion < 0) || (downloadurl == null || "".equals(downloadurl)) ||
                                (packagemd5 == null || "".equals(packagemd5)) ||
                                (sign == null || "".equals(sign))) {
                            zlCallbackListener.onResponse(0, "");
                            return;
                        }

                        // Example: curVersion 12 with newVersion 13 goes on to signature checking;
                        // newVersion 12, or a curVersion of 0, takes the else branch.
                        if ((curVersion > 0) && (newVersion > curVersion)) {
                            Map<String, String> params_map = new HashMap<>();
                            params_map.put("version", newVersionstr);
                            params_map.put("downloadurl", downloadurl);
                            params_map.put("packagemd5", packagemd5);

                            // The signed message is the three values joined with no separator in
                            // sorted key order: downloadurl, then packagemd5, then version. For
                            // example, url "u", md5 "m" and version "13" give "um13", and the
                            // server's signature must cover exactly that string.
                            List<String> keys = new ArrayList<String>(params_map.keySet());
                            Collections.sort(keys);
                            StringBuilder signstr = new StringBuilder();
                            for (String key : keys) {
                                signstr.append(params_map.get(key));
                            }
                            // The signature arrives Base64-encoded and is checked against
                            // HttpConstant's app key; a false result skips the prompt.
                            boolean verified = RSAUtil.verify(signstr.toString().getBytes(),
                                    HttpConstant.getAppKey(), Base64.decode(sign));
                            if (verified) {
                                // The prompt is shown on FennoLorSDK.mContext, while the download
                                // intent is started from this class's activity.
                                FennoLorSDK.showDailogWithType(FennoLorSDK.mContext, FennoLorSDK.getResourceString("info_check_update_tip"),
                                        new ZLCallbackListener() {
                                            @Override
                                            public void onResponse(int code, String errorDesc) {
                                                // Code 1 opens downloadurl in a viewer. Code 0 ends
                                                // the process with System.exit, so declining closes
                                                // the app. Other codes do nothing.
                                                if (1 == code) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl));
                                                    mContext.startActivity(intent);
                                                } else if (code == 0) {
                                                    System.exit(0);
                                                }

                                            }
                                        });
                            } else {
                                zlCallbackListener.onResponse(0, "");
                                return;
                            }

                        } else {
                            zlCallbackListener.onResponse(0, "");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    zlCallbackListener.onResponse(0, "");
                    FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
                }
            } else {
                zlCallbackListener.onResponse(0, "");
            }
        } else {
            zlCallbackListener.onResponse(0, "");
        }
    }

    /**
     * A transport error is handled the same way as no update.
     */
    @Override
    public void onError(String errorCode) {
        zlCallbackListener.onResponse(0, "");
    }

}
