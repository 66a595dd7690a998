/*
 * Ends the alarm's vibration through the alert, then releases the wake lock and the screen lock
 * held for the alert. The vibration stops before the device is allowed to sleep again.
 */
package com.britenex.torlerix.mod.alarm;

import android.util.Log;

import com.torlerix.data.MyApp;
import com.britenex.share.mod.wakelock.AlertScreenLock;
import com.britenex.share.mod.wakelock.AlertWakeLock;

class DismissVibrationRunnable implements Runnable {

	final AlarmAlert alert;

	DismissVibrationRunnable(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public void run() {
		if (MyApp.debugMode) {
			Log.e("AlarmAlert", "setupDismissVibrationRunnable");
		}

		alert.stopVibration();

		AlertWakeLock.release();
		AlertScreenLock.release();
	}
}
