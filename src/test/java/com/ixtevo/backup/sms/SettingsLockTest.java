/*
 * Drives the app's screens under Robolectric to check the settings screen, the PIN lock and the
 * options menu's Settings item. Each test builds a first screen and taps its views. It then calls
 * next or open to build whatever activity that screen started, and keeps that intent in mStarted.
 * returnTo later uses mStarted to hand a cancelled result back to the opener and resume it, so
 * each next or open must be followed by returnTo for the same opener. Before each test the static
 * mLockScreen flag of six screen classes is cleared by reflection, so lock state never carries
 * from one test into the next.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixtevo.backup.sms.en.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the PIN lock and the options menu's Settings item, and their rules. */
public class SettingsLockTest extends AppTestBase {
	/**
	 * Ids of the four one-digit PIN fields; enter fills them in this order, one character of the
	 * digit string per field.
	 */
	static final int[] PIN = { R.id.text_field_one, R.id.text_field_two, R.id.text_field_three, R.id.text_field_four };
	/**
	 * The new-PIN row of the reset screen, filled by changePin after the old PIN.
	 */
	static final int[] NEW_PIN = { R.id.new_field_one, R.id.new_field_two, R.id.new_field_three, R.id.new_field_four };
	/**
	 * The confirmation row; changePin fills it last, just before pressing the change button.
	 */
	static final int[] CONFIRM_PIN = { R.id.confirm_field_one, R.id.confirm_field_two, R.id.confirm_field_three, R.id.confirm_field_four };

	/**
	 * Intent of the screen most recently built by next; returnTo passes it back as the request
	 * whose result arrives, so a second next before returnTo replaces it.
	 */
	private Intent mStarted;

	/** The screens' static lock flags, as a new process has them. */
	@Before
	public void clearLockFlags() throws Exception {
		// The flag is a private static field, hence reflection; getDeclaredField throws if a
		// listed class has no field of that name, which fails every test's setup.
		for (Class<?> c : new Class<?>[] { Main.class, PinLock_ActivityLockSettings.class, SMSInboxSentActivity.class, AppPreferences.class,
				PinLock_settingActivity.class, PasswordModifierActivity.class }) {
			Field f = c.getDeclaredField("mLockScreen");
			f.setAccessible(true);
			// The target is null because the field is static.
			f.setBoolean(null, false);
		}
	}

	/**
	 * Takes one signed-in user through the whole settings screen: both lock switches persist, the
	 * PIN goes from 0000 to 1234, the password changes on the server, and Arabic survives a
	 * restart.
	 */
	@Test
	public void settingsKeepSwitchesResetPinChangePasswordAndLanguage() {
		signIn("ann", "pw1");
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		tapRow(main.get().lv_MainList, AppLanguage.sAppLanguage.settings);
		// Only peeked, so next below still finds this intent; it is kept to rebuild the settings
		// screen later with the same extras.
		Intent settingsIntent = shadowOf(main.get()).peekNextStartedActivity();
		PinLock_ActivityLockSettings settings = next(main, PinLock_ActivityLockSettings.class).get();
		settings.findViewById(R.id.lockAfterResumeCheckBox).performClick();
		settings.findViewById(R.id.lockAfterProcessingCheckBox).performClick();
		settings.finish();
		// A fresh instance built from the same intent shows the switch states come from storage
		// and not from the finished screen's views.
		ActivityController<PinLock_ActivityLockSettings> again = Robolectric.buildActivity(PinLock_ActivityLockSettings.class, settingsIntent).setup();
		settings = again.get();
		assertTrue(((CheckBox) settings.findViewById(R.id.lockAfterResumeCheckBox)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.lockAfterProcessingCheckBox)).isChecked());

		PinLock_settingActivity reset = open(again, R.id.resetPinCodeTextView, PinLock_settingActivity.class).get();
		// 0000 is the PIN the lock accepts before any change, which
		// resetPinRefusesWrongOldPinMismatchAndEmptyField also relies on.
		changePin(reset, "0000", "1234", "1234");
		assertEquals("New PIN has been changed", message());
		ok();
		assertTrue(reset.isFinishing());
		returnTo(again);
		PinLock lock = open(again, R.id.btn_pinlock_Right, PinLock.class).get();
		// After the reset the old PIN must leave the lock open.
		unlock(lock, "0000");
		assertFalse(lock.isFinishing());
		// The new PIN finishes the lock screen.
		unlock(lock, "1234");
		assertTrue(lock.isFinishing());
		returnTo(again);

