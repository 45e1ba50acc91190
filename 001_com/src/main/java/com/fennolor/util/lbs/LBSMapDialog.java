/*
 * Full-screen dialog with no title bar whose whole content is one FrameLayout filling the window,
 * handed out by getView so other views can be attached to it. The user cannot dismiss it, because
 * cancelling is turned off and back presses are swallowed.
 */
package com.fennolor.util.lbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class LBSMapDialog extends Dialog {
    private ViewGroup mViewGroup;

    public LBSMapDialog(Context context) {
        super(context, android.R.style.Theme);

        // The cast means the context passed in must be an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity)context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        this.setContentView(layout);
        
        mViewGroup = layout;
        setCancelable(false);
    }
    
    public ViewGroup getView() {
    	return mViewGroup;
    }
    
    @Override
    public void onBackPressed() {
    }
}
