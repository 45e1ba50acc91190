/*
 * Runs a GET request on the calling thread when run is called. The params table becomes a URL
 * query string, and the Host header is set from HttpConstant. Results reach the listener through
 * onResponse with the body text, or through onError with a message key. Timeouts get a different
 * key from other failures.
 */
package com.fennolor.sdk.http;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * @Describe Type of http get
 */
@SuppressWarnings("deprecation")
public class HttpGetClass extends HttpBaseClass {

	public HttpGetClass(String url, Hashtable<String, String> params,
			HttpResponseListener listener) {
		super(url, params, listener);

	}

	/**
	 * Joins the params as key=value pairs separated by '&', URL-encoding only the values as UTF-8,
	 * so {a:"x y", b:"1"} gives a=x+y&b=1 (pair order follows the Hashtable's iteration). An empty
	 * table gives an empty string.
	 */
	private String formatParams() throws UnsupportedEncodingException {
		String query = "";
		if (params.isEmpty()) {
			return query;
		} else {
			StringBuffer sb = new StringBuffer("");
			Set<Map.Entry<String, String>> entries = params.entrySet();
			for (Map.Entry<String, String> e : entries) {

				sb.append(e.getKey());
				sb.append("=");
				String value = e.getValue();
				if (value != null) {
					sb.append(URLEncoder.encode(value, "UTF-8"));
					sb.append("&");
				} else {
					sb.append("");
					sb.append("&");
				}
			}
			// The table is non-empty here, so the buffer always ends with a '&' from the last
			// pair, and this call strips it.
			query = sb.deleteCharAt(sb.length() - 1).toString();
			return query;
		}
	}

	@Override
	public void run() {
		HttpGet httpRequest = null;
		try {
			String newUrl = null;
			// With no params the URL is used as it is, so no bare '?' is appended.
			if (params.isEmpty()) {
				newUrl = url;
			} else {
				newUrl = url + "?" + formatParams();
			}
			httpRequest = new HttpGet(newUrl);
			
			// The Host header comes from HttpConstant, so it can differ from the host named in the
			// URL.
			httpRequest.setHeader("Host", 
					HttpConstant.getZlSvrHost());
			
			HttpResponse httpResponse = getHttpClient().execute(httpRequest);
			StringBuffer sb = new StringBuffer("");
			// getResponse fills sb and reports whether the response is usable. Otherwise the
			// request is aborted, releasing its connection before the network exception key is
			// reported.
			if (getResponse(httpResponse, sb)) {
				listener.onResponse(sb.toString());
			} else {
				httpRequest.abort();
				listener.onError("info_msg_network_exception");

			}
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException must be caught before the generic Exception clause, because
			// it is a subclass and would otherwise be unreachable.
			if (httpRequest != null) {
				httpRequest.abort();
			}
			LogUtil.LogD("HttpGetClassTimeoutException url=" + url + ",params=" + params);
			LogUtil.LogE("HttpGetClass", e);
			listener.onError("info_msg_network_timeout");

		} catch (java.lang.Exception e) {
			// the request is still null when building the URL or the request failed
			if (httpRequest != null) {
				httpRequest.abort();
			}
			LogUtil.LogD("HttpGetClassException url=" + url + ",params=" + params);
			LogUtil.LogE("HttpGetClass", e);
			listener.onError("info_msg_network_exception");

		}
	}

}
