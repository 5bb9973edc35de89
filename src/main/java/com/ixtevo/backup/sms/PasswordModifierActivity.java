/*
 * Lets a signed-in user change the account password. changePassword checks the three fields on the
 * UI thread, shows a progress dialog and starts a thread that calls the static
 * NetworkCommunicator. The thread stores a code and a reshaped message, then posts message 0, and
 * mHandler closes the progress dialog and shows the result. The screen also follows the language
 * on each resume and, like the other screens, sends the user to the PIN lock screen on a return
 * unless a result or finish came first.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

/**
 * Changes the account password on the server. The fields are checked on the UI thread, the
 * request runs on a worker thread and mHandler shows the outcome.
 */
public class PasswordModifierActivity extends Activity {

	/**
	 * Static, so every instance shares it; false means the next onResume must not lock. onResume
	 * sets it true, and onActivityResult and finish clear it.
	 */
	private static boolean mLockScreen = false;
	/**
	 * Static, and created again on every onCreate with the application context.
	 */
	static NetworkCommunicator sNetworkCommunicator;

	/**
	 * The worker thread writes these and handleMessage reads them after message 0.
	 */
	String	mErrorCode			= "",
			mErrorDescription	= "";

	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;

	TextView	mOldPasswordTextView,
				mNewPasswordTextView,
				mConfirmNewPasswordTextView;
	EditText	mOldPasswordEditText,
				mNewPasswordEditText,
				mConfirmNewPasswordEditText;
	Button		mChangePasswordButton;
	ProgressDialog mProgressDialog;

	Context mContext;
	Activity mActivity;

	/**
	 * Created on the UI thread, so its messages are handled there, where the dialogs may be shown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0: // change password request finished
				mProgressDialog.cancel();
				AlertDialog.Builder dialog = new AlertDialog.Builder(PasswordModifierActivity.this);
				// Only "0" counts as success; the local "-1" and any other server code take the
				// failure branch.
				if(mErrorCode.compareTo("0") == 0) {
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.changePassword));
					dialog.setMessage(mErrorDescription);
					dialog.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// On success the screen closes once the message is acknowledged; after
							// a failure the screen stays, with the fields as typed, so the user
							// can try again.
							PasswordModifierActivity.this.finish();
						}
					});
				} else {
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.passwordCantBeChanged));
					dialog.setMessage(mErrorDescription);
					dialog.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
				}
				dialog.create().show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called by Main and PackageActivity to show a billing answer while this screen is active.
	 */
	public void displayDialog(String caption, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(caption);
		builder.setMessage(message);
		// The button text is a fixed "OK", unlike the handler's dialogs, which use the current
		// language; the caption and message are shown as passed.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; the custom title is set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassdialog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		mContext = this;
		mActivity = this;
		// Billing answers are shown by the active activity (Main.onDisplayDialogForBillingResponse).
		UiUtils.sActiveActivity = this;

		sNetworkCommunicator = new NetworkCommunicator(getApplicationContext());

		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);
		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);

		mOldPasswordTextView = (TextView) findViewById(R.id.textViewOldPassword);
		mNewPasswordTextView = (TextView) findViewById(R.id.textViewNewPassword);
		mConfirmNewPasswordTextView = (TextView) findViewById(R.id.textViewConfirmNewPassword);
		mOldPasswordEditText = (EditText) findViewById(R.id.et_oldpassword);
		mNewPasswordEditText = (EditText) findViewById(R.id.et_newpassword);
		mConfirmNewPasswordEditText = (EditText) findViewById(R.id.et_confirmnewpassword);
		mChangePasswordButton = (Button) findViewById(R.id.id_btn_ChangePassword);

		mChangePasswordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changePassword();
			}
		});

		// Only one of the two lock buttons is visible at a time, chosen by language, so both get
		// the same action.
		mRightImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
		mLeftImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// One gravity for every label and field: right for Arabic, left otherwise.
		int gravity;
		if(AppLanguage.getLng().equalsIgnoreCase("ar")) {
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.GONE);
			gravity = Gravity.RIGHT;
		} else {
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.GONE);
			mRightImageView.setVisibility(View.VISIBLE);
			gravity = Gravity.LEFT;
		}
		mOldPasswordTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.oldPassword));
		mOldPasswordTextView.setGravity(gravity);
		mNewPasswordTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.newPassword));
		mNewPasswordTextView.setGravity(gravity);
		mConfirmNewPasswordTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.confirmNewPassword));
		mConfirmNewPasswordTextView.setGravity(gravity);
		mOldPasswordEditText.setGravity(gravity);
		mNewPasswordEditText.setGravity(gravity);
		mConfirmNewPasswordEditText.setGravity(gravity);
		mChangePasswordButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.changePassword));

		// Locks only when an earlier resume left the flag true and a PIN lock is configured; the
		// first resume, and one right after onActivityResult, find it false.
		if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The platform calls this before the resume that follows a returned result, so that resume
		// does not lock.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Clearing the static flag lets the next instance start without locking on its first
		// resume.
		mLockScreen = false;
		super.finish();
	}

	/**
	 * Its View parameter fits the signature of a layout's android:onClick handler.
	 */
	public void lockScreen(View v) {
		PinLockSettings.goToLockActivity(mActivity, mContext);
	}

	private void changePassword() {
		boolean fillFields = true;
		// The values are sent as typed, like the registration form sends them.
		final String oldPassword = mOldPasswordEditText.getText().toString();
		final String newPassword = mNewPasswordEditText.getText().toString();
		String confirmNewPassword = mConfirmNewPasswordEditText.getText().toString();
		// A field of only spaces counts as empty and gets the field's own label as its error text.
		if(oldPassword.trim().length() == 0) {
			mOldPasswordEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.oldPassword));
			fillFields = false;
		}
		// The confirmation is compared only when a new password was given, and exactly: trailing
		// spaces in one field but not the other make them differ.
		if(newPassword.trim().length() == 0) {
			mNewPasswordEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.newPassword));
			fillFields = false;
		} else if(!newPassword.equals(confirmNewPassword)) {
			mConfirmNewPasswordEditText.setError(ArabicUtilities.reshape(AppLanguage.sAppLanguage.enteredPasswordsDoNotMatch));
			fillFields = false;
		}
		if(fillFields) {
			mProgressDialog = ProgressDialog.show(this, "", ArabicUtilities.reshape(AppLanguage.sAppLanguage.changingPassword));
			Thread th = new Thread() {
				public void run() {
					// Only the two passwords are sent; no user name goes with them.
					Bundle b = new Bundle();
					b.putString("oldPassword", oldPassword);
					b.putString("newPassword", newPassword);
					if(sNetworkCommunicator.changePassword(b)) {
						mErrorCode = sNetworkCommunicator.mParser.GetErrorCode();
						String serverReply = sNetworkCommunicator.mParser.GetErrorDescription();
						// A null description becomes "", and the session-expired text is replaced
						// by the current language's; any other server text is shown as it came,
						// after reshaping.
						if(serverReply == null) {
							serverReply = "";
						} else if(serverReply.contains("Session expired, please Login")) {
							serverReply = AppLanguage.sAppLanguage.mSessionExpiredPleaseLogin;
						}
						mErrorDescription = ArabicUtilities.reshape(serverReply);
					} else {
						// No usable reply: the local "-1" leads the handler to the failure dialog.
						mErrorCode = "-1";
						mErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
					}
					// Sent on every path, so the handler always closes the progress dialog.
					mHandler.sendEmptyMessage(0);
				}
			};
			th.start();
		}
	}
}
