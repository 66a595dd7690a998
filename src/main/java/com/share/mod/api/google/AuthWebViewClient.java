/*
 * Watches the sign-in WebView for a page whose host is localhost and, once only, hands that URI to
 * the activity for token retrieval and hides the view.
 */
package com.share.mod.api.google;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.share.BaseApplication;

class AuthWebViewClient extends WebViewClient {
	
	final AuthActivityGoogle2 activity;
	
	AuthWebViewClient(AuthActivityGoogle2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (BaseApplication.debugMode) Log.e("AuthActivityGoogle2", "onPageStarted: " + url);
				
		Uri uri = Uri.parse(url);
		
		if (uri != null) {
			String host = uri.getHost();
			if (host != null) {
				if (host.equals("localhost")) {
					// The flag is cleared before the hand-off so a repeated page start for the
					// redirect does not begin a second token fetch.
					if (activity.loading) {
						activity.loading = false;
						activity.fetchAccessToken(uri);
						view.stopLoading();
						view.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (BaseApplication.debugMode) Log.e ("AuthActivityGoogle2", "onPageFinished : " + url);
	}
}
