/*
 * Signs a user in, or asks the server for a forgotten password. login and forgetPassword check the
 * fields on the UI thread, show a progress dialog and start a thread that calls the static
 * NetworkCommunicator. The thread stores a code and a localised message in mErrorCode and
 * mErrorDescription and posts message 0 or 1; mHandler then closes the progress dialog and either
 * opens Main or shows the message. A successful sign-in first copies the server's schedules into
 * shared preferences, before Main starts.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

/**
 * Sign-in screen, started by SplashScreen. It checks the fields on the UI thread, sends them on a
 * worker thread and handles the reply through mHandler. A successful sign-in opens Main.
 */
public class Login extends Activity {

	/**
	 * Static, and created again on every onCreate from the application context rather than the
	 * activity.
	 */
	static NetworkCommunicator sNetworkCommunicator;

	/**
	 * The worker threads write these and handleMessage reads them after message 0 (sign in) or
	 * message 1 (forget password).
	 */
	String	mErrorCode			= "",
			mErrorDescription	= "";

	EditText	mUserNameEditText,
				mPasswordEditText;
	Button		mLoginButton;
	TextView	mForgetPasswordTextView,
				mRegisterTextView;
	ProgressDialog mProgressDialog;

	private TextView mLeftTextView;
	private TextView mRightTextView;

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views and dialogs, which
	 * the worker threads do not.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0: // sign-in request finished
				mProgressDialog.cancel();
				// Only "0" opens Main; any other code, including the local "-1", shows the message
				// instead.
				if(mErrorCode.compareTo("0") == 0) {
					// Finishing removes the sign-in screen, so Back from Main does not return to
					// it.
					startActivity(new Intent(Login.this, Main.class));
					Login.this.finish();
				} else {
					displayDialog(android.R.drawable.ic_dialog_alert, AppLanguage.sAppLanguage.login, mErrorDescription);
				}
				break;
			case 1: // forget password request finished
				mProgressDialog.cancel();
				// The code is not checked here: success and failure of the password request both
				// show the server's message, with the info icon.
				displayDialog(android.R.drawable.ic_dialog_info, AppLanguage.sAppLanguage.forgetPassword, mErrorDescription);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; the custom title layout is set only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);

		sNetworkCommunicator = new NetworkCommunicator(getApplicationContext());

		mUserNameEditText		= (EditText) findViewById(R.id.et_LoginName);
		mPasswordEditText		= (EditText) findViewById(R.id.et_LoginPsw);
		mLoginButton			= (Button) findViewById(R.id.btn_LoginSubmit);
		mForgetPasswordTextView	= (TextView) findViewById(R.id.tv_forgetpassword);
		mRegisterTextView		= (TextView) findViewById(R.id.tv_Register);

		mLoginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});

		mForgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forgetPassword();
			}
		});

		mRegisterTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Registration opens on top; this screen stays below it.
				startActivity(new Intent(Login.this, ResgisterActivity.class));
			}
		});
	}

	/**
	 * Texts and alignment are set on every resume, like the registration screen does.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(AppLanguage.getLng().equalsIgnoreCase("ar")) {
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
			mUserNameEditText.setGravity(Gravity.RIGHT);
			mPasswordEditText.setGravity(Gravity.RIGHT);
		} else {
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.GONE);
			mUserNameEditText.setGravity(Gravity.LEFT);
			mPasswordEditText.setGravity(Gravity.LEFT);
		}
		mUserNameEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.userName));
		mPasswordEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.password));
		mLoginButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.login));
		mForgetPasswordTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.forgetPassword));
		mRegisterTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.register));
	}

	private void login() {
		boolean fillFields = true;
		// The values are sent as typed, like the registration form sends them.
		final String userName = mUserNameEditText.getText().toString();
		final String password = mPasswordEditText.getText().toString();
		// A field of only spaces counts as empty; both fields are checked, so both errors can show
		// at once.
		if(userName.trim().length() == 0) {
			mUserNameEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.enterUserName));
			fillFields = false;
		}
		if(password.trim().length() == 0) {
			mPasswordEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.enterPassword));
			fillFields = false;
		}
		// The progress dialog is shown before the thread starts and is cancelled only by the
		// handler, which the thread messages on every path.
		if(fillFields) {
			mProgressDialog = ProgressDialog.show(this, "", ArabicUtilities.reshape(AppLanguage.sAppLanguage.authenticatingUser));
			Thread th = new Thread() {
				public void run() {
					Bundle b = new Bundle();
					b.putString("userName", userName);
					b.putString("psw", password);
					// Parser_Login keeps the session id of a successful sign-in.
					if(sNetworkCommunicator.login(b)) {
						// Read before localise, which turns a null description into "" and
						// replaces known server texts.
						mErrorCode = sNetworkCommunicator.mParser.GetErrorCode();
						mErrorDescription = localise(sNetworkCommunicator.mParser.GetErrorDescription());
						if(mErrorCode.compareTo("0") == 0) {
							// Runs on the worker thread before message 0 is sent, so the schedules
							// are stored by the time Main is started.
							saveSchedules();
						}
					} else {
						// No usable reply: the local "-1" makes the handler show the no-network
						// message rather than open Main.
						mErrorCode = "-1";
						mErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
					}
					mHandler.sendEmptyMessage(0);
				}
			};
			th.start();
		}
	}

	private void forgetPassword() {
		final String userName = mUserNameEditText.getText().toString();
		// Only the user name is needed; an empty or blank one stops here, with no request and no
		// progress dialog.
		if(userName.trim().length() == 0) {
			mUserNameEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.enterUserName));
			return;
		}
		mProgressDialog = ProgressDialog.show(this, "", ArabicUtilities.reshape(AppLanguage.sAppLanguage.gettingPassword));
		Thread th = new Thread() {
			public void run() {
				Bundle b = new Bundle();
				b.putString("userName", userName);
				if(sNetworkCommunicator.ForgetPassword(b)) {
					mErrorCode = sNetworkCommunicator.mParser.GetErrorCode();
					mErrorDescription = localise(sNetworkCommunicator.mParser.GetErrorDescription());
				} else {
					mErrorCode = "-1";
					mErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
				}
				mHandler.sendEmptyMessage(1);
			}
		};
		th.start();
	}

	/**
	 * The schedules the server keeps go where the Scheduling screen reads them, under the keys its
	 * save writes. The reply has no interval, so it follows the type as the Scheduling screen sets it.
	 */
	private void saveSchedules() {
		for(Schedule schedule : sNetworkCommunicator.mParser.mSchedules) {
			// A type other than the four below keeps 0. The L on the last factor makes the product
			// long: 30 days is 2,592,000 s, times 1000L gives 2,592,000,000 ms, beyond the int
			// range; 365 days gives 31,536,000,000 ms.
			long interval = 0;
			if(schedule.getType().equalsIgnoreCase("daily")) {
				interval = 24 * 60 * 60 * 1000L;
			} else if(schedule.getType().equalsIgnoreCase("weekly")) {
				interval = 7 * 24 * 60 * 60 * 1000L;
			} else if(schedule.getType().equalsIgnoreCase("monthly")) {
				interval = 30 * 24 * 60 * 60 * 1000L;
			} else if(schedule.getType().equalsIgnoreCase("yearly")) {
				interval = 365 * 24 * 60 * 60 * 1000L;
			}
			// One preferences file per schedule, named by the schedule's name; a second schedule
			// with the same name overwrites the first.
			SharedPreferences.Editor editor = getSharedPreferences(schedule.getName(), MODE_PRIVATE).edit();
			editor.putString("name", schedule.getName());
			editor.putString("type", schedule.getType());
			editor.putString("value", schedule.getValue());
			editor.putLong("interval", interval);
			editor.putBoolean("copy_all", schedule.isKeepCopy());
			editor.putString("folder", schedule.getFolder());
			// commit writes before returning; this runs on the worker thread, not the UI thread.
			editor.commit();
		}
	}

	/**
	 * Sign-in messages localisation: a known server text is replaced by the current language's.
	 */
	private String localise(String serverReply) {
		if(serverReply == null) {
			return "";
		}
		// Checked in order and the first match wins; a text matching none is kept as it came, and
		// every result is reshaped for display.
		if(serverReply.contains("User name and password has been matched")) {
			serverReply = AppLanguage.sAppLanguage.mUserNameAndPasswordHasBeenMatched;
		} else if(serverReply.contains("User name or password is incorrect")) {
			serverReply = AppLanguage.sAppLanguage.mUserNameOrPasswordIsIncorrect;
		} else if(serverReply.contains("User name does not exist")) {
			serverReply = AppLanguage.sAppLanguage.mUserNameDoeseNotExistPleaseRegister;
		}
		return ArabicUtilities.reshape(serverReply);
	}

	private void displayDialog(int icon, String title, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(Login.this);
		dialog.setIcon(icon);
		dialog.setTitle(ArabicUtilities.reshape(title));
		// The message is not reshaped here; the callers pass text that localise or the worker
		// thread already reshaped.
		dialog.setMessage(message);
		dialog.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		dialog.create().show();
	}
}
