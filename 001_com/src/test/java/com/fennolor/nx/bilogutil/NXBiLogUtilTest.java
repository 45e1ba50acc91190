package com.fennolor.nx.bilogutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennolor.sdk.bilog.UploadLogLib.MsgManager;
import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;
import com.fennolor.standin.BiLogServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UploadLog inits once a process: the tests share one init with two URLs whose servers each test
 * starts and stops, in name order (the failover first, while the first URL is still the first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NXBiLogUtilTest {

    static {
        System.loadLibrary("AzureMobile");
    }

    private static int firstPort;
    private static int backupPort;

    private final List<BiLogServer> servers = new ArrayList<BiLogServer>();

    @After
    public void stopServers() {
        for (BiLogServer server : servers) {
            server.stop();
        }
    }

    private BiLogServer server(int port) throws IOException {
        BiLogServer server = new BiLogServer();
        server.start(port);
        servers.add(server);
        return server;
    }

    private static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static void init() throws IOException {
        if (firstPort == 0) {
            firstPort = freePort();
            backupPort = freePort();
            NXBiLogUtil.bilogInit(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + firstPort + "/clientBiLog",
                    "http://127.0.0.1:" + backupPort + "/clientBiLog", "9001");
        }
    }

    private static String awaitLine(String part, BiLogServer... servers) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (BiLogServer server : servers) {
                for (String line : server.lines()) {
                    if (line.contains(part)) {
                        return line;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no line with " + part);
    }

    @Test
    public void backupUrlTakesOverWhenTheFirstRefuses() throws Exception {
        init();
        BiLogServer backup = server(backupPort);

        NXBiLogUtil.logByCode("2001", "", "");
        awaitLine("9001 logcode=2001", backup);
    }

    @Test
    public void linesReachTheServerWithTheGameId() throws Exception {
        init();
        BiLogServer first = server(firstPort);
        BiLogServer backup = server(backupPort);
        NXBiLogUtil.NotifyPlatTypeAndChannel(3, 200);

        String line = awaitLineOf("1001", first, backup);
        assertTrue(line, line.startsWith("9001 logcode=1001&gameid=9001&")
                && line.contains("&plattype=3&channel=200&") && line.endsWith("&ext1=a&ext2="));

        NXBiLogUtil.logByCodeWithDeviceactive("1002", "x", "y");
        line = awaitLine("logcode=1002", first, backup);
        assertTrue(line, line.endsWith("&deviceactive=1&ext1=x&ext2=y"));

        new BiLogHelper(2003, 7).LogStepCode(20110);
        line = awaitLine("logcode=20110", first, backup);
        assertTrue(line, line.contains("&plattype=3&channel=200&subchannel=7&"));
    }

    private static String awaitLineOf(String code, BiLogServer... servers) throws InterruptedException {
        NXBiLogUtil.logByCode(code, "a", null);
        return awaitLine("logcode=" + code, servers);
    }

    @Test
    public void queuedWhileNoServerAnswersAndSentLater() throws Exception {
        init();
        NXBiLogUtil.logByCode("3001", "", "");
        Thread.sleep(1000);
        String ring = UploadLog.getContext().getSharedPreferences("UploadLog", 0).getAll().toString();
        assertTrue(ring, ring.contains("logcode=3001"));

        BiLogServer first = server(firstPort);
        BiLogServer backup = server(backupPort);
        NXBiLogUtil.logByCode("3002", "", "");
        awaitLine("logcode=3001", first, backup);
        awaitLine("logcode=3002", first, backup);
    }

    @Test
    public void timerUploadsSendTheUrlsHostAsHost() throws Exception {
        final List<String> hosts = new CopyOnWriteArrayList<String>();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            hosts.add(exchange.getRequestHeaders().getFirst("Host"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        String host = "127.0.0.1:" + http.getAddress().getPort();
        MsgManager manager = new MsgManager(RuntimeEnvironment.getApplication().getSharedPreferences("timer", 0),
                "9001", "http://" + host + "/clientBiLog");
        manager.onInit();
        manager.logMsg("logcode=4001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        for (int i = 0; i < 100 && hosts.isEmpty(); i++) {
            Thread.sleep(50);
        }
        manager.stop();
        http.stop(0);
        assertEquals(host, hosts.isEmpty() ? null : hosts.get(0));
    }
}
