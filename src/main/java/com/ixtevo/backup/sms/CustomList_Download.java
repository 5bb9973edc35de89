/*
 * Shows a server-side SMS backup folder as a checkable list, lets the user filter it by address,
 * and then either copies the marked messages back to the phone or deletes them from the server. In
 * onCreate, when the operation is the phone explore tab and the item tag is contacts, a background
 * thread asks NetworkCommunicator for the folder, turns each parsed record into an SMS, sorts them
 * and builds an adapter that hHandler attaches on the main thread. mContacts and mCheckBoxes are
 * parallel lists that the adapter, the click and mark handlers and the delete worker share by
 * index or by id. Deletion runs on its own thread one id at a time, reports back through
 * delHandler, and keeps its position in mStartLoop so a retry resumes at the request that failed.
 * A static flag decides whether coming back to the screen sends the user to the PIN lock.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevo.backup.sms.en.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomList_Download extends ListActivity {

	public NetworkCommunicator myNetworkCommunicator;
	/**
	 * str_Item and str_Operation come from the launching intent and choose which branches run;
	 * str_Folder is read only for the SMS and MMS tags and stays null otherwise.
	 */
	String str_Item = null, str_Operation = null, str_Folder = null, str_FolderType = null;
	ContactHandler obj = null;
	ListView lv;
	TextView tv;
	Button namesButton;
	ProgressDialog prog_Dialog;
	boolean isProgressDialogActive = false;
	EditText searchEditText;
	/**
	 * Full list of loaded messages in date order; the adapter, getMarkedIds and the delete worker
	 * read it, and the delete worker removes entries as the server confirms them.
	 */
	private List<SMS> mContacts = new ArrayList<SMS>();
	/**
	 * One flag per message at the same index as mContacts: filled with false after loading and
	 * removed together with its message on delete, so both lists keep the same length.
	 */
	private ArrayList<Boolean> mCheckBoxes = new ArrayList<Boolean>();
	ArrayList<String> ItemText1 = new ArrayList<String>(), ItemText2 = new ArrayList<String>(),
			mContactIds = new ArrayList<String>(), GID = new ArrayList<String>();
	ArrayList<String> GUIDList = new ArrayList<String>();
	ArrayList<String> MappingIDList = new ArrayList<String>();
	ArrayList<String> ImageVideoIDList = new ArrayList<String>();
	ArrayList<String> ImageVideoPathList = new ArrayList<String>();
	ArrayList<String> SMSIDList = new ArrayList<String>();
	ArrayList<String> SMSNumberList = new ArrayList<String>();
	ArrayList<String> SMSBodyList = new ArrayList<String>();
	ArrayList<String> MMSIDList = new ArrayList<String>();
	ArrayList<String> MMSNumberList = new ArrayList<String>();
	ArrayList<String> MMSSubjectList = new ArrayList<String>();
	String SESSIONID = null;
	ArrayList<MultimediaDetailList> ImagesVideosID = new ArrayList<MultimediaDetailList>();
	Button buttonUpload = null;
	/**
	 * mSize is the number of marked ids in the current delete run and the loop limit in
	 * deleteMarkedSms.
	 */
	int textlength = 0, mSize;
	private ArrayList<String> array_sort = new ArrayList<String>();
	Activity mActivity;
	Context mContext;
	/**
	 * Whichever adapter is attached: the full list, or the filtered list while search text is
	 * present.
	 */
	CustomListAdaptar mAdapter;
	
	private TextView mLeftTextView, mRightTextView;
	private ImageView mLeftImageView, mRightImageView;
	/**
	 * Static, so it carries over between instances. onResume opens the PIN lock only when this is
	 * already true and lock settings exist, then sets it; onActivityResult and finish clear it, so
	 * returning from a child activity or finishing does not trigger the lock.
	 */
	private static boolean mLockScreen = false;
	private EditText mSearchEditText;
	Button mMarkAllButton, mUnMarkAllButton;
	private String mFolderName;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The custom title feature has to be requested before setContentView and its layout set
		// after it; requesting a feature once content is added makes the window throw.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.customlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		
		mLeftTextView =(TextView)findViewById(R.id.left_text);
		mRightTextView =(TextView)findViewById(R.id.right_text);
		mLeftImageView =(ImageView)findViewById(R.id.btn_pinlock_Left);
		mRightImageView =(ImageView)findViewById(R.id.btn_pinlock_Right);
		
		mActivity = this;
		mContext = this;
		lv = getListView();
		tv = (TextView) findViewById(R.id.emptyText);
		// Adding an empty view
		lv.setEmptyView(tv);

		myNetworkCommunicator = new NetworkCommunicator(mContext);
		str_Item = getIntent().getExtras().getString("Item");
		str_Operation = getIntent().getExtras().getString("Operation");

		// mFolderName picks the title and empty text below and is also passed to the server
		// request and to ContactHandler.
		mFolderName = getIntent().getExtras().getString("folderName");
		
		// For Arabic the title text sits on the right and the lock image on the left; other
		// languages mirror that layout.
		if(mFolderName.equalsIgnoreCase("inbox"))
		{
			if(AppLanguage.getLng().equalsIgnoreCase("ar"))
			{
				tv.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.thereAreNoSMSInYourInbox));
				mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.inboxsmsreteriveTitle));
				mRightTextView.setVisibility(View.VISIBLE);
				mLeftTextView.setVisibility(View.GONE);
				mLeftImageView.setVisibility(View.VISIBLE);
				mRightImageView.setVisibility(View.GONE);
			}
			else
			{
				tv.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.thereAreNoSMSInYourInbox));
				mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.inboxsmsreteriveTitle));
				mLeftTextView.setVisibility(View.VISIBLE);
				mRightTextView.setVisibility(View.GONE);
				mLeftImageView.setVisibility(View.GONE);
				mRightImageView.setVisibility(View.VISIBLE);
			}
		}
		else if(mFolderName.equalsIgnoreCase("sent"))
		{
			if(AppLanguage.getLng().equalsIgnoreCase("ar"))
			{
				tv.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.thereAreNoSMSInYourSentBox));
				mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.sentsmsretreiveTitle));
				mRightTextView.setVisibility(View.VISIBLE);
				mLeftTextView.setVisibility(View.GONE);
				mLeftImageView.setVisibility(View.VISIBLE);
				mRightImageView.setVisibility(View.GONE);
			}
			else
			{
				tv.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.thereAreNoSMSInYourSentBox));
				mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.sentsmsretreiveTitle));
				mLeftTextView.setVisibility(View.VISIBLE);
				mRightTextView.setVisibility(View.GONE);
				mLeftImageView.setVisibility(View.GONE);
				mRightImageView.setVisibility(View.VISIBLE);
			}
			
			// In the sent folder both lock images open the PIN lock activity when tapped.
			mRightImageView =(ImageView)findViewById(R.id.btn_pinlock_Right);
			mRightImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PinLockSettings.goToLockActivity(mActivity, mContext);
				}
			});
			
			mLeftImageView =(ImageView)findViewById(R.id.btn_pinlock_Left);
			mLeftImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PinLockSettings.goToLockActivity(mActivity, mContext);					
				}
			});
		}
		
		mMarkAllButton = (Button)findViewById(R.id.id_bt_ExploreMarkAll);
		mMarkAllButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.MarkAll));
		mUnMarkAllButton = (Button)findViewById(R.id.id_bt_ExploreUnMarkAll);
		mUnMarkAllButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.UnMarkAll));
		mUnMarkAllButton.setSelected(true);
		
		mSearchEditText = (EditText)findViewById(R.id.searchEditText);
		mSearchEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Search));
		mSearchEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Filters by address prefix on every change, ignoring case and surrounding spaces on both
		// sides: typing " +44" keeps a message from "+441234" but not one from "0044". Mark All
		// and Unmark All are hidden while text is present, because they act on every message in
		// mContacts rather than only the filtered rows.
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(mContacts != null)
				{
					if(s.toString().length() > 0)
					{
						mMarkAllButton.setVisibility(View.GONE);
						mUnMarkAllButton.setVisibility(View.GONE);
						// Cleared and refilled on each change, so the filter always starts from
						// the full list rather than from the previous result.
						mContactsFiltered.clear();
						
						int size = mContacts.size();
						for (int i = 0; i < size; i++) {
							SMS contact = mContacts.get(i);
							
							if(contact.getAddress().trim().toLowerCase().startsWith(s.toString().trim().toLowerCase()))
							{
								mContactsFiltered.add(contact);
							}
						}
						// Rebuild the adapter so that only the items
						// matching the filter are displayed
						mAdapter = new CustomListAdaptar(mContext, mContactsFiltered, mCheckBoxes);
						setListAdapter(mAdapter);
					}
					else
					{
						mMarkAllButton.setVisibility(View.VISIBLE);
						mUnMarkAllButton.setVisibility(View.VISIBLE);
						// Empty text restores the full list and shows the mark buttons again.
						mAdapter = new CustomListAdaptar(mContext, mContacts, mCheckBoxes);
						setListAdapter(mAdapter);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		
		// compareTo returning 0 means exact string equality with the tag resource.
		if(str_Item.compareTo(getResources().getString(R.string.Tag_SMS)) == 0 ||
			str_Item.compareTo(getResources().getString(R.string.Tag_MMS)) == 0)
		{
			str_Folder = getIntent().getExtras().getString("Folder");
		}

		buttonUpload = (Button) findViewById(R.id.id_bt_ExploreKeepOrGet);
		
		// Only the phone-tab operation with the contacts item tag loads data; every other
		// combination leaves mAdapter null, so the list shows the empty text.
		if (str_Operation.compareTo(getResources().getString(R.string.Tag_Explore_Phone)) == 0) 
		{
			buttonUpload.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieve));
			// It means that the Get It button is pressed from the phone tab
			// inside the application
			if (str_Item.compareTo(getResources()
					.getString(R.string.Tag_Contacts)) == 0) 
			{
				// Contacts
				
				show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.processing));

				// Network work runs off the main thread; its result reaches the UI through
				// hHandler.
				Thread th = new Thread() {
					
					public void run() {

						try {

							// Request body with request type GETIT and item type sms; the folder
							// name is passed as a separate argument.
							String xmlData = "<Sync><SyncHeader><RequestType>GETIT</RequestType><ItemType>sms</ItemType></SyncHeader></Sync>";
							myNetworkCommunicator.getItSmsExplorer(xmlData,
									"Backup set name", mFolderName);

							// The communicator's parser holds the records from the call above, so
							// this read must follow getItSmsExplorer.
							ArrayList<SMSReadWrite> smsList = myNetworkCommunicator.mParser.getLstSms();
							for (SMSReadWrite record : smsList) {
								
								// Each field passes through ArabicUtilities.reshape before it is
								// stored for display.
								SMS contact = new SMS();
								contact.setId(record.getSmsId());
								contact.setAddress(ArabicUtilities.reshape(record.getAddress()));
								contact.setFolderName(ArabicUtilities.reshape(record.getSMSFolder()));
								contact.setId(ArabicUtilities.reshape(record.getSmsId()));
								contact.setMsg(ArabicUtilities.reshape(record.getBody()));
								contact.setMsgDate(ArabicUtilities.reshape(record.getmDate()));
								contact.setState(ArabicUtilities.reshape(record.getReadStatus()));
								
								mContacts.add(contact);
							}
							
							// Dates are compared as text, ignoring case, so the order is that of
							// the date strings and is chronological only when their format sorts
							// that way.
							Collections.sort(mContacts, new Comparator<SMS>() {
								@Override
								public int compare(SMS lhs, SMS rhs) {
									return (lhs.getMsgDate().compareToIgnoreCase(rhs.getMsgDate())); // Sort by message date
								}
							});
								
							// Resets the flags to one false per message so every index lines up
							// with mContacts before the adapter reads them.
							int size = mContacts.size();
							mCheckBoxes.clear();
							for (int i = 0; i < size; i++) {
								mCheckBoxes.add(false);
							}
							
							// Built here but attached only in hHandler, because views may be
							// touched only on the main thread.
							mAdapter = new CustomListAdaptar(mContext, mContacts, mCheckBoxes);
							// hHandler ignores the message code; any message closes the dialog and
							// attaches mAdapter.
							hHandler.sendEmptyMessage(R.string.showMsg);

						} catch (Exception e) {
							// On any failure only the dialog closes; mAdapter stays null and the
							// empty text shows.
							stop_ProgressDialog();
						}

					}

				};

				th.start(); 
			} 
		} 
		else if (str_Operation.compareTo(getResources().getString(R.string.Tag_Explore_Storage)) == 0) 
		{
			// It means that the Get It button is pressed from the storage tab
			// inside the application
			buttonUpload.setText("Get It");
			if (str_Item.compareTo(getResources().getString(R.string.Tag_Contacts)) == 0) 
			{
			} 
		}
		else if (str_Item.compareTo(getResources().getString(R.string.Tag_Calendar)) == 0
				|| str_Item.compareTo(getResources().getString(R.string.Tag_Images)) == 0
				|| str_Item.compareTo(getResources().getString(R.string.Tag_Videos)) == 0
				|| str_Item.compareTo(getResources().getString(R.string.Tag_SMS)) == 0
				|| str_Item.compareTo(getResources().getString(R.string.Tag_MMS)) == 0) 
		{
			
		}

		// The divider fades from transparent to orange and back across the row width, one pixel
		// high.
		lv.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, new int[] {
				0, 0xFFFB8200, 0 }));
		lv.setDividerHeight(1);
		lv.setCacheColorHint(Color.TRANSPARENT);
		// Usually still null here because the loading thread has not finished; hHandler attaches
		// the real adapter later.
		setListAdapter(mAdapter);
		
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Reads from the attached adapter, so the position matches the filtered list when
				// a search is active.
				SMS sms = mAdapter.getItem(arg2);
				
				Intent intent = new Intent(CustomList_Download.this,
						ContactsDetailsDialogActivity.class);
				intent.putExtra("SMS_ID", sms.getId());
				intent.putExtra("SMS_SUBJECT", sms.getSubject());
				intent.putExtra("SMS_MESSAGE", sms.getMsg());
				intent.putExtra("SMS_DATE", sms.getMsgDate());
				intent.putExtra("SMS_ADDRESS", sms.getAddress());
				// Launched for a result so onActivityResult clears mLockScreen, and returning from
				// the details screen does not open the PIN lock.
				startActivityForResult(intent, 0);
				// Consumed, so no item click toggles the mark as well.
				return true;
			}
		});
	}
	
	protected void onResume() 
	{
		super.onResume();
		
		if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext))
		{
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	      mLockScreen = false;
	      super.onActivityResult(requestCode, resultCode, data);

	 }
	@Override
	  public void finish() {

	     mLockScreen = false;
	     super.finish();

	 }
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// Read from the attached adapter so the row maps to the right message under a filter.
		SMS contact = (SMS) l.getAdapter().getItem(position);
		
		if(contact.isMarked())
		{
			contact.setMarked(false);
		}
		else
		{
			contact.setMarked(true);
		}
		
		// Sets the check state at the message's index in the full list; while a search is active
		// the row position is not that index.
		mCheckBoxes.set(mContacts.indexOf(contact), contact.isMarked());
		CheckedTextView ctvListItem = null;
		
		// The view holding the check mark depends on the item tag; for the contacts or calendar
		// tag it is checkedTextView.
		if (str_Item.compareTo(getResources().getString(R.string.Tag_Contacts)) == 0 
				|| str_Item.compareTo(getResources().getString(R.string.Tag_Calendar)) == 0) 
		{
			// Tag_Contacts
			ctvListItem = (CheckedTextView) v
					.findViewById(R.id.checkedTextView);
		} 
		else if (str_Item.compareTo(getResources()
				.getString(R.string.Tag_SMS)) == 0 || 
				str_Item.compareTo(getResources()
						.getString(R.string.Tag_MMS)) == 0) 
		{
			// Tag_SMS
			ctvListItem = (CheckedTextView) v
					.findViewById(R.id.id_tv_MessagingRow_DisplayNumber);
		} 
		else if (str_Item.compareTo(getResources()
				.getString(R.string.Tag_Images)) == 0 || str_Item
				.compareTo(getResources().getString(R.string.Tag_Videos)) == 0) 
		{
			// Tag_Images
			// Tag_ Videos
			ctvListItem = (CheckedTextView) v
					.findViewById(R.id.id_tv_ImagesVideosRow_FileName);
		} 
		
		ctvListItem.setChecked(contact.isMarked());
		
		// Finds the message by id, ignoring case, and stores it back at its index in the full
		// list.
		int size = mContacts.size();
		
		for (int i = 0; i < size; i++) 
		{
			SMS c = mContacts.get(i);
			if (c.getId().equalsIgnoreCase(contact.getId())) {
				mContacts.set(i, contact);
				break;
			}
		}
		
	}

	/**
	 * Layout click handler for the Keep/Get button; it acts only for the phone tab with the
	 * contacts tag, asking whether to copy all or replace all before retrieving.
	 */
	public void OnClickExploreKeepOrGetButton(View view) 
	{
		try {
			if (str_Operation.compareTo(getResources().getString(R.string.Tag_Explore_Phone)) == 0)
			{
				// It means that the Get It button is pressed from the phone tab
				// inside the application
				if (str_Item.compareTo(getResources().getString(R.string.Tag_Contacts)) == 0) {
					// Tag_Contacts

					LayoutInflater inflater = LayoutInflater.from(mContext);
					View dialogView = inflater.inflate( R.layout.dialog_user_decision_radio_btn, null);

					TextView messageTextView = (TextView) dialogView.findViewById(R.id.messageTextView_radio);
					messageTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.itMayTakeTimetoRetrieveSMS));

					final RadioGroup gRbtn_decision = (RadioGroup) dialogView.findViewById(R.id.radioGroupDecision);
					RadioButton rbtnCopyAll = (RadioButton) dialogView.findViewById(R.id.radioCopyAll);
					RadioButton rbtnReplaceAll = (RadioButton) dialogView.findViewById(R.id.radioReplaceAll);

					rbtnCopyAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mCopyAll));
					rbtnReplaceAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mReplaceAll));

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieveSMS));
					builder.setView(dialogView);
					builder.setCancelable(false);
					builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.retrieve), new DialogInterface.OnClickListener() 
					{
						public void onClick(
								DialogInterface dialog, int whichButton) 
						{
							// Ids are collected when Retrieve is pressed; with none marked a toast
							// asks the user to select a message and nothing is sent.
							ArrayList<String> markedIds = getMarkedIds();
							if(markedIds.size() > 0)
							{
								ContactHandler objContactHandler = new ContactHandler(mActivity, mContext, mFolderName);
								objContactHandler.mSmsIdList = markedIds;
								objContactHandler.mFinishActivity = true; 
								
								// Replace All sets the static ContactHandler.COPY_ALL to false;
								// any other choice, including none, sets it to true. Being static,
								// it must be set before the chunked retrieval starts.
								switch(gRbtn_decision.getCheckedRadioButtonId())
								{
									case R.id.radioReplaceAll:
										ContactHandler.COPY_ALL = false;
										break;
										
									default:
										ContactHandler.COPY_ALL = true;
										break;
								}
								// Retrieve the marked SMS in chunks and save them
								objContactHandler.getSmsByChunksAndSaveOnPhone();
							}
							else
							{
								Toast.makeText(mContext, ArabicUtilities.reshape(AppLanguage.sAppLanguage.kindlySelectASMS), Toast.LENGTH_SHORT).show();
							}
						}
					}).setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel),
							new DialogInterface.OnClickListener() 							{
								public void onClick(DialogInterface dialog  , int id) 
 {}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		} catch (Exception e) 
		{
			// stop_ProgressDialog does nothing unless the loading dialog is still open.
			stop_ProgressDialog();
		}
	}

	/**
	 * Layout click handler for Delete: asks for confirmation, then builds the horizontal progress
	 * dialog and starts deleteMarkedSms.
	 */
	public void OnClickExploreDeleteButton(View view) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleteSms));
		builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleteSmsFromServer));
		builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDelete), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				
				mStopThread = false;
				mProcessFinish = false;
				// Snapshot of the marked ids; marks changed later do not affect this run.
				mMarkedIds = getMarkedIds();
				// mSize, mStartLoop and the deleted count are set only here, so a retry through
				// deleteMarkedSms keeps the same list, limit and count.
				mSize = mMarkedIds.size();
				mStartLoop = 0;
				mNumOfDeletedItems = 0;
				

				// A new progress dialog per run; its maximum is the marked count, so progress 3 of
				// 5 means the third id is being sent.
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleteSms));
				mProgressDialog.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleting));
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setProgress(0);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setMax(mSize);
				
				// Pressing the dialog's button closes it; the nested question then either stops
				// the worker or shows the dialog again.
				mProgressDialog.setButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
						builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDoYouWantToCancelTheOperation));
						builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mYes), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog , int which) 
							{
								Toast.makeText(mContext, ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), Toast.LENGTH_SHORT).show();
								// The worker checks this only after a request that reached the
								// server, so the request in flight still completes.
								mStopThread = true;
								mProgressDialog.dismiss();
								UiUtils.setIsAnyProcessIsRunning(mContext, false);
							}
						});
						builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNo), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog , int which) 
							{
								// Shows the progress dialog again through hShowDialog only while
								// the run is neither stopped nor finished.
								if(mProgressDialog != null && !mStopThread && !mProcessFinish) 
								{
									hShowDialog.sendEmptyMessage(0);
								}
								
							}
						});
						AlertDialog alert = builder.create();
						alert.show();

					}
				});
				
				deleteMarkedSms();
			}

		});
		builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Reopens mProgressDialog on the main thread when the user declines to cancel.
	 */
	private Handler hShowDialog = new Handler()
	{
	    public void handleMessage(Message msg)
	    {
	    	mProgressDialog.show();
	    }
	};
	private ProgressDialog mProgressDialog;

	/**
	 * mMarkedIds is not shortened as messages are deleted, so indices from mStartLoop up to mSize
	 * stay valid across retries.
	 */
	ArrayList<String> mMarkedIds;
	/**
	 * mStartLoop is the index the next deleteMarkedSms call starts from; mNumOfDeletedItems keeps
	 * counting across retries of one run.
	 */
	int mNumOfDeletedItems = 0, mStartLoop = 0;
	/**
	 * Message code for refreshing the list after a failed request; the other codes handled here
	 * are string resource ids.
	 */
	private static final int UPDATE_LIST = 595;
	/**
	 * Created on the main thread, so handleMessage runs there. This lets the worker thread in
	 * deleteMarkedSms update the list, dialogs and toasts safely.
	 */
	public Handler delHandler = new Handler() 
	{

		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			// End of a run: refresh the list, close the progress dialog and toast the summary held
			// in mUserMsg.
			case R.string.showMsg:
					updateList();
					mProgressDialog.dismiss();
					Toast.makeText(mContext, mUserMsg, Toast.LENGTH_SHORT).show();
					break;

			case UPDATE_LIST:
				updateList();
				break;
				
			// Posted when a request fails. Retry calls deleteMarkedSms again, which starts at
			// mStartLoop, the id that failed; Cancel leaves the run stopped with mStartLoop
			// unchanged.
			case R.string.userDecision:
				{
					final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mobiBackup));
					builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.invalidReplyFromServerOrNoNetwork));
					builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetry), new DialogInterface.OnClickListener() {
						
						public void onClick(final DialogInterface dialog,
								int which) {
							deleteMarkedSms();
						}
					});
					builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog, int id) {
								}
							});
					
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
				
				break;
				

			default:
				
				break;
			}
			
		}

	};
	/**
	 * Written by the worker before it posts showMsg and read in delHandler.
	 */
	private String mUserMsg = "";
	/**
	 * mStopThread is set by the cancel confirmation; mProcessFinish marks a finished run so the
	 * progress dialog is not shown again.
	 */
	boolean mStopThread = false, mProcessFinish = false;
	private void deleteMarkedSms() 
	{
		// Shown on every call, retries included, before the work moves to a new thread.
		mProgressDialog.show();
		
		try 
		{
			Thread th = new Thread() 
			{
				
				public void run() 
				{
					// Stays true unless a request fails; it decides between the summary toast and
					// a plain list refresh.
					boolean showMsg = true;
					
					if(mMarkedIds.size() > 0)
					{
						
						for (int i = mStartLoop; i < mSize; i++) 
						{
							// i is zero-based, so the first id shows as progress 1.
							mProgressDialog.setProgress(i + 1);
							
							// deleteSms reports whether the request itself succeeded; error code
							// "0" from the parser means the server deleted the id. A non-zero code
							// leaves the message in the list, uncounted, and the loop moves on.
							if(myNetworkCommunicator.deleteSms(mMarkedIds.get(i)))
							{
								if(myNetworkCommunicator.mParser.GetErrorCode().equals("0"))
								{
									final String deletedId = mMarkedIds.get(i);
									// mContacts backs the attached adapter, so the message and its
									// check flag leave on the main thread and the list is told.
									runOnUiThread(new Runnable() 
									{
										public void run() 
										{
											int mainListSize = mContacts.size();
											for (int c = 0; c < mainListSize; c++) 
											{
												SMS contact = mContacts.get(c);
												if (contact.getId().equals(deletedId)) 
												{
													mContacts.remove(c);
													mCheckBoxes.remove(c);
													break;
												}
											}
											mAdapter.notifyDataSetChanged();
										}
									});
									mStartLoop = i + 1;
								
									// Counts only the ids the server deleted with error code 0.
									mNumOfDeletedItems++;
								}
								
								// If user click cancel button then stop the thread
								if(mStopThread)
									break;
							}
							else // Request failed, so ask the user whether to retry
							{
								// With five ids and a failure on the third, i is 2, so mStartLoop
								// becomes 2, the two earlier deletions stay counted, and a retry
								// sends the ids at indices 2 to 4.
								showMsg = false;
								mStartLoop = i;
								delHandler.sendEmptyMessage(R.string.userDecision);
								break;
							}
							
							
						}
						
						// Also reached after a cancel, so the summary counts the deletions made
						// before stopping; after a failure only the list is refreshed, since the
						// Retry dialog is already posted.
						if(showMsg)
						{
							mProcessFinish = true;
							
							mUserMsg = mNumOfDeletedItems + " " + ArabicUtilities.reshape(AppLanguage.sAppLanguage.mSmsAreDeletedSuccessfully);
							delHandler.sendEmptyMessage(R.string.showMsg);
						}
						else
							delHandler.sendEmptyMessage(UPDATE_LIST);
					}
					else
					{
						// With nothing marked no request is sent; the showMsg path shows the hint
						// to select a message.
						mUserMsg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.kindlySelectASMS);
						delHandler.sendEmptyMessage(R.string.showMsg);
					}
					
					mProgressDialog.dismiss();
				}
			};
			
			th.start();
		} 
		catch (Exception e) 
		{
			mProgressDialog.dismiss();
			stop_ProgressDialog();
		}
	}

	/**
	 * Rebuilds the adapter over the full list, so a filtered view is replaced even if search text
	 * remains.
	 */
	private void updateList() 
	{
		mAdapter = new CustomListAdaptar(mContext,mContacts, mCheckBoxes);
		setListAdapter(mAdapter);
	}

	/**
	 * Only the contacts item tag yields ids; for any other tag the list is empty. Ids come in
	 * mContacts order, which is date order.
	 */
	public ArrayList<String> getMarkedIds() 
	{
		ArrayList<String> markedIds = new ArrayList<String>();
		if (str_Item.compareTo(getResources().getString(R.string.Tag_Contacts)) == 0) 
		{
			int size = mContacts.size();
			for (int i = 0; i < size; i++) 
			{
				SMS contact = mContacts.get(i);
				if (contact.isMarked()) 
				{
					markedIds.add(contact.getId());
				}
			}
		} 
		
		return markedIds;
	}

	/**
	 * Walks ImagesVideosID with mCheckBoxes at the same index and returns the marked entries for
	 * the images or videos tag. In the storage operation it also keeps the matching ids and paths,
	 * then replaces ImageVideoIDList and ImageVideoPathList with the kept entries, which are empty
	 * outside that operation.
	 */
	public ArrayList<MultimediaDetailList> GetMultiMarkedItems() 
	{
		ArrayList<MultimediaDetailList> MarkedIDs = new ArrayList<MultimediaDetailList>();
		ArrayList<String> tempID = new ArrayList<String>();
		ArrayList<String> tempImageVideoPath= new ArrayList<String>();
		for (int i = 0; i < ImagesVideosID.size(); i++) 
		{
			if (mCheckBoxes.get(i)) 
			{
				if (str_Item.compareTo(getResources().getString(
						R.string.Tag_Images)) == 0) 
				{
					MarkedIDs.add(ImagesVideosID.get(i));
					if(str_Operation.compareTo(getResources().getString(
							R.string.Tag_Explore_Storage)) == 0)
					{
						tempID.add(ImageVideoIDList.get(i));
						tempImageVideoPath.add(ImageVideoPathList.get(i));
					}
				} 
				else if (str_Item.compareTo(getResources().getString(
						R.string.Tag_Videos)) == 0) 
				{
					MarkedIDs.add(ImagesVideosID.get(i));
					if(str_Operation.compareTo(getResources().getString(
							R.string.Tag_Explore_Storage)) == 0)
					{
						tempID.add(ImageVideoIDList.get(i));
						tempImageVideoPath.add(ImageVideoPathList.get(i));
					}
				}
			}
		}
		ImageVideoPathList.clear();
		ImageVideoIDList.clear();
		ImageVideoPathList = tempImageVideoPath;
		ImageVideoIDList =tempID;
		
		return MarkedIDs;
	}

	/**
	 * Sets every flag and every message's mark; while a filter is active the buttons are hidden,
	 * so this always covers the full list.
	 */
	public void OnClickExploreMarkAllButton(View view) 
	{
		int i;
		// mCheckBoxes and mContacts are updated separately; the row views and getMarkedIds read
		// the marked flag on each item.
		for (i = 0; i < mCheckBoxes.size(); i++) 
		{
			 mCheckBoxes.set(i, true);
		}
		
		int size = mContacts.size();
		for (i = 0; i < size; i++) 
		{
			SMS contact = mContacts.get(i);
			contact.setMarked(true);
			mContacts.set(i, contact);
		}
		
		 // No adapter exists when no messages were loaded.
		 if (mAdapter != null)
		 	mAdapter.notifyDataSetChanged();

	}

	
	/**
	 * Mirrors mark all with false for every flag and message.
	 */
	public void OnClickExploreUnMarkAllButton(View view) 
	{
		int i;
		for (i = 0; i < mCheckBoxes.size(); i++) 
		{
			 mCheckBoxes.set(i, false);
		}
		
		int size = mContacts.size();
		for (i = 0; i < size; i++) 
		{
			SMS contact = mContacts.get(i);
			contact.setMarked(false);
			mContacts.set(i, contact);
		}
		
		 if (mAdapter != null)
		 	mAdapter.notifyDataSetChanged();
	}

	/**
	 * isProgressDialogActive keeps a second call from opening another dialog; errors while showing
	 * it are ignored.
	 */
	private void show_ProgressDialog(String msg) 
	{
		
		try {
			
			if (!isProgressDialogActive) 
			{
				prog_Dialog = ProgressDialog.show(mContext, "", msg);
				isProgressDialogActive = true;
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * Cancels only the dialog opened by show_ProgressDialog and clears the flag so it can be shown
	 * again.
	 */
	private void stop_ProgressDialog() 
	{
		try 
		{
			if (isProgressDialogActive)
			{
				prog_Dialog.cancel();
				isProgressDialogActive = false;
			}
			
		} catch (Exception e) 
		{
			
		}
	}
	
	/**
	 * Holds the same SMS objects as mContacts, so marking a filtered row marks that message in the
	 * full list too.
	 */
	private List<SMS> mContactsFiltered = new ArrayList<SMS>();
	
	/**
	 * Runs on the main thread after the loading thread posts showMsg. It closes the progress
	 * dialog and attaches the adapter built off the UI thread.
	 */
	private Handler hHandler = new Handler() 
	{
		// The divider and cache hint repeat the settings made in onCreate, then the adapter built
		// by the loading thread is attached.
		public void handleMessage(Message msg) 
		{
			
			stop_ProgressDialog();
			
			lv.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, new int[] {
					0, 0xFFFB8200, 0 }));
			lv.setDividerHeight(1);
			lv.setCacheColorHint(Color.TRANSPARENT);
			setListAdapter(mAdapter);
		}
	};

	// The title bar's lock images call this where no click listener is set (the inbox list).
	public void lockScreen(View v)
	{
		PinLockSettings.goToLockActivity(mActivity, mContext);
	}
}
