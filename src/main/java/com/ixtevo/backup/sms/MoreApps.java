/*
 * Shows the English or the Arabic entries for the maker's other apps, and sends the user to the
 * PIN lock screen on a return to this screen. onCreate finds the views and wires both lock
 * buttons. onResume chooses the title side, the lock button side and the language views each time,
 * then decides through the static mLockScreen flag whether to open the lock screen.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

/**
 * Shows the maker's other apps, with the English or the Arabic views by language.
 */
public class MoreApps extends Activity {

	/**
	 * Static, so it is shared by every MoreApps instance; false means the next onResume must not
	 * lock. onResume sets it true, and onActivityResult and finish set it back to false.
	 */
	private static boolean mLockScreen = false;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;

	TextView mMobiTickerEnglish;
	TextView mMobiTickerArabic;
	LinearLayout mSmartContactsBackupEnglish;
	LinearLayout mSmartContactsBackupArabic;
	TextView mSmartContactsBackupTextViewEng;
	TextView mSmartContactsBackupTextViewAr;

	Context mContext;
	Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		// The same activity kept twice, as the Context and the Activity that PinLockSettings
		// takes.
		mContext = this;
		mActivity = this;

		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);
		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);

		mMobiTickerEnglish = (TextView) findViewById(R.id.mobiticker_english);
		mMobiTickerArabic = (TextView) findViewById(R.id.mobiticker_arabic);
		mSmartContactsBackupEnglish = (LinearLayout) findViewById(R.id.smartContactsBackup_english);
		mSmartContactsBackupArabic = (LinearLayout) findViewById(R.id.smartContactsBackup_arabic);
		mSmartContactsBackupTextViewEng = (TextView) findViewById(R.id.smartContactsBackupTextView_eng);
		mSmartContactsBackupTextViewAr = (TextView) findViewById(R.id.smartContactsBackupTextView_ar);

		// The lock button sits on the right for left-to-right text and on the left for Arabic;
		// onResume shows only one, so both get the same action.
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
		// Chosen again on every resume, so the views follow the language as it is when the screen
		// comes back.
		if(AppLanguage.getLng().equalsIgnoreCase("ar")) {
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.GONE);

			mMobiTickerArabic.setVisibility(View.VISIBLE);
			mMobiTickerEnglish.setVisibility(View.GONE);
			mSmartContactsBackupArabic.setVisibility(View.VISIBLE);
			mSmartContactsBackupEnglish.setVisibility(View.GONE);
		} else {
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.GONE);
			mRightImageView.setVisibility(View.VISIBLE);

			mMobiTickerEnglish.setVisibility(View.VISIBLE);
			mMobiTickerArabic.setVisibility(View.GONE);
			mSmartContactsBackupEnglish.setVisibility(View.VISIBLE);
			mSmartContactsBackupArabic.setVisibility(View.GONE);
		}
		// Both language variants get their text, whichever is visible, so the hidden one is ready
		// if the language changes.
		mMobiTickerEnglish.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mMobiTicker));
		mMobiTickerArabic.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mMobiTicker));
		mSmartContactsBackupTextViewEng.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mSmartContactsBackup));
		mSmartContactsBackupTextViewAr.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mSmartContactsBackup));

		// Same lock-on-resume rule as the other screens: not on the first resume, nor on a return
		// from a started activity.
		if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The platform calls this before onResume when a started activity returns a result, so
		// clearing the flag here keeps that resume from locking.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Leaving this screen clears the shared flag, so the next MoreApps does not lock on its
		// first resume.
		mLockScreen = false;
		super.finish();
	}

	/**
	 * The View parameter gives it the signature a layout's android:onClick handler needs.
	 */
	public void lockScreen(View v) {
		PinLockSettings.goToLockActivity(mActivity, mContext);
	}
}
