package com.fennolor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * @todo 按钮倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复
 */
public class ButtonTimerUtil {

	// runningText中的%d为剩余秒数
	public static void startTimer(final Button button, final int seconds, final String runningText, final String endText) {
		if (button == null) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			int left = seconds;

			@Override
			public void run() {
				if (left > 0) {
					button.setEnabled(false);
					button.setText(String.format(runningText, left));
					left--;
					handler.postDelayed(this, 1000);
				} else {
					button.setText(endText);
					button.setEnabled(true);
				}
			}
		});
	}
}
