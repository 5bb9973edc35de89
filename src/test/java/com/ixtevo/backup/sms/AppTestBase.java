/*
 * Before each test, sets up a new BackupServer and publishes its URL through the backup.server.url
 * system property. It also registers the stub SMS and contacts providers under their authorities,
 * empties the contacts name table and loads English strings into AppLanguage. signIn and waitFor
 * are helpers that subclasses share, and the server is stopped after every test.
 */
package com.ixtevo.backup.sms;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.BackupServer;
import stubs.ContactsProvider;
import stubs.SmsProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server replacement and the device's stand-in providers, with the
 * app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackupServer mServer;
	protected Context mContext;

	@Before
	public void setUpApp() throws Exception {
		mServer = new BackupServer(0).start();
		System.setProperty("backup.server.url", mServer.getUrl());
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		// NAMES is static and outlives a test, so it is emptied here to keep one test's contacts
		// out of the next.
		ContactsProvider.NAMES.clear();
		mContext = RuntimeEnvironment.getApplication();
		// The language is set before the strings instance is built from it; sAppLanguage is static
		// and would otherwise keep whatever an earlier test chose.
		AppLanguage.setLng("en");
		AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
	}

	@After
	public void tearDownApp() {
		mServer.stop();
	}

	/** Adds the user to the server and keeps its session, as a sign-in through Login does. */
	protected void signIn(String name, String password) {
		mServer.addUser(name, password);
		Bundle b = new Bundle();
		b.putString("userName", name);
		b.putString("psw", password);
		// Asserting the login makes a test fail here, rather than later, if the server rejects the
		// new user.
		assertTrue(new NetworkCommunicator(mContext).login(b));
	}

	/** Runs the main looper until the condition holds, as background work posts its results. */
	protected void waitFor(BooleanSupplier condition) {
		// Runs at most 500 rounds of 20 ms of looper time plus a 10 ms real sleep, about 5 s of
		// real waiting, so background threads get wall-clock time to post. The condition is
		// checked once more after the loop, so a timeout fails with a message.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}
}
