/*
 * Exercises registration from Login's register link through ResgisterActivity, including a country
 * picked in CountriesActivity, to the record on mServer and the Main screen. openForm builds the
 * form and keeps its controller so that a test can recreate it. fill types all six fields and
 * presses register. error reads a field's inline error, and answer returns the first alert that is
 * not a progress dialog. Expected texts come from AppLanguage and are reshaped in the Arabic test.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registration: Login → ResgisterActivity (with CountriesActivity) → RegisterUser → main menu. */
public class RegisterTest extends AppTestBase {
	/**
	 * Kept so that recreate can rebuild the form; mForm must be read from it again afterwards.
	 */
	private ActivityController<ResgisterActivity> mScreen;
	private ResgisterActivity mForm;

	private void openForm() {
		Login login = Robolectric.buildActivity(Login.class, new Intent(mContext, Login.class)).setup().get();
		login.findViewById(R.id.tv_Register).performClick();
		mScreen = Robolectric.buildActivity(ResgisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		mForm = mScreen.get();
	}

	private void fill(String name, String password, String confirm, String email) {
		int[] ids = { R.id.edt_Reg_userName, R.id.passwordEditText, R.id.confirmPasswordEditText, R.id.edt_Reg_Fname,
				R.id.edt_Reg_Lname, R.id.edt_email };
		// First and last name are fixed; only the name, the two password fields and the email vary
		// between calls.
		String[] values = { name, password, confirm, "Carol", "Jones", email };
		for (int i = 0; i < ids.length; i++) {
			((EditText) mForm.findViewById(ids[i])).setText(values[i]);
		}
		mForm.findViewById(R.id.btn_Reg).performClick();
	}

	private String error(int id) {
		CharSequence error = ((EditText) mForm.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	private AlertDialog answer() {
		// ProgressDialog is a subclass of AlertDialog, so it is skipped in order to reach the
		// dialog with the server's answer.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void registerWithPickedCountryOpensMainMenu() {
		openForm();
		mForm.findViewById(R.id.countrybutton).performClick();
		Intent pick = shadowOf(mForm).getNextStartedActivity();
		Activity countries = Robolectric.buildActivity(CountriesActivity.class, pick).setup().get();
		((EditText) countries.findViewById(R.id.searchEditText)).setText("gyp");
		ListView list = (ListView) countries.findViewById(android.R.id.list);
		// Typing "gyp" filters the country list down to a single match, which is then tapped.
		assertEquals(1, list.getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The picker's result code and intent are handed back to the form explicitly, since the
		// two activities were built separately.
		shadowOf(mForm).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("Egypt", ((TextView) mForm.findViewById(R.id.countrybutton)).getText().toString());

		fill("carol", "pw1", "pw1", "carol@example.com");
		AlertDialog done = answer();
		assertEquals("Register successfully", shadowOf(done).getTitle().toString());
		assertEquals("Egypt", mServer.user("carol").country);
		// OK on the success dialog is what starts Main; the wait allows that start to come after
		// the click returns.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(mForm).peekNextStartedActivity() != null);
		Intent next = shadowOf(mForm).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(Main.class, next).setup();
		// 13: the server knows the session kept from registering (free user).
		assertEquals(13, Main.sNetworkCommunicator.getBillingState());
	}

	@Test
	public void formChecksStopBadEntriesAndTakenNameIsRefused() {
		AppLanguage.setLng("ar");
		// setLng picks Arabic, and the assignment sets the shared instance the form reads, so the
		// expected texts come from the same object.
		AppLanguage ar = AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
		openForm();
		// A blank name, a space-only password and a blank email each get an error. The blank
		// confirmation gets none while the password itself is refused.
		fill("", " ", "", "");
		assertEquals(ArabicUtilities.reshape(ar.userName), error(R.id.edt_Reg_userName));
		assertEquals(ArabicUtilities.reshape(ar.password), error(R.id.passwordEditText));
		assertEquals(ArabicUtilities.reshape(ar.e_mail), error(R.id.edt_email));
		assertNull(error(R.id.confirmPasswordEditText));

		// A mismatched confirmation and an email without @ are caught on the form. No alert means
		// nothing was sent to the server.
		fill("alice", "pw1", "pw2", "alice.example.com");
		assertEquals(ArabicUtilities.reshape(ar.confirmPassword), error(R.id.confirmPasswordEditText));
		assertEquals(ArabicUtilities.reshape(ar.enterValidE_mail), error(R.id.edt_email));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		mServer.addUser("alice", "old");
		fill("alice", "pw1", "pw1", "alice@example.com");
		AlertDialog refused = answer();
		assertEquals(ArabicUtilities.reshape(ar.registrationFailaid), shadowOf(refused).getTitle().toString());
		assertEquals(ArabicUtilities.reshape(ar.mUserNameAlreadyExists), shadowOf(refused).getMessage().toString());
		// The taken name is refused, and the existing user keeps the password "old".
		assertEquals("old", mServer.user("alice").password);
	}

	@Test
	public void turningTheScreenWhileRegisteringLeavesNoDialogOnTheOldForm() {
		openForm();
		// The server answers nothing while it is held, so the request is still running when the screen turns.
		synchronized (mServer) {
			fill("dave", "pw1", "pw1", "dave@example.com");
			Dialog progress = ShadowDialog.getLatestDialog();
			mScreen.recreate();
			assertFalse(progress.isShowing());
		}
		// Once the lock is released the first request completes. Registering the same name again
		// proves it was stored, and no success alert may have been shown for the discarded form.
		waitFor(() -> mServer.user("dave") != null);
		mForm = mScreen.get();
		fill("dave", "pw1", "pw1", "dave@example.com");
		assertEquals(AppLanguage.sAppLanguage.mUserNameAlreadyExists, shadowOf(answer()).getMessage().toString());
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof AlertDialog && "Register successfully".equals(shadowOf((AlertDialog) shown).getTitle().toString()));
		}
	}
}
