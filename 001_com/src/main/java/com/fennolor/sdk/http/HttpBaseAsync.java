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
	protected HttpResponseListener onResponse;
	protected String stateCode = "";
	protected String resultStr = "";

	protected HttpBaseAsync(String url, Hashtable<String, String> params,
			HttpResponseListener onResponse) {
		this.url = url;
		this.httpParams = params;
		this.onResponse = onResponse;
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
			onResponse.onResponse(resultStr);
		} else {
			onResponse.onError(stateCode);
		}
	}
}
