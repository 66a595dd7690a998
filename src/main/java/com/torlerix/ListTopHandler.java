/*
 * UI-thread handler that shows the top list's latest progress text on message 0 and ignores every
 * other message.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;

class ListTopHandler extends Handler {

	final ListTop top;

	ListTopHandler(ListTop top) {
		this.top = top;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// show new progress message
		case 0:
			this.top.progressDialog.setMessage(this.top.progressMessage);
			break;
		default:
			break;
		}
	}

}
