package com.fennolor;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把加载进度和文件选择交给UIController
 */
public class CustomWebChromeClient extends WebChromeClient {

    private UIController mController;

    public CustomWebChromeClient(UIController controller) {
        mController = controller;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mController.onProgressChanged(newProgress);
    }

    // 5.0及以上
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mController.showFileChooser(filePathCallback);
        return true;
    }

    // 5.0以下的隐藏接口
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mController.openFileChooser(uploadMsg, acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }
}
