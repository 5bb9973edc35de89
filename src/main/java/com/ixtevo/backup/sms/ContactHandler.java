package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Flows on one instance share the cursor fields, the stop flags and mProgressDialog, so starting a
 * second flow while one runs overwrites the first one's state.
 */
public class ContactHandler {

	Context mContext;
	Activity mActivity;

	/**
	 * Every server request goes through this object; after each request the code reads the parsed
	 * reply (error code, description, id list, message list, server id) from its mParser field.
	 */
	private NetworkCommunicator mNetworkCommunicator; 

	/**
	 * Reads from the phone: the id list of a folder and the per-id XML that becomes the body of
	 * upload requests.
	 */
	SMSReadWrite mObjSms;

	/**
	 * Indeterminate "processing" dialog shown while ids are being gathered; separate from
	 * mProgressDialog, which shows per-item progress.
	 */
	ProgressDialog mProgDialog;

	/**
	 * Guards show_ProgressDialog and stop_ProgressDialog so only one indeterminate dialog exists
	 * at a time and cancelling it runs once.
	 */
	boolean isProgressDialogActive = false;

	/**
	 * Text of the next dialog: worker threads write it before posting a message and the handlers
	 * read it, so it carries errors and success summaries alike.
	 */
	String str_ErrorDescription = "";

	/**
	 * Folder passed to the SMS reader and to each server request; the constructor replaces this
	 * default with its argument.
	 */
	String mFolderName = "sent";

	/**
	 * Number of ids in mSmsIdList for the running flow; the one-by-one upload also lowers it to
	 * mStartItems to stop its loop after a server error.
	 */
	public int mTotalItems = 0;
	/**
	 * Resume cursor into mSmsIdList: loops set it to the index being handled, so a retry, the next
	 * chunk or a resumed one-by-one loop restarts from here instead of from zero.
	 */
	public int mStartItems = 0;

	/**
	 * Set when a one-by-one loop pauses for a duplicate question or a network error; while set,
	 * the upload loop does not announce success.
	 */
	public boolean showMsg = false;
	public String contactId = "-1";
	/**
	 * When set, a finished one-by-one run also sets nowFinishActivity.
	 */
	public boolean mFinishActivity = false;
	private boolean nowFinishActivity = false;

	/**
	 * Message code used next to the string resource ids; it makes the one-by-one handlers open the
	 * billing dialog.
	 */
	private final int BILLING_MESSAGE = 55;
	/**
	 * Message code for a failed request; each handler answers it with a Retry/Cancel dialog.
	 */
	private final int NETWORK_ERROR_MESSAGE = 10;

	// Class Constructor
	public ContactHandler(Activity aActivity, Context aContext, String folderName) {
		mActivity = aActivity;
		mContext = aContext;
		mNetworkCommunicator = new NetworkCommunicator(mContext);
		// Fills the shared language object before any dialog text is read from it.
		AppLanguage.sAppLanguage = AppLanguage.getLanguageInstans();
		// The reader gets both the activity and the context because restore and read calls need
		// them.
		mObjSms = new SMSReadWrite(mActivity, mContext);
		mFolderName = folderName;
	}


	// //////////////////////////////////////////////////
	// //////////////// KEEP SMS BY CHUNKS //////////////
	// //////////////////////////////////////////////////

