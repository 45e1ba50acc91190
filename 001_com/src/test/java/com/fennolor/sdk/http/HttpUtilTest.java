package com.fennolor.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.standin.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpUtilTest {

    private AccountServer server;
    private String refusedUrl;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        server.start(0);
        ServerSocket socket = new ServerSocket(0);
        refusedUrl = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void init(String... urls) {
        Hashtable<String, String> cpInfo = new Hashtable<String, String>();
        cpInfo.put("zl_appId", "1001");
        cpInfo.put("app_key", AccountServer.APP_KEY);
        HttpConstant.init(cpInfo, new ArrayList<String>(Arrays.asList(urls)),
                new ArrayList<String>(Arrays.asList(new String[urls.length])));
    }

    /** Records the first answer: "response:<body>" or "error:<key>", and whether it came on the main thread. */
    private static class Answer implements HttpResponseListener {
        String result;
        boolean onMainThread;

        @Override
        public void onResponse(String body) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = "response:" + body;
        }

        @Override
        public void onError(String errorCode) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = "error:" + errorCode;
        }

        String await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(result, onMainThread);
            return result;
        }

        Map<String, String> body() throws InterruptedException {
            String answer = await();
            assertTrue(answer, answer.startsWith("response:"));
            return JSONUtil.getStringMap(answer.substring("response:".length()));
        }
    }

    private static Map<String, String> get(String path, Hashtable<String, String> params) throws InterruptedException {
        Answer answer = new Answer();
        HttpUtil.httpGetAsync(HttpConstant.getZlSvrUrl() + path, params, answer);
        return answer.body();
    }

    private static Hashtable<String, String> sigParams() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("appid", HttpConstant.getZlAppId());
        params.put("appkey", HttpConstant.getAppKey());
        params.put("device_uuid", "device-1");
        params.put("version", "V1.1.0");
        return params;
    }

    @Test
    public void getAndPostReachTheServerAndAnswerOnTheMainThread() throws Exception {
        init(server.url(""));
        Map<String, String> sig = get("/api/sig", sigParams());
        assertEquals("0", sig.get("retcode"));
        assertEquals(32, sig.get("sig").length());
        assertEquals("", sig.get("forbid_message"));
        assertEquals("", JSONUtil.getStringMap("<html>").get("retcode"));

        // a form body in UTF-8 (a null value is sent as "")
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("appid", HttpConstant.getZlAppId());
        params.put("sig", sig.get("sig"));
        params.put("third_plat", "vk");
        params.put("third_authcode", "用户 1&2");
        params.put("third_token", "");
        Answer answer = new Answer();
        HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/thirdaccountlogin", params, answer);
        Map<String, String> login = answer.body();
        assertEquals("0", login.get("retcode"));
        assertEquals("vk_用户 1&2", login.get("username"));
        assertEquals("8", login.get("showtype"));

        params.put("sig", "stale");
        answer = new Answer();
        HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/thirdaccountlogin", params, answer);
        assertEquals("10038", answer.body().get("retcode"));
    }

    @Test
    public void refusedConnectionGivesTheNetworkErrorAndTheBackupUrlTakesOver() throws Exception {
        init(refusedUrl, server.url(""));
        Application app = RuntimeEnvironment.getApplication();

        Answer get = new Answer();
        HttpUtil.httpGetAsync(HttpConstant.getZlSvrUrl() + "/api/sig", sigParams(), get);
        assertEquals("error:info_msg_network_exception", get.await());

        Answer post = new Answer();
        HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_thirdplat_hide", sigParams(), post);
        String error = post.await();
        assertTrue(error, error.startsWith("error:"));
        assertNotEquals(error, 0, app.getResources().getIdentifier(error.substring(6), "string", app.getPackageName()));

        assertTrue(HttpConstant.changeNextUrl());
        assertEquals(1, HttpConstant.getZlSvrIndex());
        assertEquals(server.url(""), HttpConstant.getZlSvrUrl());
        assertEquals("127.0.0.1:" + server.port(), HttpConstant.getZlSvrHost());
        assertEquals("0", get("/api/sig", sigParams()).get("retcode"));
        assertFalse(HttpConstant.changeNextUrl());

        init(refusedUrl, server.url(""));
        assertEquals(refusedUrl, HttpConstant.getZlSvrUrl());
    }
}
