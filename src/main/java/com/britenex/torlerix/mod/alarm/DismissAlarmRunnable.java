/*
 * Ends a ringing alarm by stopping the alert's audio, then releases the wake lock and the screen
 * lock held for the alert. The audio is stopped before the device is allowed to sleep again.
 */
package com.britenex.torlerix.mod.alarm;

import android.util.Log;

import com.torlerix.data.MyApp;
import com.britenex.share.mod.wakelock.AlertScreenLock;
import com.britenex.share.mod.wakelock.AlertWakeLock;

class DismissAlarmRunnable implements Runnable {

	final AlarmAlert alert;

	DismissAlarmRunnable(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public void run() {
		if (MyApp.debugMode) {
			Log.e("AlarmAlert", "mDismissAlarmRunnable");
		}

		alert.stopAudio();

		AlertWakeLock.release();
		AlertScreenLock.release();
	}
}