	public void uploadSmsByChunks() {
		// Set View for dialog
		LayoutInflater factory = LayoutInflater.from(mContext);
		// The same radio-button layout serves the upload prompt here and the retrieve prompt in
		// getCompleteSmsFromServerByChunks.
		final View view = factory.inflate( R.layout.dialog_user_decision_radio_btn, null);
		TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView_radio);
		messageTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.itMayTakeTimetoUploadSMS));
		final RadioGroup decisionRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroupDecision);

		// Initialize Radio Buttons
		final RadioButton rbtnCopyAll = (RadioButton) view.findViewById(R.id.radioCopyAll);
		final RadioButton rbtnReplaceAll = (RadioButton) view.findViewById(R.id.radioReplaceAll);
		rbtnCopyAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mCopyAll));
		rbtnReplaceAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mReplaceAll));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS));
		builder.setView(view);
		builder.setCancelable(false);
		builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.upload),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only an explicit Replace All choice selects replace mode; any other
						// checked id, including no selection, starts the upload in copy mode.
						switch (decisionRadioGroup.getCheckedRadioButtonId()) {
							case R.id.radioReplaceAll:
								keepSmsByChunks(false);
								break;
							default:
								keepSmsByChunks(true);
								break;
						}
					}
				})
				.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel),
						new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog, because nothing has started yet.
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Reads the folder's id list off the UI thread, then posts uploadByChunks so hKeepByChunks can
	 * build the progress dialog on its own thread.
	 */
	public void keepSmsByChunks(final Boolean copyAll) {
		show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.processing));
		Thread th = new Thread() {
			public void run() {
				try {
					// Marks a process as running before the id read; hKeepByChunks clears the flag
					// again when it handles the message.
					UiUtils.setIsAnyProcessIsRunning(mContext, true);
					mSmsIdList = mObjSms.getSms_ids(mFolderName);
					// The mode is stored in the static COPY_ALL before posting, so later chunk
					// calls and the retry button reuse the choice made in the dialog.
					COPY_ALL = copyAll;
					hKeepByChunks.sendEmptyMessage(R.string.uploadByChunks);
				}
				catch (Exception ex) {
					// A null or empty exception message becomes a fixed text, so the error dialog
					// never shows an empty message.
					str_ErrorDescription = ex.getMessage();
					if (TextUtils.isEmpty(str_ErrorDescription)){
						str_ErrorDescription = "Something is Null"; 
					}
					hKeepByChunks.sendEmptyMessage(R.string.showMsg);
				}
			}
		};
		th.start();
	}

	/**
	 * Cleared while the cancel confirmation is open, so chunk calls made during that time do not
	 * bring the progress dialog back over it; answering No sets it again.
	 */
	private boolean mShowDialog = true;
	ProgressDialog mProgressDialog;
	public ArrayList<String> mSmsIdList = new ArrayList<String>();
	/**
	 * Chunk size shared by upload and retrieval: ten ids per request.
	 */
	private final int NUMBER_OF_ITEMS_IN_ONE_CHUNK = 10;
	/**
	 * Static, so the mode is shared by every instance and survives between chunk calls and
	 * retries.
	 */
	public static boolean COPY_ALL = true;
	/**
	 * Next progress value during chunked retrieval; it counts restored messages rather than ids
	 * and is reset to 1 at the start of each retrieval run.
	 */
	public static int INCREMENT_IN_PROGRESSBAR = 1;
	/**
	 * Static cancel flag set by the Yes button of a cancel confirmation; worker loops check it
	 * between items and before sending a request or showing a result.
	 */
	private static boolean STOP_THREAD = false; 

	/**
	 * Runs on the handler's thread once the ids are loaded. It takes the screen dim lock, sizes a
	 * horizontal progress dialog to the id count, wires the cancel confirmation, closes the
	 * processing dialog and sends the first chunk in the stored mode.
	 */
	public void keepSmsByChunksAndSaveOnServer() {
		PowerServiceController.sereenDimLock(mActivity);

		UiUtils.setIsAnyProcessIsRunning(mContext, true);
		// Cleared here because the flag is static and a cancel from a previous run would otherwise
		// stop this run at its first check.
		STOP_THREAD = false;
		mTotalItems = mSmsIdList.size();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS));
		mProgressDialog.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.upLoading));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(mTotalItems);
		mProgressDialog.setProgress(0);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		// The cancel button does not stop work by itself; it opens a Yes/No confirmation while the
		// worker thread keeps running.
		mProgressDialog.setButton(
				ArabicUtilities.reshape( AppLanguage.sAppLanguage.cancel),
				new ProgressDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						mShowDialog = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setTitle( ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
						builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDoYouWantToCancelTheOperation));
						builder.setPositiveButton(
								ArabicUtilities.reshape(AppLanguage.sAppLanguage.mYes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which)
									{
										Toast.makeText(
												mContext,
												ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel),
												Toast.LENGTH_SHORT).show();
										// Worker loops see the flag at their next check; a chunk
										// request already in progress still completes, but
										// uploadSmsByChunks then starts no further chunk and posts
										// no error dialog.
										STOP_THREAD = true;

										mProgressDialog.dismiss();
										PowerServiceController.sereenDimUnlock();
										UiUtils.setIsAnyProcessIsRunning(mContext, false);
									}

								});
						builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNo), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Reopens the progress dialog only while the run is still live:
								// not broken by an error, not cancelled and not yet finished.
								if (mProgressDialog != null && !mBreak &&
										!STOP_THREAD && !mProcessFinish) {
									hShowDialog.sendEmptyMessage(0);
									// Puts the bar back at one past the cursor, matching what the
									// chunk methods set.
									mProgressDialog.setProgress(mStartItems + 1);
									mShowDialog = true;
								}
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					}
				});

		// Closes the indeterminate dialog opened by keepSmsByChunks before the progress dialog
		// appears.
		stop_ProgressDialog();
		if (COPY_ALL) {
			keepSmsByChunksAndSaveOnServerCopyAll();
		} else {
			keepSmsByChunksAndSaveOnServerReplaceAll();
		}
	}

	/**
	 * Set when a loop must stop for an error, a finished retrieval or a user decision; each run
	 * and each retry clears it before starting.
	 */
	boolean mBreak = false;
	/**
	 * Receives the codes posted by the chunked upload threads. Every message first dismisses the
	 * progress dialog and clears the running flag, so the upload's end is shown here whatever the
	 * code.
	 */
	private Handler hKeepByChunks = new Handler() {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
			switch (msg.what) {
		/* Show message to user, occured during operation */
		case R.string.showMsg:
			// Message case: closes the processing dialog and marks the one-by-one upload thread as
			// no longer alive.
			stop_ProgressDialog();
			mIsThUploadSmsAlive = false;
			// Keeps the text the thread wrote, before the remapping below, because the billing
			// test must see the unmodified server wording.
			String serverMessage = str_ErrorDescription;
			String newMsg = "";
			// The parsed reply is consulted only when one was parsed; an empty description becomes
			// a fixed text before matching.
			if (mNetworkCommunicator.mParser != null) {
				newMsg = mNetworkCommunicator.mParser.GetErrorDescription();
				if (TextUtils.isEmpty(newMsg)){
					newMsg = "Something is Null"; 
				}
			}
			// Only the three known server texts are replaced by localized strings; for anything
			// else the message stays the one the thread wrote.
			if (newMsg.contains("Wrong backup type")) {
				newMsg = AppLanguage.sAppLanguage.mWrongBackupType;
			} else if (newMsg.contains("Contact is already exists on server")) {
				newMsg = AppLanguage.sAppLanguage.mSMSAlreadyExistsOnServer;
			} else if (newMsg.contains("Session expired, please Login")) {
				newMsg = AppLanguage.sAppLanguage.mSessionExpiredPleaseLogin;
			} else {
				newMsg = str_ErrorDescription;
			}

			// An empty result leaves the previous str_ErrorDescription in place.
			if(!TextUtils.isEmpty(newMsg)){
				str_ErrorDescription = newMsg;	
			}

			// Billing replies go to showBillingDialog, which also sets the stop flags, instead of
			// the plain message dialog; the dim lock is released first.
			if (serverMessage.contains("Your limit of")
					|| serverMessage.contains("You package is expired")
					|| serverMessage.contains("Purchase new package to increase")) {
				mBillingMessage = str_ErrorDescription; 
				PowerServiceController.sereenDimUnlock();
				showBillingDialog();
				lockScreen();
			}else if(!mStopAllThreads){
				showDialogMsg();
				lockScreen();
			}
			break;

		// Posted by keepSmsByChunks once the id list has been read.
		case R.string.uploadByChunks:
			keepSmsByChunksAndSaveOnServer();
			break;
		/* Show network error message/dialog to user */
		case NETWORK_ERROR_MESSAGE:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle( ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
			builder.setMessage( ArabicUtilities.reshape(str_ErrorDescription));
			builder.setPositiveButton(
					ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetry),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton)
						{
							// Retry clears the break flags and takes the dim lock again, since it
							// was released before the error was posted, then resends from
							// mStartItems in the mode stored in COPY_ALL.
							mBreak = false;
							showMsg = false;
							PowerServiceController.sereenDimLock(mActivity);
							if (COPY_ALL)
								keepSmsByChunksAndSaveOnServerCopyAll();
							else
								keepSmsByChunksAndSaveOnServerReplaceAll();
						}
					});

			builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cancel ends the run and reports how many items had been counted in
					// mUploadedItems; the word order of the count message depends on whether the
					// app language is English.
					if (AppLanguage.getLng().equals("en")){
						str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
					}else{
						str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mUploadSucessMessage);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle( ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
					builder.setMessage( ArabicUtilities.reshape(str_ErrorDescription));
					builder.setPositiveButton(
							ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton)
								{
									// Clearing the marks in the list screen tells the user the run
									// is over.
									unMarkAllSms();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;

		default:
			break;
			}
		}
	};

	/**
	 * Sends one chunk in copy mode. A worker thread appends the XML of up to ten messages from
	 * mStartItems on, wraps it in a Sync request and passes it to uploadSmsByChunks, which calls
	 * this method again after a success. With 25 ids the chunks 0-9, 10-19 and 20-24 leave the
	 * cursor at 9, 19 and 24; each success adds one, and the fourth call finds 25 >= 25 and
	 * reports success.
	 */
	public void keepSmsByChunksAndSaveOnServerCopyAll() {
		mBreak = false;
		// Reset so a call whose loop adds nothing, as when the cursor already equals the total,
		// sends no request.
		goToNetwork = false;
		// The dialog stays hidden while the cancel confirmation is open.
		if (mShowDialog)
			mProgressDialog.show();
		try {
			mProgressDialog.setProgress(mStartItems + 1);
			Thread th = new Thread() {
				public void run() {
					UiUtils.setIsAnyProcessIsRunning(mContext, true);
					String smsXml = "";
					// Counts the items in this chunk starting at 1, so the tenth item closes the
					// chunk.
					int itemCounter = 1; 
					mProgressDialog.setProgress(mStartItems + 1);
					for (int count = mStartItems; count < mTotalItems; count++) {
						try {
							// Checked before each item so a cancel or an error stops the chunk
							// from growing.
							if (mBreak || STOP_THREAD)
								break;
							// The cursor tracks the last index added; uploadSmsByChunks later
							// moves it past the chunk or rewinds it to the chunk's start.
							mStartItems = count;
							smsXml += mObjSms.getSmsByIdXml(mSmsIdList.get(count));
							mProgressDialog.setProgress(mStartItems + 1);
							// A full chunk breaks out with the cursor on its tenth item; the last
							// id of the list also marks the chunk as ready, and any other item
							// clears the flag.
							if (itemCounter == NUMBER_OF_ITEMS_IN_ONE_CHUNK) {
								goToNetwork = true;
								break;
							} else if (mStartItems + 1 == mTotalItems) {
								goToNetwork = true;
							}
							else
								goToNetwork = false;
							itemCounter++;
						} catch (Exception ex) {
							str_ErrorDescription = String.valueOf(ex.getMessage());
							PowerServiceController.sereenDimUnlock();
							hKeepByChunks.sendEmptyMessage(R.string.showMsg);
						}
					}
					// Both modes use this envelope; only the copyAll argument passed to
					// uploadSmsByChunks differs.
					String xmlData = "<Sync>" + "<SyncHeader>"
							+ "<RequestType>KEEPIT</RequestType>"
							+ "<ItemType>SMS</ItemType>"
							+ "</SyncHeader>"
							+ "<SyncBody>" + smsXml + "</SyncBody>"
							+ "</Sync>";
					// No request after a cancel; otherwise the chain continues on this same worker
					// thread through uploadSmsByChunks.
					if (goToNetwork && !STOP_THREAD)
						uploadSmsByChunks(xmlData, true);
					UiUtils.setIsAnyProcessIsRunning(mContext, false);
				}
			};
			th.start();
			// Feeds the count shown by the Cancel button of the network error dialog.
			mUploadedItems = mStartItems;
			// Reached when an earlier success pushed the cursor past the last id, so the loop
			// above adds nothing and this branch reports completion with the final count.
			if (mStartItems >= mTotalItems) {
				if (AppLanguage.getLng().equals("en")){
					str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
				}else{
					str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " + AppLanguage.sAppLanguage.mUploadSucessMessage);
				}
				// With mProcessFinish set, answering No in an open cancel confirmation no longer
				// reopens the progress dialog.
				mProcessFinish = true;
				mProgressDialog.dismiss();
				PowerServiceController.sereenDimUnlock();
				hKeepByChunks.sendEmptyMessage(R.string.showMsg);
			}
		} catch (Exception ex) {
			str_ErrorDescription = ex.getMessage();
			if (TextUtils.isEmpty(str_ErrorDescription)){
				str_ErrorDescription = "Something is Null"; 
			}
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
			PowerServiceController.sereenDimUnlock();
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Same chunk building as the copy-mode method, but the request goes out with copyAll false,
	 * goToNetwork is not consulted, and the running flag is cleared on this thread right after the
	 * worker starts.
	 */
	public void keepSmsByChunksAndSaveOnServerReplaceAll() {
		mBreak = false;
		if (mShowDialog)
			mProgressDialog.show();
		try {
			mProgressDialog.setProgress(mStartItems + 1);
			Thread th = new Thread() {
				public void run() {
					UiUtils.setIsAnyProcessIsRunning(mContext, true);
					String smsXml = "";
					int itemCounter = 1; 
					mProgressDialog.setProgress(mStartItems + 1);
					for (int count = mStartItems; count < mTotalItems; count++) {
						try {
							if (mBreak || STOP_THREAD)
								break;
							mStartItems = count;
							smsXml += mObjSms.getSmsByIdXml(mSmsIdList.get(count));
							mProgressDialog.setProgress(mStartItems + 1);
							if (itemCounter == NUMBER_OF_ITEMS_IN_ONE_CHUNK) {
								goToNetwork = true;
								break;
							} else if (mStartItems + 1 == mTotalItems) {
								goToNetwork = true;
							}
							else
								goToNetwork = false;
							itemCounter++;
						} catch (Exception ex) {
							str_ErrorDescription = ex.getMessage();
							if (TextUtils.isEmpty(str_ErrorDescription)){
								str_ErrorDescription = "Something is Null"; 
							}
							PowerServiceController.sereenDimUnlock();
							hKeepByChunks.sendEmptyMessage(R.string.showMsg);
						}
					}
					String xmlData = "<Sync>" + "<SyncHeader>"
							+ "<RequestType>KEEPIT</RequestType>"
							+ "<ItemType>SMS</ItemType>"
							+ "</SyncHeader>"
							+ "<SyncBody>" + smsXml + "</SyncBody>"
							+ "</Sync>";
					// Sends whenever the cursor stays below the total, which holds once the loop
					// has added an id; with the cursor already at the total nothing is sent.
					if(mStartItems < mTotalItems  && !STOP_THREAD)
						uploadSmsByChunks(xmlData, false);
				}
			};
			th.start();
			mUploadedItems = mStartItems;
			// Completion works as in the copy-mode method: the previous successful chunk already
			// moved the cursor to the total.
			if (mStartItems >= mTotalItems) {
				if (AppLanguage.getLng().equals("en")){
					str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS );
				}else{
					str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mUploadSucessMessage );
				}
				mProcessFinish = true;
				mProgressDialog.dismiss();
				PowerServiceController.sereenDimUnlock();
				hKeepByChunks.sendEmptyMessage(R.string.showMsg);
			}
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
		} catch (Exception e) {
			mProgressDialog.dismiss();
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
			PowerServiceController.sereenDimUnlock();
		}
	}

	/**
	 * Set once a chunked run has reported completion; the No button of the cancel confirmation
	 * then leaves the progress dialog closed.
	 */
	private boolean mProcessFinish = false;

	/**
	 * Runs on the chunk worker thread. A reply with error code 0 advances the cursor past the
	 * chunk and calls the mode's chunk method again, so a whole upload is a chain of these calls.
	 * Any other code, a failed request or an exception ends the chain with a dialog posted to
	 * hKeepByChunks.
	 */
	public void uploadSmsByChunks(String smsXml, Boolean copyAll) {
		try {
			// Cleared before sending so the flag left by this chunk cannot trigger another
			// request.
			goToNetwork = false;
			UiUtils.setIsAnyProcessIsRunning(mContext, true);
			boolean isKeepSms = mNetworkCommunicator.keepItSmsByChunks(smsXml, mFolderName, copyAll);
			if (isKeepSms && !STOP_THREAD) {
				if (mNetworkCommunicator.mParser.GetErrorCode().equalsIgnoreCase("0")) {
					// The cursor sits on the chunk's last index, so one step moves it to the next
					// chunk: after items 0-9 it goes from 9 to 10.
					mStartItems++;
					if (COPY_ALL)
						keepSmsByChunksAndSaveOnServerCopyAll();
					else
						keepSmsByChunksAndSaveOnServerReplaceAll();
				} else {
					// A nonzero code shows the server's description, which hKeepByChunks may remap
					// or turn into the billing dialog.
					str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
					PowerServiceController.sereenDimUnlock();
					hKeepByChunks.sendEmptyMessage(R.string.showMsg);
				}
			} else {
				// The reply was missing or unreadable. For a chunk holding items 10-19 the request
				// carries ten item tags, the split yields eleven pieces, and the cursor goes from
				// 19 back by 9 to 10.
				str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
				// Retry starts again at the first item of this chunk, one index per <Item> sent.
				mStartItems -= smsXml.split("<Item>").length - 2;
				// After a cancel no dialog follows; the cancel handler has already released the
				// dim lock.
				if (!STOP_THREAD){
					PowerServiceController.sereenDimUnlock();
					hKeepByChunks.sendEmptyMessage(NETWORK_ERROR_MESSAGE);
				}
			}
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
		} catch (Exception ex) {
			str_ErrorDescription = ex.getMessage();
			if (TextUtils.isEmpty(str_ErrorDescription)){
				str_ErrorDescription = "Something is Null"; 
			}
			PowerServiceController.sereenDimUnlock();
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
			hKeepByChunks.sendEmptyMessage(R.string.showMsg);
		}
	}

	// //////////////////////////////////////////////////
	// //////////////// GET SMS BY CHUNKS ///////////////
	// //////////////////////////////////////////////////
	static boolean goToNetwork = false;
	/**
	 * Asks how messages already on the phone should be treated, then starts retrieving the named
	 * backup in chunks.
	 */
	public void getCompleteSmsFromServerByChunks(final String backup_name) {
		// Set View for dialog
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View view = factory.inflate(R.layout.dialog_user_decision_radio_btn, null);
		TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView_radio);
		messageTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.itMayTakeTimetoRetrieveSMS));
		final RadioGroup decisionRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroupDecision);

		// Initialize Radio Buttons
		final RadioButton rbtnCopyAll = (RadioButton) view.findViewById(R.id.radioCopyAll);
		final RadioButton rbtnReplaceAll = (RadioButton) view.findViewById(R.id.radioReplaceAll);
		rbtnCopyAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mCopyAll));
		rbtnReplaceAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mReplaceAll));

		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieveSMS));
		builder.setView(view);
		builder.setCancelable(false);
		builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieve),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// As in the upload prompt, only an explicit Replace All choice picks
						// replace mode.
						switch (decisionRadioGroup.getCheckedRadioButtonId()) {
							case R.id.radioReplaceAll:
								getSmsByChunks(false, backup_name);
								break;
							default:
								getSmsByChunks(true, backup_name);
								break;
						}
					}
				})
				.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Fetches the backup's id list on a worker thread. With error code 0 the ids go to mSmsIdList
	 * and hGetByChunks starts the chunked restore; otherwise the server text or a network message
	 * is shown.
	 */
	public void getSmsByChunks(final Boolean keepCopy, final String backup_name) {
		show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.processing));
		Thread th = new Thread() {
			public void run() {
				try {
					UiUtils.setIsAnyProcessIsRunning(mContext, true);

					// The dim lock is taken here, before the id request, and released on every
					// failure path below.
					PowerServiceController.sereenDimLock(mActivity);
					boolean isGetSmsIds = mNetworkCommunicator.getSmsIds(backup_name, mFolderName);
					if (isGetSmsIds) {
						// Known replies are mapped to localized strings and stored in
						// str_ErrorDescription.
						if (mNetworkCommunicator.mParser.GetErrorCode().compareTo("0") == 0) {
							String msg = mNetworkCommunicator.mParser.GetErrorDescription();
							if (msg.contains("Have no sms on server")) {
								msg = AppLanguage.sAppLanguage.mHaveNoSMSOnServer;
							} else if (msg.contains("Wrong backup type")) {
								msg = AppLanguage.sAppLanguage.mWrongBackupType;
							} else if (msg.contains("Sms id(s) retrieve successfully")) {
								msg = AppLanguage.sAppLanguage.mSMSIdRetrieveSuccessfully;
							} else if (msg.contains("Session expired, please Login")) {
								msg = AppLanguage.sAppLanguage.mSessionExpiredPleaseLogin;
							}
							str_ErrorDescription = msg;
							// The chosen mode is stored before the restore starts so the retry
							// button can reuse it.
							COPY_ALL = keepCopy;
							mSmsIdList = mNetworkCommunicator.mParser.getSmsIds();
							stop_ProgressDialog();
							hGetByChunks.sendEmptyMessage(R.string.retrieveByChunks);
						} else {
							str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
							stop_ProgressDialog();
							hGetByChunks.sendEmptyMessage(R.string.showMsg);
						}
					} else {
						stop_ProgressDialog();
						str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.checkYourNetworkSMSCantBeGetFromServer);
						PowerServiceController.sereenDimUnlock();
						hGetByChunks.sendEmptyMessage(R.string.showMsg);
					}
				} catch (Exception ex) {
					stop_ProgressDialog();
					str_ErrorDescription = ex.getMessage();
					if (TextUtils.isEmpty(str_ErrorDescription)){
						str_ErrorDescription = "Something is Null"; 
					}
					PowerServiceController.sereenDimUnlock();
					hGetByChunks.sendEmptyMessage(R.string.showMsg);
				}
				// Runs after success, failure or exception alike, so the running flag is always
				// cleared when this thread ends.
				UiUtils.setIsAnyProcessIsRunning(mContext, false);
			}
		};
		th.start();
	}

	/**
	 * Counterpart of hKeepByChunks for chunked retrieval; after a plain message it also unmarks
	 * the list, because the run is over.
	 */
	private Handler hGetByChunks = new Handler() {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
			switch (msg.what) {
		/* Show specific message to the user. */
		case R.string.showMsg:
			// Unlike the upload handler, the billing test here reads str_ErrorDescription
			// directly, with no remapping step.
			if (str_ErrorDescription.contains("Your limit of")
					|| str_ErrorDescription.contains("You package is expired")
					|| str_ErrorDescription.contains("Purchase new package to increase")) {
				mBillingMessage = str_ErrorDescription; 
				PowerServiceController.sereenDimUnlock();
				showBillingDialog();
				lockScreen();
			} else if (!mStopAllThreads){
				showDialogMsg();
				lockScreen();
			}
			unMarkAllSms();
			break;
		// Posted by getSmsByChunks once the id list is stored.
		case R.string.retrieveByChunks:
			getSmsByChunksAndSaveOnPhone();
			break;

		// Posted after a failed chunk request, with mStartItems already rewound to the first id of
		// that chunk.
		case NETWORK_ERROR_MESSAGE:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
			builder.setMessage(ArabicUtilities.reshape(str_ErrorDescription));
			builder.setPositiveButton(
					ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetry),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton)
						{
							// Retry takes the dim lock again and resumes from the cursor in the
							// stored mode.
							mBreak = false;
							showMsg = false;
							PowerServiceController.sereenDimLock(mActivity);
							if (COPY_ALL)
								getSmsByChunksAndSaveOnPhoneCopyAll();
							else
								getSmsByChunksAndSaveOnPhoneReplaceAll();
						}
					});

			builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cancel reports mUploadedItems, which the failed chunk set back to the
					// cursor.
					if (AppLanguage.getLng().equals("en")){
						str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieveSuccessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
					}else{
						str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mRetrieveSuccessMessage);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle( ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
					builder.setMessage( ArabicUtilities.reshape(str_ErrorDescription));
					builder.setPositiveButton(
							ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton)
								{
									unMarkAllSms();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;

		default:
			break;
			}
		}
	};

	/**
	 * Sets up the chunked restore in the same way as the upload setup: dim lock, progress dialog
	 * sized to the id count and a cancel confirmation. The No answer here only reopens the dialog;
	 * it does not touch mShowDialog or the progress value.
	 */
	public void getSmsByChunksAndSaveOnPhone() {
		UiUtils.setIsAnyProcessIsRunning(mContext, true);
		PowerServiceController.sereenDimLock(mActivity);
		// Reset because the flag is static and may still hold a cancel from an earlier run.
		STOP_THREAD = false;
		mTotalItems = mSmsIdList.size();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieveSMS));
		mProgressDialog.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieving));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(mTotalItems);
		mProgressDialog.setProgress(0);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(
				ArabicUtilities.reshape( AppLanguage.sAppLanguage.cancel),
				new ProgressDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setTitle( ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
						builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDoYouWantToCancelTheOperation));
						builder.setPositiveButton(
								ArabicUtilities.reshape(AppLanguage.sAppLanguage.mYes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which)
									{
										Toast.makeText(
												mContext,
												ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel),
												Toast.LENGTH_SHORT).show();
										// Loops see the flag between messages; those already
										// restored stay on the phone.
										STOP_THREAD = true;
										mProgressDialog.dismiss();
										UiUtils.setIsAnyProcessIsRunning(mContext, false);
										PowerServiceController.sereenDimUnlock();
									}

								});
						builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNo), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (mProgressDialog != null && !mBreak &&
										!STOP_THREAD && !mProcessFinish) {
									hShowDialog.sendEmptyMessage(0);
								}
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					}
				});

		stop_ProgressDialog();
		if (COPY_ALL) {
			// Progress restarts at 1 for each run and then counts restored messages across all
			// chunks.
			INCREMENT_IN_PROGRESSBAR = 1;
			getSmsByChunksAndSaveOnPhoneCopyAll();
		} else {
			INCREMENT_IN_PROGRESSBAR = 1;
			getSmsByChunksAndSaveOnPhoneReplaceAll();
		}
	}

	/**
	 * Reopens mProgressDialog on the thread that created this object, after the user declines to
	 * cancel.
	 */
	private Handler hShowDialog = new Handler() {
		public void handleMessage(Message msg) {
			mProgressDialog.show();
		}
	};

	/**
	 * Restores messages without checking for duplicates. A worker thread collects ids from the
	 * cursor as a comma-prefixed list and, at every tenth id or at the last one, requests them in
	 * one call; each returned message is restored and moves the bar. A successful chunk clears the
	 * list and continues the same loop, so all chunks run on one thread.
	 */
	private void getSmsByChunksAndSaveOnPhoneCopyAll() {
		mBreak = false;
		mProgressDialog.show();
		mProgressDialog.setProgress(mStartItems + 1);
		try {
			Thread th = new Thread() {
				public void run() {
					UiUtils.setIsAnyProcessIsRunning(mContext, true);
					// The counter starts at 0, so the request fires when it reaches 9, on the
					// tenth id.
					String smsIds = "";int itemCounter = 0;
					for (int count = mStartItems; count < mTotalItems
							&& (!mBreak || !STOP_THREAD); count++) {
						mStartItems = count;
						// Counts ids reached so far; when it equals the total, the chunk being
						// built is the last one.
						mUploadedItems = count + 1;
						// Each id is added with a leading comma, so two ids give ",a,b".
						smsIds += "," + mSmsIdList.get(count);
						if (itemCounter == (NUMBER_OF_ITEMS_IN_ONE_CHUNK - 1)
								|| mUploadedItems == mTotalItems) {
							boolean isGetSms = mNetworkCommunicator.getSmsById(smsIds);
							// After a cancel the reply is ignored and the loop ends through the
							// break below.
							if (!STOP_THREAD) {
								if (isGetSms) {
									// The counter restarts for the next chunk; the continue below
									// skips the increment at the loop's end.
									itemCounter = 0;
									if (mNetworkCommunicator.mParser.GetErrorCode()
											.compareTo("0") == 0) {
										ArrayList<SMSReadWrite> smsList = mNetworkCommunicator.mParser
												.getLstSms();
										for (SMSReadWrite obj : smsList) {
											obj.setAt_AppActivity(mActivity);
											obj.setCt_AppContext(mContext);

											// A cancel stops between messages, leaving those
											// already restored on the phone.
											if (STOP_THREAD)
												break;
											obj.RestoreMessage();
											// The bar counts restored messages, so a reply with
											// more or fewer messages than ids moves it by that
											// many.
											mProgressDialog
											.setProgress(INCREMENT_IN_PROGRESSBAR);
											INCREMENT_IN_PROGRESSBAR++;
										}
										// After the last chunk mBreak marks the run as done;
										// otherwise the id list is emptied for the next chunk.
										if (mUploadedItems == mTotalItems) {
											mBreak = true;
										} else {
											smsIds = "";
										}
										// Go on with the next chunk
										continue;
									} else {
										// A reply with a nonzero code ends the run with the
										// server's description.
										str_ErrorDescription = mNetworkCommunicator.mParser
												.GetErrorDescription();
										// Show the error message to user
										if (!STOP_THREAD) {
											PowerServiceController
											.sereenDimUnlock();
											hGetByChunks
											.sendEmptyMessage(R.string.showMsg);
										}
										mUploadedItems = mStartItems; // this chunk is not retrieved, so no success follows
										mBreak = true;
										break;
									}
								} else {
									// Rewinds the cursor to the chunk's first id. If the first
									// chunk 0-9 fails, the cursor is 9, the counter 9 and the bar
									// value 1, so 9 > -1 and the cursor becomes 0. If the second
									// chunk fails after ten restored messages, the bar value is 11
									// and 19 > 9, so the cursor goes back to 10.
									if (mStartItems > INCREMENT_IN_PROGRESSBAR-2)
										mStartItems = mStartItems - itemCounter;
									mUploadedItems = mStartItems;
									mBreak = true;
									str_ErrorDescription = ArabicUtilities
											.reshape(AppLanguage.sAppLanguage.checkYourNetworkSMSCantBeGetFromServer);
									if (!STOP_THREAD) {
										PowerServiceController
										.sereenDimUnlock();
										hGetByChunks
										.sendEmptyMessage(NETWORK_ERROR_MESSAGE);
									}
								}

							}
							// Reached after a cancel or a network failure; both end this thread.
							break;
						}
						// Counts ids added to the current chunk.
						itemCounter++;
					}
					// Success needs every id reached and every chunk accepted; the error branches
					// lower mUploadedItems so this test fails for them.
					if (mUploadedItems == mTotalItems) {
						mProgressDialog.dismiss();
						if (AppLanguage.getLng().equals("en")){
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieveSuccessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
						}else{
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mRetrieveSuccessMessage);
						}
						// A cancelled run gets no success dialog and no finished mark.
						if (!STOP_THREAD) {
							mProcessFinish = true;
							PowerServiceController.sereenDimUnlock();
							hGetByChunks.sendEmptyMessage(R.string.showMsg);
						}
					}
					UiUtils.setIsAnyProcessIsRunning(mContext, false);
				}
			};
			th.start();
		} catch (Exception ex) {
			str_ErrorDescription = ex.getMessage();
			if (TextUtils.isEmpty(str_ErrorDescription)){
				str_ErrorDescription = "Something is Null"; 
			}
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
			PowerServiceController.sereenDimUnlock();
		}
	}

	/**
	 * Same chunk walk as the copy-mode method, but a returned message that already exists on the
	 * phone, matched by address, date and folder, is deleted there first and then restored, so the
	 * phone keeps one copy.
	 */
	private void getSmsByChunksAndSaveOnPhoneReplaceAll() {
		mBreak = false;
		mProgressDialog.show();
		mProgressDialog.setProgress(mStartItems + 1);
		try {
			Thread th = new Thread() {
				public void run() {
					UiUtils.setIsAnyProcessIsRunning(mContext, true);
					String smsIds = "";int itemCounter = 0;
					for (int count = mStartItems; count < mTotalItems
							&& (!mBreak || !STOP_THREAD); count++) {
						mStartItems = count;
						mUploadedItems = count + 1;
						smsIds += "," + mSmsIdList.get(count);
						if (itemCounter == (NUMBER_OF_ITEMS_IN_ONE_CHUNK - 1)
								|| mUploadedItems == mTotalItems) {
							boolean isGetSms = mNetworkCommunicator.getSmsById(smsIds);
							if (!STOP_THREAD) {
								if (isGetSms) {
									itemCounter = 0;
									if (mNetworkCommunicator.mParser.GetErrorCode().compareTo("0") == 0) {
										ArrayList<SMSReadWrite> smsList = mNetworkCommunicator.mParser.getLstSms();
										for (SMSReadWrite obj : smsList) {
											obj.setAt_AppActivity(mActivity);
											obj.setCt_AppContext(mContext);
											if (STOP_THREAD) {
												break;
											}
											// If deleting the phone's copy fails, the returned
											// message is not restored, so no second copy is
											// written.
											if (obj.isThisSmsAlreadyExists(obj.getAddress(), obj.getmDate(), obj.getSMSFolder())) {
												boolean isDel = obj.delSms(obj.getAlreadyExistingSms_id());
												if (isDel)
													obj.RestoreMessage();
											} else {
												obj.RestoreMessage();
											}
											mProgressDialog.setProgress(INCREMENT_IN_PROGRESSBAR);
											INCREMENT_IN_PROGRESSBAR++;
										}
										// After the last chunk mBreak marks the run as done;
										// otherwise the id list is emptied for the next chunk.
										if (mUploadedItems == mTotalItems)
											mBreak = true;
										else
											smsIds = "";
										// Go on with the next chunk
										continue;
									} else {
										str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
										if (!STOP_THREAD) {
											PowerServiceController.sereenDimUnlock();
											hGetByChunks.sendEmptyMessage(R.string.showMsg);
										}
										mUploadedItems = mStartItems; // this chunk is not retrieved, so no success follows
										mBreak = true;
										break;
									}
								} else {
									// Rewinds to the chunk's first id in the same way as the
									// copy-mode method; a failed last chunk 20-24 has a counter of
									// 4, so 24 becomes 20.
									if (mStartItems > INCREMENT_IN_PROGRESSBAR-2)
										mStartItems = mStartItems - itemCounter;
									mUploadedItems = mStartItems;
									mBreak = true;
									str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.checkYourNetworkSMSCantBeGetFromServer);

									if (!STOP_THREAD){
										PowerServiceController.sereenDimUnlock();
										hGetByChunks.sendEmptyMessage(NETWORK_ERROR_MESSAGE);
									}
								}
							}
							break;
						}
						itemCounter++;
					}
					if (mUploadedItems == mTotalItems) {
						mProgressDialog.dismiss();
						if (AppLanguage.getLng().equals("en")){
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieveSuccessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
						}else{
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mRetrieveSuccessMessage);
						}
						if (!STOP_THREAD) {
							mProcessFinish = true;
							PowerServiceController.sereenDimUnlock();
							hGetByChunks.sendEmptyMessage(R.string.showMsg);
						}
					}
					UiUtils.setIsAnyProcessIsRunning(mContext, false);
				}

			};
			th.start();
		} catch (Exception ex) {
			str_ErrorDescription = ex.getMessage();
			if (TextUtils.isEmpty(str_ErrorDescription)){
				str_ErrorDescription = "Something is Null"; 
			}
			UiUtils.setIsAnyProcessIsRunning(mContext, false);
			PowerServiceController.sereenDimUnlock();
		}
	}

	// //////////////////////////////////////////////////
	// //////////////// KEEP SMS ON SERVER //////////////
	// //////////////////////////////////////////////////
	public void uploadSMSOnServer() {
		// Uploads the whole folder as one request built by GetSMS; the server description, or a
		// fixed network text, is then shown through smsHandler.
		show_ProgressDialog("Keeping SMS on server...");
		Thread th = new Thread() {
			public void run() {
				try {
					String xmlData = mObjSms.GetSMS(mFolderName);
					boolean isKeepSMS = mNetworkCommunicator.keepItSms(xmlData, mFolderName);
					if (isKeepSMS) {
						str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
					} else {
						str_ErrorDescription = "Check your network, SMS can't be keep. Try again";
					}
				} catch (Exception ex) {
					str_ErrorDescription = ex.getMessage();
				}
				smsHandler.sendEmptyMessage(R.string.showMsg);
			}
		};
		th.start();
	}

	// Display "uploading" dialog
	private void show_ProgressDialog(String msg) {
		try {
			// The active flag keeps a second call from stacking another dialog; errors while
			// showing are ignored.
			if (!isProgressDialogActive) {
				mProgDialog = ProgressDialog.show(mContext, "", ArabicUtilities.reshape(msg));
				isProgressDialogActive = true;
			}
		} catch (Exception ex) {
		}
	}

	// Dismiss "uploading" dialog
	private void stop_ProgressDialog() {
		try {
			// Cancels only a dialog this class opened and marks it gone, so the next
			// show_ProgressDialog call can open a new one.
			if (isProgressDialogActive) {
				mProgDialog.cancel();
				isProgressDialogActive = false;
			}
		} catch (Exception ex) {
		}
	}

	// //////////////////////////////////////////////////
	// //////////////// KEEP SMS ONE By ONE /////////////
	// //////////////////////////////////////////////////
	public void uploadCompleteSmsOneByOne() {
		// Set Alert dialog for user decision
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS));
		builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.itMayTakeTimetoUploadSMS));
		builder.setPositiveButton(
				ArabicUtilities.reshape(AppLanguage.sAppLanguage.upload),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The confirm button loads the folder's ids off the UI thread and posts
						// keepContactsById; that handler sets up the progress dialog and starts
						// keepSmsByIds.
						show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.processing));
						Thread th = new Thread() {
							public void run() {
								try {
									mSmsIdList = mObjSms.getSms_ids(mFolderName);
									hKeep_OneByOne.sendEmptyMessage(R.string.keepContactsById);
								} catch (Exception ex) {
									// String.valueOf turns a null exception message into the text
									// "null".
									str_ErrorDescription = String.valueOf(ex.getMessage());
									hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
								}
							}
						};
						th.start();
					}
				})
				.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Set by showBillingDialog and by a billing reply in getSmsByIds; the one-by-one loops stop on
	 * it and the handlers stop showing plain messages. keepSmsByIds and getSmsByIds clear it when
	 * they start.
	 */
	boolean mStopAllThreads= false;
	/**
	 * Drives the one-by-one upload: result and error messages, billing, starting the loop, the
	 * duplicate decision and the network retry all arrive here.
	 */
	private Handler hKeep_OneByOne = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder;
			switch (msg.what) {
		/* Show specific message to the user. */
		case R.string.showMsg:
			stop_ProgressDialog();

			// A message dialog means the upload thread is no longer running its loop.
			mIsThUploadSmsAlive = false;
			String serverMessage = str_ErrorDescription;
			String newMsg = "";
			// Same remapping as the chunked handler, but an empty parsed description is kept empty
			// here and then falls back to str_ErrorDescription.
			if (mNetworkCommunicator.mParser != null) {
				newMsg = mNetworkCommunicator.mParser.GetErrorDescription();
			}
			if (newMsg.contains("Wrong backup type")) {
				newMsg = AppLanguage.sAppLanguage.mWrongBackupType;
			} else if (newMsg.contains("Contact is already exists on server")) {
				newMsg = AppLanguage.sAppLanguage.mSMSAlreadyExistsOnServer;
			} else if (newMsg.contains("Session expired, please Login")) {
				newMsg = AppLanguage.sAppLanguage.mSessionExpiredPleaseLogin;
			} else {
				newMsg = str_ErrorDescription;
			}
			if(!TextUtils.isEmpty(newMsg)){
				str_ErrorDescription = newMsg;	
			}
			// This check also catches the "You are exceding" wording; no PIN lock follows here.
			if (serverMessage.contains("Your limit of")
					|| serverMessage.contains("You are exceding")
					|| serverMessage.contains("You package is expired")
					|| serverMessage.contains("Purchase new package to increase")) {
				mBillingMessage = str_ErrorDescription;
				showBillingDialog();
			} else {
				if (!mStopAllThreads)
					showDialogMsg();
			}
			break;

		// Posted by the one-by-one retrieval when a reply is a billing refusal.
		case BILLING_MESSAGE:
			showBillingDialog();
			break;
		case R.string.keepContactsById:
			keepSmsByIdsAndSaveOnServer();
			break;
		// Posted when the server answered code 2 for mSmsOneByOne; the loop has already stopped
		// with mBreak set.
		case R.string.userDecisionKeep:
			sayUser4DecisionKeep(mSmsOneByOne);
			break;
		case NETWORK_ERROR_MESSAGE:
			builder = new AlertDialog.Builder(mContext);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
			builder.setMessage(ArabicUtilities.reshape(str_ErrorDescription));
			builder.setPositiveButton(
					ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetry),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton){
							mBreak = false;
							showMsg = false;
							// Retry restarts keepSmsByIds from the cursor, which still points at
							// the item whose request failed.
							keepSmsByIds();
						}
					});

			builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (AppLanguage.getLng().equals("en")){
						str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
					}else{
						str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mUploadSucessMessage);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle( ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
					builder.setMessage( ArabicUtilities.reshape(str_ErrorDescription));
					builder.setPositiveButton(
							ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton)
								{
									unMarkAllSms();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		default:
			// Unknown codes only close the processing dialog.
			stop_ProgressDialog();
			break;
			}
		}

	};

	// Shows the message of a finished process, or the billing dialog when the package limit is reached
	private Handler hHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.string.showMsg:
				stop_ProgressDialog();
				if (str_ErrorDescription.contains("Your limit of")
						|| str_ErrorDescription.contains("You are exceding")
						|| str_ErrorDescription.contains("You package is expired")
						|| str_ErrorDescription.contains("Purchase new package to increase")) {
					mBillingMessage = str_ErrorDescription;
					showBillingDialog();
				} else if (!mStopAllThreads) {
					showDialogMsg();
				}
				break;
			default:
				stop_ProgressDialog();
				break;
			}
		}
	};

	/**
	 * Count shown in the success and cancel dialogs; set to one past the last handled index, or
	 * back to the cursor when a chunk fails.
	 */
	private int mUploadedItems = 0;
	/**
	 * Message that caused the latest duplicate question; the decision dialogs read it.
	 */
	public SMSReadWrite mSmsOneByOne;
	Thread thUploadSms; 
	/**
	 * True while the one-by-one upload thread runs its loop; the message handlers clear it.
	 */
	boolean mIsThUploadSmsAlive = false;
	/**
	 * Set when a one-by-one request returns a nonzero code other than 2, or a billing reply
	 * arrives while retrieving; it suppresses the success message and the network retry dialog.
	 */
	Boolean mIsPackageExpire = false;
	/**
	 * Sizes a new progress dialog to the loaded id list, closes the processing dialog and starts
	 * the one-by-one upload from the cursor. This dialog gets no cancel button.
	 */
	public void keepSmsByIdsAndSaveOnServer() {
		mTotalItems = mSmsIdList.size();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS));
		mProgressDialog.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.upLoading));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(mTotalItems);
		mProgressDialog.setProgress(0);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);

		// Stop "uploading" dialog.
		stop_ProgressDialog();

		// Upload sms one by one
		keepSmsByIds();
	}

	/**
	 * Uploads the ids one request each from the cursor on a new thread. It is also the resume
	 * point after a network retry or a duplicate decision, so it clears the stop flags before
	 * starting.
	 */
	public void keepSmsByIds() {
		showMsg = false;
		mStopAllThreads = false;
		mBreak = false;
		try {
			mProgressDialog.show();
			thUploadSms = new Thread() {
				public void run() {
					mIsThUploadSmsAlive = true;
					mBreak = false;
					for (int count = mStartItems; count < mTotalItems && !mStopAllThreads && !mBreak; count++) {
						mProgressDialog.setProgress(count + 1);
						try {
							// The address and date from the phone go into a bundle that travels
							// with this first request, together with compareable set to true.
							SMSReadWrite objSmsRw = mObjSms.getSomeSmsInfoById(mSmsIdList.get(count));
							Bundle bndl = new Bundle();
							bndl.putString("address", objSmsRw.getAddress());
							bndl.putString("date", objSmsRw.getmDate());
							// The cursor is set before the request, so a pause leaves it on this
							// item for the decision dialog and the retry.
							mStartItems = count;
							mSmsOneByOne = objSmsRw;
							String xmlData = mObjSms.getSmsInfoByIdXml(mSmsIdList.get(count));
							uploadSmsOneByOneWithoutThread(false, "-1",xmlData, bndl, true, false);
							mUploadedItems = count + 1;
						} catch (Exception ex) {
							// Both branches post the message dialog; an empty exception message
							// gets a fixed text first. The loop then goes on with the next id.
							str_ErrorDescription = ex.getMessage();
							if (TextUtils.isEmpty(str_ErrorDescription)){
								str_ErrorDescription = "Some value is null";
								hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
							}else{
								hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
							}
						}
					}
					// The loop ends at the last id, on a pause or on a stop. Success is announced
					// only when no pause set showMsg and no server error set mIsPackageExpire.
					mProgressDialog.dismiss();
					if (!showMsg) {
						if (mFinishActivity) {
							nowFinishActivity = true;
						}

						if (!mIsPackageExpire) {
							if (AppLanguage.getLng().equals("en")){
								str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " + AppLanguage.sAppLanguage.SMS);
							}else{
								str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " + AppLanguage.sAppLanguage.mUploadSucessMessage);
							}
							hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
						}
					}
				}
			};
			thUploadSms.start();
		} catch (Exception ex) {
		}
	}

	/**
	 * Sends one message on the caller's thread and sorts the reply: code 0 does nothing more, code
	 * 2 pauses the loop and asks the user about a duplicate, other codes end the run with the
	 * server text, and a failed request pauses the loop for the network retry dialog. When the run
	 * is already paused or stopped, it only dismisses both progress dialogs.
	 */
	public void uploadSmsOneByOneWithoutThread(Boolean replaceIt,
			String smsId, String xmlData, Bundle bundle,
			Boolean compareable, Boolean replaceAll) {
		if (!mStopAllThreads && !mBreak) {
			try {
				boolean isKeepSms = mNetworkCommunicator.keepItSmsOneByOne(replaceIt, smsId, mFolderName,
						xmlData, bundle, compareable, replaceAll);
				if (isKeepSms) {
					if (!mNetworkCommunicator.mParser.GetErrorCode().equalsIgnoreCase("0")) {
						if (mNetworkCommunicator.mParser.GetErrorCode()
								.equalsIgnoreCase("2")) {
							mBreak = true;
							showMsg = true;
							hKeep_OneByOne
							.sendEmptyMessage(R.string.userDecisionKeep);
						} else {
							str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
							// Lowering the total to the current index makes the loop's next check
							// fail, so no further ids are sent.
							mTotalItems = mStartItems;
							mIsPackageExpire = true;
							hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
						}
					}
				} else {
					str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork);
					// Pausing with showMsg set keeps the loop's success message away while the
					// retry dialog is open.
					mBreak = true;
					showMsg = true;
					hKeep_OneByOne.sendEmptyMessage(NETWORK_ERROR_MESSAGE);
				}
			} catch (Exception ex) {
				str_ErrorDescription = String.valueOf(ex.getMessage());
				hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
			}
		} else {
			mProgressDialog.dismiss();
			if (mProgDialog != null)
				mProgDialog.dismiss();
		}
	}

	/**
	 * Asks what to do with a message the server already holds. With the do-for-all box ticked, the
	 * rest of the list, starting with the paused item, goes through a batch loop in the chosen
	 * mode. Otherwise only the current item is resent, the cursor moves past it and the one-by-one
	 * loop resumes.
	 */
	private void sayUser4DecisionKeep(final SMSReadWrite sms) {
		// Set View for dialog
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View view = factory.inflate(R.layout.dialog_user_decision, null);
		TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
		String msg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMSWith)
				+ " \n "
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.name)
				+ ": "
				+ ArabicUtilities.reshape(sms.getAddress()) + "\n \n "
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.phoneNumber) + ": "
				+ sms.getmDate() + "\n \n "
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.isAlreadyExist) + ", "
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.kindlySelectTheOption) + ".";
		messageTextView.setText(msg);
		final CheckBox replaceCheckBox = (CheckBox) view
				.findViewById(R.id.replaceCheckBox);
		replaceCheckBox.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.doThisForAll)
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS));

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.upLoading));
		builder.setView(view);
		builder.setCancelable(false);
		builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.replaceIt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (replaceCheckBox.isChecked()) {
							keepSmsByIdsAndSaveOnServerReplaceAll();
						} else {
							String xmlData = "";
							try {
								// Re-reads the XML of the paused item; a failed read leaves the
								// body empty.
								xmlData = mObjSms.getSmsInfoByIdXml(mSmsIdList
										.get(mStartItems));
							} catch (Exception ex) {
							}
							// Acts only while the pause from code 2 is still in effect.
							if (mStopAllThreads || mBreak) {
								// Resends with replaceIt true and the server id from the last
								// parsed reply, then moves the cursor past this item and restarts
								// the loop.
								uploadSmsOneByOneWithoutThread(true,mNetworkCommunicator.mParser.getSmsId1() ,xmlData, null, false, false);
								mStartItems++;
								keepSmsByIds();
								mUploadedItems = mStartItems;

							}
						}
					}
				}).setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.keepCopy),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (replaceCheckBox.isChecked()) {
							keepSmsByIdsAndSaveOnServerCopyAll();
						} else {
							String xmlData = "";
							try {
								xmlData = mObjSms.getSmsInfoByIdXml(mSmsIdList.get(mStartItems));
							} catch (Exception ex) {
							}
							if (mStopAllThreads || mBreak) {
								// Keep copy resends with replaceIt false and the id "-1", then
								// resumes at the next item.
								uploadSmsOneByOneWithoutThread(false, "-1", xmlData, null, false, false);
								mStartItems++;
								keepSmsByIds();
								mUploadedItems = mStartItems;
							}
						}
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Batch loop for replace with the do-for-all box ticked: every remaining id, from the paused
	 * one on, is sent with replaceIt and replaceAll true and with the address and date bundle.
	 * Success is posted only if no pause happened; after a pause the count text is stored without
	 * a dialog.
	 */
	public void keepSmsByIdsAndSaveOnServerReplaceAll() {
		mBreak = false;
		mProgressDialog.show();
		mProgressDialog.setProgress(mStartItems + 1);
		try {
			Thread th = new Thread() {
				public void run() {
					for (int count = mStartItems; count < mTotalItems
							&& !mBreak; count++) {
						mProgressDialog.setProgress(count + 1);
						try {
							SMSReadWrite objSmsRw = mObjSms.getSomeSmsInfoById(mSmsIdList.get(count));
							Bundle bndl = new Bundle();
							bndl.putString("address", objSmsRw.getAddress());
							bndl.putString("date", objSmsRw.getmDate());
							mStartItems = count;
							String xmlData = mObjSms.getSmsInfoByIdXml(mSmsIdList.get(count));
							uploadSmsOneByOneWithoutThread(true, "-1",xmlData, bndl, true, true);
							mUploadedItems = count + 1;
						} catch (Exception ex) {
							str_ErrorDescription = String.valueOf(ex.getMessage());
							hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
						}
					}
					mProgressDialog.dismiss();
					if (!mBreak) {
						str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " + AppLanguage.sAppLanguage.SMS);
						hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
					} else {
						str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " + AppLanguage.sAppLanguage.SMS);
					}
				}
			};
			th.start();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Batch loop for keep copy with the do-for-all box ticked: every remaining id is sent with
	 * replaceIt false and no bundle, and mBreak is checked before each one. Success is reported in
	 * the same way as in the replace loop.
	 */
	public void keepSmsByIdsAndSaveOnServerCopyAll() {
		mBreak = false;
		mProgressDialog.show();
		mProgressDialog.setProgress(mStartItems + 1);
		try {
			Thread th = new Thread() {
				public void run() {
					for (int count = mStartItems; count < mTotalItems; count++) {
						try {
							if (mBreak)
								break;
							mProgressDialog.setProgress(count + 1);
							mStartItems = count;
							String xmlData = mObjSms.getSmsInfoByIdXml(mSmsIdList.get(count));
							uploadSmsOneByOneWithoutThread(false, "-1",xmlData, null, false, false);
							mUploadedItems = count + 1;

						} catch (Exception ex) {
							str_ErrorDescription = String.valueOf(ex.getMessage());
							hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
						}
					}
					mProgressDialog.dismiss();
					if (!mBreak) {
						str_ErrorDescription =  ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " + AppLanguage.sAppLanguage.SMS);
						hKeep_OneByOne.sendEmptyMessage(R.string.showMsg);
					} else {
						str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploadSucessMessage + " " + mUploadedItems + " " + AppLanguage.sAppLanguage.SMS);
					}
				}
			};
			th.start();
		} catch (Exception ex) {
		}
	}

	/**
	 * Text for showBillingDialog, copied from the reply that triggered it.
	 */
	private String mBillingMessage = "";
	// Show the current message to the user
	private void showDialogMsg() {
		// Posts the dialog to a Handler of the calling thread rather than building it inline; OK
		// clears the list marks, and errors while showing are ignored.
		new Handler().post(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
					builder.setMessage(ArabicUtilities.reshape(str_ErrorDescription));
					builder.setPositiveButton(
							ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton)
								{
									unMarkAllSms();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} catch (Exception ex) {
				}
			}
		});
	}

	// Handler to handle received message.
	private Handler smsHandler = new Handler() {
		// Used by uploadSMSOnServer; it shows the text with fixed English labels and no reshaping.
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder;
			switch (msg.what) {

			case R.string.showMsg:
				stop_ProgressDialog();
				builder = new AlertDialog.Builder(mActivity);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle("MobiBackup");
				builder.setMessage(str_ErrorDescription);
				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				break;

			// These codes are accepted but have no effect.
			case R.string.showGeted_smsinbox_BackupSets:
				break;
			case R.string.showGeted_smsSent_BackupSets:
				break;

			default:
				stop_ProgressDialog();
				break;
			}
		}
	};

	/**
	 * Confirms, then fetches the backup's ids on a worker thread and posts getContactsById; that
	 * handler copies the ids from the parser and starts getSmsByIdsAndSaveOnPhone.
	 */
	public void getSmsOneByOne(final String backup_name, final String folderName) {
		// Set Alert dialog for user decision
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieveSMS));
		builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.itMayTakeTimetoRetrieveSMS));
		builder.setPositiveButton(
				ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieve),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.processing));
						Thread th = new Thread() {
							@Override
							public void run() {
								try {
									boolean isGetSmsIds = mNetworkCommunicator.getSmsIds(backup_name, folderName);
									if (isGetSmsIds) {
										// Known replies map to localized strings; the stored text
										// is later replaced by the result or error message.
										if (mNetworkCommunicator.mParser.GetErrorCode().compareTo("0") == 0) {
											String msg = mNetworkCommunicator.mParser.GetErrorDescription();
											if (msg.contains("Have no contacts on server")) {
												msg = AppLanguage.sAppLanguage.mHaveNoSMSOnServer;
											} else if (msg.contains("Wrong backup type")) {
												msg = AppLanguage.sAppLanguage.mWrongBackupType;
											} else if (msg.contains("Contact id(s) retrieve successfully")) {
												msg = AppLanguage.sAppLanguage.mSMSIdRetrieveSuccessfully;
											} else if (msg.contains("Session expired, please Login")) {
												msg = AppLanguage.sAppLanguage.mSessionExpiredPleaseLogin;
											}
											str_ErrorDescription = msg;
											hGetOneByOne.sendEmptyMessage(R.string.getContactsById);
										} else {
											str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
											hGetOneByOne.sendEmptyMessage(R.string.showMsg);
										}
									} else {
										str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.checkYourNetworkSMSCantBeGetFromServer);
										hGetOneByOne.sendEmptyMessage(R.string.showMsg);
									}
								} catch (Exception ex) {
									stop_ProgressDialog();
									str_ErrorDescription = String.valueOf(ex.getMessage());
									hGetOneByOne.sendEmptyMessage(R.string.showMsg);
								}
							}
						};
						th.start();
					}
				})
				.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Handler for one-by-one retrieval; any exception inside is caught, so a failing dialog does
	 * not reach the looper.
	 */
	private Handler hGetOneByOne = new Handler() {
		public void handleMessage(Message msg) {
			try {
				stop_ProgressDialog();
				switch (msg.what) {
				case R.string.showMsg: {
					// Billing texts skip the plain dialog because billing refusals arrive under
					// their own code; the list is unmarked either way.
					if (!str_ErrorDescription.contains("Your limit of")
							&& !str_ErrorDescription.contains("You are exceding")
							&& !str_ErrorDescription.contains("You package is expired")
							&& !str_ErrorDescription.contains("Purchase new package to increase")
							&& !mStopAllThreads) {
						showDialogMsg();
					}
					unMarkAllSms();
					break;
				}
				case BILLING_MESSAGE: {
					showBillingDialog();
					break;
				}
				case NETWORK_ERROR_MESSAGE:
					// The retry dialog is posted once more to a Handler on this thread before it
					// is built.
					new Handler().post(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
							builder.setMessage(ArabicUtilities.reshape(str_ErrorDescription));
							builder.setPositiveButton(
									ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetry),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton)
										{
											mBreak = false;
											showMsg = false;
											// Retry resumes getSmsByIds at the cursor, which still
											// points at the id whose request failed.
											getSmsByIds();
										}
									});

							builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (AppLanguage.getLng().equals("en")){
										str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieveSuccessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
									}else{
										str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mRetrieveSuccessMessage);
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setIcon(android.R.drawable.ic_dialog_alert);
									builder.setTitle( ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
									builder.setMessage( ArabicUtilities.reshape(str_ErrorDescription));
									builder.setPositiveButton(
											ArabicUtilities.reshape(AppLanguage.sAppLanguage.ok),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton)
												{
													unMarkAllSms();
												}
											});
									AlertDialog alertDialog = builder.create();
									alertDialog.show();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
						}
					});
					break;
				case R.string.getContactsById:
					// The ids are copied from the parser here on the handler thread, right before
					// the restore starts.
					mSmsIdList = mNetworkCommunicator.mParser.getSmsIds();
					getSmsByIdsAndSaveOnPhone();
					break;
				case R.string.userDecision:
					sayUser4Decision(mSmsOneByOne);
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Sizes a new progress dialog to the id list and starts the one-by-one restore from the
	 * cursor.
	 */
	public void getSmsByIdsAndSaveOnPhone() {
		mTotalItems = mSmsIdList.size();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieveSMS));
		mProgressDialog.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieving));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(mTotalItems);
		mProgressDialog.setProgress(0);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		getSmsByIds();
	}

	boolean mIsFirstTimeProgressBar =  true;
	/**
	 * Restores ids one request each from the cursor. A returned message that already exists on the
	 * phone pauses the loop: the cursor moves past the id, the message is kept in mSmsOneByOne and
	 * userDecision asks the user. Retry and the decision dialog call this method again to resume.
	 */
	public void getSmsByIds() {
		showMsg = false;
		mStopAllThreads = false;
		mBreak = false;
		try {
			mProgressDialog.show();
			Thread th = new Thread() {
				public void run() {
					for (int count = mStartItems; count < mTotalItems && !mStopAllThreads && !mBreak; count++) {

						mProgressDialog.setProgress(count + 1);

						mStartItems = count;
						mUploadedItems = count + 1;
						if (mNetworkCommunicator.getSmsById(mSmsIdList.get(count))) {
							if (mNetworkCommunicator.mParser.GetErrorCode().compareTo("0") == 0) {
								ArrayList<SMSReadWrite> smsList = mNetworkCommunicator.mParser.getLstSms();
								for (SMSReadWrite obj : smsList) {
									if (mStopAllThreads || mBreak)
										break;
									obj.setAt_AppActivity(mActivity);
									obj.setCt_AppContext(mContext);
									// Duplicates are matched by address, date and folder. A
									// duplicate at index 4 sets the cursor to 5 and ends both
									// loops, so the next getSmsByIds call starts at 5.
									if (obj.isThisSmsAlreadyExists(obj.getAddress(), obj.getmDate(), obj.getSMSFolder())) {
										mStartItems = count + 1;
										showMsg = true;
										mSmsOneByOne = obj;
										break;
									} else {
										obj.RestoreMessage();
									}
								}
								if (showMsg) {
									break;
								}
							} else {
								// Known refusal texts map to localized strings for the message
								// dialog.
								String serverMessage = mNetworkCommunicator.mParser.GetErrorDescription();
								if (serverMessage.contains("Session expire, please login")) {
									serverMessage = AppLanguage.sAppLanguage.mSessionExpiredPleaseLogin;
								} else if (serverMessage.contains("Wrong backup type")) {
									serverMessage = AppLanguage.sAppLanguage.mWrongBackupType;
								} else if (serverMessage.contains("Your limit of retrieving contacts is over")) {
									serverMessage = AppLanguage.sAppLanguage.mYourLimitOfRetrievingSMSIsOver;
								} else if (serverMessage.contains("Your package is expired")) {
									serverMessage = AppLanguage.sAppLanguage.mYourPackageIsExpired;
								} else if (serverMessage.contains("Contacts are not available")) {
									serverMessage = AppLanguage.sAppLanguage.mSMSAreNotAvailable;
								}
								str_ErrorDescription = serverMessage;
								// The billing test reads the raw description again, because the
								// line above may have replaced it with a localized text.
								serverMessage = mNetworkCommunicator.mParser.GetErrorDescription();
								if (serverMessage.contains("Your limit of")
										|| serverMessage.contains("You are exceding")
										|| serverMessage.contains("You package is expired")
										|| serverMessage.contains("Purchase new package to increase")) {
									mBillingMessage = serverMessage;
									// A billing refusal stops every loop and marks the package as
									// expired, which later suppresses the network retry dialog.
									mStopAllThreads = true;
									mBreak = true;
									mIsPackageExpire = true;
									hGetOneByOne.sendEmptyMessage(BILLING_MESSAGE);
								} else {
									// Show the error message to user
									hGetOneByOne.sendEmptyMessage(R.string.showMsg);
								}
							}
						}else{
							// A failed request stops the loop with the cursor on this id, so a
							// retry repeats it.
							str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.checkYourNetworkSMSCantBeGetFromServer);
							mBreak = true;
						}
					}
					mProgressDialog.dismiss();
					// A duplicate pause leaves mBreak clear and showMsg set, so the decision
					// dialog is posted instead of the success message.
					if (!mBreak) {
						if (showMsg) {
							hGetOneByOne.sendEmptyMessage(R.string.userDecision);
						} else {
							if (mFinishActivity) {
								nowFinishActivity = true;
							}
							if (!mIsPackageExpire) {
								if (AppLanguage.getLng().equals("en")){
									str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieveSuccessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
								}else{
									str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mRetrieveSuccessMessage);
								}
								hGetOneByOne.sendEmptyMessage(R.string.showMsg);
							}
						}
					} else {
						// A billing stop has already posted its own dialog, so the network retry
						// is skipped in that case.
						if (!mIsPackageExpire)
							hGetOneByOne.sendEmptyMessage(NETWORK_ERROR_MESSAGE);
					}
				}
			};
			th.start();
		} catch (Exception ex) {
		}
	}

	/**
	 * Resolves a duplicate found while restoring. Replace deletes the phone's copy and restores
	 * the server one; keep copy restores it next to the existing one. With the box ticked the
	 * cursor steps back to the paused id, for example from 5 to 4, and a batch loop handles the
	 * rest in that mode; otherwise this one message is settled and getSmsByIds resumes at the next
	 * id.
	 */
	private void sayUser4Decision(final SMSReadWrite sms) {
		// Set View for dialog
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View view = factory.inflate(R.layout.dialog_user_decision, null);
		TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
		String msg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMSWith)
				+ " \n "
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.name)
				+ ": "
				+ ArabicUtilities.reshape(sms.getAddress()) +
				"\n \n "
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.phoneNumber) + ": "
				+ sms.getmDate() + "\n \n "
				+ ArabicUtilities.reshape( AppLanguage.sAppLanguage.isAlreadyExist) + ", "
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.kindlySelectTheOption) + ".";
		messageTextView.setText(msg);
		final CheckBox replaceCheckBox = (CheckBox) view
				.findViewById(R.id.replaceCheckBox);
		replaceCheckBox.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.doThisForAll)
				+ ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS));

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape( AppLanguage.sAppLanguage.downLoading));
		builder.setView(view);
		builder.setCancelable(false);
		builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.replaceIt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (replaceCheckBox.isChecked()) {
							mStartItems--;
							getSmsByIdsAndSaveOnPhoneReplaceAll();
						} else {
							// If the delete fails, the server copy is not restored.
							boolean isDel = sms.delSms(sms.getAlreadyExistingSms_id());
							if (isDel)
								sms.RestoreMessage();
							getSmsByIds();
						}
					}
				})
				.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.keepCopy),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (replaceCheckBox.isChecked()) {
							mStartItems--;
							getSmsByIdsAndSaveOnPhoneCopyAll();
						} else {
							sms.RestoreMessage();
							getSmsByIds();
						}
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Batch restore for replace with the do-for-all box ticked: it re-fetches from the paused id
	 * on, deletes each matching phone copy and restores the server one. A refused reply posts its
	 * message but the loop goes on; only a failed request stops it with the network retry dialog.
	 */
	private void getSmsByIdsAndSaveOnPhoneReplaceAll() {
		mProgressDialog.show();
		try {
			Thread th = new Thread() {
				public void run() {
					for (int count = mStartItems; count < mTotalItems
							&& !mBreak; count++) {

						mProgressDialog.setProgress(count + 1);

						mStartItems = count;
						mUploadedItems = count + 1;
						if (mNetworkCommunicator.getSmsById(mSmsIdList.get(count))) {
							if (mNetworkCommunicator.mParser.GetErrorCode().compareTo("0") == 0) {
								ArrayList<SMSReadWrite> smsList = mNetworkCommunicator.mParser.getLstSms();
								for (SMSReadWrite obj : smsList) {
									obj.setAt_AppActivity(mActivity);
									obj.setCt_AppContext(mContext);
									if (!obj.isThisSmsAlreadyExists(obj.getAddress(),obj.getmDate(),obj.getSMSFolder())) {
										obj.RestoreMessage();
									} else {
										boolean isDel = obj.delSms(obj.getAlreadyExistingSms_id());
										if (isDel)
											obj.RestoreMessage();
									}
								}
							} else {
								str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
								hGetOneByOne.sendEmptyMessage(R.string.showMsg);
							}
						}else{
							str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.checkYourNetworkSMSCantBeGetFromServer);
							mBreak = true;
						}
					}
					mProgressDialog.dismiss();
					if (!mBreak) {
						if (AppLanguage.getLng().equals("en")){
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieveSuccessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
						}else{
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mRetrieveSuccessMessage);
						}
						hGetOneByOne.sendEmptyMessage(R.string.showMsg);
					} else {
						hGetOneByOne.sendEmptyMessage(NETWORK_ERROR_MESSAGE);
					}
				}
			};
			th.start();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Batch restore for keep copy with the do-for-all box ticked: every returned message is
	 * restored without a duplicate check. A refused reply posts a message and the loop goes on; a
	 * failed request stops it.
	 */
	private void getSmsByIdsAndSaveOnPhoneCopyAll() {
		mProgressDialog.show();
		try {
			Thread th = new Thread() {
				public void run() {
					for (int count = mStartItems; count < mTotalItems
							&& !mBreak; count++) {
						mProgressDialog.setProgress(count + 1);
						mStartItems = count;
						mUploadedItems = count + 1;
						if (mNetworkCommunicator.getSmsById(mSmsIdList.get(count))) {
							if (mNetworkCommunicator.mParser.GetErrorCode().compareTo("0") == 0) {
								ArrayList<SMSReadWrite> smsList = mNetworkCommunicator.mParser.getLstSms();
								for (SMSReadWrite obj : smsList) {
									obj.setAt_AppActivity(mActivity);
									obj.setCt_AppContext(mContext);
									obj.RestoreMessage();
								}
							} else {
								str_ErrorDescription = mNetworkCommunicator.mParser.GetErrorDescription();
								hGetOneByOne.sendEmptyMessage(R.string.showMsg);
							}
						}else{
							str_ErrorDescription = ArabicUtilities.reshape(AppLanguage.sAppLanguage.checkYourNetworkSMSCantBeGetFromServer);
							mBreak = true;
						}
					}
					mProgressDialog.dismiss();
					if (!mBreak) {
						if (AppLanguage.getLng().equals("en")){
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieveSuccessMessage + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.SMS);
						}else{
							str_ErrorDescription  = ArabicUtilities.reshape(AppLanguage.sAppLanguage.SMS + " " + mUploadedItems + " " +  AppLanguage.sAppLanguage.mRetrieveSuccessMessage);
						}
						hGetOneByOne.sendEmptyMessage(R.string.showMsg);
					} else {
						hGetOneByOne.sendEmptyMessage(NETWORK_ERROR_MESSAGE);
					}
				}
			};
			th.start();
		} catch (Exception ex) {
		}
	}

	/*
	 * ///////////////////////////////////////////////////////////
	 * /////////////////////// BILLING
	 */

	private void showBillingDialog() {

		// Setting both stop flags in the posted runnable ends every one-by-one loop at its next
		// check. Purchase clears str_ErrorDescription and opens BillingActivity with FINISH set to
		// true; Cancel clears the list marks.
		new Handler().post(new Runnable() {
			public void run() {
				mStopAllThreads = true;
				mBreak = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle("Billing");
				builder.setMessage(ArabicUtilities.reshape(mBillingMessage));
				builder.setPositiveButton(
						ArabicUtilities.reshape("Purchase"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								str_ErrorDescription = "";
								Intent intent = new Intent(mContext,
										BillingActivity.class);
								intent.putExtra("FINISH", true);
								mContext.startActivity(intent);
							}
						});
				builder.setNegativeButton(ArabicUtilities.reshape("Cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								unMarkAllSms();
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	private void unMarkAllSms() {
		
		// Picks the host list screen by its class simple name and calls its unmark action with a
		// null view; any other activity is left unchanged.
		String activeActivity = mActivity.getClass().getSimpleName();
		if(activeActivity.equalsIgnoreCase("CustomList")){
			((CustomList)mActivity).OnClickExploreUnMarkAllButton(null);	
		}else if(activeActivity.equalsIgnoreCase("CustomList_Download")){
			((CustomList_Download)mActivity).OnClickExploreUnMarkAllButton(null);
		}
	}

	List<AlertDialog> dialogs = new ArrayList<AlertDialog>();

	// To lock screen with Pin after a process, if enabled in the settings.
	private void lockScreen(){
		// Opens the PIN lock screen after a process only when the settings ask for it.
		if (PinLockSettings.haveLockActivityAfterProcessSettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
	}
}
