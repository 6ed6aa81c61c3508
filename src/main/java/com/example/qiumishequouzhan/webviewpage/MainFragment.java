package com.example.qiumishequouzhan.webviewpage;

import com.example.qiumishequouzhan.MainView.WebViewActivity;

/**
 * Shows the news or ad page whose address comes in extra "com.MarsKingser.EXTRA_VIEW_URL".
 */
public class MainFragment extends WebViewActivity {
	@Override
	protected String urlExtra() {
		return "com.MarsKingser.EXTRA_VIEW_URL";
	}
}
