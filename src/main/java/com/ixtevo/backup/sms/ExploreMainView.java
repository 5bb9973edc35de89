/*
 * Shows the app's two-entry main menu, with localized upload and retrieve SMS labels and icons,
 * and opens the SMS screen in the matching backup mode when an entry is tapped. If the "PENDING"
 * preference is set, a tap asks the registered main activity to verify the purchase instead.
 * onCreate builds the list. onResume lays out the title bar for Arabic or left-to-right text,
 * wires both lock buttons to the PIN lock screen and shows or hides the ad. A static mLockScreen
 * flag, cleared by onActivityResult and finish, decides whether a resume must first show the lock
 * screen.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixtevo.backup.sms.en.R;
import com.ixtevo.backup.sms.utils.Utils;

import java.util.ArrayList;

public class ExploreMainView extends Activity 
{
	ListView lv_MainList;
	ArrayList<String> al_TextList=new ArrayList<String>();
	 ArrayList<Integer> al_IconList=new ArrayList<Integer>();
	Context mContext;	
	 Activity mActivity ;
	private TextView mRightTextView;
    private TextView mLeftTextView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    // Ad
 	private AdView mAdView;
 	//Local variables
 	private SharedPreferences mSettings;
 	
 	
 	/**
 	 * Static, so it is shared by every instance of this class. It is false on the first resume, so
 	 * the first display is not locked. It is set true at the end of each onResume and cleared by
 	 * onActivityResult and finish, so only a resume not preceded by either of those opens the lock
 	 * screen.
 	 */
 	private static boolean mLockScreen = false;
 	
	/**
	 * Delegates to the main activity registered in UiUtils, and does nothing when none is
	 * registered.
	 */
	private void verifyPurchase() {
		if(UiUtils.sMainActivity!=null)
			UiUtils.sMainActivity.verifyPurchase();
	}
	
	/**
	 * Shows a modal alert with an OK button whose listener is empty, so tapping it only dismisses
	 * the dialog.
	 */
	public void displayDialog(String caption, String message)
	{
		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(caption);
			
			
	
			builder.setMessage(message);
			
			
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) 
			 { }				
			});
	
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
	}
	
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle saveInstanceState) {
		// Loaded before anything else because the click handler reads the "PENDING" flag from
		// these preferences.
		mSettings = getSharedPreferences("Settings", 0);
        super.onCreate(saveInstanceState);
        
        // Request a custom title bar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The custom title feature is requested before setContentView; the title layout can only
        // be installed after the content is set.
        setContentView(R.layout.mainview);
        
        //To show the new custom title
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
                   
        mLeftTextView = (TextView)findViewById(R.id.left_text);
   	    mRightTextView = (TextView)findViewById(R.id.right_text);
   	    mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
   	    mRightImageView = (ImageView)findViewById(R.id.btn_pinlock_Right);
  		// Registers this screen as the active activity in UiUtils.
  		UiUtils.sActiveActivity = this;
  		
        //Local variables
	   	mActivity = this;
	   	mContext = this;
        // Link to the AdView in the XML layout
        mAdView = (AdView)findViewById(R.id.adView);
        
        // Refreshes the shared language object before any label is read from it.
        AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
        
        lv_MainList =(ListView)findViewById(R.id.id_lv_MainList);
             
        // Order matters: index 0 is upload and index 1 is retrieve, and the icon list below must
        // follow the same order because the adapter pairs text and icon by position.
        al_TextList.add(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS));
       	al_TextList.add(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieveSMS));
       	
       	al_IconList.add(R.drawable.keepiticon);
       	al_IconList.add(R.drawable.getiticon);
       	
        // Arabic uses a mirrored row layout. Both branches use the same divider: a 1-pixel
        // horizontal gradient going from transparent to opaque orange and back to transparent,
        // with a transparent cache hint so the background shows while scrolling.
        if(AppLanguage.getLng().equalsIgnoreCase("ar")) 
        {
        	MainListAdaptar adapter = new MainListAdaptar(getApplicationContext(), R.layout.mainlistrow_ar, R.id.id_tv_MainListText,al_TextList,al_IconList);
        	
    		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x00000000, 0xFFFB8200, 0x00000000});
        	lv_MainList.setDivider(gradientDrawable);

        	lv_MainList.setDividerHeight(1);
        	
        	lv_MainList.setCacheColorHint(Color.TRANSPARENT);
        	
		lv_MainList.setAdapter(adapter);
            }
        else
        {
        	MainListAdaptar adapter = new MainListAdaptar(getApplicationContext(), R.layout.mainlistrow, R.id.id_tv_MainListText,al_TextList,al_IconList);
        	
    		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x00000000, 0xFFFB8200, 0x00000000});
        	lv_MainList.setDivider(gradientDrawable);

        	lv_MainList.setDividerHeight(1);
        	  
        	lv_MainList.setCacheColorHint(Color.TRANSPARENT);
        	
		lv_MainList.setAdapter(adapter);
        }
        lv_MainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
            {
            	 // Chooses the action by comparing the tapped label with the reshaped label
            	 // strings rather than by position; both sides go through the same reshape, so
            	 // equal labels match.
            	 String str =(String) al_TextList.get(pos);
            	 	System.out.println(str);
            	 	 if(str.compareTo(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS))==0)
                     {
                    	 //Turn off verifying purchase when in pending mode.
                    	 boolean inPendingMode =  mSettings.getBoolean("PENDING",false);
                    	 // While the purchase is pending, no screen opens and purchase
                    	 // verification runs instead.
                    	 if(!inPendingMode)
                    	 {
                    		 // Both entries send SMS_MODE 1; BACKUP_MODE is 0 for upload and 1 for
                    		 // retrieve. Starting the screen for a result makes onActivityResult
                    		 // run on return, which clears mLockScreen.
                    		 Intent intent = new Intent(ExploreMainView.this, SMSInboxSentActivity.class);
                    		 intent.putExtra("SMS_MODE", 1);
                    		 intent.putExtra("BACKUP_MODE",  0);
                             startActivityForResult (intent, 0);
                    	 }else
                    	 {
                    		 verifyPurchase();
                    	 }
                     }
            	 	 else if(str.compareTo(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieveSMS))==0)
                     {
            	 		//Turn off verifying purchase when in pending mode.
                    	 boolean inPendingMode =  mSettings.getBoolean("PENDING",false);
                    	 if(!inPendingMode)
                    	 {
                    		 Intent intent = new Intent(ExploreMainView.this, SMSInboxSentActivity.class);
                    		 intent.putExtra("SMS_MODE", 1);
                    		 intent.putExtra("BACKUP_MODE",  1);
                             startActivityForResult (intent, 0);
                    	 }else
                    	 {
                    		 verifyPurchase();
                    	 }
                     }
            	            	
            }
            
        });

       

    }
	
	@Override
	protected void onResume() 
	{
		 super.onResume();	
		// In Arabic the title goes on the right text view and the lock button on the left;
		// otherwise the layout is mirrored. Only one view of each pair is visible.
		if(AppLanguage.getLng().equalsIgnoreCase("ar"))
	    {
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
	        mRightTextView .setVisibility(View.VISIBLE);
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
					  
		// Both lock buttons open the lock activity, so whichever one is visible behaves the same.
		mRightImageView =(ImageView)findViewById(R.id.btn_pinlock_Right);
	      
   	    mRightImageView.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				PinLockSettings.goToLockActivity(mActivity, mContext);
   				  
   			}
   		});
   	    
   	    mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
        
   	    mLeftImageView.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				PinLockSettings.goToLockActivity(mActivity, mContext);
   				  
   			}
   		});
   	    
		//Show the lock view on resume, unless returning from a started activity
		if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext))
		{
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
		
		//Ad
		if(Utils.isAdView(mContext))
			{
				mAdView.setVisibility(View.VISIBLE);
				// Initiate a generic request for Ad to load
				AdRequest adRequest = new AdRequest();
				mAdView.loadAd(adRequest);
			}
		else
		{
			mAdView.setVisibility(View.GONE);
		}
		 
	}
	
	@Override
	   protected void onActivityResult(int requestCode, int resultCode,
	           Intent data) {
		// This runs before onResume when returning from a screen started for a result, so that
		// resume skips the lock.
		mLockScreen = false;		
		super.onActivityResult(requestCode, resultCode, data);		
	 
	   }
	@Override
	public void finish() {
		// Clearing the static flag means the next instance of this screen is not locked on its
		// first resume.
		mLockScreen = false;
		super.finish();
	}
}
