package com.fennolor.sdk.http;

import android.os.AsyncTask;

import com.fennolor.sdk.bilog.UploadLogLib.HttpClientManager;

import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

/**
 * @Describe http异步请求基类：doInBackground中请求，结果在主线程返回
 */
@SuppressWarnings("deprecation")
public abstract class HttpBaseAsync extends AsyncTask<Object, Object, Object> {

	protected String url;
	protected Hashtable<String, String> httpParams;
	protected HttpResponseListener listener;
	protected String stateCode = "";
	protected String resultStr = "";

	protected HttpBaseAsync(String url, Hashtable<String, String> params,
			HttpResponseListener listener) {
		this.url = url;
		this.httpParams = params;
		this.listener = listener;
	}

	protected HttpClient getHttpClient() {
		return HttpClientManager.getInstance().getHttpClient();
	}

	protected boolean getResponse(HttpResponse httpResponse, StringBuffer sb) {
		return HttpBaseClass.readResponse(httpResponse, sb);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (stateCode == null || stateCode.equals("")) {
			listener.onResponse(resultStr);
		} else {
			listener.onError(stateCode);
		}
	}
}
