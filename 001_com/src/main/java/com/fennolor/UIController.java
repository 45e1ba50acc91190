package com.fennolor;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface UIController {

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    void showFileChooser(ValueCallback<Uri[]> filePathCallback);

    void onProgressChanged(int newProgress);
}
