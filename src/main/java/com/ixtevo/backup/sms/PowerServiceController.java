/*
 * Wraps a single static screen-dim wake lock that every caller shares through synchronized static
 * methods. The activity is used only to reach the power service, and the lock stays held after
 * that activity closes until sereenDimUnlock is called.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on (dimmed) while a long upload or retrieve runs. One lock is held at a time:
 * a second lock call while it is held, or an unlock call with none held, does nothing.
 */
public class PowerServiceController {

	private static PowerManager.WakeLock sWakeLock = null;

	@SuppressWarnings("deprecation")
	public static synchronized void sereenDimLock(Activity activity) {
		if (sWakeLock == null) {
			PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
			sWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "PowerServiceController");
			sWakeLock.acquire();
		}
	}

	public static synchronized void sereenDimUnlock() {
		if (sWakeLock != null) {
			sWakeLock.release();
			// Cleared after release so that the next lock call creates a new wake lock.
			sWakeLock = null;
		}
	}
}
