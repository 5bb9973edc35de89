/*
 * Checks the launch flow in Robolectric: the launcher activity is SplashScreen, which must start
 * Login and finish itself once the main looper has run three seconds, and not before.
 */
package com.ixtevo.backup.sms;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	@Test
	public void splashHandsOverToLoginAfterThreeSeconds() {
		Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		// Idling 2900 ms and then 200 more brackets the hand-over: nothing may have started at 2.9
		// s, and Login must have started by 3.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, splash.isFinishing());
	}
}
