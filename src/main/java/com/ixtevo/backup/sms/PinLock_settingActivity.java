/*
 * Runs the change-PIN form under a custom title bar whose title and lock icon swap sides for
 * Arabic. changePin stops at the first failed check, with a dialog. The checks run in order: all
 * twelve fields must be non-blank, the old four digits must pass PinLockSettings.isKeyMatched, and
 * the new and confirm digits must agree field by field. Only then is the new Bundle saved. A
 * static flag makes the screen open the lock screen when it returns to the foreground, except on
 * its first resume, on a return from an activity it started, or after it has been closed.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

/**
 * Changes the PIN: the old PIN, the new one and its confirmation, four digits each. The new PIN
 * is saved with PinLockSettings.saveLockKeys once the old one matches and the two new ones agree.
 */
public class PinLock_settingActivity extends Activity {

	/**
	 * Static, so it is shared by every instance and outlives a recreated one; false means the next
	 * onResume must not lock. It starts false so the first resume after launch does not lock, and
	 * every onResume sets it back to true.
	 */
	private static boolean mLockScreen = false;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;

	EditText[] mOldFields = new EditText[4];
	EditText[] mNewFields = new EditText[4];
	EditText[] mConfirmFields = new EditText[4];
	TextView mOldPinTextView;
	TextView mNewPinTextView;
	TextView mConfirmNewPinTextView;
	Button mChangePinButton;

