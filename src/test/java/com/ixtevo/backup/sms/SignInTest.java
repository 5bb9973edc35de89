/*
 * Checks sign-in and forgotten-password handling on Login against the test base's backup server,
 * which gets one user with an email before each test. enter builds Login on its first call and
 * reuses it, so a test's later calls type into the same screen. answer waits for a dialog that is
 * neither the progress dialog nor the one passed in, because the previous result dialog would
 * otherwise satisfy the wait at once.
 */
package com.ixtevo.backup.sms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixtevo.backup.sms.en.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in and forgot password on Login, as SplashScreen starts it. */
public class SignInTest extends AppTestBase {
	/**
	 * Null until the first enter call builds the screen.
	 */
	private Login mLogin;

	@Before
	public void addUser() {
		// The email is where the forgot-password test expects the mail to go.
		mServer.addUser("alice", "secret").email = "alice@example.com";
	}

	/**
	 * Types both fields and presses the given button, building Login with an explicit intent on
	 * first use.
	 */
	private void enter(String name, String password, int button) {
		if (mLogin == null) {
			mLogin = Robolectric.buildActivity(Login.class, new Intent(mContext, Login.class)).setup().get();
		}
		((EditText) mLogin.findViewById(R.id.et_LoginName)).setText(name);
		((EditText) mLogin.findViewById(R.id.et_LoginPsw)).setText(password);
		mLogin.findViewById(button).performClick();
	}

	/** The next dialog after the progress dialog, with its message. */
	private String answer(AlertDialog previous) {
		// Comparing with previous keeps an earlier result dialog from ending the wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void signInKeepsSessionAndOpensMainMenu() {
		enter("alice", "secret", R.id.btn_LoginSubmit);
		// Sign-in answers in the background, so this waits until Login starts its next screen.
		waitFor(() -> shadowOf(mLogin).peekNextStartedActivity() != null);
		Intent next = shadowOf(mLogin).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		// Login finishes after a successful sign-in, so Back does not return to it.
		assertTrue(mLogin.isFinishing());
		Robolectric.buildActivity(Main.class, next).setup();
		// 13: the server knows the kept session (free user); 11 would be no session.
		assertEquals(13, Main.sNetworkCommunicator.getBillingState());
	}

	@Test
	public void emptyFieldWrongPasswordAndUnknownUserShowTheirMessages() {
		// Arabic is set before Login is built, so every message below is compared in its reshaped
		// Arabic form.
		AppLanguage.setLng("ar");
		AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
		// A name of one space counts as empty: both fields get errors and no request starts, since
		// no dialog appears.
		enter(" ", "", R.id.btn_LoginSubmit);
		EditText name = (EditText) mLogin.findViewById(R.id.et_LoginName);
		assertEquals(ArabicUtilities.reshape(AppLanguage.sAppLanguage.enterUserName), name.getError().toString());
		assertEquals(ArabicUtilities.reshape(AppLanguage.sAppLanguage.enterPassword),
				((EditText) mLogin.findViewById(R.id.et_LoginPsw)).getError().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		enter("alice", "wrong", R.id.btn_LoginSubmit);
		assertEquals(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUserNameOrPasswordIsIncorrect), answer(null));
		AlertDialog wrongPassword = ShadowAlertDialog.getLatestAlertDialog();
		enter("bob", "secret", R.id.btn_LoginSubmit);
		assertEquals(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUserNameDoeseNotExistPleaseRegister),
				answer(wrongPassword));
		// Neither failed sign-in starts another screen.
		assertNull(shadowOf(mLogin).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() {
		// Forgotten password needs only the name; the password field is left empty.
		enter("alice", "", R.id.tv_forgetpassword);
		assertEquals("Your password has been sent to your email", answer(null));
		// The server mailed the stored password to the user's stored address.
		assertEquals("alice@example.com: Your password is secret", mServer.mails.get(0));
	}
}
