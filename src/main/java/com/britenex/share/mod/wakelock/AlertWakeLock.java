package com.britenex.share.mod.wakelock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while an alert is being started; the screen lock is AlertScreenLock's.
 */
public class AlertWakeLock {

	private static PowerManager.WakeLock cpuLock = null;

	public synchronized static void acquire(Context context) {
		if (cpuLock != null) return;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		cpuLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "formsxpress:alert");
		cpuLock.acquire();
	}

	public static void acquireScreen(Context context) {
		AlertScreenLock.acquire(context);
	}

	public synchronized static void release() {
		if (cpuLock != null) {
			cpuLock.release();
			cpuLock = null;
		}
	}
}
