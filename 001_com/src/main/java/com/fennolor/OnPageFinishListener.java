package com.fennolor;

import android.webkit.WebView;

public interface OnPageFinishListener {

    void onPageFinished(WebView view, String url);
}
