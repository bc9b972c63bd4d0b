package com.kk.locker.config;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
    final HelpActivity helpActivity;
    HelpWebViewClient(HelpActivity helpActivity) {
		super();
		this.helpActivity = helpActivity;
	}
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the first network load shows the loading state; the cache retry does not.
        if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
            HelpActivity.onPageLoading(this.helpActivity);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        HelpActivity.onPageLoaded(this.helpActivity);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On a failed network load, retry the page from the cache
        if (view.getSettings().getCacheMode()  == WebSettings.LOAD_DEFAULT) {
            // Switching the mode before reloading stops a second failure from retrying again.
            view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            view.loadUrl(failingUrl);
        }
        HelpActivity.onPageLoaded(this.helpActivity);
    }
}
