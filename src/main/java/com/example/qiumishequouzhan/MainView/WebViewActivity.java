package com.example.qiumishequouzhan.MainView;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the activity page whose address comes in extra "URL".
 */
public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(urlExtra()));
	}

	/** The name of the extra holding the page's address. */
	protected String urlExtra() {
		return "URL";
	}
}
