/*
 * Puts an activity's window into sticky immersive full-screen mode, with the status and navigation
 * bars hidden, and keeps re-applying it. start installs two re-triggers and then applies the flags
 * once. The first is a system-UI visibility listener and the second is a soft-keyboard hide
 * listener through SoftKeyboardObserver. onResume re-applies the flags after one second. setMode
 * acts only on KitKat or newer and only when a navigation bar is detected. It adds the missing
 * flags to the current visibility value and writes back only if something changed.
 */
package com.fennolor.utils;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;

public class ImmersiveModeUtil {
    /**
     * Listeners are installed before the first setMode. Calling start again replaces the
     * visibility listener, since that is a setter, but adds another global layout listener through
     * a new SoftKeyboardObserver.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            setUiVisibleListener(activity);
            setMode(activity);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one. The posted task still hops to the UI thread through runOnUiThread before
     * touching the window.
     */
    public static void onResume(final Activity activity) {
        if (activity != null) {
            Handler handler = new Handler();
            // re-apply immersive mode on the UI thread after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImmersiveModeUtil.setMode(activity);
                        }
                    });
                }
            }, 1000);
        }

    }

    /**
     * Compares the longer side of the full physical screen (getRealSize) with the longer side of
     * the app's usable area (getSize). Using the longer side makes the check independent of
     * orientation. Example: a real size of 1080x1920 gives 1920 and a display size of 1080x1794
     * gives 1794. Since 1920 > 1794, a bar is assumed. If either measurement is 0, the result is
     * false.
     */
    private static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        int realHeight = Math.max(realSize.y, realSize.x);

        Point displaySize = new Point();
        display.getSize(displaySize);
        int displayHeight = Math.max(displaySize.y, displaySize.x);

        if (realHeight > displayHeight) {
            if (displayHeight != 0 && realHeight != 0) {
                hasNavigationBar = true;
            }
        }

        return hasNavigationBar;
    }

    /**
     * Without a detected navigation bar, setMode changes nothing at all, including the status-bar
     * flags.
     */
    private static boolean canSet(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasNavigationBar(activity);
    }

    private static void setUiVisibleListener(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-applies the flags when the system changes them, but only while this window
                // has focus. Changes made while it is unfocused wait for another trigger.
                if (activity != null && activity.hasWindowFocus()) {
                    setMode(activity);
                }
            }
        });
        // The observer registers itself on the decor view's tree in its constructor. It stays
        // active through that registration even though this local reference is dropped.
        SoftKeyboardObserver softKeyboardObserver = new SoftKeyboardObserver(activity);
        softKeyboardObserver.setListener(new SoftKeyboardVisibleListener() {
            // Both are created lazily, once per listener, and then reused. Keeping the same
            // Runnable instance is what lets removeCallbacks cancel a pending run.
            private Handler mHandle;
            private Runnable mRunnable;

            // A keyboard appearing triggers nothing, and only its hiding re-applies the mode.
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                if (mHandle == null) {
                    mHandle = new Handler();
                }

                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && activity.hasWindowFocus()) {
                                setMode(activity);
                            }
                        }
                    };
                }

                // Cancelling before posting debounces the call. Several hides within 500 ms lead
                // to a single setMode 500 ms after the last one.
                mHandle.removeCallbacks(mRunnable);
                mHandle.postDelayed(mRunnable, 500);

                System.out.println("soft keyboard hide");
            }
        });
    }


    /**
     * canSet requires KitKat, so every inner ICS and Jelly Bean version check is always true here.
     * XOR on a bit already known to be 0 just sets it. Flags that are already present are left
     * untouched, so an input of 0 ends with all six flags set.
     */
    static void setMode(Activity activity) {
        if (canSet(activity)) {
            int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
            int olduiOptions = uiOptions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if ((uiOptions & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if ((uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //keep the layout stable when system bars show or hide
                if ((uiOptions & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == 0) {
                    uiOptions ^= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //lay out content as if the navigation bar were hidden
                if ((uiOptions & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == 0) {
                    uiOptions ^= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //lay out content as if the status bar were hidden
                if ((uiOptions & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    uiOptions ^= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //bars revealed by a swipe hide again automatically
                if ((uiOptions & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == 0) {
                    uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
            }

            // Skipping an unchanged write means a visibility callback that re-enters setMode with
            // every flag already present makes no further call.
            if (olduiOptions != uiOptions) {
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
    }
}