		changePassword(open(again, R.id.changePasswordTextView, PasswordModifierActivity.class).get(), "pw1", "pw2", "pw2");
		assertEquals("Password has been changed successfully", message());
		// The server's stored password changed, not only the screen's message.
		assertEquals("pw2", mServer.user("ann").password);
		returnTo(again);

		chooseArabic(open(again, R.id.changeLanguageTextView, AppPreferences.class).get());
		returnTo(again);
		// Coming back from the language screen starts nothing, so returning from a child screen
		// does not bring up the lock even with the resume switch on.
		assertNull(shadowOf(settings).peekNextStartedActivity());
		CheckBox resume = (CheckBox) settings.findViewById(R.id.lockAfterResumeCheckBox);
		// The label is the Arabic text run through ArabicUtilities.reshape, so the screen re-read
		// its strings on return while the switch kept its state.
		assertEquals(ArabicUtilities.reshape(new AppLanguage_ar().mLockScreenAfterResume), resume.getText().toString());
		assertTrue(resume.isChecked());
		// restart puts the language statics back to English first, so Arabic here must come from
		// the stored choice.
		restart();
		assertTrue(AppLanguage.sAppLanguage instanceof AppLanguage_ar);
	}

	/**
	 * Checks the title's PIN button. The screen locks on return and after a transfer only once the
	 * two switches are on.
	 */
	@Test
	public void pinLockFromTitleAndLocksOnReturnAndAfterUploadOrRetrieveOnlyWhenSwitchedOn() {
		signIn("bob", "pw");
		// Two inbox messages: each of the two uploads sends both, so the server ends with four,
		// which is the count the final retrieval reports.
		for (int i = 0; i < 2; i++) {
			ContentValues sms = new ContentValues();
			sms.put("address", "+100" + i);
			sms.put("body", "hello " + i);
			sms.put("read", "1");
			sms.put("date", String.valueOf(1000 + i));
			mContext.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		}
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		PinLock lock = open(main, R.id.btn_pinlock_Right, PinLock.class).get();
		// A wrong PIN shows the error text and keeps the lock open.
		unlock(lock, "0001");
		assertEquals("Invalid digit(s)", ((TextView) lock.findViewById(R.id.tvLockKeyResult)).getText().toString());
		unlock(lock, "0000");
		assertTrue(lock.isFinishing());
		returnTo(main);

		// With both switches off, hiding and showing Main starts nothing.
		hideAndShow(main);
		assertNull(shadowOf(main.get()).peekNextStartedActivity());
		transfer(main, AppLanguage.sAppLanguage.uploadSMS, "You have successfully Uploaded 2 SMS", false);

		tapRow(main.get().lv_MainList, AppLanguage.sAppLanguage.settings);
		PinLock_ActivityLockSettings settings = next(main, PinLock_ActivityLockSettings.class).get();
		settings.findViewById(R.id.lockAfterResumeCheckBox).performClick();
		settings.findViewById(R.id.lockAfterProcessingCheckBox).performClick();
		settings.finish();
		returnTo(main);
		// Returning from the settings screen itself does not lock; only leaving the app and coming
		// back does, as the next lines show.
		assertNull(shadowOf(main.get()).peekNextStartedActivity());
		hideAndShow(main);
		// getNextStartedActivity consumes the intent, so the transfers below see only what they
		// start themselves.
		assertEquals(PinLock.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		transfer(main, AppLanguage.sAppLanguage.uploadSMS, "You have successfully Uploaded 2 SMS", true);
		transfer(main, AppLanguage.sAppLanguage.retrieveSMS, "You have successfully Retrieved 4 SMS", true);
	}

	/**
	 * The Settings menu item must open AppPreferences from the register screen and from the Help,
	 * About and billing screens reached through Main's rows.
	 */
	@Test
	public void optionsMenuSettingsOpensAppPreferences() {
		settingsItem(open(Robolectric.buildActivity(Login.class).setup(), R.id.tv_Register, ResgisterActivity.class));
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		String[] rows = { AppLanguage.sAppLanguage.help, AppLanguage.sAppLanguage.about, AppLanguage.sAppLanguage.changePackage };
		Class<?>[] screens = { HelpActivity.class, AboutActivity.class, BillingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tapRow(main.get().lv_MainList, rows[i]);
			// asSubclass is needed because the array holds Class<?> while next takes a Class of an
			// Activity subtype.
			settingsItem(next(main, screens[i].asSubclass(Activity.class)));
		}
	}

	/**
	 * A mismatched confirmation is refused on the form itself, and a wrong old password is refused
	 * by the server, which keeps the old password.
	 */
	@Test
	public void passwordChangeRefusesMismatchAndWrongOldPassword() {
		signIn("cat", "pw1");
		PasswordModifierActivity screen = Robolectric.buildActivity(PasswordModifierActivity.class,
				new Intent(mContext, PasswordModifierActivity.class)).setup().get();
		changePassword(screen, "pw1", "pw2", "pw3");
		// No dialog at all, not even a progress dialog, so the mismatch is caught before any
		// request; changePassword's wait returns at once when there is no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("New entered passwords do not match", ((EditText) screen.findViewById(R.id.et_confirmnewpassword)).getError().toString());

		changePassword(screen, "wrong", "pw2", "pw2");
		assertEquals("Password can't be changed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("Old password is incorrect", message());
		assertEquals("pw1", mServer.user("cat").password);
	}

	/**
	 * Each refusal keeps the reset screen open and the PIN unchanged, so the lock still opens with
	 * 0000 afterwards.
	 */
	@Test
	public void resetPinRefusesWrongOldPinMismatchAndEmptyField() {
		PinLock_settingActivity reset = Robolectric.buildActivity(PinLock_settingActivity.class,
				new Intent(mContext, PinLock_settingActivity.class)).setup().get();
		// Each row is old PIN, new PIN, confirmation and the expected message; in "123 " enter
		// trims the fourth character to an empty field.
		String[][] cases = { { "1111", "1234", "1234", "Old PIN is incorrect" }, { "0000", "1234", "1243", "New PIN Mismatch" },
				{ "0000", "123 ", "1234", "Fill all the fields" } };
		for (String[] c : cases) {
			changePin(reset, c[0], c[1], c[2]);
			assertEquals(c[3], message());
			// The screen stays open after every refusal, so the same instance takes the next case.
			assertFalse(reset.isFinishing());
		}
		PinLock lock = Robolectric.buildActivity(PinLock.class, new Intent(mContext, PinLock.class)).setup().get();
		unlock(lock, "0000");
		assertTrue(lock.isFinishing());
	}

	@Test
	public void arabicKeptAfterRegisteringAndARestart() {
		ActivityController<ResgisterActivity> register = open(Robolectric.buildActivity(Login.class).setup(), R.id.tv_Register, ResgisterActivity.class);
		// Arabic is chosen through the register screen's options menu before any user exists.
		chooseArabic(settingsItem(register).get());
		// Brings the register screen back after AppPreferences, as the user would see it.
		hideAndShow(register);
		String[][] form = { { "edt_Reg_userName", "dan" }, { "passwordEditText", "pw" }, { "confirmPasswordEditText", "pw" },
				{ "edt_Reg_Fname", "Dan" }, { "edt_Reg_Lname", "Lee" }, { "edt_email", "dan@example.com" } };
		for (String[] field : form) {
			// Ids are looked up by resource name at runtime in the app's package.
			int id = mContext.getResources().getIdentifier(field[0], "id", mContext.getPackageName());
			((EditText) register.get().findViewById(id)).setText(field[1]);
		}
		register.get().findViewById(R.id.btn_Reg).performClick();
		// Registration runs in the background; this waits until the progress dialog is replaced by
		// the result dialog.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ok();
		assertTrue(register.get().isFinishing());
		restart();
		assertTrue(AppLanguage.sAppLanguage instanceof AppLanguage_ar);
	}

	/** Main → Upload or Retrieve SMS → Inbox → Copy all: the run ends with the PIN lock or without it. */
	private void transfer(ActivityController<Main> main, String row, String done, boolean locks) {
		// The row text must match the current language, since tapRow compares reshaped strings.
		tapRow(main.get().lv_MainList, row);
		SMSInboxSentActivity inbox = next(main, SMSInboxSentActivity.class).get();
		tapRow(inbox.mListView, AppLanguage.sAppLanguage.Inbox);
		// Presses the positive button of the copy/replace dialog, leaving its default choice.
		ok();
		// Only the start of the message is compared, since the dialog text goes on past the count.
		waitFor(() -> message().startsWith(done));
		Intent started = shadowOf(inbox).getNextStartedActivity();
		// locks is true only when the screen started next is PinLock; null means nothing was
		// started.
		assertEquals(locks, started != null && PinLock.class.getName().equals(started.getComponent().getClassName()));
		inbox.finish();
		returnTo(main);
	}

	/** The screen hides and shows again: the user leaves the app (Home) and comes back, or a screen started without a result closes. */
	private static void hideAndShow(ActivityController<?> screen) {
		// The lifecycle order of leaving and coming back: restart sits between stop and start.
		screen.pause().stop().restart().start().resume();
	}

	/** A new process: the app's statics as loaded, then the launcher starts SplashScreen. */
	private void restart() {
		// The language statics go back to English and null, so SplashScreen has to load whatever
		// language was stored.
		AppLanguage.setLng("en");
		AppLanguage.sAppLanguage = null;
		// The launcher's intent for the package, as a tap on the app icon sends it.
		Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		Robolectric.buildActivity(SplashScreen.class, launch).setup();
	}

	/** The options menu's Settings item: AppPreferences opens. */
	private ActivityController<AppPreferences> settingsItem(ActivityController<? extends Activity> screen) {
		// RoboMenu gives the activity a menu to inflate without a real options panel.
		Menu menu = new RoboMenu(screen.get());
		screen.get().onCreateOptionsMenu(menu);
		// FEATURE_OPTIONS_PANEL is the feature id the framework passes when an options-menu item
		// is chosen.
		screen.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.id_Tabmenu_Settings));
		return next(screen, AppPreferences.class);
	}

	/** Taps the language preference and picks Arabic in its list. */
	private static void chooseArabic(AppPreferences prefs) {
		// Position 0 is the language preference in the preference list.
		prefs.getListView().performItemClick(null, 0, 0);
		// Runs the posted work so the list dialog is showing before its item is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 is the second entry of the language list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fills the three fields and presses the change button. It then waits until the latest dialog
	 * is no longer a progress dialog; with no dialog the wait ends at once.
	 */
	private void changePassword(PasswordModifierActivity screen, String old, String pw, String confirm) {
		((EditText) screen.findViewById(R.id.et_oldpassword)).setText(old);
		((EditText) screen.findViewById(R.id.et_newpassword)).setText(pw);
		((EditText) screen.findViewById(R.id.et_confirmnewpassword)).setText(confirm);
		screen.findViewById(R.id.id_btn_ChangePassword).performClick();
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
	}

	/**
	 * Fills old, new and confirmation rows and presses the change button; the result is read from
	 * the dialog at once, with no waiting.
	 */
	private static void changePin(PinLock_settingActivity screen, String old, String pin, String confirm) {
		enter(screen, PIN, old);
		enter(screen, NEW_PIN, pin);
		enter(screen, CONFIRM_PIN, confirm);
		screen.findViewById(R.id.id_btn_ChangePinPassword).performClick();
	}

	/**
	 * Fills the lock's four fields and presses the unlock button; the caller checks the result.
	 */
	private static void unlock(PinLock lock, String pin) {
		enter(lock, PIN, pin);
		lock.findViewById(R.id.btnUnLock).performClick();
	}

	/**
	 * digits needs at least four characters or substring throws; each character is trimmed, so a
	 * space gives an empty field.
	 */
	private static void enter(Activity screen, int[] fields, String digits) {
		for (int i = 0; i < fields.length; i++) {
			((EditText) screen.findViewById(fields[i])).setText(digits.substring(i, i + 1).trim());
		}
	}

	/**
	 * Rows are matched against the reshaped text, so the adapter must hold reshaped strings; the
	 * position doubles as the row id.
	 */
	private static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (ArabicUtilities.reshape(text).equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// No row matched, so the test fails with the text it looked for.
		fail("no row " + text);
	}

	/** Taps a view of the opener's screen and builds the screen it starts. */
	private <T extends Activity> ActivityController<T> open(ActivityController<?> opener, int viewId, Class<T> type) {
		opener.get().findViewById(viewId).performClick();
		return next(opener, type);
	}

	/** Builds the screen the opener started, as the system would. */
	private <T extends Activity> ActivityController<T> next(ActivityController<?> opener, Class<T> type) {
		// Consumes the started intent; when nothing was started it is null and getComponent
		// throws, failing the test.
		mStarted = shadowOf(opener.get()).getNextStartedActivity();
		assertEquals(type.getName(), mStarted.getComponent().getClassName());
		// setup runs create, start and resume on the new screen.
		return Robolectric.buildActivity(type, mStarted).setup();
	}

	/** The screen last started has closed: its opener gets the result and shows again. */
	private void returnTo(ActivityController<?> opener) {
		// The opener is paused and stopped first, as when the started screen covered it.
		opener.pause().stop();
		// The closed screen's result arrives as cancelled with no data.
		shadowOf(opener.get()).receiveResult(mStarted, Activity.RESULT_CANCELED, null);
		opener.restart().start().resume();
	}

	/** Taps the latest dialog's positive button. */
	private static void ok() {
		// Throws if no dialog is showing or it has no positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, such as the dialog's dismissal and any screen it starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message() {
		// Message of the latest dialog; throws when no dialog has been shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
