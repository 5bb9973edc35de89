/*
 * Shows one of four help pages, picked by the "index" extra. Moving between pages never updates
 * views in place: a swipe or a page-indicator tap finishes this instance and starts a new one with
 * the new index. Every touch reaches a GestureDetector, whose fling handler calls slideRight or
 * slideLeft; these wrap from 4 to 1 and from 1 to 4. onResume arranges the title bar for the
 * language, uses a switch on the index to pick the page text and visible extras, and posts the
 * HTML text through mHandler. A static mLockScreen flag, cleared by onActivityResult and finish,
 * decides whether a resume opens the PIN lock screen first.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

public class HelpActivity extends Activity
{
	/**
	 * Shared by all instances. It is true after any resume and cleared before page-to-page
	 * restarts (through finish) and on returning from a result, so only other resumes lock.
	 */
	private static boolean mLockScreen = false;
	/**
	 * A fling counts when horizontal travel exceeds 120 pixels, vertical drift stays within 250
	 * pixels and horizontal speed exceeds 200 pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Tags 1 to 4 are set on the indicators in onResume. A tap on the current page does nothing.
	 * Any other page restarts the activity with only "index" set, so the header and footer flags
	 * read back as false.
	 */
	View.OnClickListener pageIndicatorOnClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) {
			int pageNumber = Integer.parseInt(v.getTag().toString());
			//Go to new page only if the current page is different from what is selected
			if(mPage.getIndex() != pageNumber){
				finish();	    		
	    		Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
	    		intent.putExtra("index", pageNumber); 		    		
	            startActivityForResult(intent, 0);
			}
		}
	};
	    
	private ImageView mRightImageView;
	private ImageView mLeftImageView;  
	private TextView mRightTextView;
    private TextView mLeftTextView;    
	Activity mActivity;
	Context mContext;

	private Spanned mDetails;
	
	private GestureDetector mGestureDetector;
	//local variables
	private Page mPage;
	//Local variables
 	private SharedPreferences mSettings;
	
	class GestureDetectorX extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down lets the detector keep tracking the gesture so onFling can
			// fire.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if(e1 == null || e2 == null){
				return false;
			}

			// Example: a swipe from (300,100) to (100,150) drifts 50 vertically and moves 200
			// pixels to the left, more than 120; at a speed over 200 it advances to the next page
			// with a slide-in-from-right animation. A rightward swipe goes back instead.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH){
				return false;
			} 
			
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && 
					Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
				slideRight();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && 
					Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
				slideLeft();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}

			// Always reports the fling as unhandled.
			return false;
		}
		
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Views get every event first, then it is also fed to the gesture detector, whose result
		// is returned; this lets flings work over child views such as the scroll view.
		super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev);
	}
	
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
	
    /**
     * The custom title feature must be requested before setContentView; here it is requested even
     * before super.onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
    	//Request a custom title bar
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	
    	mSettings = getSharedPreferences("Settings", Context.MODE_PRIVATE); 
    	
        super.onCreate(savedInstanceState);
        //Local variables
        mContext = this;
   	    mActivity = this;
   	    
        setContentView(R.layout.help_activity);
        
        //To show the new custom title
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        
        mLeftTextView = (TextView)findViewById(R.id.left_text);
   	    mRightTextView = (TextView)findViewById(R.id.right_text);
   	    mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
   	    mRightImageView = (ImageView)findViewById(R.id.btn_pinlock_Right);
        
        UiUtils.sActiveActivity = this;

    	// page settings passed by the caller
    	Bundle bundle = this.getIntent().getExtras();
    	mPage = new Page();
    	// Created before the touch listeners are attached, so their null checks normally pass.
    	mGestureDetector = new GestureDetector(new GestureDetectorX()); 
    	LinearLayout linearLayout = (LinearLayout)findViewById(R.id.rootLayout);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {			
				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mGestureDetector != null){
					return mGestureDetector.onTouchEvent(event);				
				}
				else{
					return false;
				}
			}
		});
        
        // Forward scroll view touches, other than down and up, to the gesture detector
        ScrollView helpScrollView = (ScrollView)findViewById(R.id.helpScreenScrollView);
        helpScrollView.setOnTouchListener(new View.OnTouchListener() {			
				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() != MotionEvent.ACTION_DOWN &&  event.getAction() != MotionEvent.ACTION_UP){
					if(mGestureDetector != null){
						return mGestureDetector.onTouchEvent(event);				
					}
					else{
						return false;
					}
				}
				else{
					// Down and up are left to the ScrollView's own handling, so taps and scrolling
					// keep working.
					return false;
				}
				
			}
		});
        
    	//Get the index of the page number to be viewed
    	if(bundle != null){
    		// If the extras lack "index", getInt returns 0, no case of the switch in onResume
    		// matches, the help text stays empty and the header reads "0/4".
    		mPage.setIndex(bundle.getInt("index"));   
    		mPage.setHeaderVisible(bundle.getBoolean("header_visible"));
    		mPage.setFooterVisible(bundle.getBoolean("footer_visible"));
    	}
    	
    	//Verify the purchase state
  		verifyPurchase();
  		
    }
    
    public void onResume()
    {
    	// In Arabic the title goes on the right text view and the lock button on the left;
    	// otherwise the layout is mirrored.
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
  		
    	TextView helpScreenTitleTextView = (TextView)findViewById(R.id.headerRightTextView);
    	TextView pageNumberTextView = (TextView)findViewById(R.id.headerLeftTextView);
    	ImageView applicationLogoImageView = (ImageView)findViewById(R.id.appLogoImageView);
    	TextView applicationNameTextView = (TextView)findViewById(R.id.appNameTextView);
    	// Help text is right-aligned for Arabic and left-aligned otherwise.
    	if(AppLanguage.getLng().equalsIgnoreCase("ar"))
    	{ 
    		helpTextView = (TextView)findViewById(R.id.helpTextView);
        	helpTextView.setGravity(Gravity.RIGHT);
    	}
    	else
    	{
    		helpTextView = (TextView)findViewById(R.id.helpTextView);
        	helpTextView.setGravity(Gravity.LEFT);
    	}
    	TextView emailTextView = (TextView)findViewById(R.id.emailTextView);
    	TextView appUrlTextView = (TextView)findViewById(R.id.appUrlTextView);
    	TextView copRightTextView = (TextView)findViewById(R.id.copyRightTextView);
    	TextView backTextView = (TextView)findViewById(R.id.id_tv_Back);    	
    	
    	//center copyright textview
    	copRightTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
    	
    	//Page indicators
    	TextView pageIndicatorImagePage1TextView = (TextView)findViewById(R.id.pageIndicator1ImageTextView);
    	// These tag values are the page numbers that pageIndicatorOnClickListener parses.
    	pageIndicatorImagePage1TextView.setTag(1);
    	TextView pageIndicatorImagePage2TextView = (TextView)findViewById(R.id.pageIndicator2ImageTextView);
    	pageIndicatorImagePage2TextView.setTag(2);
    	TextView pageIndicatorImagePage3TextView = (TextView)findViewById(R.id.pageIndicator3ImageTextView);
    	pageIndicatorImagePage3TextView.setTag(3);
    	TextView pageIndicatorImagePage4TextView = (TextView)findViewById(R.id.pageIndicator4ImageTextView);
    	pageIndicatorImagePage4TextView.setTag(4);    	
    	
    	//Register views for onclick
    	pageIndicatorImagePage1TextView.setOnClickListener(pageIndicatorOnClickListener);
    	pageIndicatorImagePage2TextView.setOnClickListener(pageIndicatorOnClickListener);
    	pageIndicatorImagePage3TextView.setOnClickListener(pageIndicatorOnClickListener);
    	pageIndicatorImagePage4TextView.setOnClickListener(pageIndicatorOnClickListener);
    	
    	switch (mPage.getIndex()) {
		case 1:
			helpText = AppLanguage.sAppLanguage.page1HelpText;
			applicationLogoImageView.setVisibility(View.VISIBLE);
	    	applicationNameTextView.setVisibility(View.VISIBLE);
	    	copRightTextView.setVisibility(View.GONE);
			pageIndicatorImagePage1TextView.setBackgroundResource(R.drawable.page_indicator_selected);			
			
			pageIndicatorImagePage1TextView.setTypeface(null, Typeface.BOLD);
			pageIndicatorImagePage1TextView.setTextColor(Color.BLACK);	
			break;
		case 2:
			helpText = AppLanguage.sAppLanguage.page2HelpText;
			applicationLogoImageView.setVisibility(View.GONE);
	    	applicationNameTextView.setVisibility(View.GONE);
	    	copRightTextView.setVisibility(View.GONE);
			pageIndicatorImagePage2TextView.setBackgroundResource(R.drawable.page_indicator_selector_light);			
			pageIndicatorImagePage2TextView.setTypeface(null, Typeface.BOLD);
			pageIndicatorImagePage2TextView.setTextColor(Color.BLACK);	
			break;
		case 3:			
			helpText = AppLanguage.sAppLanguage.page3HelpText;
			applicationLogoImageView.setVisibility(View.GONE);
	    	applicationNameTextView.setVisibility(View.GONE);	    	
	    	copRightTextView.setVisibility(View.GONE);
			pageIndicatorImagePage3TextView.setBackgroundResource(R.drawable.page_indicator_selector_light);			
			pageIndicatorImagePage3TextView.setTypeface(null, Typeface.BOLD);
			pageIndicatorImagePage3TextView.setTextColor(Color.BLACK);	
			break;
		case 4:			
			helpText = AppLanguage.sAppLanguage.page4HelpText;
			applicationLogoImageView.setVisibility(View.GONE);
	    	applicationNameTextView.setVisibility(View.GONE);
	    	copRightTextView.setVisibility(View.VISIBLE);
			pageIndicatorImagePage4TextView.setBackgroundResource(R.drawable.page_indicator_selector_light);			
			pageIndicatorImagePage4TextView.setTypeface(null, Typeface.BOLD);			
			pageIndicatorImagePage4TextView.setTextColor(Color.BLACK);
			emailTextView.setVisibility(View.VISIBLE);
 		break;			
			
		}
    	
    	
    	//Set Help title
    	helpScreenTitleTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.help));
    	
    	// Set page number
    	pageNumberTextView.setText(mPage.getIndex() + "/4");
    	
       	applicationNameTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackupv1));
        	   	    	
    	//Render the help text as HTML
    	mDetails = Html.fromHtml(ArabicUtilities.reshape(helpText));
    	// The text is set through a message to the main-thread handler, so it is applied after
    	// this method returns; the same message hides the progress indicators.
    	mHandler.sendEmptyMessage(0);
    	
    	
    	backTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mBackButton));
    	
    	copRightTextView.setText(R.string.tx_about_IxteVo_GSM_Solutions);  	    	
    	

    	// The flag still holds its value from before this resume, so the lock shows only if it was
    	// armed and lock settings exist.
    	super.onResume();
    	if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext))
		{
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
    }
    
    @Override
   protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
	   // Clearing the flag here means the resume that follows a returned result does not lock.
	   mLockScreen = false;		
	   super.onActivityResult(requestCode, resultCode, data);	   
    }
    
    @Override
 	public void finish() {
 		// slideLeft, slideRight and the indicator listener call finish before starting the next
 		// page, so the new instance's first resume is not locked.
 		mLockScreen = false;
 		super.finish();
 	}
    
    /**
     * Advances one page with wrap-around. Examples: index 2 becomes 3, and index 4 becomes 1. The
     * new instance is started with startActivity, not for a result.
     */
    private void slideRight(){
    	finish();	    		
		Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
		//if the current page is the last one
		//loop back to the first page
		if(mPage.getIndex() == 4)
			mPage.setIndex(1);
		else
			mPage.setIndex(mPage.getIndex() + 1);			
		intent.putExtra("index", mPage.getIndex());
        startActivity(intent);      
    }
    
    /**
     * Goes back one page with wrap-around. Examples: index 3 becomes 2, and index 1 becomes 4.
     */
    private void slideLeft(){
    	finish();	    		
		Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
		//if the current page is the first one
		//loop back to the last page
		if(mPage.getIndex() == 1)
			mPage.setIndex(4);	
		else
			mPage.setIndex(mPage.getIndex() - 1);
		intent.putExtra("index", mPage.getIndex());
        startActivity(intent);      
    }
    
    TextView helpTextView;
    
    /**
     * Stays empty when the page index is outside 1 to 4.
     */
    private String helpText = "";
	
	

	/**
	 * Message 0 puts the parsed help text into the text view and hides the progress indicators.
	 * Message 1 steps the progress value from 0 up to 9999.
	 */
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) 
            {   
            case 0:
            	helpTextView.setText(mDetails);           	
            	//Hide the progress indicators
             	setProgressBarIndeterminateVisibility(false);
             	setProgressBarVisibility(false);
	    		break;
            case 1:
            	for(int i =0;i<10000;i++){
            		setProgress(i);
            	}
	    		break;
            }
        }
    };
	
	/**
	 * A public method taking a View, as used for click handlers declared in layouts; it closes the
	 * page.
	 */
	public void OnClickBackTextView(View aView)
	{
		finish();
	}
	
	 public boolean onCreateOptionsMenu(Menu menu) 
		{
			// When embedded in a parent activity, menu creation is handed to the parent; otherwise
			// this screen inflates its own tab menu.
			if(getParent() != null)
			{
			return getParent().onCreateOptionsMenu(menu);
			}
			else
			{
                getMenuInflater().inflate(R.menu.tabmenu, menu); 
                return true;
			}
		}	
	 
	 public boolean onOptionsItemSelected(MenuItem item) {
		 boolean bRet= false;
		    // The settings item opens AppPreferences and counts as handled; other items go to the
		    // default handling.
		    switch (item.getItemId()) {
		        case R.id.id_Tabmenu_Settings:
		        	
		        	Intent in = new Intent(getApplicationContext(), AppPreferences.class);
		    		startActivity(in);
		    		
		            bRet= true;
		            
		            break;
		        default:
		        	bRet =  super.onOptionsItemSelected(item);
		    }
		    return bRet;
		}
	 
}
