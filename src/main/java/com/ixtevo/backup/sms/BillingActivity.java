/*
 * Shows a two-row menu for buying packages and viewing billing history, with localized titles
 * passed through ArabicUtilities.reshape and a right-to-left row layout for Arabic. If started
 * with any extras, it finishes at once and opens PackageActivity instead. Each row and the
 * settings menu item start another activity for a result. onResume sets up the custom title bar
 * and pin-lock icons and uses the static mLockScreen flag to show the lock screen when the
 * activity resumes again. onActivityResult and finish clear that flag, so coming back from a child
 * activity or closing does not lock.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;

public class BillingActivity extends Activity 
{
	  /**
	   * Static, so every instance shares it. It is set true at the end of each onResume, cleared
	   * by onActivityResult and finish, and read in onResume to decide whether to lock.
	   */
	  private static boolean mLockScreen = false;
	  ListView mBillingListView;
	  Context mContext;
	  Activity mActivity; 
	  ArrayList<String> mTitles = new ArrayList<String>();
	  ArrayList<Integer> mIcons = new ArrayList<Integer>();
	  
	    // Left Icon
	private ImageView mLeftImageView;
		// Right Icon
	private ImageView  mRightImageView;
		// Left Text
	private TextView mLeftTextView;
		// Right Text
	private TextView mRightTextView; 
	private SharedPreferences mSettings;
	 
	@Override
	public void onCreate(Bundle saveInstanceState) 
	{
		mSettings = getSharedPreferences("Settings", 0);
		
		super.onCreate(saveInstanceState);
		// Android requires window features to be requested before setContentView. The custom title
		// layout is applied just after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mainview);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
		
		mLeftTextView = (TextView)findViewById(R.id.left_text);
		mRightTextView = (TextView)findViewById(R.id.right_text);
		mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
		mRightImageView = (ImageView)findViewById(R.id.btn_pinlock_Right);
		
		UiUtils.sActiveActivity = this;  
		mActivity = this;
		mContext = this;
		// Any extras at all, whatever their keys, redirect to PackageActivity. Because finish runs
		// inside onCreate, this instance is destroyed without onResume running, and the overridden
		// finish also clears mLockScreen.
		Bundle extras  = getIntent().getExtras(); 
        if (extras != null)
        {
			finish();		
        	Bundle args  = new Bundle();
        	args.putString("item", getResources().getString(R.string.SMS));
        	startActivity(new Intent(mContext, PackageActivity.class).putExtras(args)); 
        }
        else
        {
        
		AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
		mBillingListView = (ListView)findViewById(R.id.id_lv_MainList);
		// Titles are stored already reshaped. The click handler compares them with freshly
		// reshaped strings, so both sides must reshape the same way for a row to match.
		mTitles.add(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mpurchase)); 
		mTitles.add(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mhistory)); 
		mIcons.add(R.drawable.purchase);  
		mIcons.add(R.drawable.billing_history);    
		  
		// An Arabic language setting selects the right-to-left row layout. The two branches differ
		// only in that layout.
		if(AppLanguage.getLng().equalsIgnoreCase("ar"))
	    {
	    	MainListAdaptar adapter = new MainListAdaptar(getApplicationContext(),
	    				 R.layout.mainlistrow_ar,
	    				 R.id.id_tv_MainListText, mTitles, mIcons);
	    
		
	    	// A one-pixel divider fading from transparent to an opaque colour in the middle and
	    	// back to transparent. The transparent cache colour hint turns off the solid
	    	// scrolling-cache background.
	    	mBillingListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,new int[]{ Color.TRANSPARENT,0xFFFB8200,Color.TRANSPARENT }));
			mBillingListView.setDividerHeight(1);
			mBillingListView.setCacheColorHint(Color.TRANSPARENT);
			mBillingListView.setAdapter(adapter);   		    			
	   	}
	    else			 	
	    {
	   	MainListAdaptar adapter = new MainListAdaptar(getApplicationContext(),
	    				 R.layout.mainlistrow,
	    				 R.id.id_tv_MainListText, mTitles, mIcons);
		
		mBillingListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,new int[]{ Color.TRANSPARENT,0xFFFB8200,Color.TRANSPARENT }));		
		mBillingListView.setDividerHeight(1);
		mBillingListView.setCacheColorHint(Color.TRANSPARENT);
		mBillingListView.setAdapter(adapter);  	    					 		
	    }  		
		verifyPurchase();
		mBillingListView
		.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) { 
				Bundle args  = new Bundle();
				// arg2 is the clicked position, used to index mTitles, the list handed to the
				// adapter. A title that matches neither string does nothing.
				String selection = mTitles.get(arg2);				 
				if(selection.compareTo(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mpurchase)) == 0)
				{
	            	args.putString("item", getResources().getString(R.string.SMS));
					// Started for a result so that onActivityResult clears mLockScreen before
					// onResume runs on return, and no lock screen appears.
					startActivityForResult(new Intent(mContext, PackageActivity.class).putExtras(args), 0); 
				}
				else if(selection.compareTo(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mhistory)) == 0)
				{					 
					startActivityForResult(new Intent(mContext, BillingHistoryActivity.class), 0);
				} 
			}
		}); 
      }
	}
private void verifyPurchase()
{
    // Delegates to the main activity only when UiUtils holds one; otherwise it does nothing.
    if(UiUtils.sMainActivity != null)
    {
    	UiUtils.sMainActivity.verifyPurchase();
    }
}

//Popup
public void displayDialog (String caption, String message)
{
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setIcon(android.R.drawable.ic_dialog_alert);
	builder.setTitle(caption);
	builder.setMessage(message);
	builder.setPositiveButton ("OK", new  DialogInterface.OnClickListener() {
	public void  onClick(DialogInterface  dialog, int whichButton) {
	}
	});
	AlertDialog alertDialog = builder.create();
	alertDialog.show();
	}


	@Override
	protected void onResume() {		
			
		 super.onResume();
		 
			// Arabic puts the title text on the right and the lock icon on the left; other
			// languages mirror this.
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
			
		// Both lock icons are looked up again and given listeners on every resume. Each opens the
		// lock activity directly, whether or not lock settings exist.
		mRightImageView = (ImageView)findViewById(R.id.btn_pinlock_Right);
		mRightImageView.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
		mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
		mLeftImageView.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
		
		// On first launch the flag is false, so onResume only sets it. After leaving with Home and
		// coming back it is true, and the lock screen shows if lock settings exist. On return from
		// a child started for a result it is false, because onActivityResult ran first.
		if(mLockScreen)		
		{
			if(PinLockSettings.haveLockActivitySettings(mContext))
			{
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		}		
		mLockScreen = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Runs before onResume when returning from a child activity, so this return does not
		// trigger the lock screen.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 
	@Override
	public void finish() {
		mLockScreen = false;
		super.finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{			
		 boolean result = true;
		 // When hosted inside a parent activity, the parent builds the menu and its result is
		 // returned. Otherwise tabmenu is inflated here.
		 if (getParent() != null)
		 {
		 	result = getParent().onCreateOptionsMenu(menu);
		 }
		 else
		 {
		 	MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.tabmenu, menu);
		 }
		 return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	 	boolean result = true;
	 	switch (item.getItemId()) 
	 	{
		
		// Settings opens AppPreferences for a result, so returning from it also skips the lock
		// screen.
		case R.id.id_Tabmenu_Settings :
	 		Intent in = new Intent(this.getApplicationContext(),AppPreferences.class);
	 		startActivityForResult(in,0);

		break;
		default :
		result = super.onOptionsItemSelected(item);
		}
	 	return result;
	}
	
}
