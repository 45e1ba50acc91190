/*
 * Sends the params table as a UTF-8 form-encoded POST body during the background step of
 * HttpBaseAsync, with the Host header set from HttpConstant. Instead of calling a listener,
 * doInBackground stores its outcome in the stateCode and resultStr fields. On success stateCode is
 * empty and resultStr holds the body; on failure or timeout stateCode holds a message key and
 * resultStr is empty. The method always returns null, so only those two fields carry the result.
 */
package com.fennolor.sdk.http;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Describe Type of http post
 */
@SuppressWarnings("deprecation")
public class HttpPostAsync extends HttpBaseAsync {

	protected HttpPostAsync(String url, Hashtable<String, String> params,
			HttpResponseListener listener) {
		super(url, params, listener);

	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpPost httpRequest = null;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			Set<Map.Entry<String, String>> entries = httpParams.entrySet();
			// A null value is sent as an empty field, so every key in the table appears in the
			// body.
			for (Map.Entry<String, String> e : entries) {
				String value = e.getValue();
				if (value != null)
					pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				else {
					pairs.add(new BasicNameValuePair(e.getKey(), ""));
				}
			}
			httpRequest = new HttpPost(url);

			httpRequest.setHeader("Host", HttpConstant.getZlSvrHost());
			// UrlEncodedFormEntity encodes names and values as UTF-8 and marks the body as form
			// data.
			httpRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse httpResponse = getHttpClient().execute(httpRequest);

			StringBuffer sb = new StringBuffer("");
			// An empty stateCode marks success. A failed response is aborted and both fields are
			// set to failure values.
			if (getResponse(httpResponse, sb)) {
				stateCode = "";
				resultStr = sb.toString();
			} else {
				httpRequest.abort();
				stateCode = "info_msg_network_exception";
				resultStr = "";
			}

		} catch (ConnectTimeoutException e) {
			// Each failure path resets resultStr to empty, so no body from an earlier run is left
			// behind.
			if (httpRequest != null) {
				httpRequest.abort();
			}
			LogUtil.LogD("HttpPostClassTimeoutException url=" + url
					+ ",params=" + params);
			LogUtil.LogE("HttpPostClass", e);
			stateCode = "info_msg_network_timeout";
			resultStr = "";

		} catch (Exception e) {
			// the request is still null when building it failed
			if (httpRequest != null) {
				httpRequest.abort();
			}
			LogUtil.LogD("HttpPostClassException url=" + url + ",params="
					+ params);
			LogUtil.LogE("HttpPostClass", e);
			stateCode = "info_msg_network_exception";
			resultStr = "";

		}
		return null;
	}
}
