package com.fennolor;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the WebView's browser engine, which Robolectric's WebView lacks: loadUrl fetches the
 * page over HTTP, keeps it in the history and reports the load to the clients (progress, page
 * finished) as Robolectric's WebView does; back and forward report the page they show as finished.
 * Use with {@code @Config(shadows = PageLoadingWebView.class)}.
 */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    private String page;

    /** The body of the last page fetched. */
    public String page() {
        return page;
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            page = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("page not loaded: " + url, e);
        }
        pushEntryToHistory(url);
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, headers);
    }

    @Implementation
    @Override
    protected void goBack() {
        super.goBack();
        finished();
    }

    @Implementation
    @Override
    protected void goForward() {
        super.goForward();
        finished();
    }

    private void finished() {
        final String url = getOriginalUrl();
        new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished(webView, url));
    }
}
