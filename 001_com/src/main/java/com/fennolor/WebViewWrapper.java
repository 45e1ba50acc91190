/*
 * Wraps a WebView for the two web activities. The constructor enables JavaScript and app caching,
 * installs custom view and chrome clients, adds a thin progress bar on top of the page, and wipes
 * cached files, history and cookies. Navigation calls are null-guarded pass-throughs to the
 * WebView. As the UIController, it answers file upload requests by starting a chooser from the
 * owning activity with request code 18. onActivityResult, which that activity forwards, then
 * delivers the picked or captured file to the waiting callback. Links with the mqqapi or weixin
 * prefixes are launched as intents instead of being loaded in the page.
 */
package com.fennolor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

public class WebViewWrapper implements UIController {

    /**
     * Request code for the file chooser.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 18;
    /**
     * Appended to the app's files directory, both as the WebView app cache path and as one of the
     * directories deleted by clearCache.
     */
    private static final String CACHE_DIR_NAME = "/app_web_cache";
    private static final String TAG = "WebViewWrapper";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private OnPageFinishListener mOnPageFinishListener;
    /**
     * Pending callback for the single-file chooser path; it is answered once and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for showFileChooser. Each callback is answered once, with null on cancel,
     * before it is replaced or cleared.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * "file:" URI of the photo the camera intent was told to write; it is returned when the result
     * carries no data string.
     */
    private String mCameraPhotoPath;
    private Activity mActivity;

    /**
     * With a null argument nothing is stored and init is skipped, so mWebView stays null and
     * loadUrl only logs an error.
     */
    public WebViewWrapper(Activity activity, WebView webView) {
        if (null == activity || null == webView) {
            Log.e(TAG, "WebViewWrapper init param error");
        } else {
            mWebView = webView;
            mActivity = activity;
            init();
        }
    }

    public void loadUrl(String url) {
        if (null == mWebView) {
            Log.e(TAG, "WebViewWrapper WebView is null");
        } else {
            mWebView.loadUrl(url);
        }
    }

    public void goBack() {
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }
    
