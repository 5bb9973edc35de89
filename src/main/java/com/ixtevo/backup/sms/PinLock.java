/*
 * Builds the lock screen with every label taken from the current AppLanguage strings and passed
 * through ArabicUtilities.reshape. On the unlock tap, the four field texts are packed into a
 * Bundle under the PinLockSettings.LockKeys digit keys and handed to isKeyMatched. On a mismatch
 * the screen stays open, empties all four fields and puts focus back on the first one.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

/**
 * The lock screen, started by PinLockSettings.goToLockActivity. The four digits are checked with
 * PinLockSettings.isKeyMatched; the right PIN closes the screen, a wrong one says so.
 */
public class PinLock extends Activity {

	TextView mLockTitleTextView;
	TextView mLockKeyResultTextView;
	EditText mFieldOne,
			 mFieldTwo,
			 mFieldThree,
			 mFieldFour;
	Button mUnLockButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinlock);

		mLockTitleTextView = (TextView) findViewById(R.id.tvLockTitle);
		mLockKeyResultTextView = (TextView) findViewById(R.id.tvLockKeyResult);
		mFieldOne = (EditText) findViewById(R.id.text_field_one);
		mFieldTwo = (EditText) findViewById(R.id.text_field_two);
		mFieldThree = (EditText) findViewById(R.id.text_field_three);
		mFieldFour = (EditText) findViewById(R.id.text_field_four);
		mUnLockButton = (Button) findViewById(R.id.btnUnLock);
		TextView pinCodeHintTextView = (TextView) findViewById(R.id.pinCodeHintTextView);

		// Every label goes through reshape whatever the current language, so the same code serves
		// all of them.
		mLockTitleTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mScreenLocked));
		mLockKeyResultTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.pinLabel));
		mUnLockButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUnlock));
		pinCodeHintTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.pinCodeHint));

		mUnLockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The texts go in as typed, without trimming, so surrounding spaces become part of
				// the compared digit; the change-PIN screen trims instead.
				Bundle digits = new Bundle();
				digits.putString(PinLockSettings.LockKeys.DIGIT_1, mFieldOne.getText().toString());
				digits.putString(PinLockSettings.LockKeys.DIGIT_2, mFieldTwo.getText().toString());
				digits.putString(PinLockSettings.LockKeys.DIGIT_3, mFieldThree.getText().toString());
				digits.putString(PinLockSettings.LockKeys.DIGIT_4, mFieldFour.getText().toString());

				if(PinLockSettings.isKeyMatched(PinLock.this, digits)) {
					finish();
				} else {
					mLockKeyResultTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mInvalidDigits));
					// All four fields are emptied so the next attempt starts blank, and focus
					// returns to the first field, ready for the first digit.
					mFieldOne.setText("");
					mFieldTwo.setText("");
					mFieldThree.setText("");
					mFieldFour.setText("");
					mFieldOne.requestFocus();
				}
			}
		});
	}

	/**
	 * Back does not unlock: like Main, it sends the task to the background, so the lock screen is
	 * still there when the app comes back.
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
}
