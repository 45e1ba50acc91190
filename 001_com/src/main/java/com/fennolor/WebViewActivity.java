/*
 * Hosts a full-screen web page with a bottom toolbar of back, forward, reload and close buttons.
 * onCreate reads the launch intent's "type", "url", "parameters" and "orientation" extras and
 * fixes the requested orientation. It then builds a WebViewWrapper around the layout's WebView,
 * loads the page, wires the buttons and sizes them for the current orientation. Vertical swipes
 * over the page fade the toolbar out or in. Each finished page load refreshes whether back and
 * forward are enabled, based on the wrapper's history. Resource ids are looked up by name through
 * WebUtil at runtime.
 */
package com.fennolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class WebViewActivity extends Activity{
	// 工具条自动隐藏的延迟时间，单位ms
	private static final int TOOLBAR_HIDE_DELAY_TIME = 6000;
	// 滑动多长距离隐藏/显示工具条，单位dp
	private static final int FLIP_DISTANCE_INDP = 50;

	/**
	 * Created lazily on the first reset, bound to the calling thread's looper, and reused so that
	 * a pending hide can be cancelled.
	 */
	private Handler toolbarChangedHandler;
	private Runnable handlerDelayCallback;
	private LinearLayout toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String orientation = intent.getStringExtra("orientation");
		String type = intent.getStringExtra("type");
		// Only HTML5 game pages honour the orientation extra; every other type is locked to sensor
		// landscape.
		if(type.equals("GameHtml5WebPage"))
		{
			setOrientation(orientation);
		}
		else
		{
			setOrientation("sensorLandscape");
		}
		int webview_layoutid = WebUtil.getResId(this, "zl_utility_inner_webview_main", "layout");
		setContentView(webview_layoutid);
		// Rounds 50 dp to whole pixels, e.g. density 2.0 gives 50 * 2.0 + 0.5 = 100.5, cast to 100
		// px.
		MAX_FLIP_DISTANCE = (int)(FLIP_DISTANCE_INDP * getResources().getDisplayMetrics().density + 0.5f);
		int toolbar_id = WebUtil.getResId(this, "zl_utilty_webView_butomLayout", "id");
		toolbar = (LinearLayout)findViewById(toolbar_id);
		 int webview_id = WebUtil.getResId(this, "zl_utilty_webView", "id");
		WebView webview = (WebView)findViewById(webview_id);
		// All navigation below goes through this wrapper, which also configures the WebView and
		// clears its cache and cookies when it is created.
		webViewWrapper = new WebViewWrapper(this, webview);

		if(type.equals("SimpleURL"))
		{
			String url = intent.getStringExtra("url");
			webViewWrapper.loadUrl(url);
		}
		else if(type.equals("GameHtml5WebPage")){
			String url = intent.getStringExtra("url");
			String parameters = intent.getStringExtra("parameters");
			// The parameters string is appended after a single "?" exactly as given, so it is used
			// as a ready-made query string.
			webViewWrapper.loadUrl(url + "?" + parameters);
		}
		else
		{
			finish();
		}
		// The page-finish listener registered here is what later enables the back and forward
		// buttons.
		setWebViewListener();
		int button_id_close = WebUtil.getResId(this, "zl_utilty_webview_close", "id");
		close_button = (Button)findViewById(button_id_close);
		close_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		int button_id_back = WebUtil.getResId(this, "zl_utilty_webview_goback", "id");
		back_button = (Button)findViewById(button_id_back);
		// Both history buttons start disabled because a fresh WebView has no history;
		// updateBackForwardButton enables them after each page finishes.
		back_button.setEnabled(false);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					goBack();				
			}
		});
		int button_id_forward = WebUtil.getResId(this, "zl_utilty_webview_goforward", "id");
		forward_button = (Button)findViewById(button_id_forward);
		forward_button.setEnabled(false);
		forward_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					goForward();				
			}
		});
		int button_id_flush = WebUtil.getResId(this, "zl_utilty_webview_flush", "id");
		flush_button = (Button)findViewById(button_id_flush);
		flush_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flush();
				
			}
		});
		// Applies the button sizing once for the orientation the activity starts in, since
		// onConfigurationChanged only reports later changes.
		int orientationT = getResources().getConfiguration().orientation;
		onOrientationChanged(orientationT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final int newOrientation = newConfig.orientation;
		// runOnUiThread runs at once when already on the UI thread, so the button layout is only
		// ever changed from that thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onOrientationChanged(newOrientation);				
			}
		});
	}
	
	/**
	 * Orientations other than landscape and portrait, such as undefined, leave the button layout
	 * unchanged.
	 */
	private void onOrientationChanged(int newOrientation){
		if(newOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Log.i("webview", "landscap");
			changeToLandscape();
		}
		else if(newOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Log.i("webview", "potrait");
			changeToPortrait();
		}
		
	}
	
	/**
	 * Maps the orientation extra to a requested orientation. Null falls back to sensor landscape,
	 * while an unrecognised string such as "reverse" requests nothing and keeps the system
	 * default.
	 */
	private void setOrientation(String orientation)
	{
		if(orientation == null)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else if(orientation.equals("landscape"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if(orientation.equals("portrait"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if(orientation.equals("sensorLandscape"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else if(orientation.equals("sensorPortrait"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else if(orientation.equals("sensor"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
	
	/**
	 * Gives all four buttons one shared 24 dp square layout with 50 dp side margins. At density
	 * 2.0 that is 48 px buttons with 100 px on each side, spreading the toolbar across the wider
	 * screen.
	 */
	private void changeToLandscape()
	{
		if(checkButtonValid())
		{
			int b_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
			int b_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_width, b_width);
			layoutParams.setMargins(b_margin, 0, b_margin, 0);
			back_button.setLayoutParams(layoutParams);
			close_button.setLayoutParams(layoutParams);
			flush_button.setLayoutParams(layoutParams);
			forward_button.setLayoutParams(layoutParams);
		}
	
	}
	/**
	 * Same as landscape but with 20 dp margins, e.g. 40 px at density 2.0, so four buttons plus
	 * their margins fit the narrower width.
	 */
	private void changeToPortrait()
	{
		if(checkButtonValid())
		{
			int b_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
			int b_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_width, b_width);
			layoutParams.setMargins(b_margin, 0, b_margin, 0);
			back_button.setLayoutParams(layoutParams);
			close_button.setLayoutParams(layoutParams);
			flush_button.setLayoutParams(layoutParams);
			forward_button.setLayoutParams(layoutParams);
		}
	
	}
	/**
	 * Guards the sizing methods so they touch the buttons only after onCreate has found all four.
	 */
	private boolean checkButtonValid()
	{
		if( back_button == null || flush_button == null || forward_button == null || close_button == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * Delegates to the wrapper only when there is history to go back to; with a null wrapper the
	 * click does nothing.
	 */
	protected void goBack()
	{
	    if (webViewWrapper != null && webViewWrapper.canGoBack()) 
	    {
	    	webViewWrapper.goBack();
	    }
	}
	
	protected void goForward()
	{
		if (webViewWrapper != null && webViewWrapper.canGoForward())
		{
			webViewWrapper.goForward();
		}
	}
	
	protected void flush() {
	    if (webViewWrapper != null) {
	        webViewWrapper.reload();
	    }
	}
	/**
	 * Reports false when there is no wrapper, so the buttons stay disabled.
	 */
	protected boolean canBack()
	{
		return webViewWrapper == null
				? false
				: webViewWrapper.canGoBack();
	}
	
	protected boolean canForward()
	{
		return webViewWrapper == null
				? false
				: webViewWrapper.canGoForward();
	}

		/**
		 * Fades the toolbar to transparent over 500 ms, then sets it GONE so it no longer takes
		 * layout space. A toolbar that is already gone returns at once.
		 */
		protected void hideToolbar()
		{
			if(toolbar.getVisibility() == View.GONE)
			{
				return;
			}
			WebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(toolbar != null) {
						toolbar.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								toolbar.setVisibility(View.GONE);
							}
						});
					}
				}
			});
		}

		/**
		 * Reverse of hideToolbar: at animation start the toolbar becomes VISIBLE at alpha 0, then
		 * fades to fully opaque over 500 ms. A toolbar that is already visible returns at once.
		 */
		protected void showToolbar()
		{
			if(toolbar.getVisibility() == View.VISIBLE)
			{
				return;
			}
			WebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(toolbar != null) {
						toolbar.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								super.onAnimationStart(animation);
								toolbar.setVisibility(View.VISIBLE);
								// Resets alpha so the fade-in always starts from transparent, even
								// if an earlier fade stopped partway.
								toolbar.setAlpha(0.0f);
							}
						});
					}
				}
			});
		}

	/**
	 * Restarts the auto-hide countdown: the first call creates the runnable, and later calls
	 * cancel the pending one before reposting. Calls at 0 ms and 4000 ms therefore hide the
	 * toolbar at 10000 ms, not 6000 ms.
	 */
	private void resetToolbarChangedHandler()
	{
		if(toolbarChangedHandler == null)
		{
			toolbarChangedHandler = new Handler();
		}

		{

			if(handlerDelayCallback == null )
			{
				handlerDelayCallback = new Runnable() {
					
					@Override
					public void run() {
						// runOnUiThread keeps hideToolbar on the UI thread whatever looper the
						// handler was created on.
						WebViewActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideToolbar();
							}
						});
					}
				};
			}
			else
			{
				toolbarChangedHandler.removeCallbacks(handlerDelayCallback);				
			}
			// 延迟执行
			toolbarChangedHandler.postDelayed(handlerDelayCallback, TOOLBAR_HIDE_DELAY_TIME);
		}
	}

	protected void setWebViewListener() {
		if (webViewWrapper != null)
		{
			webViewWrapper.setOnTouchListener(new View.OnTouchListener() {
				private float downPosY;
				private float curPosY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Tracks only the vertical start and end of a gesture; intermediate moves are
					// ignored.
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downPosY = event.getY();
							break;
						case MotionEvent.ACTION_UP:
							// Example with a 100 px threshold: press at y=400 and release at y=250
							// gives 400 - 250 = 150 > 100, so the upward swipe hides the toolbar.
							// The reverse swipe shows it, and moves of 100 px or less do nothing.
							curPosY = event.getY();
							// 上滑隐藏工具条，下滑显示工具条
							if (downPosY - curPosY > MAX_FLIP_DISTANCE) {
								hideToolbar();
							}
							else if(curPosY - downPosY > MAX_FLIP_DISTANCE){
								showToolbar();
							}
							break;

						case MotionEvent.ACTION_MOVE:
							break;
					}
					// Returning false leaves the event unconsumed, so the WebView still scrolls,
					// clicks and zooms normally.
					return false;
				}
			});

			webViewWrapper.setOnPageFinishListener(new OnPageFinishListener() {

				@Override
				public void onPageFinished(WebView view, String url) {
					// A finished page is where the WebView's history has changed, so the button
					// states are recomputed here.
					updateBackForwardButton();
				}
			});
		}
	}

	/**
	 * Reads the wrapper's history on the UI thread and enables each button only when that
	 * direction is possible.
	 */
	protected void updateBackForwardButton()
	{
		WebViewActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				forward_button.setEnabled(canForward());
				back_button.setEnabled(canBack());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards file chooser results to the wrapper, which started that chooser through this
		// activity.
		if (webViewWrapper != null){
			webViewWrapper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Swipe threshold in pixels, set in onCreate from FLIP_DISTANCE_INDP.
	 */
	private int MAX_FLIP_DISTANCE;
	private WebViewWrapper webViewWrapper;//WebView
	private Button flush_button;
	private Button back_button;
	private Button forward_button;
	private Button close_button;
}
