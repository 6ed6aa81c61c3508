package com.example.qiumishequouzhan.MainView;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.example.qiumishequouzhan.R;

public class MainActivity extends FragmentActivity {
	private static WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		webView = (WebView) findViewById(R.id.MainWebView);
		webView.setWebViewClient(new NormalWebViewClient(this, true));
		webView.loadUrl(getString(R.string.MainView));
		if (savedInstanceState == null) { // a recreated activity gets its fragments back
			getSupportFragmentManager().beginTransaction()
					.add(R.id.ZiXunContainer, new ZiXunFragment())
					.add(R.id.ActivityCenterContainer, new ActivityCenterFragment())
					.commit();
		}
	}

	public static WebView GetWebView() {
		return webView;
	}
}
