package com.fennolor.sdk.plugin.floatView;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fennolor.sdk.plugin.FennoLorSDK;

//悬浮工具条：游戏界面左上角一个打开用户中心的按钮
public class FloatViewController {
    private WindowManager windowManager;
    private Button floatView;

    public FloatViewController(Activity activity) {
        windowManager = activity.getWindowManager();
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatView = new Button(activity);
        floatView.setText(FennoLorSDK.getResourceString("sdk_user_center"));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FennoLorSDK.startUserCenter();
            }
        });
        windowManager.addView(floatView, wmParams);
    }

    public void removeAllWindow() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
