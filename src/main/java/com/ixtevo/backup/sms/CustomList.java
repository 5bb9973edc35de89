/*
 * Shows the messages of one folder (inbox or sent, taken from the "folderName" extra) as a
 * markable list, filtered by address prefix, whose marked entries can be uploaded through
 * ContactHandler or deleted through SMSReadWrite. Messages load on a background thread only when
 * the Item and Operation extras match Tag_Contacts and Tag_Explore_Phone, and hHandler then
 * attaches the adapter on the main thread. mSmsInstances and mCheckBoxes are parallel lists
 * sharing indexes; they are filled together after loading and shrink together as deletions
 * succeed. Deletion also runs on a worker thread and reports back through delHandler, which
 * rebuilds the adapter and shows a toast. The static mLockScreen flag makes onResume open the PIN
 * lock screen on a return from outside, while onActivityResult and finish clear it first.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

public class CustomList extends ListActivity
{
	ListView lv;
	Context mContext;
	Activity mActivity;
	Button mDelete;
	Button mMarkAllButton;
	Button mUnMarkAllButton;
	Button namesButton;
	ProgressDialog prog_Dialog;
	EditText searchEditText;
	private ProgressDialog mProgressDialog;

	CustomListAdaptar mAdapter;
	TextView tv;
	String str_Item = null;
	String str_Operation = null;
	String str_Folder = null;
	String str_FolderType = null;
	SMSReadWrite objSms = null;	
	ContactHandler obj = null;
	boolean isProgressDialogActive = false;
	
	/**
	 * Loaded messages in date order; marks, deletions and getMarkedIds all work against this full
	 * list, never the search results.
	 */
	private List<SMS> mSmsInstances = new ArrayList<SMS>();
	/**
	 * One mark flag per entry of mSmsInstances at the same index, so the two lists must grow and
	 * shrink together.
	 */
	private ArrayList<Boolean> mCheckBoxes = new ArrayList<Boolean>();
	
	ArrayList<String> ItemText1 = new ArrayList<String>();
	ArrayList<String> ItemText2 = new ArrayList<String>();
	ArrayList<String> mContactIds = new ArrayList<String>();
	ArrayList<String> GID = new ArrayList<String>();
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
	
	String SESSIONID=null;
	
	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	/**
	 * Static, so the flag is shared by every instance of this screen; it is true once a resume has
	 * happened and no child result or finish has cleared it.
	 */
	private static boolean mLockScreen = false;
	
	ArrayList<MultimediaDetailList> ImagesVideosID=new ArrayList<MultimediaDetailList>();
	
	Button buttonUpload=null;
	private EditText mSearchEditText;
	 private String mFolderName;
	 private ArrayList<String> array_sort = new ArrayList<String>();
	 int textlength = 0;
	 /**
	  * Search hits, cleared and refilled on each keystroke from mSmsInstances.
	  */
	 private List<SMS> mContactsFiltered = new ArrayList<SMS>();
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.customlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		mLeftTextView = (TextView) findViewById(R.id.left_text);

		mRightTextView = (TextView) findViewById(R.id.right_text);

		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);

		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
	
		mActivity = this;
		mContext = this;
		
		objSms = new SMSReadWrite(mActivity,mContext);
		
		// The launching intent must carry the Item, Operation and folderName extras, since later
		// comparisons dereference all three.
		str_Item = getIntent().getExtras().getString("Item");
		str_Operation = getIntent().getExtras().getString("Operation");
		mFolderName = getIntent().getExtras().getString("folderName");
		this.lv = this.getListView();
		tv = (TextView) findViewById(R.id.emptyText);
		lv.setEmptyView(tv);
		// For Arabic the title text moves to the right view and the lock image to the left,
		// mirroring the layout; a folder other than inbox or sent leaves the title views as the
		// layout sets them.
		if(mFolderName.equalsIgnoreCase("inbox"))
		{
			if(AppLanguage.getLng().equalsIgnoreCase("ar"))
			{
				tv.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.thereAreNoSMSInYourInbox));
				mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.inboxsmsuploadTitle));
				mRightTextView.setVisibility(View.VISIBLE);
				mLeftTextView.setVisibility(View.GONE);
				mLeftImageView.setVisibility(View.VISIBLE);
				mRightImageView.setVisibility(View.GONE);
			}
			else
			{
				tv.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.thereAreNoSMSInYourInbox));
				mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.inboxsmsuploadTitle));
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
				mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.sentsmsuploadTitle));
				mRightTextView.setVisibility(View.VISIBLE);
				mLeftTextView.setVisibility(View.GONE);
				mLeftImageView.setVisibility(View.VISIBLE);
				mRightImageView.setVisibility(View.GONE);
			}	
			else
			{
				tv.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.thereAreNoSMSInYourSentBox));
				mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.sentsmsuploadTitle));
				mLeftTextView.setVisibility(View.VISIBLE);
				mRightTextView.setVisibility(View.GONE);
				mLeftImageView.setVisibility(View.GONE);
				mRightImageView.setVisibility(View.VISIBLE);
			}
		
			// Only the sent folder gets click listeners on both lock images here; each opens the
			// PIN lock screen.
			mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
			mRightImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PinLockSettings.goToLockActivity(mActivity, mContext);
				}
			});

			mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
			mLeftImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PinLockSettings.goToLockActivity(mActivity, mContext);
				}
			});
		}
	
		mDelete = (Button) findViewById(R.id.bt_exploreDelete);
		// The delete button starts hidden.
		mDelete.setVisibility(View.GONE);
		
		mMarkAllButton = (Button) findViewById(R.id.id_bt_ExploreMarkAll);
		mMarkAllButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.MarkAll));
		
		mUnMarkAllButton = (Button) findViewById(R.id.id_bt_ExploreUnMarkAll);
		mUnMarkAllButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.UnMarkAll));
		
		mSearchEditText = (EditText)findViewById(R.id.searchEditText);
		mSearchEditText.setHint(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Search));
		mSearchEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		 mSearchEditText.addTextChangedListener(new TextWatcher() {
			  
			     public void afterTextChanged(Editable s) {
			     }

			     public void beforeTextChanged(CharSequence s, int start,
			       int count, int after) {
			     }

			     public void onTextChanged(CharSequence s, int start,
			       int before, int count) 
			     {
			    	// Filter the list by address prefix; an empty query shows everything again
			    	if (mSmsInstances != null) {
			    		 
						if (s.toString().length() > 0) {
							// Mark-all and unmark-all are hidden while a query is active and
							// return when the query is empty.
							mMarkAllButton.setVisibility(View.GONE);
							mUnMarkAllButton.setVisibility(View.GONE);
							mContactsFiltered.clear();
							for (int i = 0, l = mSmsInstances.size(); i < l; i++) 
							{
								SMS contact = mSmsInstances.get(i);
								// Both sides are trimmed and lowercased, so the query " 05"
								// matches the address "0551234" but not "+9705".
								if ((contact.getAddress().trim()).toLowerCase().startsWith((s.toString().trim()).toLowerCase())) {
									mContactsFiltered.add(contact);
								}
								
							}
							
							// The filtered adapter is given the same mCheckBoxes list, whose
							// indexes follow mSmsInstances rather than mContactsFiltered.
							mAdapter = new CustomListAdaptar(mContext, mContactsFiltered,mCheckBoxes);
							setListAdapter(mAdapter);
						} else {
							mMarkAllButton.setVisibility(View.VISIBLE);
							mUnMarkAllButton.setVisibility(View.VISIBLE);
							
							// An empty query restores an adapter over the full list with the same
							// flags.
							mAdapter = new CustomListAdaptar(mContext, mSmsInstances,mCheckBoxes);
							setListAdapter(mAdapter);
						}
					} 
			     }

			});
		
		// The Folder extra is read only for SMS or MMS items.
		if(str_Item.compareTo(getResources().getString(R.string.Tag_SMS))==0 || 
				str_Item.compareTo(getResources().getString(R.string.Tag_MMS))==0)
		{
			str_Folder = getIntent().getExtras().getString("Folder");
		}
		
		buttonUpload=(Button)findViewById(R.id.id_bt_ExploreKeepOrGet);
		
		if(str_Operation.compareTo(getResources().getString(R.string.Tag_Explore_Phone)) == 0)
		{
			buttonUpload.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.upload));
			if(str_Item.compareTo(getResources().getString(R.string.Tag_Contacts))==0)
			{
				show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.processing));
				// Loading runs off the main thread; the adapter is built here but attached only
				// when hHandler handles the message.
				Thread th = new Thread()
			    {
			        public void run()
			        {
			        	try
						{
			        		mSmsInstances = objSms.initializeContactData(mFolderName);
			        		 // Sorts ascending by the date text with a case-insensitive string
			        		 // comparison, not by a parsed time.
			        		 Collections.sort(mSmsInstances, new Comparator<SMS>() {
					        	    public int compare(SMS lhs, SMS rhs) {
					        	        return lhs.getMsgDate().compareToIgnoreCase(rhs.getMsgDate());
					        	    }
					        	});
							
							int count = mSmsInstances.size();
							// Rebuilds the flags as one false per loaded message, so 12 messages
							// give 12 unmarked flags at matching indexes.
							mCheckBoxes.clear();
							for (int i = 0; i < count; i++) 
							{
								mCheckBoxes.add(false);
							}
							mAdapter = new CustomListAdaptar(mContext, mSmsInstances,mCheckBoxes);
			        		
							// The message code is R.string.showMsg, but hHandler handles every
							// message the same way.
							hHandler.sendEmptyMessage(R.string.showMsg);
							
						} catch (Exception e) 
						{
							// On any load failure the spinner is stopped and no adapter is
							// attached.
							stop_ProgressDialog();
						}
			        }
			    };
			    th.start();
			}
		}
		// Horizontal gradient from transparent through orange back to transparent, drawn 1 pixel
		// high between rows.
		lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,new int[] {0x00000000,0xFFFB8200,0x00000000}));
		lv.setDividerHeight(1);
		lv.setCacheColorHint(Color.TRANSPARENT);
		// mAdapter may still be null here because the loader thread assigns it later; hHandler
		// attaches it again when loading ends.
		this.setListAdapter(mAdapter);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
			{
					// mAdapter is whichever adapter the last search attached, so the position
					// indexes the visible list, filtered or not.
					SMS sms = mAdapter.getItem(arg2);
				 	Intent smsIntent = new Intent(CustomList.this,ContactsDetailsDialogActivity.class);
				 	smsIntent.putExtra("SMS_ID", sms.getId());
				 	smsIntent.putExtra("SMS_SUBJECT", sms.getSubject());
				 	smsIntent.putExtra("SMS_MESSAGE", sms.getMsg());
				 	smsIntent.putExtra("SMS_DATE", sms.getMsgDate());
				 	smsIntent.putExtra("SMS_ADDRESS", sms.getAddress());
				 	startActivityForResult(smsIntent, 0);
				// Returning true consumes the long-press, so no item click toggles the mark.
				return true;
			}
		});
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The row is read from the list's own adapter, so during a search this is an entry of
		// mContactsFiltered, which holds the same objects as mSmsInstances.
		SMS sms = (SMS) l.getAdapter().getItem(position);
		if ( sms.isMarked() )
		{
			sms.setMarked( false);
		}
		else
		{
			sms.setMarked( true );
		}
		// The check flag is set at the message's index in the full list, which differs from the
		// row position while a search is active.
		mCheckBoxes.set(mSmsInstances.indexOf(sms), sms.isMarked());
		CheckedTextView ctvListItem = null;
		
		// The checked view to update is chosen by the Item tag, since each item type uses a
		// different row layout.
		if(str_Item.compareTo(getResources().getString(R.string.Tag_Contacts))==0 ||
				str_Item.compareTo(getResources().getString(R.string.Tag_Calendar))==0 )
		{
			ctvListItem=(CheckedTextView) v.findViewById(R.id.checkedTextView);
			
		}
		else if(str_Item.compareTo(getResources().getString(R.string.Tag_SMS))==0 ||
				str_Item.compareTo(getResources().getString(R.string.Tag_MMS))==0)
		{
			ctvListItem = (CheckedTextView) v.findViewById(R.id.id_tv_MessagingRow_DisplayNumber);
		}
		else if(str_Item.compareTo(getResources().getString(R.string.Tag_Images))==0 ||
				str_Item.compareTo(getResources().getString(R.string.Tag_Videos))==0)
		{
			ctvListItem = (CheckedTextView) v.findViewById(R.id.id_tv_ImagesVideosRow_FileName);
		}

		ctvListItem.setChecked(sms.isMarked());
		// Finds the entry with the same id, ignoring case, and writes the toggled object back at
		// that index.
		int size = mSmsInstances.size(); 
		for ( int i = 0; i < size ; i++ )
		{
			SMS c = mSmsInstances.get(i);
			if ( c.getId().equalsIgnoreCase(sms.getId()))
			{
				mSmsInstances.set(i, sms); 
				break;
			}
		}
	}
	
	/**
	 * Acts only when the Operation is Tag_Explore_Phone and the Item is Tag_Contacts; any
	 * exception while building the dialog just stops the spinner.
	 */
	public void OnClickExploreKeepOrGetButton(View view)
	{
		try
		{
			if(str_Operation.compareTo(getResources().getString(R.string.Tag_Explore_Phone)) == 0)
			{
				if(str_Item.compareTo(getResources().getString(R.string.Tag_Contacts))==0)
				{
					View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_user_decision_radio_btn, null);
    				
					TextView messageTextView = (TextView) dialogView.findViewById(R.id.messageTextView_radio);
					messageTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.itMayTakeTimetoUploadSMS));				
								
    				final RadioGroup gRbtn_decision=(RadioGroup)dialogView.findViewById(R.id.radioGroupDecision);
    				
    				final RadioButton rbtnCopyAll=(RadioButton)dialogView.findViewById(R.id.radioCopyAll);
    				final RadioButton rbtnReplaceAll=(RadioButton)dialogView.findViewById(R.id.radioReplaceAll);
    				
    				rbtnCopyAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mCopyAll));
    				rbtnReplaceAll.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mReplaceAll));
    				
    				
    				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    				
    				builder.setIcon(android.R.drawable.ic_dialog_alert);
	    				builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadSMS));
	    				builder.setView(dialogView);
	    				builder.setCancelable(false);
	    				// The upload itself starts only from the positive button; the negative
	    				// button just closes the dialog, which cannot be dismissed otherwise.
	    				builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.upload), new DialogInterface.OnClickListener() 
	    				{		    						
		    					public void onClick(DialogInterface dialog, int whichButton) 
		    					{		
		    						
		    						// Marked ids are collected when the user confirms, not when
		    						// the dialog opens.
		    						ArrayList<String> markedIds = getMarkedIds();
									if ( markedIds.size() > 0 )
									{
										show_ProgressDialog(ArabicUtilities.reshape(AppLanguage.sAppLanguage.processing));
										ContactHandler objContactHandler = new ContactHandler(mActivity,mContext, mFolderName);											
										objContactHandler.mSmsIdList = markedIds;
										objContactHandler.mFinishActivity = true;										
										// Choosing Replace All sets the static
										// ContactHandler.COPY_ALL to false; Copy All or no choice
										// sets it to true, before the upload call reads it.
										switch (gRbtn_decision.getCheckedRadioButtonId()) {											
											case R.id.radioReplaceAll:
												ContactHandler.COPY_ALL=false;
												break;								
											default:
												ContactHandler.COPY_ALL=true;
										}
										// The spinner is closed before the upload call;
										// mFinishActivity is set to true on the handler first.
										stop_ProgressDialog(); 
										objContactHandler.keepSmsByChunksAndSaveOnServer();
									}
									else 
									{
										Toast.makeText(mContext, ArabicUtilities.reshape(AppLanguage.sAppLanguage.kindlySelectASMS), Toast.LENGTH_SHORT).show();
									}		
																		
		    					}
		    				});
	    				
	    				builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() 
	    				{		    						
	    					public void onClick(DialogInterface dialog, int id) 
	    					{
	    					}
	    					});		    				
	    				AlertDialog dialog = builder.create();
	    				dialog.show();
				}
			}	
				
			}
		catch (Exception e) 
			{
					stop_ProgressDialog();
			}
		
	}
	public void OnClickExploreDeleteButton(View view)
	{
		// Deletion starts only from the positive button of this confirmation dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleteSms));
		builder.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleteSmsFromPhone));

		builder.setPositiveButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDelete), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteMarkedSms();
			}
		});

		builder.setNegativeButton(ArabicUtilities.reshape(AppLanguage.sAppLanguage.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void deleteMarkedSms()
	{
		// A horizontal bar whose maximum is the number of marked ids, advanced by one per id on
		// the worker thread.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleteSms));
		mProgressDialog.setMessage(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mDeleting));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgress(0);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		try {
			// Ids are taken from the full list, so entries hidden by a search are deleted too if
			// marked.
			final ArrayList<String> markedIds = getMarkedIds();

			final int size = markedIds.size();
			mProgressDialog.setMax(size);
			mProgressDialog.show();
			Thread th = new Thread() {
				public void run() {
					int numOfDeletedItems = 0;
					if (markedIds.size() > 0) {
						objSms = new SMSReadWrite(mActivity, mContext);

						for (int i = 0; i < size; i++) {
							mProgressDialog.setProgress(i + 1);
							// Only the first 30 deletions pause 4 ms each, so the bar visibly
							// moves on short runs without slowing long ones much.
							if (i < 30) {
								try {
									Thread.sleep(4);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							boolean result = objSms.delSms(markedIds.get(i));
							// An entry leaves mSmsInstances and is counted only when delSms
							// succeeds. With 5 marked and 4 deleted, the toast starts with "4".
							// mSmsInstances backs the attached adapter, so the entry and its check
							// flag leave on the main thread and the list is told.
							if (result) {
								final String deletedId = markedIds.get(i);
								runOnUiThread(new Runnable() {
									public void run() {
										int mainListSize = mSmsInstances.size();
										for (int c = 0; c < mainListSize; c++) {
											SMS temSms = mSmsInstances.get(c);
											if (temSms.getId().equals(deletedId)) {
												mSmsInstances.remove(c);
												mCheckBoxes.remove(c);
												break;
											}
										}
										mAdapter.notifyDataSetChanged();
									}
								});
								numOfDeletedItems++;
							}
						}
						// mUserMsg is written before the message is sent, so delHandler reads the
						// final text.
						mUserMsg = numOfDeletedItems + " " + ArabicUtilities.reshape(AppLanguage.sAppLanguage.mSmsAreDeletedSuccessfully);
						delHandler.sendEmptyMessage(R.string.showMsg);
					} else {
						// With no marked ids nothing is deleted and the user is asked to select a
						// message.
						mUserMsg = ArabicUtilities.reshape(AppLanguage.sAppLanguage.kindlySelectASMS);
						delHandler.sendEmptyMessage(R.string.showMsg);
					}
				}
			};
			th.start();
		} catch (Exception e) {
			mProgressDialog.dismiss();
			stop_ProgressDialog();
		}
	}
	
	/**
	 * Text for the toast shown by delHandler; set by the delete thread just before it signals.
	 */
	private String mUserMsg = "";
	
	/**
	 * Runs on the main thread after deletion ends; any message code other than R.string.showMsg is
	 * ignored.
	 */
	public Handler delHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case R.string.showMsg:
					// A fresh adapter over the full list replaces any filtered adapter left by a
					// search.
					mAdapter = new CustomListAdaptar(mContext, mSmsInstances,mCheckBoxes);
					setListAdapter(mAdapter);
					
					mProgressDialog.dismiss();
					Toast.makeText(mContext, mUserMsg, Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;	
			}			
		}		
	};
   /**
    * Returns ids in list order, so marks at indexes 0 and 2 give those two ids; for any Item other
    * than Tag_Contacts the list is empty.
    */
   public ArrayList<String> getMarkedIds()
   {
	   ArrayList<String> markedIds = new ArrayList<String>();
	   if ( str_Item.compareTo(getResources().getString(R.string.Tag_Contacts)) == 0)
	   {
		   int size = mSmsInstances.size();
		   for (int i = 0; i < size ; i++) {
			  SMS sms =  mSmsInstances.get(i);
			  if(sms.isMarked()){
				  markedIds.add(sms.getId());
			  }
		   }
		   return markedIds;
	   }
	   return markedIds;
   }
   /**
    * Walks ImagesVideosID by index and reads mCheckBoxes at the same index, so mCheckBoxes must be
    * at least that long.
    */
   public ArrayList<MultimediaDetailList> GetMultiMarkedItems()
	{
		ArrayList<MultimediaDetailList> MarkedIDs=new ArrayList<MultimediaDetailList>();
		
		ArrayList<String> tempID=new ArrayList<String>();
		ArrayList<String> tempImageVideoPath=new ArrayList<String>();
		
		for(int i=0;i<ImagesVideosID.size();i++)
		{
			
			if(mCheckBoxes.get(i))
			{
				if(str_Item.compareTo(getResources().getString(R.string.Tag_Images))== 0)
				{
					MarkedIDs.add(ImagesVideosID.get(i));
					if(str_Operation.compareTo(getResources().getString(R.string.Tag_Explore_Storage))==0)
					{
						tempID.add(ImageVideoIDList.get(i));
						tempImageVideoPath.add(ImageVideoPathList.get(i));
					}				
				}
				else if (str_Item.compareTo(getResources().getString(R.string.Tag_Videos))== 0)
				{
					MarkedIDs.add(ImagesVideosID.get(i));
					if(str_Operation.compareTo(getResources().getString(R.string.Tag_Explore_Storage))==0)
					{
						tempID.add(ImageVideoIDList.get(i));
						tempImageVideoPath.add(ImageVideoPathList.get(i));
					}
				}
			}
		}
		ImageVideoPathList.clear();
		ImageVideoIDList.clear();
		// The ID and path lists are replaced by the collected copies: in storage mode they keep
		// only marked entries, otherwise they end up empty.
		ImageVideoPathList=tempImageVideoPath;
		ImageVideoIDList=tempID;
		return MarkedIDs;
	}
   public void OnClickExploreMarkAllButton(View view)
   {
	   // Sets every flag, then marks every message in the full list, including entries hidden by a
	   // search.
	   for ( int i = 0; i< mCheckBoxes.size(); i++ )
	   {
		   mCheckBoxes.set(i, true);
	   }
		int size = mSmsInstances.size();
		for (int i = 0; i < size ; i++) {
			   SMS sms = mSmsInstances.get(i);
			   sms.setMarked(true);
			   // The same object is written back, so this set leaves the list unchanged.
			   mSmsInstances.set(i, sms);
		}
		// No adapter exists when no messages were loaded.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
   public void OnClickExploreUnMarkAllButton(View view)
   {
	   // Mirror of mark-all: clears every flag and every message's mark.
	   for ( int i = 0; i< mCheckBoxes.size(); i++ )
	   {
		   mCheckBoxes.set(i, false);
	   }
	   int size = mSmsInstances.size();
		for (int i = 0; i < size ; i++) {
			   SMS sms = mSmsInstances.get(i);
			   sms.setMarked(false);
			   mSmsInstances.set(i, sms);
		}
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	/**
	 * The active flag stops a second spinner from stacking over the first; any failure while
	 * showing it is ignored.
	 */
	private void show_ProgressDialog(final String text) 
	 	{
	 	try 
		{
			if (!this.isProgressDialogActive) 
			{
				this.prog_Dialog = ProgressDialog.show(mContext, "",text);
				isProgressDialogActive = true;
			}
		} 
		catch (Exception e) 
		{
	
		}
	}
	
	/**
	 * Cancels only a spinner opened by show_ProgressDialog, and resets the flag so the next show
	 * works.
	 */
	private void stop_ProgressDialog() 
	{
		try 
		{
			if (this.isProgressDialogActive) 
			{
				this.prog_Dialog.cancel();
				this.isProgressDialogActive = false;
			}
		} 
		catch (Exception e) 
		{
	
		}
	}
	
	/**
	 * Handles the loader's message on the main thread: stops the spinner, sets the empty text for
	 * the sent or inbox folder, restores divider styling and attaches the adapter the loader
	 * built.
	 */
	private Handler hHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			
			stop_ProgressDialog();
			
			tv.setText(ArabicUtilities.reshape(mFolderName.equalsIgnoreCase("sent") ? AppLanguage.sAppLanguage.thereAreNoSMSInYourSentBox : AppLanguage.sAppLanguage.thereAreNoSMSInYourInbox));
			lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,new int[] {0x00000000,0xFFFB8200,0x00000000}));
			lv.setEmptyView(tv);
			lv.setDividerHeight(1);
			lv.setCacheColorHint(Color.TRANSPARENT);
			setListAdapter(mAdapter);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// A resume with the flag set means the user came back from outside, so the lock screen
		// opens when lock settings exist.
		if (mLockScreen) {
			if (PinLockSettings.haveLockActivitySettings(mContext)) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		}
		// Set after the check, so the first resume after creation never locks but a later one
		// does.
		mLockScreen = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// This runs before onResume when a child activity such as the details dialog returns, so
		// that return does not trigger the lock.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Clears the shared flag so the next screen's first resume does not lock.
		mLockScreen = false;
		super.finish();
	}

	// The title bar's lock images call this where no click listener is set (the inbox list).
	public void lockScreen(View v)
	{
		PinLockSettings.goToLockActivity(mActivity, mContext);
	}
}
