/*
 * Forwards WebView load progress (0 to 100) to the activity, scaled by 100 into its 0 to 10000
 * progress range, so 50 becomes 5000.
 */
package com.share.mod.api.google;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AuthChromeClient extends WebChromeClient {

	final AuthActivityGoogle2 activity;
	
	AuthChromeClient(AuthActivityGoogle2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress*100);
	}
}
