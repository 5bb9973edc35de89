/*
 * Shows the about screen, filling its text from the shared AppLanguage dictionary and mirroring
 * the header layout when the language is Arabic. onCreate binds the views, registers itself as
 * UiUtils.sActiveActivity, rebuilds the dictionary and asks the main activity to verify the
 * purchase. onResume then sets every label, picks which side shows the title and lock button, and
 * may open the lock screen. The static mLockScreen flag is shared by all instances: each resume
 * sets it, and finish and onActivityResult clear it.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

public class AboutActivity extends Activity {

	// ===========================================================
	// Fields
	// ===========================================================

	private static boolean mLockScreen = false;
	private SharedPreferences mSettings;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	/**
	 * Both are set to this in onCreate and are passed to PinLockSettings.goToLockActivity from the
	 * lock button listeners.
	 */
	Context mContext;
	Activity mActivity;

	/**
	 * Asks the main activity, if there is one, to verify the purchase
	 */
	private void verifyPurchase() {
		// When the about screen is open without a main activity, no verification is requested.
		if (UiUtils.sMainActivity != null)
			UiUtils.sMainActivity.verifyPurchase();
	}
	/**
	 * The OK listener is empty, so pressing OK only dismisses the dialog.
	 */
	public void displayDialog(String caption, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(caption);
		builder.setMessage(message);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		mSettings = getSharedPreferences("Settings",
				Context.MODE_PRIVATE);
		
		super.onCreate(savedInstanceState);

    	// Must run before setContentView, or Android throws; the custom title layout is then
    	// applied after the content is set.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	mContext=this;
		mActivity=this;

		setContentView(R.layout.options_about);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		mLeftTextView = (TextView) findViewById(R.id.left_text);
		
		mRightTextView = (TextView) findViewById(R.id.right_text);
		UiUtils.sActiveActivity = this;
		// Rebuilds the dictionary for the current language code, so the strings onResume reads
		// match the language chosen.
		AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
		
		TextView titleTextView = (TextView) findViewById(R.id.headerRightTextView);
		titleTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.about));
		
		
		TextView headerLeftTextView = (TextView) findViewById(R.id.headerLeftTextView);
		 mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		  mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
		headerLeftTextView.setText("");

		
    	verifyPurchase();
	
	}
	
	public void onResume() {
		super.onResume();

		// Arabic puts the title on the right text view and the lock icon on the left; every other
		// language mirrors this.
		if (AppLanguage.getLng().equalsIgnoreCase("ar"))
		{
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.GONE);
		}
		else
		{
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.GONE);
			mRightImageView.setVisibility(View.VISIBLE);
		}
		//Pinlock Button
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
		// Both lock buttons get the same action; only the visible one can be tapped.
		mRightImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		mLeftImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
		TextView titleTextView = (TextView) findViewById(R.id.headerRightTextView);
		titleTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.about));
		
		
		TextView headerLeftTextView = (TextView) findViewById(R.id.headerLeftTextView);
		headerLeftTextView.setText("");

		TextView tv_Back=(TextView)findViewById(R.id.id_tv_Back);
		tv_Back.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.back));

		TextView tx_about_heading = (TextView) findViewById(R.id.id_tv_AboutHeading);
		tx_about_heading.setGravity(Gravity.CENTER);
		tx_about_heading.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackupv1));

		TextView id_tv_AboutDetails = (TextView) findViewById(R.id.id_tv_AboutDetails);
		id_tv_AboutDetails.setGravity(Gravity.CENTER);
		// The text is reshaped first and then parsed as HTML, so tags in aboutText become
		// formatting.
		id_tv_AboutDetails.setText( Html.fromHtml(ArabicUtilities.reshape(AppLanguage.sAppLanguage.aboutText)));
		
		TextView id_tv_AboutClosing = (TextView) findViewById(R.id.id_tv_AboutClosing);
		id_tv_AboutClosing.setGravity(Gravity.CENTER);
		// Comes from a string resource rather than the dictionary, so it does not follow the
		// language code.
		id_tv_AboutClosing.setText(R.string.tx_about_IxteVo_GSM_Solutions);
			
	
		// The first resume after a fresh start, a finish or a returned result does not lock.
		// Example: open about, so the flag is false, no lock, then it is set true; leave to home
		// and return, and the lock screen opens if lock settings exist.
		if (mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Coming back from an activity started for a result should not bring up the lock screen.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() 
	{
		// The flag is static, so clearing it here also lets the next about screen open without
		// locking.
		mLockScreen = false;
		super.finish();
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	public void OnClickBackTextView(View view)
	{
		this.finish();
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		boolean result;
		// When hosted inside a parent activity, the parent builds the menu; otherwise tabmenu is
		// inflated here.
		if (getParent() == null) {
		    getMenuInflater().inflate(R.menu.tabmenu, menu);
		    result=true;
		} else {
		    result= getParent().onCreateOptionsMenu(menu);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean res;
	switch(item.getItemId())  
	{
		// The settings item opens AppPreferences; any other item is left to the superclass.
		case R.id.id_Tabmenu_Settings:
		  Intent in = new Intent(getApplicationContext(), AppPreferences.class);
          startActivity(in);

			res=true;
    		break;
		default:
			res=  super.onOptionsItemSelected(item);
	}
	return res;
	}

}
