/*
 * Shows the app's main menu as a list of localized rows, each opening another activity, a web page
 * or a share chooser, and blocks the two SMS backup rows while a purchase is stored as pending.
 * During creation it sets up the custom title, an ad view that a broadcast can refresh, a shared
 * network communicator and a billing service whose callbacks reach a purchase observer registered
 * with ResponseHandler. A background verifier task resends a stored pending receipt to the server
 * and leaves a result code, which a main-thread handler turns into a dialog on whichever activity
 * UiUtils records as active. The static lock flag sends the user to the PIN lock on resume, except
 * when the resume follows onActivityResult.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixtevo.backup.sms.en.R;
import com.ixtevo.backup.sms.marketbilling.BillingService;
import com.ixtevo.backup.sms.marketbilling.Constants;
import com.ixtevo.backup.sms.marketbilling.PurchaseObserver;
import com.ixtevo.backup.sms.marketbilling.ResponseHandler;
import com.ixtevo.backup.sms.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Main menu activity of the SMS backup application, with in-app billing
 * support.
 */
public class Main extends Activity {
	

	private static final String TAG = "MainActivity";
	/**
	 * Static, so it outlives this instance; onResume checks it and then sets it true, and
	 * onActivityResult sets it false so the next resume skips the lock check.
	 */
	private static boolean mLockScreen = false;
	/**
	 * Replaced on every onCreate and read by the verifier task on its background thread.
	 */
	public static NetworkCommunicator sNetworkCommunicator;
	ListView lv_MainList;
	Activity mActivity;
	private SharedPreferences mSettings;
	/**
	 * Stays -1 until the verifier task or onPurchaseStateChange(int) sets it; mPurchaseHandler
	 * reads it on message 0, where 0 to 5 pick a dialog text and any other value leaves caption
	 * and message empty.
	 */
	private int mResultCode = -1;
	/**
	 * Parallel to al_IconList, so index i in both lists is one menu row; the click listener finds
	 * the action by comparing this row's text, not its position.
	 */
	ArrayList<String> al_TextList = new ArrayList<String>();
	ArrayList<Integer> al_IconList = new ArrayList<Integer>();
	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	private AdView mAdView;
	/**
	 * Held so verifyPurchase can tell whether a previous task is still running before starting
	 * another.
	 */
	PurchaseVerifierTask mPurchaseVerifierTask;

	AlertDialog mAlertDialog;
	ContactHandler mContactHandler;

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the unregister in onStop, so billing callbacks reach this observer only while
		// the activity is started.
		ResponseHandler.register(mPurchaseObserverEx);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(mPurchaseObserverEx);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the billing setup and the ad receiver registration made in onCreate.
		mBillingService.unbind();

