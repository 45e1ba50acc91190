package com.fennolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennolor.standin.AccountServer;
import com.fennolor.standin.FormServer;
import com.fennolor.standin.PageLoadingWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The web views as the game opens them (LBS action startActivity: className and the extras type, url,
 * parameters, orientation), on pages of the account server stand-in and of a page server. xhdpi: 1 dp = 2 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "xhdpi", shadows = PageLoadingWebView.class)
public class WebViewActivityTest {

    /** a page server: answers every path with a page naming it and its parameters, and keeps the requests */
    private final List<String> requests = new ArrayList<String>();
    private final FormServer server = new FormServer() {
        @Override
        protected String answer(String path, Map<String, String> params) {
            requests.add(path + " " + params);
            return "<html><body>" + path + " " + params + "</body></html>";
        }
    };

    @Before
    public void startServer() throws IOException {
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent intent(Class<?> activity, String... extras) {
        Intent intent = new Intent().setClassName("com.seldenia.ZLPlayerActivity", activity.getName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(WebUtil.getResId(activity, id, "id"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipe(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void simpleUrlLoadsAPageOfTheAccountServer() throws IOException {
        AccountServer accounts = new AccountServer();
        accounts.start(0);
        try {
            String url = accounts.url(AccountServer.AGREEMENT_PATH);
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                    intent(WebViewActivity.class, "type", "SimpleURL", "url", url)).setup().get();
            idle();
            WebView webView = (WebView) view(activity, "zl_utilty_webView");
            assertEquals(url, webView.getUrl());
            assertTrue(((PageLoadingWebView) Shadow.extract(webView)).page().contains("User agreement"));
            assertEquals(View.GONE, webView.getChildAt(0).getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        } finally {
            accounts.stop();
        }
    }

    @Test
    public void gameHtml5PageGetsItsParametersAndOrientation() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                intent(WebViewActivity.class, "type", "GameHtml5WebPage", "url", server.url("/h5"),
                        "parameters", "roleId=7&serverId=2", "orientation", "portrait")).setup();
        WebViewActivity activity = controller.get();
        assertEquals("[/h5 {roleId=7, serverId=2}]", requests.toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(100, ((LinearLayout.LayoutParams) view(activity, "zl_utilty_webview_close").getLayoutParams()).leftMargin);
        assertTrue(activity == controller.get());
    }

    @Test
    public void toolbarGoesBackAndForwardRefreshesClosesAndHidesOnSwipe() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                intent(WebViewActivity.class, "type", "SimpleURL", "url", server.url("/a"))).setup().get();
        idle();
        WebView webView = (WebView) view(activity, "zl_utilty_webView");
        Button back = (Button) view(activity, "zl_utilty_webview_goback");
        Button forward = (Button) view(activity, "zl_utilty_webview_goforward");
        assertFalse(back.isEnabled());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url("/b"));
        idle();
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        back.performClick();
        idle();
        assertEquals(server.url("/a"), webView.getOriginalUrl());
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        idle();
        assertEquals(server.url("/b"), webView.getOriginalUrl());

        view(activity, "zl_utilty_webview_flush").performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        View toolbar = view(activity, "zl_utilty_webView_butomLayout");
        swipe(webView, 600, 300);
        assertEquals(View.GONE, toolbar.getVisibility());
        swipe(webView, 300, 600);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        view(activity, "zl_utilty_webview_close").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserIsAnsweredThroughOnActivityResult() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                intent(WebViewActivity.class, "type", "SimpleURL", "url", server.url("/upload"))).setup().get();
        WebView webView = (WebView) view(activity, "zl_utilty_webView");
        final List<Uri[]> chosen = new ArrayList<Uri[]>();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.add(value);
            }
        }, null);

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/12");
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen.get(0));
    }

    @Test
    public void dialogLoadsThePageAndClosesWithItsButton() {
        WebViewDialog dialog = Robolectric.buildActivity(WebViewDialog.class,
                intent(WebViewDialog.class, "type", "GameHtml5WebPage", "url", server.url("/rules"),
                        "parameters", "lang=zh")).setup().get();
        assertEquals(server.url("/rules") + "?lang=zh", ((WebView) view(dialog, "zl_utilty_webDialog")).getUrl());
        assertEquals("[/rules {lang=zh}]", requests.toString());
        view(dialog, "btn_close").performClick();
        assertTrue(dialog.isFinishing());
    }
}
