/*
 * Shows the PIN-lock settings screen: two checkboxes for when the app should lock, plus links that
 * open the PIN reset, password change and language screens. Each checkbox change is written to
 * preferences at once through PinLockSettings, so no separate save step is involved. onResume
 * inflates the language-specific layout again, re-fetches its views, reattaches the kept checkbox
 * listeners and reloads the stored flags. The static mLockScreen flag, with onActivityResult and
 * finish, decides whether a resume should open the PinLock screen.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

/**
 * PinLock_ActivityLockSettings activity
 * Responsible for setup how the app to lock
 * 
 * 
 */
public class PinLock_ActivityLockSettings extends Activity {
	
	/**
	 * Static, so every instance of this activity shares it and it outlives a recreated instance.
	 * It is false until the end of the first onResume, then true. onActivityResult and finish
	 * reset it, so only a resume that did not come back from a child screen can trigger the lock.
	 */
	private static boolean mLockScreen = false;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	
	CheckBox mChbLockAfterResume;
	CheckBox mChbLockAfterProcessing;
	/**
	 * Kept as fields because onResume inflates new checkboxes and must attach these same listener
	 * objects to them.
	 */
	CompoundButton.OnCheckedChangeListener mLockAfterResumeListener, mLockAfterProcessingListener;
	Button mSaveButton;
	
