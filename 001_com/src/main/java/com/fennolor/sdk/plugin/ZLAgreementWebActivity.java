/*
 * Shows the agreement page in a WebView inside an activity that FennoLorSDK tracks. onCreate loads
 * the agreement layout with the SDK's layout postfix and finishes at once if that layout is not
 * found. Otherwise it registers the activity, wires the return and close buttons, and loads
 * HttpConstant.getAgreementUrl() with caching off and JavaScript on. MyWebViewClient shows a
 * loading dialog on each page start and hides it when the page finishes or after 15 seconds.
 * MyWebChromeClient replaces JavaScript alert and confirm with native dialogs, and ObjectForJS
 * lets page script close all SDK activities.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.LogUtil;

import java.net.URLDecoder;

public class ZLAgreementWebActivity extends Activity {
    private WebView mWebview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resourceId = FennoLorSDK.getResourceId( "sdk_agreement_webview" + FennoLorSDK.getLayoutPostfix(), "layout");
        // A non-positive id is treated as a missing layout, so the activity closes without showing
        // anything.
        if(resourceId <= 0){
            finish();
        }else{
            super.setContentView(resourceId);
            // Registering with FennoLorSDK lets the SDK finish this activity later by class or by
            // instance.
            FennoLorSDK.addActivity(this);
            FennoLorSDK.setActivityScreenOrientation(this);
            // 返回按钮
            Button button_return = (Button) findViewById(FennoLorSDK.getResourceId( "button_return"));
            button_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Both buttons finish the activity by class through FennoLorSDK rather than
                    // calling finish() directly.
                    FennoLorSDK.finishActivity(ZLAgreementWebActivity.class);
                }
            });
            // 关闭按钮
            Button button_close = (Button) findViewById(FennoLorSDK.getResourceId( "button_close"));
            button_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    FennoLorSDK.finishActivity(ZLAgreementWebActivity.class);
                }
            });

            // WebView obj
            mWebview = (WebView) findViewById(FennoLorSDK.getResourceId( "webview_sdk_agreement"));
            // With no cache and a cleared cache, each open fetches the agreement from the network
            // instead of a stored copy.
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebview.clearCache(true);
            mWebview.setWebViewClient(new MyWebViewClient());
            mWebview.setWebChromeClient(new MyWebChromeClient());
            mWebview.getSettings().setJavaScriptEnabled(true);
            // Exposes ObjectForJS to page script as window.agreement, so the page can call
            // agreement.close().
            mWebview.addJavascriptInterface(new ObjectForJS(), "agreement");
            mWebview.loadUrl(HttpConstant.getAgreementUrl(), null);

            LogUtil.LogE("ZLAgreementWebActivity start!");
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled through FennoLorSDK.finishActivity, and the default back
        // handling in super is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FennoLorSDK.finishActivity(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so FennoLorSDK can drop any dialog it still holds for this
        // screen.
        FennoLorSDK.dismiss();
    }

    private void dismissProgressDialog() {
        FennoLorSDK.closeDailog();
    }

    private void showProgressDialog() {
        FennoLorSDK.showDailogLoading(this, FennoLorSDK.getResourceMsg("info_msg_paying"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //===============================================//
    // My WebChromeClient
    //===============================================//
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The alert result is confirmed at once, so page script continues without waiting for
            // the user to press the button.
            AlertDialog.Builder b = new AlertDialog.Builder(ZLAgreementWebActivity.this);
            b.setMessage(message).setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"),null);
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(ZLAgreementWebActivity.this);
            // Positive, negative and dialog-cancel each resolve the JsResult, so the page always
            // gets an answer.
            b.setMessage(message)
                    .setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(FennoLorSDK.getResourceString("plugin_tip_cancel"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    });
            b.create().show();
            // Returning true tells the WebView that this class has handled the dialog and the
            // result.
            return true;
        }
    }

    //===============================================//
    // My WebViewClient
    //===============================================//

    private class MyWebViewClient extends WebViewClient {
        /**
         * True while a page is loading; the timeout runnable checks it so that it acts only on a
         * page that has not yet finished.
         */
        private boolean loadingflag = true;
        private Handler mHander;
        private Runnable mTimer;

        /**
         * For URLs containing order/ret.do, it decodes the URL, scans the &-separated query pairs
         * for one containing code= and parses its value, stops loading and returns true; any other
         * URL returns false.
         */
        public boolean urlIntercept(WebView web, String url) {
            boolean flag = false;
            if(url.contains("order/ret.do")){
                try {
                    url = URLDecoder.decode(url);
                    String params = url.substring(url.indexOf("?") + 1);
                    String[] keys = params.split("\\&");
                    if(keys!=null&&keys.length>0){
                        for (String key : keys) {
                            if(key.contains("code=")){
                                Integer.parseInt(key.substring(key.indexOf("=")+1));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                web.stopLoading();
                flag = true;
            }
            return flag;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Clearing the flag stops the pending timeout from acting, and cancelling the handler
            // refuses the page; tapping through the error dialog finishes the activity.
            loadingflag = false;
            handler.cancel();
            FennoLorSDK.showDailogError(ZLAgreementWebActivity.this, FennoLorSDK.getResourceString("error_ssl_certificate"),
                new ZLCallbackListener() {
                    @Override
                    public void onResponse(int code, String msg) {
                        FennoLorSDK.finishActivity(ZLAgreementWebActivity.this);
                    }
                });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.LogD("ZLAgreementWebActivity" + url);
            showProgressDialog();
            loadingflag = true;
            // Each page start creates a new Handler and timer, replacing the previous references.
            mHander = new Handler();
            // closes the loading dialog if the page is still loading after the timeout
            mTimer = new Runnable() {
                @Override
                public void run() {
                    // If the page finished or an SSL error came first, the flag is false and the
                    // timer does nothing.
                    if(!loadingflag)
                        return;
                    if(mHander != null){
                        mHander.removeCallbacks(mTimer);
                        mHander = null;
                    }
                    if(mTimer != null){
                        mTimer = null;
                    }
                    FennoLorSDK.closeDailog();
                }
            };
            // Example: a page still loading 15000 ms after it started has its loading dialog
            // closed here, even though loading continues.
            mHander.postDelayed(mTimer, 15000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
            // Clearing the flag after the dialog closes makes the pending timeout a no-op.
            loadingflag = false;
        }
    }

    //===============================================//
    // WebObject JAVASCRIPT
    //===============================================//
    private class ObjectForJS {
        @JavascriptInterface
        public void close() {
            LogUtil.LogE("ZLPayWebActivity    close web pay!");
            // Clears every activity FennoLorSDK tracks, not only this one.
            FennoLorSDK.clearActivitys();
        }
    }
}
