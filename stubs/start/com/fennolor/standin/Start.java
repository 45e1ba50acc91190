/*
 * The start (stands in for Android's launcher and activity manager and for the game's scripts):
 * runs the app under Robolectric with the server stand-ins on 127.0.0.1, launches the launcher
 * activity, then reads one command a line from standard input (README.md, "Start").
 * An activity that another starts is created and resumed, a finished one goes away and the one
 * below resumes with its result; an intent no activity of the app handles (camera, gallery,
 * settings, browser) and a permission request are printed and wait for "answer".
 */
package com.fennolor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.fennolor.googlebillingv3.GoogleBillingV3Pay;
import com.fennolor.nx.bilogutil.NXBiLogUtil;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.photo.ZLPhotoUtils;
import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.util.lbs.actions.LBSLuaInterface;
import com.fennolor.util.live.LiveInterface;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.seldenia.ZLPlayerActivity_2;
import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = PageLoadingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A screen on the back stack: one of the app's activities, or an outside one (only its intent). */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        boolean resumed;
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private final List<Screen> stack = new ArrayList<Screen>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AccountServer accounts = new AccountServer();
    private int toasts;

    @Test
    public void run() throws Exception {
        new BiLogServer().start(18601);
        accounts.start(18603);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        launch();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            List<String> words = new ArrayList<String>(Arrays.asList(line.trim().split("\\s+")));
            try {
                String out = command(words.remove(0), words);
                if (out != null) {
                    System.out.println(out);
                }
                settle();
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace(System.out);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    private String command(String name, List<String> args) throws Exception {
        if (name.equals("sdk")) {
            return call(CInterface.currentCInterface, CInterface.class, "action", args);
        } else if (name.equals("game")) {
            return call(gameActivity(), ZLPlayerActivity_2.class, args.remove(0), args);
        } else if (name.equals("ZLPhotoUtils")) {
            return call(ZLPhotoUtils.getInstance(), ZLPhotoUtils.class, args.remove(0), args);
        } else if (name.equals("NXBiLogUtil")) {
            return call(null, NXBiLogUtil.class, args.remove(0), args);
        } else if (name.equals("lbs")) {
            return call(null, LBSLuaInterface.class, "action", args);
        } else if (name.equals("live")) {
            return call(null, LiveInterface.class, "action", args);
        } else if (name.equals("FennoLorSDK")) {
            return call(null, FennoLorSDK.class, args.remove(0), args);
        } else if (name.equals("page")) {
            return page(args.remove(0), args);
        } else if (name.equals("server")) {
            Field field = AccountServer.class.getField(args.get(0));
            field.set(accounts, field.getType() == int.class ? (Object) Integer.valueOf(args.get(1)) : args.get(1));
        } else if (name.equals("signin")) {
            // PlatformService.SIGNED_IN, CANCELLED, FAILED
            int answer = Arrays.asList("ok", "cancel", "fail").indexOf(args.get(0));
            FacebookActivity.setAnswer(answer);
            SignInHubActivity.setAnswer(answer);
            VKServiceActivity.setAnswer(answer);
        } else if (name.equals("billing")) {
            GoogleBillingV3Pay.setUnpaidResponse(Integer.parseInt(args.get(0)));
        } else if (name.equals("position")) {
            DeviceLocation.set(Double.parseDouble(args.get(0)), Double.parseDouble(args.get(1)));
        } else if (name.equals("wait")) {
            Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
            for (long left = Long.parseLong(args.get(0)); left > 0; left -= 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Math.min(left, 10), TimeUnit.MILLISECONDS);
                answers(before);
            }
        } else if (name.equals("screen")) {
            View root = window();
            StringBuilder out = new StringBuilder(root != null ? "" : top() == null ? "no activity (launch starts the app)"
                    : "outside screen: " + top().intent);
            print(root, "", out);
            return out.toString().trim();
        } else if (name.equals("tap") && args.size() == 2 && args.get(1).matches("[0-9.]+")) {
            touch(window(), Float.parseFloat(args.get(0)), Float.parseFloat(args.get(1)));
        } else if (name.equals("tap")) {
            View view = view(args.get(0));
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                Rect shown = new Rect();
                view.getGlobalVisibleRect(shown);
                touch(view.getRootView(), shown.exactCenterX(), shown.exactCenterY());
            }
        } else if (name.equals("type")) {
            ((TextView) view(args.remove(0))).setText(String.join(" ", args));
        } else if (name.equals("back")) {
            back();
        } else if (name.equals("shot")) {
            FileOutputStream out = new FileOutputStream(args.get(0));
            screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } else if (name.equals("answer")) {
            return answer(args);
        } else if (name.equals("launch")) {
            launch();
        } else if (!name.isEmpty()) {
            return "commands: sdk <action> [key=value...], game <method> [args], ZLPhotoUtils <method> [args],"
                    + " NXBiLogUtil <method> [args], FennoLorSDK <method> [args], lbs|live <action> [key=value...],"
                    + " page <method> [args], position <lat> <lng>, wait <ms>, billing <responseCode>, signin ok|cancel|fail,"
                    + " server latestVersion|hiddenPlatforms <value>, screen, tap <id|text>|<x> <y>,"
                    + " type <id> <text>, back, shot <file.png>, answer allow|deny|never|ok [uri]|cancel, launch, quit";
        }
        return null;
    }

    // ---- the game's scripts: public calls with string arguments ----

    /** Calls the method of that name whose other parameters take the words; returns its answer. */
    private String call(Object target, Class<?> cls, String method, List<String> args) throws Exception {
        for (Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            boolean fits = m.getName().equals(method);
            for (int i = 0; i < types.length && fits; i++) {
                if (Context.class.isAssignableFrom(types[i])) {
                    values[i] = gameActivity();
                } else if (types[i] == Bitmap.class) {
                    values[i] = screenshot();
                } else if (Map.class.isAssignableFrom(types[i])) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (; next < args.size(); next++) {
                        String[] pair = args.get(next).split("=", 2);
                        map.put(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                    values[i] = map;
                } else if (types[i].isInterface()) {
                    values[i] = callback(types[i]);
                } else if (next < args.size() && (types[i] == String.class || types[i] == int.class)) {
                    String word = args.get(next++);
                    values[i] = types[i] == int.class ? (Object) Integer.valueOf(word) : word;
                } else {
                    fits = false;
                }
            }
            if (fits && next == args.size()) {
                m.setAccessible(true);
                Object answer = m.invoke(target, values);
                return m.getReturnType() == void.class ? null : String.valueOf(answer);
            }
        }
        throw new IllegalArgumentException("no " + cls.getSimpleName() + "." + method + " for " + args);
    }

    /** Calls a method of the JavaScript interfaces that the foreground window's WebView holds, as the page's script. */
    private String page(String method, List<String> args) throws Exception {
        View web = find(window(), null, WebView.class);
        if (web == null) {
            throw new IllegalArgumentException("no web page on the screen");
        }
        Map<String, Object> scripts = ReflectionHelpers.getField(Shadow.extract(web), "javascriptInterfaces");
        for (Object script : scripts.values()) {
            for (Method m : script.getClass().getMethods()) {
                if (m.getName().equals(method)) {
                    return call(script, script.getClass(), method, args);
                }
            }
        }
        throw new IllegalArgumentException("no " + method + " in the page's interfaces " + scripts.keySet());
    }

    private static Object callback(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                System.out.println("[callback] " + type.getSimpleName() + "." + method.getName()
                        + (args == null ? "" : " " + Arrays.toString(args)));
                return null;
            }
        });
    }

    // ---- the activity manager ----

    private void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        start(intent, -1);
    }

    private void start(Intent intent, int requestCode) throws Exception {
        Screen below = top();
        if (below != null && below.resumed) {
            below.controller.pause().stop();
            below.resumed = false;
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        stack.add(screen);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("[activity] " + info.activityInfo.name);
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            screen.controller = Robolectric.buildActivity(cls, intent).setup();
            screen.resumed = true;
        } else {
            System.out.println("[system] " + (REQUEST_PERMISSIONS.equals(intent.getAction())
                    ? "permission request " + Arrays.toString(intent.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES))
                    + ": answer allow | deny | never (deny, don't ask again)"
                    : "outside activity " + intent + ": answer ok [uri] | cancel, or back"));
        }
    }

    private void close(int index, int resultCode, Intent data) {
        Screen screen = stack.remove(index);
        if (screen.controller != null) {
            if (screen.resumed) {
                screen.controller.pause().stop();
            }
            screen.controller.destroy();
            System.out.println("[activity] finished " + screen.controller.get().getClass().getName());
        }
        if (screen.requestCode >= 0 && index > 0 && stack.get(index - 1).controller != null) {
            shadowOf(stack.get(index - 1).controller.get()).callOnActivityResult(screen.requestCode, resultCode, data);
        }
    }

    /**
     * Runs the main looper, and what comes back from other threads, until nothing is left: what is due
     * now, and the screen's next frame while the foreground window waits for its layout; the clock goes
     * no further (timers wait for "wait").
     */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 20; ) {
            boolean busy = !looper.isIdle();
            View window = window();
            looper.idleFor(window != null && window.isLayoutRequested() ? ShadowChoreographer.getFrameDelay() : Duration.ZERO);
            Thread.sleep(50);
            busy |= manage();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * A step of "wait": the threads started since "before" (HTTP requests) run until they end or wait,
     * and what they hand back to the main looper runs at this moment of the clock; "before" then holds
     * every thread seen, for the next step.
     */
    private void answers(Set<Thread> before) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (boolean busy = true; busy; looper.idle()) {
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (int i = 0; i < 500 && !before.contains(thread) && thread.isAlive()
                        && thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING; i++) {
                    Thread.sleep(10);
                }
                busy |= before.add(thread);
            }
            busy |= !looper.isIdle() | manage();
        }
    }

    private boolean manage() throws Exception {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult;
            Activity any = activity(Activity.class);
            do {
                forResult = any == null ? null : shadowOf(any).getNextStartedActivityForResult();
            } while (forResult != null && forResult.intent != intent);
            start(intent, forResult == null ? -1 : forResult.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller != null && screen.controller.get().isFinishing()) {
                ShadowActivity shadow = shadowOf(screen.controller.get());
                close(i, shadow.getResultCode(), shadow.getResultIntent());
                changed = true;
            }
        }
        Screen top = top();
        if (top != null && top.controller != null) {
            if (!top.resumed) {
                top.controller.restart().resume();
                top.resumed = true;
                changed = true;
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        return changed;
    }

    /** Answers the outside screen on top: a permission request (allow, deny, never), or another (ok [uri], cancel). */
    private String answer(List<String> args) {
        String how = args.get(0);
        Screen screen = top();
        if (screen == null || screen.controller != null) {
            return "nothing to answer";
        } else if (REQUEST_PERMISSIONS.equals(screen.intent.getAction())) {
            String[] permissions = screen.intent.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                if (how.equals("allow")) {
                    shadowOf(app).grantPermissions(permissions[i]);
                } else {
                    shadowOf(app).denyPermissions(permissions[i]);
                    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], how.equals("deny"));
                }
                results[i] = app.checkSelfPermission(permissions[i]);
            }
            int requestCode = screen.requestCode;
            screen.requestCode = -1;
            close(stack.size() - 1, Activity.RESULT_OK, null);
            top().controller.get().onRequestPermissionsResult(requestCode, permissions, results);
        } else {
            Intent data = args.size() > 1 ? new Intent().setData(Uri.parse(args.get(1))) : null;
            close(stack.size() - 1, how.equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }
        return null;
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The top-most activity of that class, or null. */
    private Activity activity(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller != null && cls.isInstance(stack.get(i).controller.get())) {
                return stack.get(i).controller.get();
            }
        }
        return null;
    }

    private Activity gameActivity() {
        Activity game = activity(ZLPlayerActivity_2.class);
        return game != null ? game : activity(Activity.class);
    }

    // ---- what a person does on the screen ----

    /** The latest showing dialog of the top screen's activity (another activity covers the others), or null. */
    private Dialog dialog() {
        Activity top = top() == null || top().controller == null ? null : top().controller.get();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && (owner == top || !(owner instanceof Activity))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The foreground window: a showing dialog of the top activity, else that activity (null for an outside one). */
    private View window() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null || top().controller == null ? null : top().controller.get().getWindow().getDecorView();
    }

    /** A finger's touch, down and up, at that point of the window. */
    private static void touch(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            if (dialog.isShowing()) {
                dialog.dispatchKeyEvent(up);
            }
        } else if (top().controller == null) {
            close(stack.size() - 1, Activity.RESULT_CANCELED, null);
        } else {
            top().controller.get().dispatchKeyEvent(down);
            top().controller.get().dispatchKeyEvent(up);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (idName(view) != null) {
            out.append(" #").append(idName(view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            String page = ((PageLoadingWebView) Shadow.extract(view)).page();
            out.append(' ').append(((WebView) view).getUrl()).append(" \"")
                    .append(page == null ? "" : page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('"');
        }
        if (view instanceof Checkable) {
            out.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        }
        out.append(view.isEnabled() ? "" : " disabled").append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    private View view(String name) {
        View view = find(window(), name, View.class);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        return view;
    }

    /** The first shown view of that class with that id name or text (null name: any). */
    private static View find(View view, String name, Class<?> cls) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(view) && (name == null || name.equals(idName(view))
                || view instanceof TextView && name.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name, cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Bitmap screenshot() {
        View root = window();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // floating windows (the live video window) over the screen, at their place
        ShadowWindowManagerImpl windows = Shadow.extract(gameActivity().getWindowManager());
        for (View view : windows.getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_PHONE) {
                canvas.save();
                canvas.translate(params.x, params.y);
                view.draw(canvas);
                canvas.restore();
            }
        }
        return bitmap;
    }
}