	Context mContext;
	Activity mActivity;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		
		// Android requires the custom-title feature to be requested before setContentView;
		// setFeatureInt below can only supply the title layout after the content is set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		// Only the layout resource differs between the two branches. The checkbox lookups and
		// texts are the same in both.
		if(AppLanguage.getLng().equalsIgnoreCase("ar")){
			setContentView(R.layout.pinlock_settings_ar);
			
			mChbLockAfterResume  = (CheckBox) findViewById(R.id.lockAfterResumeCheckBox);
			mChbLockAfterProcessing  = (CheckBox) findViewById(R.id.lockAfterProcessingCheckBox);
			
			mChbLockAfterResume.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterResume));
			mChbLockAfterProcessing.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterProcessing));
			
		}else{
			setContentView(R.layout.pinlock_settings);
			
			mChbLockAfterResume  = (CheckBox) findViewById(R.id.lockAfterResumeCheckBox);
			mChbLockAfterProcessing  = (CheckBox) findViewById(R.id.lockAfterProcessingCheckBox);
			
			mChbLockAfterResume.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterResume));
			mChbLockAfterProcessing.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterProcessing));
			
		}
		
		// The title views looked up next belong to this custom title, not to the content layout.
		// That is why onResume can reuse mLeftTextView and the others after it calls
		// setContentView again.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
        mLeftTextView = (TextView) findViewById(R.id.left_text);
        mRightTextView = (TextView) findViewById(R.id.right_text);
        
        mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
        mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
        
        mChbLockAfterResume  = (CheckBox) findViewById(R.id.lockAfterResumeCheckBox);
        mChbLockAfterProcessing  = (CheckBox) findViewById(R.id.lockAfterProcessingCheckBox);
        
        mSaveButton = (Button) findViewById(R.id.saveButton);
        
        UiUtils.sActiveActivity = this;

        mContext = this;
        mActivity = this;
        
        TextView pinLockSettingsTextView = (TextView)findViewById(R.id.pinLockSettingsTextView);
        pinLockSettingsTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPinlockSettings));

        TextView resetPinCodeTextView = (TextView)findViewById(R.id.resetPinCodeTextView);
        resetPinCodeTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.resetPinCode));
        resetPinCodeTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, PinLock_settingActivity.class), 0);
			}
		});
        // Each toggle commits at once. Although both checkbox states are passed, lockActivityState
        // stores only the first, the "lock after resume" flag.
        mChbLockAfterResume.setOnCheckedChangeListener(mLockAfterResumeListener = new CheckBox.OnCheckedChangeListener(){
  	           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  	           {
  	        	   PinLockSettings.lockActivityState(mContext, mChbLockAfterResume.isChecked(), mChbLockAfterProcessing.isChecked());
  	           }
  	       });

       // Mirror of the listener above. lockActivityProcessState stores only its last argument, the
       // "lock after processing" flag.
       mChbLockAfterProcessing.setOnCheckedChangeListener(mLockAfterProcessingListener = new CheckBox.OnCheckedChangeListener(){
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
          {
       	   		PinLockSettings.lockActivityProcessState(mContext, mChbLockAfterResume.isChecked(), mChbLockAfterProcessing.isChecked());
          }
          });
       
       TextView passwordSettingsTextView = (TextView)findViewById(R.id.passwordSettingsTextView);
       passwordSettingsTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.passwordSettings));

       TextView changePasswordTextView = (TextView)findViewById(R.id.changePasswordTextView);
       changePasswordTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.changePassword));
       changePasswordTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, PasswordModifierActivity.class), 0);
			}
		});
       
       TextView languageSettingsTextView = (TextView)findViewById(R.id.languageSettingsTextView);
       languageSettingsTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.languageSettings));

       TextView changeLanguageTextView = (TextView)findViewById(R.id.changeLanguageTextView);
       changeLanguageTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.changeLanguage));
       changeLanguageTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, AppPreferences.class), 0);
			}
		});
       
    } 

	@Override
	protected void onResume() {
		super.onResume();
		
		// The layout is inflated again on every resume, so a language picked in AppPreferences
		// shows when the user returns here. The new checkboxes get the listeners and the stored
		// flags after it.
		if(AppLanguage.getLng().equalsIgnoreCase("ar")){
			setContentView(R.layout.pinlock_settings_ar);
			
			mChbLockAfterResume  = (CheckBox) findViewById(R.id.lockAfterResumeCheckBox);
			mChbLockAfterProcessing  = (CheckBox) findViewById(R.id.lockAfterProcessingCheckBox);
			
			mChbLockAfterResume.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterResume));
			mChbLockAfterProcessing.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterProcessing));
			
		}else{
			setContentView(R.layout.pinlock_settings);
			
			mChbLockAfterResume  = (CheckBox) findViewById(R.id.lockAfterResumeCheckBox);
			mChbLockAfterProcessing  = (CheckBox) findViewById(R.id.lockAfterProcessingCheckBox);
			
			mChbLockAfterResume.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterResume));
			mChbLockAfterProcessing.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterProcessing));
			
		}
		// The listeners go on before setSettings. Any setChecked there that changes the box fires
		// a listener, which writes back the same value just read, so stored state is unchanged.
		mChbLockAfterResume.setOnCheckedChangeListener(mLockAfterResumeListener);
		mChbLockAfterProcessing.setOnCheckedChangeListener(mLockAfterProcessingListener);
		setSettings();
		// Must be looked up again: after setContentView the earlier reference points to a view
		// that is no longer on screen.
		mSaveButton = (Button) findViewById(R.id.saveButton);
		
		// The title bar is mirrored: Arabic puts the title on the right and the lock button on the left.
		if(AppLanguage.getLng().equalsIgnoreCase("ar")){
	        // The title texts are set here and not in onCreate, so a language change made in
	        // AppPreferences also flips the title bar on return.
	        mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
	        mRightTextView.setVisibility(View.VISIBLE);
	        mLeftTextView.setVisibility(View.GONE);
	        mLeftImageView.setVisibility(View.VISIBLE);
	        mRightImageView.setVisibility(View.GONE);
	        
		}else{
	        mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle)); 
	        mLeftTextView.setVisibility(View.VISIBLE);
	        mRightTextView.setVisibility(View.GONE);
	        mLeftImageView.setVisibility(View.GONE);
	        mRightImageView.setVisibility(View.VISIBLE);
		}
		
        setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
        mChbLockAfterResume.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterResume));
        mChbLockAfterProcessing.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLockScreenAfterProcessing));

        mSaveButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mSaveButton));
		
        TextView pinLockSettingsTextView = (TextView)findViewById(R.id.pinLockSettingsTextView);
        pinLockSettingsTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPinlockSettings));

        TextView resetPinCodeTextView = (TextView)findViewById(R.id.resetPinCodeTextView);
        resetPinCodeTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.resetPinCode));
        // These click listeners must be set again on every resume because setContentView replaced
        // the views that held the ones from onCreate.
        resetPinCodeTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, PinLock_settingActivity.class), 0);
			}
		});
        
        TextView passwordSettingsTextView = (TextView)findViewById(R.id.passwordSettingsTextView);
        passwordSettingsTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.passwordSettings));

        TextView changePasswordTextView = (TextView)findViewById(R.id.changePasswordTextView);
        changePasswordTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.changePassword));
        changePasswordTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, PasswordModifierActivity.class), 0);
			}
		});
        
        TextView languageSettingsTextView = (TextView)findViewById(R.id.languageSettingsTextView);
        languageSettingsTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.languageSettings));

        TextView changeLanguageTextView = (TextView)findViewById(R.id.changeLanguageTextView);
        changeLanguageTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.changeLanguage));
        changeLanguageTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, AppPreferences.class), 0);
			}
		});
        
		//set right buton listner
        mRightImageView = (ImageView)findViewById(R.id.btn_pinlock_Right);
		// Both title-bar lock buttons get the same action. Only the one matching the current
		// language is visible.
		mRightImageView.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	        	
	        	PinLockSettings.goToLockActivity(mActivity, mContext);
	            
	        }});
		//set left button listner
		mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
		mLeftImageView.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	        	
	        	PinLockSettings.goToLockActivity(mActivity, mContext);
	            
	        }});
		
		// Trace: first onResume sees false, so no lock, then sets true. Opening
		// PasswordModifierActivity and returning runs onActivityResult first, which sets false, so
		// no lock. Leaving the app and coming back leaves it true, so PinLock opens if "lock after
		// resume" is stored as on. When PinLock returns its result, the flag is cleared again, so
		// this check does not relaunch it.
		if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)){
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Android delivers the result before onResume when a screen started for a result returns.
		// Clearing the flag here stops the return from any child screen, PinLock included, from
		// locking again.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    public void finish() {
		// Clears the shared static flag so that the first onResume of a later instance does not
		// open the lock screen.
		mLockScreen = false;
		super.finish();
	}
	
	/**
	 * Has the public single-View signature that a layout click handler requires. It opens the lock
	 * screen at once, whatever the stored settings say.
	 */
	public void lockScreen(View v) {
        PinLockSettings.goToLockActivity(mActivity, mContext);
	} 
	
	public void save(View v) {
	}
	
	/**
	 * Copies the two stored flags into the checkboxes. A flag never written reads as false, so on
	 * a fresh install both boxes start unchecked.
	 */
	private void setSettings(){

		if(PinLockSettings.haveLockActivitySettings(mContext)){
			mChbLockAfterResume.setChecked(true);
		}else{
			mChbLockAfterResume.setChecked(false);
		}
		
		if(PinLockSettings.haveLockActivityAfterProcessSettings(mContext) ){
			mChbLockAfterProcessing.setChecked(true);
		}else{
			mChbLockAfterProcessing.setChecked(false);
		}
	}
}
