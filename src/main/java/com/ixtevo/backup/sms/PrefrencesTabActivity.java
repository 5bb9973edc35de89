/*
 * Shows the scheduling screen as two tabs, auto upload and auto retrieve, under a custom title bar
 * whose text and pin lock icon swap sides for Arabic. onCreate builds the title bar, wires both
 * lock icons to PinLockSettings.goToLockActivity, adds the two tabs and colours them, and a tab
 * change listener keeps the title text and tab colours in step with the current tab. A static flag
 * links onResume, onActivityResult and finish: the pin screen is requested when this screen comes
 * back to the front, but not on its first resume or right after a result or a finish.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

public class PrefrencesTabActivity extends TabActivity {

	private TextView mLeftTextView;
	private TextView mRightTextView;
		
	
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	
	Activity mActivity;
	Context mContext; 
	
	// Whether the pin lock screen should be shown on resume
	private static boolean mLockScreen = false;


		
	TabHost mTabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The custom title feature must be requested before super.onCreate and setContentView,
		// while the title layout can only be set after setContentView, as done just below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.prefrences);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		
		mContext = PrefrencesTabActivity.this;
		mActivity =PrefrencesTabActivity.this;
		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);
		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
		
	    // Arabic puts the title text on the right and the lock icon on the left; other languages
	    // mirror this. Only the visible icon can be tapped, though both icons get the same
	    // listener below.
	    if(AppLanguage.getLng().equalsIgnoreCase("ar")){
	    	 mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.schedulingautoUploadTitle));
			 mRightTextView.setVisibility(View.VISIBLE);
			 mLeftTextView.setVisibility(View.GONE);
			 mLeftImageView.setVisibility(View.VISIBLE);
			 mRightImageView.setVisibility(View.GONE);
	    	
		}else{
			 mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.schedulingautoUploadTitle));
			 mLeftTextView.setVisibility(View.VISIBLE);
			 mRightTextView.setVisibility(View.GONE);
			 mLeftImageView.setVisibility(View.GONE);
			 mRightImageView.setVisibility(View.VISIBLE);
			
		}
	    
	  //Show Pin Dialog
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);		
		mRightImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});

		mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);		
		mLeftImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
				
		UiUtils.sActiveActivity=this;
		/** TabHost will have Tabs */
		mTabHost = getTabHost();

		/** Setting tabs */
		//Auto Upload		
		Intent intentUpload = new Intent()
				.setClass(this, SchedulingActivity.class);
		// Both tabs run SchedulingActivity; only this index extra, 0 here and 1 for retrieve,
		// tells them apart.
		intentUpload.putExtra("index", 0);

		// Add Auto Upload tab
		TabHost.TabSpec tabSpecAutoUpload = mTabHost
				.newTabSpec("Auto Upload")
				.setIndicator(
						ArabicUtilities
								.reshape(AppLanguage.sAppLanguage.mAutoUpload),
						getResources().getDrawable(R.drawable.keepiticon_tab))
				.setContent(intentUpload);
		// The tag strings given to newTabSpec are what onTabChanged compares against, so renaming
		// a tag here without changing that test sends the tab to the wrong title.
		mTabHost.addTab(tabSpecAutoUpload);
		

		// Auto Retrieve		
		Intent intentRetrieve = new Intent()
				.setClass(this, SchedulingActivity.class);
		intentRetrieve.putExtra("index", 1);
		// Add Auto Retrieve tab
		TabHost.TabSpec tabSpecAutoRetrieve = mTabHost
				.newTabSpec("Auto Retrieve")
				.setIndicator(
						ArabicUtilities
								.reshape(AppLanguage.sAppLanguage.mAutoRetrieve),
						getResources().getDrawable(R.drawable.getiticon_tab))
				.setContent(intentRetrieve);
		mTabHost.addTab(tabSpecAutoRetrieve);
		// End Auto Retrieve
		
		

		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			// Un select
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.parseColor("#244e8c"));
		}
		// Select
		mTabHost.getCurrentTabView().setBackgroundColor(
				Color.parseColor("#6996be"));

		// Paints every tab the unselected colour first and only then the current one, so the tab
		// that was selected before loses its highlight; the same pass runs once above for the
		// first tab.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {

				if(AppLanguage.getLng().equalsIgnoreCase("ar")){					
					
						String titleAr="";
						if(tabId.equalsIgnoreCase("Auto Upload")){
					
							mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.schedulingautoUploadTitle));
							 mRightTextView.setVisibility(View.VISIBLE);
							 mLeftTextView.setVisibility(View.GONE);
							
						}else{
							
							mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.schedulingautoRetrieveTitle));
							 mRightTextView.setVisibility(View.VISIBLE);
							 mLeftTextView.setVisibility(View.GONE);
							
						}
						PrefrencesTabActivity.this.setTitle(ArabicUtilities
							.reshape(titleAr));
									
				}else{
					
						// For example, switching to the retrieve tab sets the window title to
						// "Scheduling > Auto Retrieve", and the left text picks the retrieve title
						// by the same tag test.
						PrefrencesTabActivity.this.setTitle("Scheduling > "+tabId);
						mLeftTextView.setText(ArabicUtilities.reshape(tabId.equalsIgnoreCase("Auto Upload")
								? AppLanguage.sAppLanguage.schedulingautoUploadTitle : AppLanguage.sAppLanguage.schedulingautoRetrieveTitle));
				}
					

				for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
					// Un select
					mTabHost.getTabWidget().getChildAt(i)
							.setBackgroundColor(Color.parseColor("#244e8c"));
				}
				// Select
				mTabHost.getCurrentTabView().setBackgroundColor(
						Color.parseColor("#6996be"));

			}
		});
	}

	/**
	 * The flag is static, so every instance shares it. A resume that finds it false only arms it;
	 * each later resume shows the pin screen, provided pin settings exist.
	 */
	protected void onResume() {
		super.onResume();

		// Check if we have to lock screen
		if (mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}

		mLockScreen = true;
	};

	/**
	 * Android delivers results before onResume, so clearing the flag here stops the return from
	 * another screen from asking for the pin again.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Pin dialog is done now
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Clearing the shared flag on leaving means the next instance's first resume does not ask for
	 * the pin.
	 */
	public void finish() {
		// Pin dialog is done now
		mLockScreen = false;
		super.finish();
	};

}
