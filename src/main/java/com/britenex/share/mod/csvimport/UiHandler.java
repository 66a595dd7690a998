/*
 * Created in the activity's field initializer, so it runs on the UI thread; every message hides
 * the progress bar, and message 0 binds the listing.
 */
package com.britenex.share.mod.csvimport;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UiHandler extends Handler {
	final FileImportActivity activity;

	UiHandler(FileImportActivity activity) {
		this.activity = activity;
	}

	// 0 = directory listing finished
	public void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		switch (msg.what) {
		case 0:
			activity.bindAdapter();
			break;

		}
	}

}
