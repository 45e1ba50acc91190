/*
 * Stand-in for the WebView's browser engine, which Robolectric's WebView lacks (a Robolectric shadow,
 * used by the start and the tests): loadUrl fetches the page over HTTP, postUrl posts its data for it;
 * the page goes into the history and its load is reported to the clients later from the main looper,
 * as a real WebView does: page started, then progress and page finished; back and forward report the
 * page they show as finished. Use with {@code @Config(shadows = PageLoadingWebView.class)}.
 */
package com.fennolor.standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    private String page;

    private final Handler main = new Handler(Looper.getMainLooper());

    /** The body of the last page fetched. */
    public String page() {
        return page;
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        load(url, null);
        super.loadUrl(url, headers);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        load(url, postData);
        super.loadUrl(url, null);
    }

    /** Fetches the page (posting the data, if any), then reports its load from the main looper. */
    private void load(final String url, byte[] postData) {
        try {
            URLConnection connection = new URL(url).openConnection();
            if (postData != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postData);
                }
            }
            // an HTTP error's page is shown as a browser shows it
            boolean error = connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400;
            try (InputStream in = error ? ((HttpURLConnection) connection).getErrorStream() : connection.getInputStream()) {
                page = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
            }
        } catch (IOException e) {
            throw new IllegalStateException("page not loaded: " + url, e);
        }
        pushEntryToHistory(url);
        main.post(new Runnable() {
            public void run() {
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageStarted(webView, url, null);
                }
                // after what the page start posted (the loading dialog)
                main.post(new Runnable() {
                    public void run() {
                        if (getWebChromeClient() != null) {
                            getWebChromeClient().onProgressChanged(webView, 100);
                        }
                        finished(url);
                    }
                });
            }
        });
    }

    @Implementation
    @Override
    protected void goBack() {
        super.goBack();
        finished(getOriginalUrl());
    }

    @Implementation
    @Override
    protected void goForward() {
        super.goForward();
        finished(getOriginalUrl());
    }

    /** Reports the page finished, from the main looper. */
    private void finished(final String url) {
        main.post(new Runnable() {
            public void run() {
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(webView, url);
                }
            }
        });
    }
}
