// The start runner, written for this project: starts the app from its launcher activity in Robolectric and prints each screen it reaches.
package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run by the README's start command (not by `mvn test`: its name matches no test pattern). The app
 * talks to -Dbackup.server.url, or to a BackupServer started here when that is unset. With
 * -Dstart.user and -Dstart.password it signs in through Login (first registering through
 * ResgisterActivity with -Dstart.register=true) and prints the main menu's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server starts on port 0, so it takes a free port. The property is set here, before
		// any screen is built.
		if (System.getProperty("backup.server.url") == null) {
			System.setProperty("backup.server.url", new BackupServer(0).start().getUrl());
		}
		System.out.println("Server: " + System.getProperty("backup.server.url"));
		// Queries the app makes on the "sms" and "com.android.contacts" authorities go to these
		// two providers.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = open(launch);
		// This advances the main looper 3 s, so messages the splash screen posted with a delay
		// run. The activity it starts is then taken as the login screen.
		idle(3000);
		Activity login = open(shadowOf(splash).getNextStartedActivity());
		String user = System.getProperty("start.user"), password = System.getProperty("start.password");
		// Without both properties, the run stops at the login screen.
		if (user == null || password == null) {
			return;
		}
		Activity from = login;
		// This is true only when the property equals "true".
		if (Boolean.getBoolean("start.register")) {
			login.findViewById(R.id.tv_Register).performClick();
			from = open(shadowOf(login).getNextStartedActivity());
			type(from, R.id.edt_Reg_userName, user);
			type(from, R.id.passwordEditText, password);
			type(from, R.id.confirmPasswordEditText, password);
			type(from, R.id.edt_Reg_Fname, user);
			type(from, R.id.edt_Reg_Lname, user);
			type(from, R.id.edt_email, user + "@example.com");
			from.findViewById(R.id.btn_Reg).performClick();
		} else {
			type(login, R.id.et_LoginName, user);
			type(login, R.id.et_LoginPsw, password);
			login.findViewById(R.id.btn_LoginSubmit).performClick();
		}
		Intent next = null;
		AlertDialog dialog = null;
		// The loop polls for up to 1000 × 20 ms (20 s of looper time) until a screen starts or an
		// alert dialog shows. ProgressDialog extends AlertDialog, so without the next check a
		// spinner would end the wait.
		for (int i = 0; i < 1000 && next == null && dialog == null; i++) {
			idle(20);
			next = shadowOf(from).getNextStartedActivity();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog = dialog instanceof ProgressDialog ? null : dialog;
		}
		// The dialog's positive button may itself start the next screen, so the looper runs once
		// more and the started activity is read again.
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
			next = shadowOf(from).getNextStartedActivity();
		} else if (next == null) {
			System.out.println("No answer from the server");
		}
		if (next == null) {
			return;
		}
		// The screen reached is taken to be the main menu, and its rows are printed with their
		// toString.
		ListView rows = (ListView) open(next).findViewById(R.id.id_lv_MainList);
		for (int i = 0; i < rows.getCount(); i++) {
			System.out.println("  " + rows.getItemAtPosition(i));
		}
	}

	/**
	 * The intent must name its component; resolving the class by that name lets Robolectric build
	 * the exact screen. setup() runs the activity's lifecycle until it is resumed.
	 */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("Screen: " + screen.getSimpleName());
		return activity;
	}

	/**
	 * The text is set directly; no key events are sent.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * This runs the main looper's tasks that fall due within millis of clock time. The real 10 ms
	 * sleep lets work on other threads, such as server calls, go on.
	 */
	private static void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis == 0 ? 0 : 10);
	}
}
