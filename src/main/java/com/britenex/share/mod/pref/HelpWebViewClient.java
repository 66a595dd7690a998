/*
 * Drives the help screen's WebView. A loading layout is shown while a page loads and hidden when
 * it finishes, and followed links go to IntentLauncher.openUrl instead of loading in place. A load
 * error replaces the page with built-in HTML and shows a toast, and when BaseApplication.debugMode
 * is set each callback logs its event.
 */
package com.britenex.share.mod.pref;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.app.share.BaseApplication;
import com.app.share.IntentLauncher;

public class HelpWebViewClient extends WebViewClient {
	final PrefHelpV2 helpScreen;

	public HelpWebViewClient(PrefHelpV2 aHelpScreen) {
		helpScreen = aHelpScreen;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (BaseApplication.debugMode) {
			Log.e("PrefHelp", "shouldOverrideUrlLoading");
		}
		// Returning true stops the WebView from loading the URL itself, so links followed from the
		// help page open through openUrl.
		IntentLauncher.openUrl(helpScreen, url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (BaseApplication.debugMode) {
			Log.e("PrefHelp", "onPageFinished");
		}
		helpScreen.loadingLayout.setVisibility(RelativeLayout.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (BaseApplication.debugMode) {
			Log.e("PrefHelp", "onPageStarted: " + url);
		}
		// Paired with onPageFinished: each page start shows the loading layout and each finish
		// hides it again.
		helpScreen.loadingLayout.setVisibility(RelativeLayout.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if (BaseApplication.debugMode) {
			Log.e("PrefHelp", "onReceivedError");
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Inline fallback HTML loaded with no encoding argument, so the user sees this message in
		// place of the page that failed.
		helpScreen.webView
				.loadData(
						"<HTML><HEAD><META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></HEAD><BODY style='background-color:#efefef'><div style='color:#666666; margin:1em'><h1>Connection error</h1><p>Couldn't fetch the help page. Please try again later.</p></div></BODY></HTML>",
						"text/html", null);
		// Example: code -6 with description "timeout" gives the toast text "Error code:-6"
		// followed by "Description: timeout" on the next line.
		final String errorMessage = "Error code:" + errorCode + "\nDescription: "
				+ description;
		Toast.makeText(helpScreen, errorMessage, Toast.LENGTH_LONG).show();
	}

}
