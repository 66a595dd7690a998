/*
 * Holds one screen wake lock that turns the screen on and keeps it bright until release is called.
 */
package com.britenex.share.mod.wakelock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on and keeps it bright while an alert is shown.
 */
public class AlertScreenLock {

	private static PowerManager.WakeLock screenLock = null;

	@SuppressWarnings("deprecation")
	public synchronized static void acquire(Context context) {
		// A second acquire while the lock is held does nothing, so one release undoes any number
		// of acquires.
		if (screenLock != null) return;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		screenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "formsxpress:screen");
		screenLock.acquire();
	}

	public synchronized static void release() {
		if (screenLock != null) {
			screenLock.release();
			// Clearing the field lets the next acquire create a fresh lock.
			screenLock = null;
		}
	}
}
