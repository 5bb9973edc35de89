/*
 * Shows the list of purchasable packages fetched from a server and runs an in-app purchase for the
 * row the user taps. The purchase is recorded as pending, handed to the market billing service,
 * and then the signed receipt is verified by the server. PackagesTask, PurchaseTask,
 * PurchaseVerifierTask and a plain thread in changePackage talk to NetworkCommunicator off the UI
 * thread and report back by posting integer codes to the shared handler. The handler then updates
 * the list, the progress dialog and the result dialogs on the UI thread. Purchase state lives in
 * the "Settings" preferences (PENDING, RECEIPT, SIGNATURE, PACKAGE_CODE, NONCE,
 * NOTIFICATION_INDEX, NOTIFICATION_TITLE), which the adapter reads to mark one row red or green.
 * onCreate must run first because it builds the views, the billing service and the
 * PurchaseObserverEx that receives billing callbacks between onStart and onStop.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevo.backup.sms.en.R;
import com.ixtevo.backup.sms.marketbilling.BillingService;
import com.ixtevo.backup.sms.marketbilling.Constants;
import com.ixtevo.backup.sms.marketbilling.PurchaseObserver;
import com.ixtevo.backup.sms.marketbilling.ResponseHandler;
import com.ixtevo.backup.sms.utils.Utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;

public class PackageActivity extends Activity 
{
	/**
	 * Set to this in onCreate and passed to PinLockSettings when the lock screen is opened.
	 */
	Activity										mActivity ;
	/**
	 * Static, so its value outlives any one instance. onResume opens the lock screen only when
	 * this is already true, then sets it to true, so the first resume never locks.
	 * onActivityResult and finish reset it to false, so coming back from a started activity (such
	 * as the lock screen itself) does not lock again.
	 */
	private static boolean 		   					mLockScreen = false;
	
	private static final String TAG = "PackageActivity";
	
	private Context mContext ;
	private BillingService 							mBillingService;
	private PurchaseObserverEx						mPurchaseObserverEx;
	/**
	 * Plain handler given to PurchaseObserverEx; the status codes from worker threads go through
	 * the separate handler field below instead.
	 */
	private Handler									mHandler;
	/**
	 * Ids passed to showDialog and resolved into dialogs by onCreateDialog.
	 */
	private static final int DIALOG_CANNOT_CONNECT_ID= 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private ListView								mPackagesList;
	private ContactsPackagesAdapter  				mAdapter;
	/**
	 * PackagesTask replaces this reference with the parser's list, and the adapter reads it
	 * directly. After a reload the list only shows the new data once the bindList message installs
	 * a fresh adapter.
	 */
	private ArrayList<Package>						mPackages = new ArrayList<Package>();
	/**
	 * Guards show_ProgressDialog and stop_ProgressDialog so that at most one progress dialog is
	 * open and a second stop does nothing.
	 */
	boolean 										isProgressDialogActive = false;
	private ProgressDialog							mProgDialog;
	private NetworkCommunicator						mNetworkCommunicator;
	/**
	 * Written by worker threads just before they post code 2 or showMsg, then read on the UI
	 * thread by showMessages.
	 */
	private String            				   	 	str_ErrorDescription = "";
	/**
	 * -1 means no verification result yet. PurchaseVerifierTask or the server notification in
	 * PurchaseObserverEx sets it before posting code 4, which maps it to a dialog.
	 */
	private int										mResultCode = -1;
	private LinearLayout							mPackagesLayout;
	private LinearLayout							mEmptyPackagesLayout;
	private SharedPreferences 						mSettings;
	private ImageView								mLeftImageView;
	private ImageView								mRightImageView;
	private TextView							    mLeftTextView;
	private TextView							    mRightTextView;
	PackagesTask									mPackagesTask;
	PurchaseTask									mPurchaseTask;
	PurchaseVerifierTask							mPurchaseVerifierTask;
	
	private final int PURCHASE_ITEM = 10;
	/**
	 * Posted by PurchaseTask when a complete saved receipt already exists, so the app verifies
	 * that receipt instead of buying again.
	 */
	private final int VERIFY_PURCHASE = 20;
	 
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread even
	 * though the codes are posted from background tasks and threads. Every UI change a worker
	 * needs goes through one of these what codes.
	 */
	Handler 									handler = new Handler()
	{         
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				// A new adapter is built rather than notifying the old one, so the list reads the
				// mPackages list that PackagesTask just assigned. Then either the list or the
				// empty-state layout is shown.
				case R.string.bindList:
					mAdapter = new ContactsPackagesAdapter(mContext);
					mPackagesList.setAdapter(mAdapter);
					if(mPackages.size() > 0)
					{
						mPackagesLayout.setVisibility(LinearLayout.VISIBLE);
						mEmptyPackagesLayout.setVisibility(LinearLayout.GONE);
					}
					else
					{
						mPackagesLayout.setVisibility(LinearLayout.GONE);
						mEmptyPackagesLayout.setVisibility(LinearLayout.VISIBLE);
					}
					stop_ProgressDialog();
					break;
				case VERIFY_PURCHASE:
					stop_ProgressDialog();
					verifyPurchase();
					break;
				// Code 5 comes from PurchaseVerifierTask when the server does not accept the
				// INPROGRESS transaction. It only shows a toast and leaves the progress dialog
				// alone.
				case 5:
					Toast.makeText(mContext, ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseVerificationInProcess), Toast.LENGTH_SHORT).show();					
					break;
				// showMsg and code 2 behave the same: close the progress dialog and show
				// str_ErrorDescription, passing false so the activity stays open.
				case R.string.showMsg:
					stop_ProgressDialog(); 
					showMessages(false);
					break;
				case 2:
					stop_ProgressDialog(); 
					showMessages(false);
					break;
				// Code 3 comes from an exception while loading packages; it only closes the
				// progress dialog, without any message.
				case 3:
					stop_ProgressDialog(); 
					break;
				// Maps mResultCode to a caption and message. For example, 3 clears the payment
				// history with "Purchase Cancelled" and shows the cancelled texts. 0 and 5 also
				// call Utils.hideAdView, and 4 keeps the payment history untouched. Any other
				// value, including -1, leaves both strings empty, so no dialog appears.
				case 4:
					String title = "";
					String body = "";
					
					// Result codes returned by the server verification
					switch(mResultCode)
					{
						case 3:
							Utils.clearPaymentHistory(mContext,"Purchase Cancelled");
							title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseCancelledCaption);
							body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseCancelledMessage);
							break;
						case 1:
							Utils.clearPaymentHistory(mContext,"Purchase Failed");
							title = AppLanguage.sAppLanguage.mPurchaseFailedCaption;
							body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseFailedMessage);
							break;
						case 0:
							Utils.hideAdView(mContext,false);
							Utils.clearPaymentHistory(mContext,"Purchased Successfully");
							title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseSuccessfulCaption);
							body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseSuccessMessage);
							break;
						case 4:
							title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchasePendingCaption);
							body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchasePendingMessage);
							break;
						case 5:
							Utils.hideAdView(mContext,false);
							Utils.clearPaymentHistory(mContext,"Purchase Duplicate");
							title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseDuplicateCaption);
							body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseDuplicateMessage);
							break;
						case 2:
							Utils.clearPaymentHistory(mContext,"Purchase Refunded");
							title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseRefundedCaption);
							body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseRefundMessage);
							break;
					}
					if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body))
						onDisplayDialogForBillingResponse(title, body);
					break;
			}
		}
	};
	
	/**
	 * Five price-tag backgrounds that getView cycles through by row position.
	 */
	private int[] mPriceTagDrawables = {
											R.drawable.package_1,
											R.drawable.package_2,
											R.drawable.package_3,
											R.drawable.package_4,
											R.drawable.package_5
									   };
	/**
	 * Here we display the billing response in a dialog.
	 * See the details within the method.
     */
    private void onDisplayDialogForBillingResponse(String title, String body) 
    {
		// Billing results can arrive while another screen is in front, so the dialog goes to
		// whichever activity UiUtils.sActiveActivity holds. That activity is chosen by its simple
		// class name, and the cast depends on that name matching the real class. If the name
		// matches none of the listed screens, no dialog is shown.
		String classsName_ = UiUtils.sActiveActivity.getClass().getSimpleName() ;
		if (classsName_.equalsIgnoreCase("Main"))
		{
			Main mainActivity_ = (Main)UiUtils.sActiveActivity ;
			mainActivity_.displayDialog(title,body);
		}
		else if (classsName_.equalsIgnoreCase("ExploreMainView"))
		{
			ExploreMainView exploreActivity_ = (ExploreMainView)UiUtils.sActiveActivity ;
			exploreActivity_.displayDialog(title,body);
		}
		else if (classsName_.equalsIgnoreCase("BillingActivity"))
		{
			BillingActivity billingActivity_ = (BillingActivity)UiUtils.sActiveActivity ;
			billingActivity_.displayDialog(title,body);
		}
        else if (classsName_.equalsIgnoreCase("PackageActivity"))
		{
        	PackageActivity packageActivity_ = (PackageActivity)UiUtils.sActiveActivity ;
        	packageActivity_.displayDialog(title,body);
		}
        else if (classsName_.equalsIgnoreCase("PasswordModifierActivity"))
		{
        	PasswordModifierActivity passwordModifier_ = (PasswordModifierActivity)UiUtils.sActiveActivity ;
        	passwordModifier_.displayDialog(title,body);
		}
        else if (classsName_.equalsIgnoreCase("AboutActivity"))
        {
        	AboutActivity aboutActivity = (AboutActivity)UiUtils.sActiveActivity;
        	aboutActivity.displayDialog(title,body);
        }
        else if (classsName_.equalsIgnoreCase("HelpActivity"))
        {
        	HelpActivity helpActivity = (HelpActivity)UiUtils.sActiveActivity;
        	helpActivity.displayDialog(title,body);
        }
        
        // Redraws the rows so the notification markers follow the current preferences after the
        // payment history calls above.
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Verification is delegated to the main activity; if UiUtils.sMainActivity is null, nothing
     * happens.
     */
    private void verifyPurchase()
    {
    	if(UiUtils.sMainActivity != null)
    	{
    		UiUtils.sMainActivity.verifyPurchase();
    	}
    }
    
    /**
     * Loads the "sms_mms" package list and removes the first package of type "default". The result
     * or failure is reported through handler codes bindList, 2 or 3.
     */
    class PackagesTask extends AsyncTaskEx<Void, Void, Void> 
	{
		// can use UI thread here
		@Override
		public void onPreExecute() 
		{
			show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.gettingPackages));
		}
		
		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(final Void... params) 
		{
			try
			{
				if(mNetworkCommunicator.getPackage("sms_mms"))
				{
					// Replaces the shared list reference with the parser's list; the list view
					// sees it only after the bindList message.
					mPackages = mNetworkCommunicator.mParser.getLstPackages();
					for (Package pack : mPackages)
					{
						// Only the first match is removed. The break right after remove stops the
						// for-each iterator from advancing over a list it no longer matches, which
						// would throw ConcurrentModificationException.
						if(pack.getType().equalsIgnoreCase("default"))
						{
							mPackages.remove(pack);
							break;
						}
					}
	        		handler.sendEmptyMessage(R.string.bindList);
				}
	        	else
	        	{
	        		// The server call returned false, so a generic no-network message is shown
	        		// through code 2.
	        		str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
	        		handler.sendEmptyMessage(2);
	        	}
			}
			catch(Exception e)
        	{
        		// Any exception, including a package whose type is null, ends up here and only
        		// closes the progress dialog.
        		handler.sendEmptyMessage(3);
        	}
			return null;
		}

		// can use UI thread here 
		@Override
		public void onProgressUpdate(final Void... values) 
		{

		}

		// can use UI thread here 
		@Override
		public void onPostExecute(final Void ignore) 
		{
			// Repeats the visibility choice made for bindList. It then calls verifyPurchase after
			// every load, successful or not, so a pending purchase gets checked whenever this
			// screen refreshes.
			stop_ProgressDialog();
			if(mPackages.size() > 0)
			{
				mPackagesLayout.setVisibility(LinearLayout.VISIBLE);
				mEmptyPackagesLayout.setVisibility(LinearLayout.GONE);
			}
			else
			{
				mPackagesLayout.setVisibility(LinearLayout.GONE);
				mEmptyPackagesLayout.setVisibility(LinearLayout.VISIBLE);
			}
			verifyPurchase();
		}
		
		// can use UI thread here 
		@Override
		public void onCancelled() 
		{

		}
	}
    
    /**
     * Puts the app title on the right and the lock button on the left for Arabic, and the reverse
     * otherwise. It then wires both lock buttons and may open the lock screen.
     */
    @Override
	protected void onResume() 
	{	    	
		super.onResume();
		if(AppLanguage.getLng().equalsIgnoreCase("ar"))
		{
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(TextView.VISIBLE);
			mLeftTextView.setVisibility(TextView.GONE);
			mLeftImageView.setVisibility(ImageView.VISIBLE);
			mRightImageView.setVisibility(ImageView.GONE);
		}
		else
		{
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(TextView.VISIBLE);
			mRightTextView.setVisibility(TextView.GONE);
			mLeftImageView.setVisibility(ImageView.GONE);
			mRightImageView.setVisibility(ImageView.VISIBLE);
		}
		
		// Both buttons are looked up again and given listeners on each resume; either one opens
		// the lock activity.
		mRightImageView = ((ImageView) findViewById(R.id.btn_pinlock_Right));
		mRightImageView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
		
		mLeftImageView = ((ImageView) findViewById(R.id.btn_pinlock_Left));
		mLeftImageView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});
		
		// The lock screen opens only on a resume after the first one (see mLockScreen) and only if
		// lock settings exist.
		if(mLockScreen)
		{
			if(PinLockSettings.haveLockActivitySettings(mContext))
				PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		
		// If Lock Screen Taken For First Time
		mLockScreen = true ;
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
    	// If Disable Lock Screen
		mLockScreen = false ;
		
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
	public void finish()
	{
    	// If Lock Screen has Finished
    	mLockScreen = false ;
    	
		super.finish();
	}
    
    /**
     * If a load is already running, it is asked to cancel and a new task replaces it, so a retry
     * does not leave two tasks writing mPackages.
     */
    private void getPackages()
    {
    	if(mPackagesTask == null)
    	{
    		mPackagesTask = new PackagesTask();
	    	mPackagesTask.execute();	
    	}
    	else
    	{
    		mPackagesTask.cancel(true);
    		mPackagesTask = new PackagesTask();
	    	mPackagesTask.execute();
    	}
    }
    
    /**
     * Preferences are fetched first because later steps read them. requestWindowFeature must come
     * before setContentView, and setFeatureInt after it, for the custom title to apply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	mSettings = getSharedPreferences("Settings", MODE_PRIVATE);
    	
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.items_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        
        mLeftTextView = ((TextView) findViewById(R.id.left_text));
        mRightTextView = ((TextView) findViewById(R.id.right_text));
        mLeftImageView = ((ImageView) findViewById(R.id.btn_pinlock_Left));
		mRightImageView = ((ImageView) findViewById(R.id.btn_pinlock_Right));
        
        // Makes billing dialogs routed by onDisplayDialogForBillingResponse land on this screen.
        UiUtils.sActiveActivity = this;
        mContext = this;
        
        mActivity = this ;
        
        mNetworkCommunicator  = new NetworkCommunicator(mContext);
        
        mHandler = new Handler();
        mPurchaseObserverEx = new PurchaseObserverEx(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);
        
        mPackagesList = (ListView)findViewById(R.id.lvPackages);
        mAdapter = new ContactsPackagesAdapter(mContext);
        mPackagesLayout = (LinearLayout) findViewById(R.id.packagesLayout);
        mEmptyPackagesLayout = (LinearLayout) findViewById(R.id.emptyPackagesLayout);

        // If billing is not supported, packages are not loaded and the cannot-connect dialog is
        // shown; the retry button below can still load them.
        ResponseHandler.register(mPurchaseObserverEx);
        if (!mBillingService.checkBillingSupported()) 
        {
            showDialog(DIALOG_CANNOT_CONNECT_ID);
        }
        else
        {
        	getPackages();
        }
        
        // The button with this id acts as a retry that reloads the packages.
        Button btnRetry = (Button)findViewById(R.id.loadingProgressBar);
        
        btnRetry.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		getPackages();
        	}
        });
        
        mPackagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
			{
				 // Each tap starts a new PurchaseTask with the row position, which indexes
				 // mPackages.
				 new PurchaseTask().execute(Integer.valueOf(position));
			}
		});
    }
    
    /**
     * Starts a purchase for one package. With no pending record, or with an incomplete one, it
     * registers an INITIATED transaction, saves a pending history entry and asks the billing
     * service to buy. With a complete saved receipt, it posts VERIFY_PURCHASE instead.
     */
    class PurchaseTask extends AsyncTaskEx<Integer, Void, Void> 
	{
		// can use UI thread here
		@Override
		public void onPreExecute() 
		{
			show_ProgressDialog("Initializing purchase...");
		}
		
		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(Integer... indexes) 
		{
			final Package item = mPackages.get(indexes[0]);
			
			// A random long rendered as a decimal string. It is sent with the transaction and
			// saved in the payment history, so the later verification refers to the same purchase.
			final String nonce = String.valueOf(new SecureRandom().nextLong());
			
			// Read From Shared Preferences if Pending Set to True and We do not have any Data.
			boolean isPending = mSettings.getBoolean("PENDING", false);
			// Not pending: the server must accept the INITIATED transaction first; only a return
			// value of 10 continues to the billing request.
			if(!isPending)
			{
				Bundle b = new Bundle();
				b.putString("TRANSACTION_STATE", "INITIATED");
				b.putString("PACKAGE_CODE", item.getPackageCode());
				b.putString("NONCE", nonce);
				
				if(mNetworkCommunicator.initiateTransaction(b) == 10)
				{
					// Record the transaction as pending
					Utils.savePaymentHistory(nonce, item.getPackageCode() , "sms_mms", indexes[0], "Purchase Pending", mContext);
					
					// The billing request and any dialog must run on the UI thread. If
					// requestPurchase returns false, the not-supported dialog is shown and the
					// pending entry just saved is cleared.
					runOnUiThread(new Runnable() {
						   public void run() {
							   stop_ProgressDialog(); 
							    if(!mBillingService.requestPurchase(item.getPackageCode(), "", "sms_mms"))
								{
									showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
									Utils.clearPaymentHistory(mContext,"Billing not supported");
								}
						   }
					});					
				}
				else
				{
					str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
	        		handler.sendEmptyMessage(2);
	        	}
			}
			else
			{
				// Pending: all four saved values must be present to verify. If any is empty, the
				// record is cleared and a fresh purchase starts exactly as in the branch above.
				String signedData = mSettings.getString("RECEIPT", "");
				String sign = mSettings.getString("SIGNATURE", "");
				String packageCode = mSettings.getString("PACKAGE_CODE", "");
				String nonce1 = mSettings.getString("NONCE", "");
				if(TextUtils.isEmpty(signedData) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(packageCode) || TextUtils.isEmpty(nonce1))
				{
					Utils.clearPaymentHistory(mContext, "");
					runOnUiThread(new Runnable() {
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
					
					Bundle b = new Bundle();
					b.putString("TRANSACTION_STATE", "INITIATED");
					b.putString("PACKAGE_CODE", item.getPackageCode());
					b.putString("NONCE", nonce);
					if(mNetworkCommunicator.initiateTransaction(b) == 10)
					{
						// Record the transaction as pending
						Utils.savePaymentHistory(nonce, item.getPackageCode() , "sms_mms", indexes[0], "Purchase Pending", mContext);
						
						runOnUiThread(new Runnable() {
							public void run() {
								stop_ProgressDialog(); 
								if(!mBillingService.requestPurchase(item.getPackageCode(), "", "sms_mms"))
								{
									showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
									Utils.clearPaymentHistory(mContext,"Billing not supported");
								}
							}
						});					
					}
					else
					{
						str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
		        		handler.sendEmptyMessage(2);
		        	}
				}
				else
				{
					handler.sendEmptyMessage(VERIFY_PURCHASE);
				}
			}
			return null;
		}

		// can use UI thread here 
		@Override
		public void onPostExecute(final Void ignore) 
		{
			// Also closes the dialog on the failure path; the isProgressDialogActive guard makes
			// this harmless when the UI runnable has already closed it.
			stop_ProgressDialog();
		}
	}
    
    /**
     * Verifies a pending purchase with the server. It first resets mResultCode, then sends an
     * INPROGRESS transaction and, if that returns 10, sends the saved receipt and signature for
     * checking. It posts 4 with the result, or 5 if the transaction is refused. When nothing is
     * pending, it posts nothing.
     */
    class PurchaseVerifierTask extends AsyncTaskEx<Void, Void, Void> 
	{
		// can use UI thread here
		@Override
		public void onPreExecute() 
		{
			
		}
		
		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Initialize Result Code for verification process.
			mResultCode = -1;
			
			// Read All Data From Shared Preferences
			String signedData = null;
			String sign = null;
			String packageCode = null;
			String nonce = null;
			boolean isPending = mSettings.getBoolean("PENDING", false);
			if(isPending)
			{
				signedData = mSettings.getString("RECEIPT", "");
				sign = mSettings.getString("SIGNATURE", "");
				packageCode = mSettings.getString("PACKAGE_CODE", "");
				nonce = mSettings.getString("NONCE", "");
				
				Bundle b = new Bundle();
				b.putString("TRANSACTION_STATE", "INPROGRESS");
				b.putString("PACKAGE_CODE", packageCode);
				b.putString("NONCE", nonce);
				
				if(mNetworkCommunicator.initiateTransaction(b) == 10)
				{
					// Verify the user's transaction on server
					Bundle bundle = new Bundle();
					bundle.putString("SIGNED_DATA", signedData);
					bundle.putString("SIGNATURE", sign);
					bundle.putString("PACKAGE_CODE", packageCode);
					bundle.putString("BACKUP_TYPE", "sms_mms");
					bundle.putString("NONCE", nonce);
					
		        	mResultCode = mNetworkCommunicator.verifyPurchase(bundle);
		        	handler.sendEmptyMessage(4);
				}
				else
				{
					handler.sendEmptyMessage(5);
				}
			}
			
			return null;
		}

		// can use UI thread here 
		@Override
		public void onProgressUpdate(final Void... values) 
		{

		}

		// can use UI thread here 
		@Override
		public void onPostExecute(final Void ignore) 
		{
			
		}
		
		// can use UI thread here 
		@Override
		public void onCancelled() 
		{

		}
	}
    
	/**
     * A {@link PurchaseObserver} is used to get callbacks when Android Market sends messages to this
     * application so that we can update the UI.
     */
    private class PurchaseObserverEx extends PurchaseObserver 
    {
        /**
         * The plain mHandler is passed to the base observer together with this activity.
         */
        public PurchaseObserverEx(Handler handler) {
            super(PackageActivity.this, handler);
        }

        /**
         * Billing reported as unsupported only shows the dialog; the package list stays as loaded.
         */
        @Override
        public void onBillingSupported(boolean supported) {
            if (!supported) {
                showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Constants.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            String title = "";
            String body = "";
			// A purchased state shows no dialog here; the dialog follows the server's verification
			// result.
			if(purchaseState == Constants.PurchaseState.PURCHASED)
            {
				// The purchase is granted once the server has verified the signed receipt
				verifyPurchase();
            }
            else if(purchaseState == Constants.PurchaseState.CANCELED)
            {
            	Utils.clearPaymentHistory(mContext,"Purchase Cancelled");
            	title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseCancelledCaption);
            	body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseCancelledMessage);
            }
            else if(purchaseState == Constants.PurchaseState.REFUNDED)
            {
            	Utils.clearPaymentHistory(mContext,"Purchase Refunded");
            	title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseRefundedCaption);
            	body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseRefundMessage);
            }
            
            if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body))
            	onDisplayDialogForBillingResponse(title, body);
        }

        /**
         * A user cancel and any other non-OK code both clear the payment history and refresh the
         * rows before the dialog. RESULT_OK shows nothing, because the outcome arrives later
         * through onPurchaseStateChange.
         */
        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Constants.ResponseCode responseCode) 
        {
            String title = "";
            String body = "";
            
            if (responseCode == Constants.ResponseCode.RESULT_USER_CANCELED)
            {
            	Utils.clearPaymentHistory(mContext,"Purchase Cancelled");
            	mAdapter.notifyDataSetChanged();
            	
            	title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseCancelledCaption);
            	body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseCancelledMessage);
            }
            else if (responseCode != Constants.ResponseCode.RESULT_OK)
            {
            	Utils.clearPaymentHistory(mContext,"Purchase Failed");
            	mAdapter.notifyDataSetChanged();
            	
            	title = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseFailedCaption);
            	body = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPurchaseFailedMessage);
            }
            
            if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body))
            	onDisplayDialogForBillingResponse(title, body);
        }

        /**
         * Restored transactions are accepted but cause no action.
         */
        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Constants.ResponseCode responseCode) 
        {
            if (responseCode == Constants.ResponseCode.RESULT_OK) 
            {
            }
        }
        
        /**
         * Here we receive the result as notification from server
         */
        @Override
        public void onPurchaseStateChange(int resultCodeFromServer)
        {
        	// Assign the result to local variable
        	mResultCode = resultCodeFromServer;
        	// Show the dialog with response
        	handler.sendEmptyMessage(4);
        }
    }

    /**
     * The observer receives billing callbacks only while the activity is started; onStop
     * unregisters it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ResponseHandler.register(mPurchaseObserverEx);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        ResponseHandler.unregister(mPurchaseObserverEx);
    }

    /**
     * Releases the billing service created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBillingService.unbind();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    /**
     * Called through showDialog with DIALOG_CANNOT_CONNECT_ID or DIALOG_BILLING_NOT_SUPPORTED_ID;
     * any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        Dialog dialog;
        switch (id) 
        {
        case DIALOG_CANNOT_CONNECT_ID:
            dialog = createDialog(R.string.cannot_connect_title,
                    R.string.cannot_connect_message);
            break;
        case DIALOG_BILLING_NOT_SUPPORTED_ID:
            dialog = createDialog(R.string.billing_not_supported_title,
                    R.string.billing_not_supported_message);
            break;
        default:
            dialog = null;
            break;
        }
        return dialog;
    }
    
    private Dialog createDialog(int titleId, int messageId)
    {
        // The help link may contain language and region placeholders, which are filled from the
        // device locale before parsing.
        String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
        final Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() 
                {
                    // "Learn more" opens the help link in whatever app handles ACTION_VIEW for it.
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                        startActivity(intent);
                    }
                });
        return builder.create();
    }
    
    /**
     * For example, with a default locale of en_US, "%lang%" becomes "en" and "%region%" becomes
     * "us". A string with neither placeholder is returned unchanged.
     */
    private String replaceLanguageAndRegion(String str) {
        // Substitute language and or region if present in string
        if (str.contains("%lang%") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();
            str = str.replace("%lang%", locale.getLanguage().toLowerCase());
            str = str.replace("%region%", locale.getCountry().toLowerCase());
        }
        return str;
    }

    /**
     * Runs the package change on a plain thread. Every outcome posts showMsg: success shows the
     * server's own description, while false or an exception shows the generic no-network text.
     */
    public void changePackage(final String backupType,final String packageCode) 
    {
    	show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.changingPackage));
    	
    	Thread th = new Thread()
        {
            public void run()
            {
            	try 
            	{
		        	if(mNetworkCommunicator.changePackage("backup name", backupType, packageCode))
		        	{
		        		str_ErrorDescription = ArabicUtilities.reshape(mNetworkCommunicator.mParser.GetErrorDescription());
		        		handler.sendEmptyMessage(R.string.showMsg);
		        	}
		        	else
		        	{
		        		str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
		        		handler.sendEmptyMessage(R.string.showMsg);
		        	}
        		} 
        		catch (Exception e) 
    	        {
    	        	str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
    	        	handler.sendEmptyMessage(R.string.showMsg);
    			}
            }
        };
        th.start();
    }
	    
    /**
     * bIsFinish true closes the activity when OK is pressed; the handler always passes false.
     */
    public void showMessages(final boolean bIsFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Package));
	    builder.setMessage(ArabicUtilities.reshape(str_ErrorDescription));
	    builder.setPositiveButton(ArabicUtilities.reshape(
	    		ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok)),
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog,int which) {
	                	if(bIsFinish)
	                	{
	                		finish();
	                	}
	                }
	            });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
    
    /**
     * Here we define an alert dialog to display the response
     * @param title, the title of the dialog
     * @param body, the content of the dialog
     */
    public void displayDialog(String title, String body)
    {
    	// Unlike showMessages, this shows the title and body as given, without reshaping; the OK
    	// button only closes the dialog.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
	    builder.setMessage(body);
	    builder.setPositiveButton("OK",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog,int whichButton) {
	                }
	            });
	    AlertDialog alert = builder.create();
	    alert.show();
    }
    
    /**
     * Opens a dialog only if none is marked active. Any exception, for instance when the
     * activity's window is gone, is swallowed and the flag stays false.
     */
    private void show_ProgressDialog(String message_) 
	{
		try
		{	
			if(!isProgressDialogActive)
			{
				mProgDialog = ProgressDialog.show(mContext, "", message_);
				isProgressDialogActive = true;
			}
		}
		catch(Exception e)
		{
			// ignore it for now
		}
	}
	
	/**
	 * Clears the flag only after a successful cancel, so a later show_ProgressDialog can open a
	 * new dialog.
	 */
	private void stop_ProgressDialog()
	{	
		try
		{
			if(isProgressDialogActive && mProgDialog != null)
			{
				mProgDialog.cancel();
				isProgressDialogActive = false;
			}
		}
		catch(Exception e)
		{
			// ignore it for now
		}
	}
    
    /**
     * Holds the row's child views, stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
		TextView packageTitleTextView;
		TextView packageDescTextView;
		TextView packagePriceTextView;
		TextView notificationIcon;
	}
    
    /**
     * Reads mPackages directly for the row data, and the "Settings" preferences on every getView
     * to decide each row's status marker.
     */
    class ContactsPackagesAdapter extends BaseAdapter 
	{
    	LayoutInflater mInflater;
    	
        /**
         * Uses the activity's getSystemService, so the context argument does not affect the
         * inflater.
         */
        public ContactsPackagesAdapter(Context context) { 
            // Cache the LayoutInflate to avoid asking for a new one each time.
        	mInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        }
        
        /**
         * The number of items in the list is determined by the number of packages
         * in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() 
        {
            return mPackages.size();
        }
        
        /**
         * Returns the package at the given position.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) 
        {
            return mPackages.get(position);
        }

        /**
         * Items have no stable id; always returns 0.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
        	final ViewHolder holder;
			
			// When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
            if (convertView == null) 
            {
			    convertView = mInflater.inflate(R.layout.package_list_row, null);

                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.packageTitleTextView = (TextView) convertView.findViewById(R.id.tvHeading);
                holder.packageDescTextView = (TextView) convertView.findViewById(R.id.tvDescription);
                holder.packagePriceTextView = (TextView) convertView.findViewById(R.id.tvprice);
                holder.notificationIcon = (TextView) convertView.findViewById(R.id.notificationIcon);
                // The listener is attached once per inflated row but reads the tag at click time,
                // so it follows whichever package a recycled row shows.
                holder.notificationIcon.setOnClickListener(new View.OnClickListener() 
                {
					public void onClick(View v) 
					{
						// The tag holds the NOTIFICATION_TITLE text. Known status strings are
						// replaced by localized texts, and any other text is shown as it is.
						String msg = (String)v.getTag();

						if(msg.equalsIgnoreCase("Purchased Successfully"))
						{
							msg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNotificationPurchased);
						}
						else if(msg.equalsIgnoreCase("Purchase Cancelled"))
						{
							msg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNotificationCancelled);
						}
						else if(msg.equalsIgnoreCase("Purchase Duplicate"))
						{
							msg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNotificationDuplicate);
						}
						else if(msg.equalsIgnoreCase("Purchase Failed"))
						{
							msg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNotificationFailed);
						}
						else if(msg.equalsIgnoreCase("Purchase Refunded"))
						{
							msg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNotificationRefunded);
						}
						
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						
						// Clearing the notification preferences and redrawing removes the marker
						// after the user has read it once.
						SharedPreferences.Editor editor = mSettings.edit();
						editor.putString("NOTIFICATION_TITLE", "");
		        		editor.putInt("NOTIFICATION_INDEX", -1);
		        		editor.commit();
		        		ContactsPackagesAdapter.this.notifyDataSetChanged();
					}
				});
                convertView.setTag(holder);

            } 
            else 
            {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }
    	        
    		Package pkg = mPackages.get(position);
    		holder.packageTitleTextView.setText(ArabicUtilities.reshape(pkg.getPackageName()));
    		holder.packageDescTextView.setText(ArabicUtilities.reshape(pkg.getPackageDescription()));
    		// Price text is the package price with a "$" prefix.
    		holder.packagePriceTextView.setText("$" + pkg.getPrice());
    		// The price tag background is picked by row position from the five drawables in
    		// mPriceTagDrawables, starting over at the first from the sixth row on.
    		holder.packagePriceTextView.setBackgroundResource(mPriceTagDrawables[position % mPriceTagDrawables.length]);
    		
    		// A pending purchase marks the NOTIFICATION_INDEX row red; otherwise an index of 0 or
    		// more marks that row green. For example, PENDING false and index 2 gives row 2 a
    		// green marker and hides it on all other rows. Every other branch hides the icon,
    		// which recycled rows need so that an old marker is not carried over.
    		int notificationIndex = mSettings.getInt("NOTIFICATION_INDEX", -1);
    		String notificationTitle = mSettings.getString("NOTIFICATION_TITLE", "");
    		boolean isPending = mSettings.getBoolean("PENDING", false);
    		
    		if(isPending)
    		{
    			if(position == notificationIndex)
    			{
    				holder.notificationIcon.setBackgroundResource(R.drawable.red);
    				holder.notificationIcon.setTag(notificationTitle);
    				holder.notificationIcon.setVisibility(TextView.VISIBLE);
    			}
    			else
    			{
    				holder.notificationIcon.setVisibility(TextView.GONE);
    			}
    		}
    		else
    		{
    			if(notificationIndex > -1)
    			{
    				if(position == notificationIndex)
    				{
    					holder.notificationIcon.setBackgroundResource(R.drawable.green);
    					holder.notificationIcon.setTag(notificationTitle);
    					holder.notificationIcon.setVisibility(TextView.VISIBLE);
    				}
    				else
    				{
    					holder.notificationIcon.setVisibility(TextView.GONE);
    				}
    			}
    			else
    			{
    				holder.notificationIcon.setVisibility(TextView.GONE);
    			}
    		}
    		
			
			return convertView;
        }
    }
 }
