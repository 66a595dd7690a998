/*
 * Shows the Google sign-in page in a WebView, loading the URL that GoogleAuthClient builds. When
 * fetchAccessToken gets the redirect URI, a progress dialog appears and AuthTokenThread exchanges
 * it in the background; resultCode and resultMessage carry the outcome that AuthResultHandler
 * handles.
 */
package com.share.mod.api.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.app.share.LayoutIds;
import com.app.share.ViewIds;
import com.britenex.formsxpressdemo.R;

/**
 * Google sign-in in a WebView. The redirect to GoogleAuthClient.REDIRECT_URI is caught by AuthWebViewClient,
 * its code is exchanged for the tokens by AuthTokenThread.
 */
public class AuthActivityGoogle2 extends Activity {

	ProgressDialog progressDialog;
	int resultCode;
	String resultMessage;
	GoogleAuthClient auth;
	Handler handler = new AuthResultHandler(this);
	boolean loading = true;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.shr_dia_google_login);

		auth = new GoogleAuthClient(this);

		WebView webView = (WebView) findViewById(ViewIds.wv_01);
		// JavaScript is turned on so the sign-in page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.setWebChromeClient(new AuthChromeClient(this));
		webView.loadUrl(auth.buildAuthUrl());
	}

	public void fetchAccessToken(Uri uri) {
		// Unlike the export dialogs this one cannot be cancelled, so the token exchange finishes
		// before the user can go on.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, false);
		new AuthTokenThread(this, uri).start();
	}
}
