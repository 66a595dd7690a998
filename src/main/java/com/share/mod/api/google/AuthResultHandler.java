/*
 * Receives the token thread's completion signal, closes the progress dialog, reports the outcome
 * in a toast and finishes the activity.
 */
package com.share.mod.api.google;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AuthResultHandler extends Handler {

	final AuthActivityGoogle2 activity;

	AuthResultHandler(AuthActivityGoogle2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();

		switch (msg.what) {
			case 0: {
				
				String toast = "";
				// Code 0 is success; otherwise both the code and its message are shown.
				if (activity.resultCode == 0) {
					toast = "Link established to Google";
				} else {
					toast = "Error. " + activity.resultCode + "\n" + activity.resultMessage;
				}
				
				Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
				
				activity.finish();
				break;
			}
		}
	}
}
