package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.standin.AccountServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives FennoLorSDK as the channel adapter does: a game activity, the account server stand-in,
 * and the codes the SDK hands to the init listener ("<code> <message>").
 */
abstract class SdkTestBase {
    static AccountServer server;
    Activity game;
    final List<String> codes = new ArrayList<String>();
    int read;

    final ZLCallbackListener listener = new ZLCallbackListener() {
        @Override
        public void onResponse(int code, String msg) {
            codes.add(code + " " + msg);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A new process as far as the SDK's once-only steps go, and a shown game activity. */
    @Before
    public void newGame() {
        FennoLorSDK.sdk_inited_flag = false;
        FennoLorSDK.is_get_show_plat = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void init(String... urls) {
        FennoLorSDK.init(game, listener, "1001", AccountServer.APP_KEY, new ArrayList<String>(Arrays.asList(urls)),
                new ArrayList<String>(Arrays.asList(new String[urls.length])));
        waitForCode(10000);
    }

    /** Runs the main looper (and its clock) until the condition holds, while the server's answers arrive. */
    static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** The message of the next listener code (past the 10000s of signature fetches), which must be the given one. */
    String waitForCode(int code) {
        waitFor(() -> {
            while (code != 10000 && read < codes.size() && codes.get(read).startsWith("10000 ")) {
                read++;
            }
            return read < codes.size();
        });
        String next = codes.get(read++);
        assertTrue(next, next.startsWith(code + " "));
        return next.substring(next.indexOf(' ') + 1);
    }

    /** The account the login handed to the game ({"accountinfo":{...}}). */
    JSONObject waitForLogin() throws Exception {
        return new JSONObject(waitForCode(0)).getJSONObject("accountinfo");
    }

    /** The next activity the SDK started, created and shown. */
    static <T extends Activity> T open(Class<T> cls) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the screen a service started for a result (sign-in, share) and hands its result back: to the
     * starter's onActivityResult, or for the game activity, to the SDK as the game's onActivityResult does.
     */
    @SuppressWarnings("unchecked")
    static void answer(Activity starter, boolean game) throws Exception {
        waitFor(() -> shadowOf(starter).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity service = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                started.intent.getComponent().getClassName()), started.intent).setup().get();
        if (game) {
            FennoLorSDK.handleActivityResult(started.requestCode, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        } else {
            shadowOf(starter).receiveResult(started.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        }
    }

    static View view(Activity activity, String id) {
        return activity.findViewById(FennoLorSDK.getResourceId(id));
    }

    static View view(View parent, String id) {
        return parent.findViewById(FennoLorSDK.getResourceId(id));
    }

    static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }
}