    public void goForward() {
        if (null != mWebView && mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public boolean canGoBack() {
        return null == mWebView ? false : mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return null == mWebView ? false : mWebView.canGoForward();
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        if (null != mWebView) {
            mWebView.setOnTouchListener(listener);
        }
    }

    public void setOnPageFinishListener(OnPageFinishListener listener) {
        mOnPageFinishListener = listener;
    }

    /**
     * Deletes the app_web_cache and webviewCache directories under the files dir and clears the
     * WebView's cache, including disk files, and its back/forward history. It then removes all
     * cookies using the method the running API level supports. Any exception is printed and
     * swallowed, so a failure midway leaves the remaining steps undone.
     */
    public void clearCache() {
        try {
            // 清除内置存储里app_web_cache目录下的缓存
            File appCacheDir = new File(mActivity.getFilesDir().getAbsolutePath() + CACHE_DIR_NAME);
            deleteFile(appCacheDir);
            // 清除webviewCache目录下的缓存
            File webviewCacheDir = new File(mActivity.getFilesDir().getAbsolutePath()+"/webviewCache");
            deleteFile(webviewCacheDir);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearCache5_0Up();
            } else {
                clearCache5_0Below();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("clearCache();");
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void clearCache5_0Up() {
        // With null callbacks the removals complete asynchronously without notification; flush
        // then persists the cookie store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().removeSessionCookies(null);
        CookieManager.getInstance().flush();
    }
    
    public void clearCache5_0Below() {
        // Before Lollipop, cookie changes go through CookieSyncManager, so the removals run inside
        // a sync session and sync pushes them to storage.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mActivity);
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieManager.removeExpiredCookie();
        cookieSyncManager.stopSync();
        cookieSyncManager.sync();
    }

    /**
     * Below Lollipop, a result with code 18 first answers mUploadMessage, returning false early if
     * none is pending. On any API level it then answers mFilePathCallback if one is set and
     * returns true; every other case returns false. A cancel or failure answers with null.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode:" + requestCode + ",resultCode:" + resultCode);
        boolean bRetFlag = false;
        Uri[] results = null;
        Uri result = null;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                if (null == mUploadMessage) {
                    return bRetFlag;
                }

                if (null != data && Activity.RESULT_OK== resultCode) {
                    result = data.getData();
                }
                
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } 
        
        if(requestCode == FILE_CHOOSER_RESULT_CODE && null != mFilePathCallback) {
            if (Activity.RESULT_OK == resultCode) {
                // A picked document arrives as the data string. A camera capture usually returns
                // no data, so the path prepared in showFileChooser is used instead.
                if (null != data && null != data.getDataString()) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            bRetFlag = true;
        } 
        return bRetFlag;
    }

    /**
     * Settings and clients are applied first, then the progress bar is added as a child of this
     * WebView. clearCache runs last, so the new view starts with no cached data, history or
     * cookies.
     */
    private void init() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置 缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String cacheDirPath = mActivity.getFilesDir().getAbsolutePath() + CACHE_DIR_NAME;
        // 设置  Application Caches 缓存目录
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        // 开启 Application Caches 功能
        mWebView.getSettings().setAppCacheEnabled(true);

        // Fixes text scaling at 100 percent so the system font size setting does not resize page
        // text.
        mWebView.getSettings().setTextZoom(100);

        mWebView.setWebViewClient(new CustomWebViewClient());
        // The chrome client receives this wrapper as its UIController; that is the route by which
        // progress and file chooser requests reach the methods below.
        mWebView.setWebChromeClient(new CustomWebChromeClient(this));

        createProgressBar();

        clearCache();
    }

    /**
     * 删除文件；如果是文件夹，先递归删除其中的内容，再删除文件夹本身
     * @param file file
     */
    private void deleteFile(File file) {
        // A path that does not exist is left alone, so clearing an absent cache directory does
        // nothing.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                File files[] = file.listFiles();
                for (File chiFile: files) {
                    deleteFile(chiFile);
                }
                file.delete();
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        String chooser = "选择上传方式";

        mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, chooser), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
        String chooser = "选择上传方式";
        
        // A callback still pending from an earlier request is answered with null, closing that
        // request before the new one replaces it.
        if (null != mFilePathCallback) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        // 使用camera方式
        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intentCapture.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = WebUtil.createPhotoFile();
            intentCapture.putExtra("PhotoPath", mCameraPhotoPath);
            if (null != photoFile) {
                // Stored with the "file:" prefix so that Uri.parse in onActivityResult yields a
                // file URI for the same path the camera writes to.
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                mCameraPhotoPath = null;
                // Without a target file the capture option is dropped, leaving an empty
                // initial-intents array.
                intentCapture = null;
            }
        }

        // 使用filechooser方式
        Intent intentFileChooser = new Intent(Intent.ACTION_GET_CONTENT);
        intentFileChooser.addCategory(Intent.CATEGORY_OPENABLE);
        intentFileChooser.setType("*/*");

        Intent[] intentArray;
        if(intentCapture != null) {
            intentArray = new Intent[]{intentCapture};
        } else {
            intentArray = new Intent[0];
        }

        Intent intentChoose = new Intent(Intent.ACTION_CHOOSER);
        intentChoose.putExtra(Intent.EXTRA_INTENT, intentFileChooser);
        intentChoose.putExtra(Intent.EXTRA_TITLE, chooser);
        intentChoose.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        mActivity.startActivityForResult(intentChoose, FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (null != mProgressBar) {
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        }
    }

    private void createProgressBar() {
        // The horizontal style gives a determinate bar whose progress can be set, unlike the
        // default spinner.
        ProgressBar progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        int resid = WebUtil.getResId(mActivity, "zl_utility_progress_bar_states", "drawable");
        // The custom drawable is only applied when the lookup returns a positive id; otherwise the
        // platform's default look remains.
        if (resid > 0) {
            Drawable draw = WebUtil.getDrawable(mActivity, resid);
            progressBar.setProgressDrawable(draw);
        }
        FrameLayout.LayoutParams layoutparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        layoutparam.topMargin = 0;
        layoutparam.leftMargin = 0;
        // Added as a child of the WebView itself, 5 px tall across the full width at the top edge.
        mWebView.addView(progressBar, layoutparam);
        mProgressBar = progressBar;
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean bRetFlag = true;

            if (isQQApi(url) || isWeixinApi(url) ) {
                try {
                    // URI_INTENT_SCHEME parsing turns the link into an intent; the BROWSABLE
                    // category limits it to activities that accept links from a browser.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    if (null != mActivity) {
                        mActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Parse failures and a missing target app land here, and a long toast reports
                    // the failure instead.
                    if (null != mActivity) {
                        showJump2AppErrorTip(url);
                    }
                }
            } else {
                view.loadUrl(url);
            }
            return bRetFlag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Lets the owning activity react to each finished load, for example to refresh its
            // back and forward buttons.
            if (null != mOnPageFinishListener) {
                mOnPageFinishListener.onPageFinished(view, url);
            }
        }

        private boolean isQQApi(String url) {
            return url.startsWith("mqqapi");
        }

        private boolean isWeixinApi(String url) {
            return url.startsWith("weixin");
        }

        /**
         * Picks the toast text by the URL's prefix; each toast is shown through runOnUiThread on
         * the owning activity.
         */
        private void showJump2AppErrorTip(String url) {
            if (isQQApi(url)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "打开QQ应用失败，请确认是否安装了QQ客户端", Toast.LENGTH_LONG).show();
                    }
                });
            } else if (isWeixinApi(url)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "打开微信应用失败，请确认是否安装了微信客户端", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "使用外置应用打开链接失败，请确认是否安装了相关应用", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
