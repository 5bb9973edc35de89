/*
 * Shows a full-screen, untitled dialog with one SMS's address, message and date, taken from the
 * launching intent's extras. It uses the same PIN-lock rule as the other screens. A static
 * mLockScreen flag set in onResume opens the lock screen on later resumes, and onActivityResult
 * and finish clear the flag.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

public class ContactsDetailsDialogActivity extends Activity
{
	private static boolean mLockScreen = false;
	Activity mActivity;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog);
		// This runs after setContentView, so the window is stretched to fill the screen and does
		// not wrap its content.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		mContext = this;
		mActivity = this;
		
		TextView addressTextView = (TextView)findViewById(R.id.addressTextviewValue);
		TextView messageTextView = (TextView)findViewById(R.id.messageTextViewValue);
		TextView dateTextView = (TextView)findViewById(R.id.dateTextViewValue);
		
		Bundle b = getIntent().getExtras();
		// Without extras, the three views keep whatever text the layout gives them.
		if (b != null) {
			String address = b.getString("SMS_ADDRESS");
			String message = b.getString("SMS_MESSAGE");
			String date = b.getString("SMS_DATE");
			addressTextView.setText(address);
			messageTextView.setText(message);
			dateTextView.setText(date);
	   }
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		

		// The first resume never locks, because the flag starts false. Later resumes lock only
		// when lock settings exist.
		if (mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from an activity started for a result clears the flag, so the resume that
		// follows does not lock.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		mLockScreen = false;
		super.finish();
	}

}