	Context mContext;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before setContentView; setFeatureInt then
		// fills the title bar with the custom_title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinlock_change_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		// Kept so the anonymous listeners below can pass the activity and the context without
		// qualifying this.
		mContext = this;
		mActivity = this;

		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);
		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);

		mOldPinTextView = (TextView) findViewById(R.id.textViewOldPinPassword);
		mNewPinTextView = (TextView) findViewById(R.id.textViewNewPinPassword);
		mConfirmNewPinTextView = (TextView) findViewById(R.id.textViewConfirmNewPinPassword);

		mOldFields[0] = (EditText) findViewById(R.id.text_field_one);
		mOldFields[1] = (EditText) findViewById(R.id.text_field_two);
		mOldFields[2] = (EditText) findViewById(R.id.text_field_three);
		mOldFields[3] = (EditText) findViewById(R.id.text_field_four);
		mNewFields[0] = (EditText) findViewById(R.id.new_field_one);
		mNewFields[1] = (EditText) findViewById(R.id.new_field_two);
		mNewFields[2] = (EditText) findViewById(R.id.new_field_three);
		mNewFields[3] = (EditText) findViewById(R.id.new_field_four);
		mConfirmFields[0] = (EditText) findViewById(R.id.confirm_field_one);
		mConfirmFields[1] = (EditText) findViewById(R.id.confirm_field_two);
		mConfirmFields[2] = (EditText) findViewById(R.id.confirm_field_three);
		mConfirmFields[3] = (EditText) findViewById(R.id.confirm_field_four);

		mChangePinButton = (Button) findViewById(R.id.id_btn_ChangePinPassword);
		mChangePinButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changePin();
			}
		});

		// Both lock icons open the lock screen; onResume makes only one of them visible at a time.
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
		// For Arabic, the title sits on the right and the lock icon on the left; otherwise the
		// other way round. This runs in onResume, so the labels follow the current AppLanguage
		// each time the screen comes back.
		if(AppLanguage.getLng().equalsIgnoreCase("ar")) {
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.GONE);
		} else {
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.GONE);
			mRightImageView.setVisibility(View.VISIBLE);
		}
		mOldPinTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.oldPinCode));
		mNewPinTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.newPinCode));
		mConfirmNewPinTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.confirmNewPinCode));
		mChangePinButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.change));

		// Example: on first launch the flag is false, so nothing locks and the flag becomes true.
		// When the app later returns from the background, onResume sees true and opens the lock
		// screen if PinLockSettings reports lock settings.
		if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result means this screen is coming back from an activity it started, so the resume
		// that follows must not lock again.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Cleared on close so that the next new instance, which shares this static flag, does not
		// lock on its first resume.
		mLockScreen = false;
		super.finish();
	}

	/**
	 * Public with a View parameter, the shape Android needs for a handler named in a layout's
	 * onClick attribute; it opens the lock screen at once.
	 */
	public void lockScreen(View v) {
		PinLockSettings.goToLockActivity(mActivity, mContext);
	}

	private void changePin() {
		// A field counts as blank if it holds nothing but spaces; any blank field among the twelve
		// stops the change before the PIN is checked.
		for(int i = 0; i < 4; i++) {
			if(mOldFields[i].getText().toString().trim().length() == 0
					|| mNewFields[i].getText().toString().trim().length() == 0
					|| mConfirmFields[i].getText().toString().trim().length() == 0) {
				displayDialog(AppLanguage.sAppLanguage.mFillAllFields, false);
				return;
			}
		}
		// The old PIN is checked before the new ones are compared, so a wrong old PIN is reported
		// even when the new pair also differs.
		if(!PinLockSettings.isKeyMatched(mContext, getDigits(mOldFields))) {
			displayDialog(AppLanguage.sAppLanguage.mOldPinIsNotCorrent, false);
			return;
		}
		Bundle newDigits = getDigits(mNewFields);
		// The comparison is exact, field by field, on trimmed text; for example, new 1 2 3 4
		// against confirm 1 2 3 5 fails on the fourth field.
		if(!sameDigits(newDigits, getDigits(mConfirmFields))) {
			displayDialog(AppLanguage.sAppLanguage.mNewPinIsNotmatched, false);
			return;
		}
		// The save happens only after all three checks pass, and the success dialog is the only
		// one whose OK closes the screen.
		PinLockSettings.saveLockKeys(mContext, newDigits);
		displayDialog(AppLanguage.sAppLanguage.mNewPinIsChanged, true);
	}

	/**
	 * Each text is trimmed, as in the blank check, so " 5" and "5" are stored and compared as the
	 * same digit.
	 */
	private Bundle getDigits(EditText[] fields) {
		Bundle digits = new Bundle();
		digits.putString(PinLockSettings.LockKeys.DIGIT_1, fields[0].getText().toString().trim());
		digits.putString(PinLockSettings.LockKeys.DIGIT_2, fields[1].getText().toString().trim());
		digits.putString(PinLockSettings.LockKeys.DIGIT_3, fields[2].getText().toString().trim());
		digits.putString(PinLockSettings.LockKeys.DIGIT_4, fields[3].getText().toString().trim());
		return digits;
	}

	/**
	 * No getString here returns null, because both Bundles come from getDigits, which always puts
	 * all four keys.
	 */
	private boolean sameDigits(Bundle first, Bundle second) {
		return first.getString(PinLockSettings.LockKeys.DIGIT_1).equals(second.getString(PinLockSettings.LockKeys.DIGIT_1))
				&& first.getString(PinLockSettings.LockKeys.DIGIT_2).equals(second.getString(PinLockSettings.LockKeys.DIGIT_2))
				&& first.getString(PinLockSettings.LockKeys.DIGIT_3).equals(second.getString(PinLockSettings.LockKeys.DIGIT_3))
				&& first.getString(PinLockSettings.LockKeys.DIGIT_4).equals(second.getString(PinLockSettings.LockKeys.DIGIT_4));
	}

	/**
	 * Shows the outcome; after the PIN has been changed, OK closes the screen.
	 */
	private void displayDialog(String message, final boolean finishOnOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The info icon marks success and the alert icon marks every failure; both choices follow
		// finishOnOk.
		builder.setIcon(finishOnOk ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.resetPinCode));
		builder.setMessage(ArabicUtilities.reshape(message));
		builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if(finishOnOk) {
					// This calls the overridden finish, so the re-lock flag is cleared before the
					// screen closes.
					PinLock_settingActivity.this.finish();
				}
			}
		});
		builder.create().show();
	}
}
