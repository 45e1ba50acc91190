/*
 * Shows a layout, inflated by resource name, as a floating window the user can drag. showFlowView
 * stores the requested position and size in dp and calls createFlowView, which builds the layout
 * params, adds the view and installs a touch listener that moves the window. The inflated view is
 * the one piece of shared state: while it exists, canShow is false and showFlowView does nothing;
 * hideFlowView removes and clears it so another can be shown.
 */
package com.fennolor.util.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class FlowViewController {

	private Activity activity;
	private WindowManager windowManager;
	private WindowManager.LayoutParams wmParams;
	private ViewGroup floatView;

	private int orignalPosX = 0;
	private int orignalPosY = 0;

	private int width = 0;
	private int height = 0;

	public void showFlowView(Activity act, boolean full_screen, String flowViewLayout,
							 int topLeft_x, int topLeft_y, int width, int height) throws Exception {

		if (act == null || flowViewLayout == null || flowViewLayout.equals("")) {
			throw new Exception("flow view params error");
		}

		// A second call while the view is up is ignored and keeps the old layout, position and
		// size.
		if (floatView == null) {

			orignalPosX = topLeft_x;
			orignalPosY = topLeft_y;

			this.width = width;
			this.height = height;

			activity = act;

			createFlowView(full_screen, flowViewLayout);
		}
	}

	public void hideFlowView() {
		if (floatView != null) {

			if (windowManager != null) {
				windowManager.removeView(floatView);
			}

			floatView = null;
		}
	}

	public View getView(String name) {
		if (floatView == null) {
			return null;
		}

		int id = ResourceUtil.getResViewId(activity, name);
		return floatView.findViewById(id);
	}

	public boolean canShow() {
		return (floatView == null);
	}

	private void createFlowView(boolean full_screen, String flowViewLayout) throws Exception{

		wmParams = new WindowManager.LayoutParams();
		windowManager = getWindowManager(activity, full_screen);

		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input and focus stay with the window beneath.
		wmParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// use dp
		wmParams.x = DisplayUtil.dip2px(activity, orignalPosX);
		wmParams.y = DisplayUtil.dip2px(activity, orignalPosY);

		wmParams.width = DisplayUtil.dip2px(activity, width);
		wmParams.height = DisplayUtil.dip2px(activity, height);

		int flow_view_id = ResourceUtil.getResLayoutId(activity, flowViewLayout);
		floatView = (ViewGroup) (activity.getLayoutInflater().inflate(flow_view_id, null));

		if (floatView == null) {
			throw new Exception("layout " + flowViewLayout + " not exist");
		}

		// If the system refuses the window, addView throws and the exception reaches the caller of
		// showFlowView.
		windowManager.addView(floatView, wmParams);

		// 设置悬浮view触摸响应
		floatView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Rect outRect = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

				// Centres the view on the finger. The visible frame's top is subtracted because y
				// is measured below it. Example: rawX 500, rawY 300, a view of 200 by 100 and a
				// frame top of 60 give x 400 and y 190.
				int src_x = (int) event.getRawX() - floatView.getWidth() / 2;
				int src_y = (int) event.getRawY() - floatView.getHeight() / 2 - outRect.top;

				// Clamps to 0..frame width and 0..frame height, so the top-left corner stays on
				// screen while the rest of the view may pass the edge.
				src_x = Math.max(0, Math.min(outRect.width(), src_x));
				src_y = Math.max(0, Math.min(outRect.height(), src_y));

				wmParams.x = src_x;
				wmParams.y = src_y;

				// 更新
				windowManager.updateViewLayout(floatView, wmParams);
				return false;
			}
		});
	}

	private WindowManager getWindowManager(Activity act, boolean full_screen) {
		if (act == null) {
			return null;
		}
		// true uses the activity's own window manager; false uses the application-level window
		// service.
		return full_screen ? act.getWindowManager() :
				(WindowManager) act.getApplication().getSystemService(Context.WINDOW_SERVICE);
	}
}
