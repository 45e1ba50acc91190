package com.fennolor.sdk.http;

import com.fennolor.sdk.bilog.UploadLogLib.HttpClientManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;

/**
 * @Describe http请求基类，在调用线程中执行请求
 */
public abstract class HttpBaseClass implements Runnable {

	protected String url;
	protected Hashtable<String, String> params;
	protected HttpResponseListener listener;

	public HttpBaseClass(String url, Hashtable<String, String> params,
			HttpResponseListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	protected HttpClient getHttpClient() {
		return HttpClientManager.getInstance().getHttpClient();
	}

	protected boolean getResponse(HttpResponse httpResponse, StringBuffer sb) {
		return readResponse(httpResponse, sb);
	}

	static boolean readResponse(HttpResponse httpResponse, StringBuffer sb) {
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return false;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
			String retLine;
			while ((retLine = br.readLine()) != null) {
				sb.append(retLine);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
