/*
 * Shows the help page in a WebView under a progress view. HelpWebViewClient drives the progress
 * view through the two static hooks: onPageLoading shows it and onPageLoaded hides it.
 */
package com.kk.locker.config;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kk.locker.R;

/**
 * The help page. It ships with the app (res/raw/help.html); HelpWebViewClient shows the loading
 * state while it loads.
 */
public class HelpActivity extends Activity {
	/**
	 * The android_res scheme lets the WebView load a resource packaged with the app, here
	 * raw/help.html.
	 */
	static final String HELP_URL = "file:///android_res/raw/help.html";
	private WebView webView;
	private View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		progressView = findViewById(R.id.help_progress);
		webView = (WebView) findViewById(R.id.help_webview);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl(HELP_URL);
	}

	static void onPageLoading(HelpActivity activity) {
		activity.progressView.setVisibility(View.VISIBLE);
	}

	static void onPageLoaded(HelpActivity activity) {
		activity.progressView.setVisibility(View.GONE);
	}
}
