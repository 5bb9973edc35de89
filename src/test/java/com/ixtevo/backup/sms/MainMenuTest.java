/*
 * Builds Main once in English and once in Arabic, checks the menu's row count and first label,
 * then taps every row in order and compares each started intent with the TARGETS entry at the same
 * index. A Class entry must match the started component, and that screen is then built through
 * setup, so a screen that fails to create fails the test. A String entry is an intent action and
 * is compared with the started intent's action directly.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixtevo.backup.sms.en.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's 11 rows, in English and Arabic: each starts its screen or intent, and the screen builds. */
public class MainMenuTest extends AppTestBase {

	/**
	 * Indexed by row position. Rows 0 and 1 open the same screen and differ only in their
	 * BACKUP_MODE extra, which is checked after the loop.
	 */
	private static final Object[] TARGETS = { SMSInboxSentActivity.class, SMSInboxSentActivity.class,
			ExploreMainView.class, BillingActivity.class, PrefrencesTabActivity.class, PinLock_ActivityLockSettings.class,
			Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, MoreApps.class, HelpActivity.class, AboutActivity.class };

	@Test
	public void eachRowOpensItsScreenInEnglishAndArabic() {
		signIn("alice", "secret");
		for (String language : new String[] { "en", "ar" }) {
			AppLanguage.setLng(language);
			Main main = Robolectric.buildActivity(Main.class, new Intent(mContext, Main.class)).setup().get();
			ListView rows = (ListView) main.findViewById(R.id.id_lv_MainList);
			assertEquals(TARGETS.length, rows.getCount());
			assertEquals(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS), rows.getItemAtPosition(0));
			Intent[] started = new Intent[TARGETS.length];
			for (int i = 0; i < TARGETS.length; i++) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
				// getNextStartedActivity removes the intent it returns, so each click's intent is
				// read before the next click.
				started[i] = shadowOf(main).getNextStartedActivity();
				if (TARGETS[i] instanceof String) {
					assertEquals(TARGETS[i], started[i].getAction());
				} else {
					assertEquals(((Class<?>) TARGETS[i]).getName(), started[i].getComponent().getClassName());
					Robolectric.buildActivity(((Class<?>) TARGETS[i]).asSubclass(Activity.class), started[i]).setup();
				}
			}
			// The default of -1 makes a missing extra fail instead of matching 0.
			assertEquals(0, started[0].getIntExtra("BACKUP_MODE", -1));
			assertEquals(1, started[1].getIntExtra("BACKUP_MODE", -1));
		}
	}
}
