/*
 * Each test signs in, opens Main, taps one main-menu row by position and inspects the intent Main
 * starts. Rows 6 and 7 hand off to the browser and to the share chooser. Rows 8 to 10 open
 * MoreApps, HelpActivity and AboutActivity, and open checks the class name before building each
 * one. Help pages are separate HelpActivity instances that replace one another; synthetic touch
 * events and the page-dot views drive them.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's User portal, Share, More apps, Help and About rows. */
public class InfoScreensTest extends AppTestBase {

	private Intent tapMainRow(int row) {
		signIn("ann", "secret");
		Main main = Robolectric.buildActivity(Main.class, new Intent(mContext, Main.class)).setup().get();
		ListView list = main.findViewById(R.id.id_lv_MainList);
		list.performItemClick(list.getChildAt(row), row, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Fails first if the intent targets another screen, so a wrong row shows up as a class-name
	 * mismatch.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void userPortalRowAsksTheBrowserToViewThePortal() {
		Intent view = tapMainRow(6);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The portal address is compared as a whole string, so any change to it must also change
		// this test.
		assertEquals("http://203.0.113.10/MobiBackup/Default.aspx", view.getDataString());
	}

	@Test
	public void shareRowOffersTheAppTextWithItsLogo() throws Exception {
		Intent chooser = tapMainRow(7);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Get it at Google Play Store"));
		// The stream Uri is read as a file path, and the file must exist with some content.
		File logo = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(logo.isFile() && logo.length() > 0);
	}

	@Test
	public void moreAppsRowShowsTheOtherAppsInTheChosenLanguage() {
		MoreApps moreApps = open(MoreApps.class, tapMainRow(8));
		// The expected texts come from the same AppLanguage strings passed through reshape, so
		// this checks the wiring, not the wording.
		assertEquals(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mMobiTicker), text(moreApps, R.id.mobiticker_english));
		assertEquals(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mSmartContactsBackup), text(moreApps, R.id.smartContactsBackupTextView_eng));
		// With English chosen, the Arabic variant of this row is hidden.
		assertEquals(View.GONE, moreApps.findViewById(R.id.smartContactsBackup_arabic).getVisibility());
	}

	@Test
	public void helpPagesMoveBySwipeAndByDotsAndBackCloses() {
		HelpActivity page1 = open(HelpActivity.class, tapMainRow(9));
		assertEquals("1/4", text(page1, R.id.headerLeftTextView));
		// A swipe past either end wraps around: right from page 1 to page 4, left from page 4 to page 1.
		HelpActivity page4 = open(HelpActivity.class, swipe(page1, 300));
		assertTrue(page1.isFinishing());
		// swipe has already taken the started intent, so null here shows that the swipe started
		// exactly one page.
		assertEquals(null, shadowOf(page1).getNextStartedActivity());
		assertEquals("4/4", text(page4, R.id.headerLeftTextView));
		// A left swipe from page 4 wraps around, and the intent names page 1 in its index extra.
		assertEquals(1, swipe(page4, -300).getIntExtra("index", 0));
		// Tapping the second dot jumps straight to page 2, with no swipe.
		page4.findViewById(R.id.pageIndicator2ImageTextView).performClick();
		HelpActivity page2 = open(HelpActivity.class, shadowOf(page4).getNextStartedActivity());
		assertEquals("2/4", text(page2, R.id.headerLeftTextView));
		assertTrue(text(page2, R.id.helpTextView).contains("Retrieve SMS:"));
		page2.findViewById(R.id.id_tv_Back).performClick();
		assertTrue(page2.isFinishing());
	}

	/** A quick horizontal fling across the page (dx < 0: finger moves left); returns the page it opens. */
	private static Intent swipe(HelpActivity page, int dx) {
		// All three events share one down time, and the move and up come 10 and 20 ms later.
		// Example: dx 300 runs from x 400 through 550 to 700 at a fixed y of 300.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400 + dx, 300, 0));
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void aboutRowShowsTheAboutTextAndBackCloses() {
		AboutActivity about = open(AboutActivity.class, tapMainRow(10));
		// The heading is compared without reshape, unlike the MoreApps texts.
		assertEquals(AppLanguage.sAppLanguage.mobiBackupv1, text(about, R.id.id_tv_AboutHeading));
		// Only the first 40 characters are compared, so aboutText must be at least that long, or
		// substring throws.
		assertTrue(text(about, R.id.id_tv_AboutDetails).startsWith(AppLanguage.sAppLanguage.aboutText.substring(0, 40)));
		about.findViewById(R.id.id_tv_Back).performClick();
		assertTrue(about.isFinishing());
	}
}
