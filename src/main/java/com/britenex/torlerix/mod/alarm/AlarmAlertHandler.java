/*
 * Message handler tied to an alarm alert that takes no action on any message; it only logs the
 * call, and only in debug mode.
 */
package com.britenex.torlerix.mod.alarm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torlerix.data.MyApp;

class AlarmAlertHandler extends Handler {

	final AlarmAlert alert;

	AlarmAlertHandler(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MyApp.debugMode) {
			Log.e("AlarmAlert", "handler called");
		}
	}
}