		unregisterReceiver(mHandleMessageAdViewReceiver);

	}

	Context mContext;

	boolean isProgressDialogActive = false;
	ProgressDialog prog_Dialog;
	ProgressDialog pd_ProcessBar;
	String str_ErrorDescription = "";

	@Override
	public void onBackPressed() {
		// Back moves the whole task to the background instead of finishing this activity, so the
		// menu instance and its billing state stay alive.
		moveTaskToBack(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		try {

			// Loaded before anything that can throw, because verifyPurchase after the catch block
			// reads the PENDING flag from it.
			mSettings = getSharedPreferences("Settings", MODE_PRIVATE);
			super.onCreate(saveInstanceState);
			// The custom title feature must be requested before setContentView, and its layout can
			// only be set after the content view exists.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.mainview);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title);
			mLeftTextView = (TextView) this.findViewById(R.id.left_text);
			mRightTextView = (TextView) this.findViewById(R.id.right_text);
			mLeftImageView = (ImageView) this
					.findViewById(R.id.btn_pinlock_Left);
			mRightImageView = (ImageView) this
					.findViewById(R.id.btn_pinlock_Right);
			// Both statics point at this instance; sActiveActivity decides where billing dialogs
			// appear, which is why onResume sets it again after other screens have taken it over.
			UiUtils.sActiveActivity = Main.this;
			UiUtils.sMainActivity = Main.this;
			mActivity = this;
			mContext = this;

			// Configure the AdMob ad view
			mAdView = (AdView) findViewById(R.id.adView);
			// Any broadcast with this action re-runs displayAdView, letting another component show
			// or hide the ad while the menu is alive.
			registerReceiver(
					mHandleMessageAdViewReceiver,
					new IntentFilter(
							"com.ixtevo.backup.imagevideo.DISPLAY_AD_VIEW_MESSAGE"));

			Intent intent = new Intent();
			intent.setAction("com.ixtevo.backup.contacts.BillingState");
			sendBroadcast(intent);

			sNetworkCommunicator = new NetworkCommunicator(mContext);

			// Menu labels, the title and all billing dialog texts are read from this shared
			// language object.
			AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();

			// Billing service
			mHandler = new Handler();
			mPurchaseObserverEx = new PurchaseObserverEx(mHandler);
			mBillingService = new BillingService();
			mBillingService.setContext(this);

			// Registered before checkBillingSupported so the observer is in place when the billing
			// service answers.
			ResponseHandler.register(mPurchaseObserverEx);

			// Check if billing is supported.
			mBillingService.checkBillingSupported();

		} catch (Exception ex) {
			// Any failure during setup ends in an alert that shows the exception message; the
			// activity stays open and verifyPurchase below still runs.
			stop_ProgressDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(ArabicUtilities
					.reshape(AppLanguage.sAppLanguage.mobiBackup));
			builder.setMessage(ex.getMessage());
			builder.setPositiveButton(
					ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} // end catch

		// Runs on every creation so a purchase left pending is resent; the task does nothing when
		// PENDING is false.
		verifyPurchase();
	}

	/**
	 * Shows text as a title-only dialog that closes itself after 3000 ms; the delayed task
	 * dismisses whatever mAlertDialog holds at that moment.
	 */
	public void AlertDialogToast(String text) {

		Handler handler = new Handler();

		Runnable dismissTask = new Runnable() {
			public void run() {
				mAlertDialog.dismiss();
			}
		};

		handler.removeCallbacks(dismissTask);
		mAlertDialog = new AlertDialog.Builder(Main.this).setTitle(text).show();
		handler.postDelayed(dismissTask, 3000);
	}

	/**
	 * isProgressDialogActive keeps at most one dialog from this method open; a call while one is
	 * showing is ignored, and if showing throws, the exception is swallowed and the flag stays
	 * false.
	 */
	private void show_ProgressDialog(String msg) {
		try {
			if (!isProgressDialogActive) {
				prog_Dialog = ProgressDialog.show(mContext, "", msg);
				isProgressDialogActive = true;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Cancels only a dialog opened by show_ProgressDialog; the flag is cleared only when cancel
	 * returns normally.
	 */
	private void stop_ProgressDialog() {
		try {
			if (isProgressDialogActive) {
				prog_Dialog.cancel();
				isProgressDialogActive = false;
			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {

		// Title, lock buttons and list are rebuilt on every resume so they pick up the current
		// AppLanguage values.
		super.onResume();
		// Title
		if (AppLanguage.getLng().equalsIgnoreCase("ar")) {
			mRightTextView.setText(ArabicUtilities
					.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.GONE);

		} else {
			mLeftTextView.setText(ArabicUtilities
					.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.GONE);
			mRightImageView.setVisibility(View.VISIBLE);

		}

		// Lock buttons
		mRightImageView = (ImageView) this.findViewById(R.id.btn_pinlock_Right);
		mRightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);

			}
		});

		mLeftImageView = (ImageView) this.findViewById(R.id.btn_pinlock_Left);
		mLeftImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);

			}
		});

		// Reclaimed on each resume so billing dialogs come back to this activity once it is in
		// front again.
		UiUtils.sActiveActivity = Main.this;

		lv_MainList = (ListView) findViewById(R.id.id_lv_MainList);

		// Cleared first because onResume runs on every return; without this each resume would
		// append another 11 rows.
		al_TextList.clear();
		al_IconList.clear();

		// The order of labels must match the icon order below, since the adapter pairs them by
		// index: for example index 5 is the settings label with the pin_settings icon.
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.uploadSMS));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.retrieveSMS));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.exploreSMS));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.changePackage));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.scheduling));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.settings));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.userportal));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.mShare));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.moreapps));
		al_TextList.add(ArabicUtilities.reshape(AppLanguage.sAppLanguage.help));
		al_TextList.add(ArabicUtilities
				.reshape(AppLanguage.sAppLanguage.about));

		al_IconList.add(R.drawable.keepiticon);
		al_IconList.add(R.drawable.getiticon);
		al_IconList.add(R.drawable.exploreicon);
		al_IconList.add(R.drawable.changepackage);
		al_IconList.add(R.drawable.scheduling);
		al_IconList.add(R.drawable.pin_settings);
		al_IconList.add(R.drawable.userportal);
		al_IconList.add(R.drawable.share);
		al_IconList.add(R.drawable.moreapp);
		al_IconList.add(R.drawable.help);
		al_IconList.add(R.drawable.profilesicon);

		if (AppLanguage.getLng().equalsIgnoreCase("ar")) {
			MainListAdaptar adapter = new MainListAdaptar(
					getApplicationContext(), R.layout.mainlistrow_ar,
					R.id.id_tv_MainListText,
					al_TextList,
					al_IconList);

			// Divider fades from transparent to an opaque colour and back, drawn 1 pixel high; a
			// transparent cache colour hint keeps the list background transparent while scrolling. Only
			// the row layout differs between the two branches.
			GradientDrawable divider_dr = new GradientDrawable(
					GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
							Color.TRANSPARENT, 0xFFFB8200, Color.TRANSPARENT });
			lv_MainList.setDivider(divider_dr);
			lv_MainList.setDividerHeight(1);
			lv_MainList.setCacheColorHint(Color.TRANSPARENT);
			lv_MainList.setAdapter(adapter);
		} else {
			MainListAdaptar adapter = new MainListAdaptar(
					getApplicationContext(), R.layout.mainlistrow,
					R.id.id_tv_MainListText,
					al_TextList,
					al_IconList);

			GradientDrawable divider_dr = new GradientDrawable(
					GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
							Color.TRANSPARENT, 0xFFFB8200, Color.TRANSPARENT });
			lv_MainList.setDivider(divider_dr);
			lv_MainList.setDividerHeight(1);
			lv_MainList.setCacheColorHint(Color.TRANSPARENT);
			lv_MainList.setAdapter(adapter);
		}
		// Some branches compare exactly and some ignore case, but each compares the reshaped row
		// text with a reshaped label; the first label that matches wins, and a row matching no
		// branch does nothing.
		lv_MainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String selection = al_TextList.get(position);

				if (selection.compareTo(ArabicUtilities
						.reshape(AppLanguage.sAppLanguage.uploadSMS)) == 0) {
					// While a purchase is pending the backup screen is not opened and verification
					// is retried instead; the upload and retrieve rows differ only in BACKUP_MODE,
					// 0 versus 1.
					boolean pending = mSettings.getBoolean("PENDING", false);
					if (!pending) {
						Intent intent = new Intent(Main.this,
								SMSInboxSentActivity.class);
						intent.putExtra("SMS_MODE", 0);
						intent.putExtra("BACKUP_MODE", 0);

						startActivityForResult(intent, 0);
					} else {
						verifyPurchase();
					}
				}

				else if (selection.compareTo(ArabicUtilities
						.reshape(AppLanguage.sAppLanguage.retrieveSMS)) == 0) {
					boolean pending = mSettings.getBoolean("PENDING", false);
					if (!pending) {
						Intent intent = new Intent(Main.this,
								SMSInboxSentActivity.class);
						intent.putExtra("SMS_MODE", 0);
						intent.putExtra("BACKUP_MODE", 1);
						startActivityForResult(intent, 0);
					} else {
						verifyPurchase();
					}
				}

				else if (selection.compareTo(ArabicUtilities
						.reshape(AppLanguage.sAppLanguage.exploreSMS)) == 0) {

					// The Operation extra carries the Tag_Explore string resource to
					// ExploreMainView.
					Bundle extras = new Bundle();

					extras.putString("Operation", getResources().getString(
							R.string.Tag_Explore));

					startActivityForResult(new Intent(
							getApplicationContext(), ExploreMainView.class).putExtras(extras),0);
				} else if (selection
						.equalsIgnoreCase(ArabicUtilities
								.reshape(AppLanguage.sAppLanguage.changePackage))) {
					startActivityForResult(new Intent(mContext,
							BillingActivity.class), 0);

				}

				else if (selection.equalsIgnoreCase(ArabicUtilities
						.reshape(AppLanguage.sAppLanguage.scheduling))) {

					startActivityForResult(new Intent(mContext,
							PrefrencesTabActivity.class), 0);
				}

				else if (ArabicUtilities.reshape(selection)
						.compareTo(
								ArabicUtilities
										.reshape(AppLanguage.sAppLanguage.userportal)) == 0) {

					String url = "http://203.0.113.10/MobiBackup/Default.aspx";
					// Adds an http scheme only when the URL string has neither scheme prefix.
					if (!url.startsWith("https://") && !url.startsWith("http://")) {
						url = "http://" + url;
					}

					// Opens the user portal in whatever app handles ACTION_VIEW for this URL.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivityForResult(i, 0);

				} else if (selection.compareTo(ArabicUtilities
						.reshape(AppLanguage.sAppLanguage.moreapps)) == 0) {

					startActivityForResult(new Intent(getApplicationContext(),
							MoreApps.class), 0);

				} else if (ArabicUtilities.reshape(selection)
						.equalsIgnoreCase(
								ArabicUtilities
										.reshape(AppLanguage.sAppLanguage.about))) {

					startActivityForResult(new Intent(getApplicationContext(),
							AboutActivity.class), 0);
				} else if (ArabicUtilities.reshape(selection)
						.compareTo(
								ArabicUtilities
										.reshape(AppLanguage.sAppLanguage.help)) == 0) {
					Intent intent = new Intent(getApplicationContext(),
							HelpActivity.class);
					// Help opens at Page.START_INDEX.
					intent.putExtra(Page.INDEX, Page.START_INDEX);
					startActivityForResult(intent, 0);

				} else if (ArabicUtilities.reshape(selection)
						.equalsIgnoreCase(
								ArabicUtilities
										.reshape(AppLanguage.sAppLanguage.lock))) {

					startActivityForResult(new Intent(getApplicationContext(),
							PinLock_settingActivity.class), 0);

				} else if (ArabicUtilities.reshape(selection)
						.compareTo(
								ArabicUtilities
										.reshape(AppLanguage.sAppLanguage.settings)) == 0) {

					startActivityForResult(new Intent(mContext,
							PinLock_ActivityLockSettings.class), 0);

				}

				else if (ArabicUtilities.reshape(selection).compareTo(
						ArabicUtilities
								.reshape(AppLanguage.sAppLanguage.mShare)) == 0) {

					share();
				}

			}
		});

		// True here only when the previous resume set it and no onActivityResult ran since; the
		// lock screen opens only when PinLockSettings reports saved lock settings.
		if (mLockScreen) {
			if (PinLockSettings.haveLockActivitySettings(mContext)) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		}
		mLockScreen = true;

		// Ad visibility is checked again on every resume, besides the broadcast path.
		displayAdView();
	}

	/**
	 * Shows and loads the ad view if ads are enabled, hides it otherwise.
	 */
	private void displayAdView() {

		if (Utils.isAdView(mContext)) {
			mAdView.setVisibility(View.VISIBLE);

			// A new request per call, so each resume or ad broadcast loads the ad again.
			AdRequest adRequest = new AdRequest();
			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}
	}

	/**
	 * get a bitmap image from asset folder
	 * 
	 * @param strName
	 *            the image name
	 * @return the bitmap image
	 * @throws IOException
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		// The stream comes from the APK assets; decodeStream returns null when the data cannot be
		// decoded as an image.
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}

	/**
	 * get a shared text
	 * 
	 * @return the shared text
	 */
	private String getshareText() {
		// Only the first line passes through ArabicUtilities.reshape; the rest is fixed English
		// text.
		return ArabicUtilities.reshape("Smart SMS Backup") + "\n" + "\n"
				+ "Get it at Google Play Store: " + "\n"
				+ "http://goo.gl/iEZ71" + "\n" + "\n"
				+ "Shared via SmartSMSBackup";
	}

	/**
	 * share text
	 */
	private void share() {
		try {
			// Writes the logo as PNG, which ignores the quality value, to the root of external
			// storage; createNewFile does nothing if the file exists, and FileOutputStream then
			// overwrites it.
			Bitmap icon = getBitmapFromAsset("sms_app_logo.png");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			File f = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "smart_sms_backup.png");
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close();

			// The file URI points at the copy just written, so the receiving app reads it from
			// external storage.
			Uri screenshotUri = Uri.parse("file://" + f.getAbsolutePath());

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					ArabicUtilities.reshape(Main.this.getTitle().toString()));
			shareIntent.putExtra(Intent.EXTRA_TEXT, getshareText());
			shareIntent.putExtra(Intent.EXTRA_TITLE,
					ArabicUtilities.reshape(Main.this.getTitle().toString()));
			shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			startActivityForResult(Intent.createChooser(shareIntent, "Share via:"),0);
		} catch (IOException e) {
			// An IOException from the asset or the file write is only logged, and no chooser
			// appears.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs before the following onResume, so clearing the flag here keeps returns from child
		// screens and the share chooser from triggering the PIN lock; request and result codes are
		// ignored.
		mLockScreen = false;

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The View parameter matches the signature Android requires for a layout onClick handler; it
	 * opens the lock screen directly.
	 */
	public void lockScreen(View v) {
		PinLockSettings.goToLockActivity(mActivity, mContext);

	}

	/**
	 * Reached through onDisplayDialogForBillingResponse when this activity is the active one; the
	 * OK button only closes the dialog.
	 */
	public void displayDialog(String caption, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(caption);
		builder.setMessage(message);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver mHandleMessageAdViewReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			displayAdView();
		}

	};

	/**
	 * Bound to the main looper because the activity, and so this field, is built on the main
	 * thread; the background task posts here. Message 0 turns mResultCode into a dialog, and
	 * message 5 only shows a toast that verification is still running.
	 */
	Handler mPurchaseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String caption = "";
				String message = "";
				// Codes 0 to 5 select success, failure, refund, cancel, pending and duplicate
				// texts; codes 0 and 5 also call hideAdView, and every code except 4 clears the
				// payment history with a label.
				switch (mResultCode) {
				case 0:
					Utils.hideAdView(mContext, false);
					Utils.clearPaymentHistory(mContext, "Purchased Successfully");
					caption = AppLanguage.sAppLanguage.mPurchaseSuccessfulCaption;
					message = AppLanguage.sAppLanguage.mPurchaseSuccessMessage;
					break;
				case 1:
					Utils.clearPaymentHistory(mContext, "Purchase Failed");
					caption = AppLanguage.sAppLanguage.mPurchaseFailedCaption;
					message = AppLanguage.sAppLanguage.mPurchaseFailedMessage;
					break;
				case 2:
					Utils.clearPaymentHistory(mContext, "Purchase Refunded");
					caption = AppLanguage.sAppLanguage.mPurchaseRefundedCaption;
					message = AppLanguage.sAppLanguage.mPurchaseRefundMessage;
					break;
				case 3:
					Utils.clearPaymentHistory(mContext, "Purchase Cancelled");
					caption = AppLanguage.sAppLanguage.mPurchaseCancelledCaption;
					message = AppLanguage.sAppLanguage.mPurchaseCancelledMessage;
					break;
				case 4:
					caption = AppLanguage.sAppLanguage.mPurchasePendingCaption;
					message = AppLanguage.sAppLanguage.mPurchasePendingMessage;
					break;
				case 5:
					Utils.hideAdView(mContext, false);
					Utils.clearPaymentHistory(mContext, "Purchase Refunded");
					caption = AppLanguage.sAppLanguage.mPurchaseDuplicateCaption;
					message = AppLanguage.sAppLanguage.mPurchaseDuplicateMessage;
					break;
				default:
					break;
				}
				// Unlike the observer callbacks, this path shows the dialog even when an unknown
				// code left caption and message empty.
				onDisplayDialogForBillingResponse(caption, message);
				break;
			case 5:
				Toast.makeText(mContext,
						AppLanguage.sAppLanguage.mPurchaseVerificationInProcess,
						Toast.LENGTH_SHORT).show();
				break;
			}

		}

	};

	/**
	 * Dispatches on the active activity's simple class name, ignoring case, to one of seven
	 * activities with a displayDialog method; if another activity is active, the message is
	 * dropped.
	 */
	private void onDisplayDialogForBillingResponse(String caption,
			String message) {
		String activeActivity = UiUtils.sActiveActivity.getClass()
				.getSimpleName();
		if (activeActivity.equalsIgnoreCase("Main")) {
			((Main) UiUtils.sActiveActivity).displayDialog(caption, message);
		} else if (activeActivity.equalsIgnoreCase("ExploreMainView")) {
			((ExploreMainView) UiUtils.sActiveActivity).displayDialog(caption,
					message);
		} else if (activeActivity.equalsIgnoreCase("BillingActivity")) {
			((BillingActivity) UiUtils.sActiveActivity).displayDialog(caption,
					message);
		} else if (activeActivity.equalsIgnoreCase("PackageActivity")) {
			((PackageActivity) UiUtils.sActiveActivity).displayDialog(caption,
					message);
		} else if (activeActivity.equalsIgnoreCase("PasswordModifierActivity")) {
			((PasswordModifierActivity) UiUtils.sActiveActivity).displayDialog(
					caption, message);
		} else if (activeActivity.equalsIgnoreCase("AboutActivity")) {
			((AboutActivity) UiUtils.sActiveActivity).displayDialog(caption,
					message);
		} else if (activeActivity.equalsIgnoreCase("HelpActivity")) {
			((HelpActivity) UiUtils.sActiveActivity).displayDialog(caption,
					message);
		}
	}

	/**
	 * Starts a task when none exists; while one is RUNNING it only shows a toast, and only if
	 * PENDING is set; in any other state the old task is cancelled and a new one started, so this
	 * method never starts a second task while one is running.
	 */
	public void verifyPurchase() {
		if (mPurchaseVerifierTask == null) {

			mPurchaseVerifierTask = new PurchaseVerifierTask();
			mPurchaseVerifierTask.execute();

		} else if (mPurchaseVerifierTask != null
				&& mPurchaseVerifierTask.getStatus() == AsyncTaskEx.Status.RUNNING) {

			boolean pending = mSettings.getBoolean("PENDING", false);

			if (pending) {
				Toast.makeText(mContext,
						"Purchase verification in progress.",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			mPurchaseVerifierTask.cancel(true);
			mPurchaseVerifierTask = new PurchaseVerifierTask();
			mPurchaseVerifierTask.execute();
		}
	}

	/**
	 * All work happens in doInBackground; results go back to the main thread only through
	 * mPurchaseHandler messages.
	 */
	class PurchaseVerifierTask extends AsyncTaskEx<Void, Void, Void> {

		@Override
		public void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reset so a code from an earlier run is never reported for this one.
			mResultCode = -1;

			boolean pending = mSettings.getBoolean("PENDING", false);

			if (pending) {

				String receipt = mSettings.getString("RECEIPT", "");

				String signature = mSettings.getString("SIGNATURE", "");

				String packageCode = mSettings.getString("PACKAGE_CODE", "");

				String nonce = mSettings.getString("NONCE", "");

				// Every one of the four saved values must be non-empty; otherwise nothing is sent
				// and clearPaymentHistory is called with an empty label.
				if (!TextUtils.isEmpty(receipt)
						&& !TextUtils.isEmpty(signature)
						&& !TextUtils.isEmpty(packageCode)
						&& !TextUtils.isEmpty(nonce)) {

					// The first call sends only the state, package code and nonce; the receipt and
					// signature go only in the second call.
					Bundle b = new Bundle();
					b.putString("TRANSACTION_STATE", "INPROGRESS");
					
					b.putString("PACKAGE_CODE", packageCode);
					
					b.putString("NONCE", nonce);
					int initializeTransactionResult = sNetworkCommunicator
							.initiateTransaction(b);
					
					// 10: transaction validated by the server
					if (initializeTransactionResult == 10) {
						Bundle bundle = new Bundle();
						bundle.putString("SIGNED_DATA", receipt);
						bundle.putString("SIGNATURE", signature);
						bundle.putString("PACKAGE_CODE", packageCode);
						bundle.putString("BACKUP_TYPE", "contact");
						bundle.putString("NONCE", nonce);
						// Blocking network call, which is why it runs off the main thread; message
						// 0 is sent only after mResultCode holds its value.
						mResultCode = sNetworkCommunicator
								.verifyPurchase(bundle);

						mPurchaseHandler.sendEmptyMessage(0);
						
					} else {
						// Any other result only posts message 5, leaves PENDING untouched, and the
						// next verifyPurchase tries again.
						mPurchaseHandler.sendEmptyMessage(5);
					}

				} else {
					Utils.clearPaymentHistory(mContext, "");
				}
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Void... values) {

		}

		@Override
		public void onPostExecute(Void result) {

		}

		@Override
		public void onCancelled() {

		}
	}

	// In-app billing service

	private PurchaseObserverEx mPurchaseObserverEx;
	/**
	 * Main-thread handler given to the observer's superclass in onCreate.
	 */
	private Handler mHandler;

	/** The {@link BillingService}. Used to send billing requests. */
	private BillingService mBillingService;

	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market
	 * sends messages to this application so that we can update the UI.
	 */
	private class PurchaseObserverEx extends PurchaseObserver {
		/**
		 * Passes this activity and the handler to the superclass.
		 */
		public PurchaseObserverEx(Handler handler) {
			super(Main.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
		}

		@Override
		public void onPurchaseStateChange(Constants.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {

			String caption = "";
			String message = "";

			// Only PURCHASED, CANCELED and REFUNDED fill in texts; any other state leaves both
			// strings empty and the check below shows nothing.
			if (purchaseState == Constants.PurchaseState.PURCHASED) {
				Utils.hideAdView(mContext, false);
				Utils.clearPaymentHistory(mContext, "Purchased Successfully");
				caption = AppLanguage.sAppLanguage.mPurchaseSuccessfulCaption;
				message = AppLanguage.sAppLanguage.mPurchaseSuccessMessage;

			} else if (purchaseState == Constants.PurchaseState.CANCELED) {
				Utils.clearPaymentHistory(mContext, "Purchase Cancelled");
				caption = AppLanguage.sAppLanguage.mPurchaseCancelledCaption;
				message = AppLanguage.sAppLanguage.mPurchaseCancelledMessage;
			} else if (purchaseState == Constants.PurchaseState.REFUNDED) {
				Utils.clearPaymentHistory(mContext, "Purchase Refunded");
				caption = AppLanguage.sAppLanguage.mPurchaseRefundedCaption;
				message = AppLanguage.sAppLanguage.mPurchaseRefundMessage;
			}

			if (!TextUtils.isEmpty(caption) || !TextUtils.isEmpty(message)) {
				onDisplayDialogForBillingResponse(caption, message);
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Constants.ResponseCode responseCode) {

			String caption = "";
			String message = "";

			// RESULT_OK leaves both strings empty, so no dialog appears; a user cancel and every
			// other error code each clear the history with their own label.
			if (responseCode != Constants.ResponseCode.RESULT_OK) {
				if (responseCode == Constants.ResponseCode.RESULT_USER_CANCELED) {
					Utils.clearPaymentHistory(mContext, "Purchase Cancelled");
					caption = AppLanguage.sAppLanguage.mPurchaseCancelledCaption;
					message = AppLanguage.sAppLanguage.mPurchaseCancelledMessage;
				} else {
					Utils.clearPaymentHistory(mContext, "Purchase Failed");
					caption = AppLanguage.sAppLanguage.mPurchaseFailedCaption;
					message = AppLanguage.sAppLanguage.mPurchaseFailedMessage;
				}

			}

			if (!TextUtils.isEmpty(caption) || !TextUtils.isEmpty(message)) {
				onDisplayDialogForBillingResponse(caption, message);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request,
				Constants.ResponseCode responseCode) {
			// No action is taken for any response code.
			if (responseCode == Constants.ResponseCode.RESULT_OK) {
			}
		}

		@Override
		public void onPurchaseStateChange(int resultCode) {
			// Sends a numeric billing code through the same handler path as the verifier task, so
			// it uses the 0 to 5 mapping in mPurchaseHandler.
			mResultCode = resultCode;
			mPurchaseHandler.sendEmptyMessage(0);
		}
	}

}
