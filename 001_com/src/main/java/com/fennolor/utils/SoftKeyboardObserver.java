/*
 * Detects the soft keyboard opening or closing by measuring the decor view's visible display frame
 * on every global layout pass. Large jumps in its height are reported to a single listener. The
 * constructor registers the layout listener, and setListener may be called afterwards. Passes that
 * happen before a listener is set are skipped entirely and do not update the stored height.
 */
package com.fennolor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class SoftKeyboardObserver {
    private View mRootView;
    private SoftKeyboardVisibleListener mSoftKeyboardVisibleListener;

    public SoftKeyboardObserver(Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (root != null) {
            mRootView = root;
            ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Because this starts at 0, the first measured pass with a listener set counts
                    // as a rise. For example, a first height of 1794 gives 1794 - 0 > 200, so
                    // onHide fires once.
                    private int rootViewVisibleHeight = 0;

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        if (mRootView != null && mSoftKeyboardVisibleListener != null) {
                            mRootView.getWindowVisibleDisplayFrame(r);
                            int visibleHeight = r.height();
                            // a visible-height change of more than 200px means the keyboard opened or closed
                            if (rootViewVisibleHeight - visibleHeight > 200) {
                                mSoftKeyboardVisibleListener.onShow();
                            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                                mSoftKeyboardVisibleListener.onHide();
                            }
                            // The height is stored after every pass, so each comparison is against
                            // the previous pass rather than a fixed baseline. For example, 1794 to
                            // 1000 gives 794 > 200 and fires onShow. A change of 150 fires nothing
                            // but still becomes the new reference.
                            rootViewVisibleHeight = visibleHeight;
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier listener. Setting null stops callbacks and also stops height tracking.
     */
    public void setListener(SoftKeyboardVisibleListener listener) {
        mSoftKeyboardVisibleListener = listener;
    }
}
