/*
 * Runs the code-for-token exchange off the UI thread: validates the redirect URI's state and code,
 * calls the activity's auth object, stores the outcome on the activity, then signals its handler.
 */
package com.share.mod.api.google;

import android.net.Uri;
import android.util.Log;

import com.app.share.BaseApplication;

class AuthTokenThread extends Thread {
	
	final AuthActivityGoogle2 activity;
	final Uri uri;
	
	AuthTokenThread(AuthActivityGoogle2 activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}
	
	@Override
	public void run() {
		
		activity.resultCode = 999;
		activity.resultMessage = "Unknown";
		
		String state = uri.getQueryParameter("state");
		String authCode = uri.getQueryParameter("code");
		
		if (BaseApplication.debugMode) Log.e("AuthActivityGoogle2", "getToken. " + state + ", "
				+ (authCode == null || authCode.equals("") ? authCode : "***"));
		
		boolean isValid = true;
		
		// The state must equal the one held by activity.auth and the code must be non-empty before
		// any exchange is tried.
		if (state == null || !state.equals(activity.auth.state)) isValid = false;
		if (authCode == null || authCode.equals("")) isValid = false;
		
		if (isValid) {
			
			activity.auth.fetchToken(authCode);
			
			activity.resultCode = activity.auth.resultCode;
			activity.resultMessage = activity.auth.resultMessage;
			
		} else {
			activity.resultCode = 399;
			
			String error = uri.getQueryParameter("error");
			String error_description = uri.getQueryParameter("error_description");
			// String concatenation turns a missing parameter into "null", so error x without a
			// description gives "x\nnull".
			activity.resultMessage = error + "\n" + error_description;
		}
		
		activity.handler.sendEmptyMessage(0);
		
	}
	
}
