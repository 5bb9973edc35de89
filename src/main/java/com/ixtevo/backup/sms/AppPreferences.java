/*
 * Runs the preferences screen on which the user switches the app language between English and
 * Arabic, and keeps the chosen code in the static AppLanguage selection and in a private "MYPREFS"
 * store. onCreate loads the screen, places the custom title on the right for Arabic or on the left
 * otherwise, and installs a listener that swaps the active string set and commits the choice. A
 * static flag shared by onResume, onActivityResult and finish makes the PIN lock appear on a
 * resume only after this screen has already resumed once and no result or finish has just cleared
 * the flag.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

public class AppPreferences extends PreferenceActivity {
	
	
	SharedPreferences preferences;
	ListPreference mLanguagePreference;
	String str_ListPreference = null;
	
	private Context mContext;
	private Activity mActivity;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	
	
	
	/**
	 * Static, so its value carries across instances of this activity; it starts false, which means
	 * the first onResume never locks.
	 */
	private static boolean mLockScreen = false;
	public class sharedPrefListner implements SharedPreferences.OnSharedPreferenceChangeListener {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {
			String summary = mLanguagePreference.getEntry().toString();
			mLanguagePreference.setSummary(summary);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title feature must be requested before any content is added, so this call comes
		// before super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencescreen);
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The key must match the preference defined in R.xml.preferencescreen; if it does not,
		// findPreference returns null and the next line throws.
		mLanguagePreference = (ListPreference) findPreference("listlanguage");
		mLanguagePreference.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.SelectLanguage));
		
		mContext = this;
		mActivity = this;
		// Arabic titles are shown right-aligned, others left-aligned
		if(AppLanguage.getLng().equalsIgnoreCase("ar"))
		{
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
		}
		
		else
		{
		mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
		mLeftTextView.setVisibility(View.VISIBLE);
		mRightTextView.setVisibility(View.GONE);
		}
		
		// This editor is also used by the change listener below.
		// Nothing is written here until that listener calls commit.
		final SharedPreferences settings = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		// The comparison is case-sensitive: any value other than exactly "en" takes the Arabic
		// branch and is reset to "ar" with list index 1.
		if(AppLanguage.getLng().equals("en")){
			mLanguagePreference.setSummary("English");
			mLanguagePreference.setValueIndex(0);
			AppLanguage.setLng("en");
			editor.putString("tvalue", "en");
		}else{
			mLanguagePreference.setSummary("Arabic");
			mLanguagePreference.setValueIndex(1);
		AppLanguage.setLng("ar");
			editor.putString("tvalue", "ar");
		}
		
		mLanguagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(newValue.equals("en")){
					mLanguagePreference.setSummary("English");
					AppLanguage.setLng("en");
					// The string set is rebuilt after setLng so that the title text below comes
					// from the newly chosen language.
					AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
					editor.putString("tvalue", "en");
					
					mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
					mLeftTextView.setVisibility(View.VISIBLE);
					mRightTextView.setVisibility(View.GONE);
					
					
					
				}else{
					mLanguagePreference.setSummary("Arabic");
					
					
					AppLanguage.setLng("ar");
					AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
					editor.putString("tvalue", "ar");
					
					mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
					mRightTextView.setVisibility(View.VISIBLE);
					mLeftTextView.setVisibility(View.GONE);
				}
				// This single commit also writes the "tvalue" entry put on the editor in onCreate
				// and the one put just above.
				editor.putString("listlanguage", newValue.toString());
				editor.commit();
				
				// Returning true lets the ListPreference store newValue as its own value.
				return true;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Looked up and titled again so the caption follows the language currently selected in
		// AppLanguage whenever the screen comes back.
		mLanguagePreference = (ListPreference) findPreference("listlanguage");
		mLanguagePreference.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.SelectLanguage));
		
    	if (mLockScreen) {
			if (PinLockSettings.haveLockActivitySettings(mContext)) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		}
    	
    	mLockScreen = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flag is cleared before the resume that follows a returned result, so coming back
		// from a launched activity does not bring up the lock screen.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void finish() {
		mLockScreen = false;
		super.finish();
	}
	
}
