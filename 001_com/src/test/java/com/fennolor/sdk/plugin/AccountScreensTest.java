package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.standin.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The login, register, reset-password and guest-upgrade screens, from FennoLorSDK.start on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountScreensTest {

    private final List<String> game = Collections.synchronizedList(new ArrayList<String>());
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private AccountServer server;
    private Activity gameActivity;

    @Before
    public void start() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                printed.write(b);
            }
        }, true));
        server = new AccountServer();
        server.start(0);
        gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FennoLorSDK.init(gameActivity, new ZLCallbackListener() {
            @Override
            public void onResponse(int code, String msg) {
                if (code != 10000) {
                    game.add(code + " " + msg);
                }
            }
        }, "1001", AccountServer.APP_KEY, list(server.url("")), list("127.0.0.1"));
        FennoLorSDK.start(gameActivity);
    }

    @After
    public void stop() {
        FennoLorSDK.clearActivitys();
        server.stop();
        System.setOut(stdout);
    }

    @Test
    public void registerWithThePrintedCaptchaThenLogsIn() throws Exception {
        register("13800000001", "secret1");
        assertTrue(game.toString(), game.get(0).startsWith("11 ") && game.get(0).contains("13800000001"));
        assertTrue(game.toString(), game.get(1).contains("\"usertype\":\"2\""));
    }

    @Test
    public void passwordLoginChecksTheFieldsAndShowsTheServersError() throws Exception {
        register("13800000002", "secret2");
        FennoLorSDK.start(gameActivity);
        click(next(ZLQuickLoginActivity.class), "view_history_fennolor_login");
        ZLLoginActivity login = next(ZLLoginActivity.class);

        type(login, "edit_username", "13800000002");
        click(login, "button_login");
        idle();
        assertEquals(FennoLorSDK.getResourceString("error_input_username_password"), ShadowToast.getTextOfLatestToast());

        type(login, "edit_password", "wrong");
        click(login, "button_login");
        await(() -> ShadowDialog.getLatestDialog().findViewById(FennoLorSDK.getResourceId("txt_error")) != null);
        assertEquals("wrong password", text(ShadowDialog.getLatestDialog(), "txt_error"));

        type(login, "edit_password", "secret2");
        click(login, "button_login");
        loggedIn(3);
    }

    @Test
    public void resetPasswordReturnsToLoginWithThePhoneNumber() throws Exception {
        register("13800000003", "secret3");
        FennoLorSDK.start(gameActivity);
        click(next(ZLQuickLoginActivity.class), "view_history_fennolor_login");
        click(next(ZLLoginActivity.class), "button_reset_password");
        ZLResetPasswordActivity reset = next(ZLResetPasswordActivity.class);
        type(reset, "edit_phone", "13800000003");
        type(reset, "edit_captcha", captcha(reset, "13800000003"));
        type(reset, "edit_password", "newsecret");
        click(reset, "button_reset_password");

        ZLLoginActivity login = next(ZLLoginActivity.class);
        assertEquals("13800000003", ((EditText) view(login, "edit_username")).getText().toString());
        type(login, "edit_password", "newsecret");
        click(login, "button_login");
        loggedIn(3);
    }

    @Test
    public void guestUpgradeFromTheBannerOrTheGuestLoginWhenClosed() throws Exception {
        click(next(ZLFirstLoginActivity.class), "button_quick");
        tapBanner();
        ZLGuestUpdateActivity update = next(ZLGuestUpdateActivity.class);
        click(update, "button_close");
        assertTrue(game.toString(), game.get(0).startsWith("0 ") && game.get(0).contains("\"usertype\":\"1\""));

        FennoLorSDK.start(gameActivity);
        click(next(ZLQuickLoginActivity.class), "button_common_login");
        tapBanner();
        update = next(ZLGuestUpdateActivity.class);
        type(update, "edit_phone", "13800000004");
        type(update, "edit_captcha", captcha(update, "13800000004"));
        type(update, "edit_password", "secret4");
        click(update, "button_sure");
        loggedIn(2);
        assertTrue(game.toString(), game.get(1).contains("\"usertype\":\"2\"") && game.get(1).contains("13800000004"));
    }

    @Test
    public void alertDialogBuilderShowsDismissesAndTakesACustomView() {
        SDKAlertDialog.Builder builder = new SDKAlertDialog.Builder(gameActivity).setAlertMessage("Delete?");
        Dialog shown = builder.show();
        assertEquals("Delete?", text(shown, "text_msg"));
        builder.dismiss();
        assertFalse(shown.isShowing());
        TextView custom = new TextView(gameActivity);
        builder = new SDKAlertDialog.Builder(gameActivity, FennoLorSDK.getResourceId("dialog_style", "style"));
        builder.setCustomContentView(custom);
        assertEquals(custom, ((ViewGroup) builder.create().findViewById(android.R.id.content)).getChildAt(0));
    }

    /** First screen, register: the captcha the server printed (the button counts down), register; until the login. */
    private void register(String phone, String password) throws Exception {
        click(next(ZLFirstLoginActivity.class), "button_regist");
        ZLRegisterActivity register = next(ZLRegisterActivity.class);
        type(register, "edit_phone", phone);
        type(register, "edit_captcha", captcha(register, phone));
        Button getCaptcha = (Button) view(register, "button_get_captcha");
        await(() -> !getCaptcha.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCaptcha.isEnabled());
        type(register, "edit_password", password);
        click(register, "button_regist");
        loggedIn(game.size() + 2);
    }

    /** Waits for the login banner, lets its timer run out, and checks that the game got login number n. */
    private void loggedIn(int n) throws InterruptedException {
        await(() -> banner() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> game.size() >= n);
        assertTrue(game.toString(), game.get(n - 1).startsWith("0 {\"accountinfo\""));
    }

    /** The login banner while it shows, else null. */
    private static Dialog banner() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(FennoLorSDK.getResourceId("img_icon")) != null ? d : null;
    }

    private static void tapBanner() throws InterruptedException {
        await(() -> banner() != null);
        ((ViewGroup) banner().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /** Taps "get captcha" and reads the code the server prints for the phone. */
    private String captcha(Activity a, String phone) throws InterruptedException {
        printed.reset();
        click(a, "button_get_captcha");
        Pattern sms = Pattern.compile("\\[sms\\] " + phone + " (\\d+)");
        await(() -> sms.matcher(printed.toString()).find());
        Matcher m = sms.matcher(printed.toString());
        m.find();
        return m.group(1);
    }

    private <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View view(Activity a, String id) {
        return a.findViewById(FennoLorSDK.getResourceId(id));
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    private static String text(Dialog d, String id) {
        return ((TextView) d.findViewById(FennoLorSDK.getResourceId(id))).getText().toString();
    }

    private static ArrayList<String> list(String s) {
        return new ArrayList<String>(Collections.singletonList(s));
    }
}
