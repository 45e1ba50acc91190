package com.fennolor.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * @Describe 异步http请求，结果在主线程返回
 */
public class HttpUtil {

	public static void httpPostAsync(String url, Hashtable<String, String> params,
			HttpResponseListener listener) {
		new HttpPostAsync(url, params, listener).execute();
	}

	public static void httpGetAsync(String url, Hashtable<String, String> params,
			final HttpResponseListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new HttpGetClass(url, params, new HttpResponseListener() {
			@Override
			public void onResponse(final String result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResponse(result);
					}
				});
			}

			@Override
			public void onError(final String errorCode) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onError(errorCode);
					}
				});
			}
		})).start();
	}
}
