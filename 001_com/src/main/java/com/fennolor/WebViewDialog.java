/*
 * Shows a web page in a dialog-style layout that has only a close button. It loads the URL from
 * the launch intent the same way WebViewActivity does, through a WebViewWrapper.
 */
package com.fennolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class WebViewDialog extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int webview_layoutid = WebUtil.getResId(this, "zl_utility_inner_webview_dialog", "layout");
		setContentView(webview_layoutid);
		int webview_id = WebUtil.getResId(this, "zl_utilty_webDialog", "id");
		WebView webview = (WebView)findViewById(webview_id);
		webViewWrapper = new WebViewWrapper(this, webview);
		String type = intent.getStringExtra("type");
		// "SimpleURL" loads the url extra as is, "GameHtml5WebPage" appends "?" plus the
		// parameters extra, and any other type closes the activity.
		if(type.equals("SimpleURL"))
		{
			String url = intent.getStringExtra("url");
			webViewWrapper.loadUrl(url);
		}
		else if(type.equals("GameHtml5WebPage")){
			String url = intent.getStringExtra("url");
			String parameters = intent.getStringExtra("parameters");
			webViewWrapper.loadUrl(url + "?" + parameters);
		}
		else
		{
			finish();
		}
		int id_close = WebUtil.getResId(this, "btn_close", "id");
		Button btn_close = (Button)findViewById(id_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (webViewWrapper != null){
			webViewWrapper.onActivityResult(requestCode, resultCode, data);
		}
	}
	private WebViewWrapper webViewWrapper;//WebView
}
