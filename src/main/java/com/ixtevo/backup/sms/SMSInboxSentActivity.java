/*
 * Shows an Inbox and a Sent entry and starts the SMS action the launching intent asks for.
 * SMS_MODE decides whether a tap runs ContactHandler on the whole folder or opens a screen to pick
 * messages. BACKUP_MODE decides between upload and retrieval, and also sets the title text and its
 * side for Arabic or other languages. A pending purchase blocks both actions. While shown, the
 * screen holds a dim wake lock, and the static mLockScreen flag makes onResume show the pin lock
 * when the user comes back from outside rather than from a started screen.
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
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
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

public class SMSInboxSentActivity extends Activity
{

	Context mContext;
	ContactHandler mContactHandler;
	private AdView mAdView;
	ListView mListView;
	Activity mActivity;
	ArrayList<String> mTitles = new ArrayList<String>();
	ArrayList<Integer> mIcons = new ArrayList<Integer>();
	SMSInboxSentListAdaptar mAdapter;
	PowerManager.WakeLock mWakeLock;
	/**
	 * Static, so shared by all instances; onResume sets it true, onActivityResult and finish clear
	 * it. Example: the first resume sees false and shows no lock; leaving to the home screen and
	 * coming back resumes with true and opens the pin lock; returning from CustomList runs
	 * onActivityResult first, so no lock.
	 */
	private static boolean mLockScreen = false;
	private SharedPreferences mSettings;

	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	
	/**
	 * SMS_MODE from the intent: 0 acts on the whole folder at once, any other value opens a
	 * selection screen.
	 */
	private int mSmsMode = 0;
	/**
	 * BACKUP_MODE from the intent: 0 uploads, any other value retrieves from the server; only 0
	 * and 1 set a title.
	 */
	private int mBackupMode = 0;

	/**
	 * Does nothing when no main activity is registered in UiUtils.
	 */
	private void verifyPurchase()
	{
		if(UiUtils.sMainActivity != null)
		{
			UiUtils.sMainActivity.verifyPurchase();
		}
	}

	public void displayDialog(String caption, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(caption);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{

			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mSettings = getSharedPreferences("Settings", 0);
		super.onCreate(saveInstanceState);
		setContentView(R.layout.inbox_sent_activity);
		// Installs the custom title layout; the title and lock views looked up next belong to it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		mLeftTextView = (TextView)findViewById(R.id.left_text);
		mRightTextView = (TextView)findViewById(R.id.right_text);
		mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
		mRightImageView = (ImageView)findViewById(R.id.btn_pinlock_Right);

		// RetrieveReceiver builds its NetworkCommunicator and ContactHandler from this static, so
		// they use the screen created last.
		UiUtils.sActiveActivity = this;
		mActivity = this;
		mContext = this;

		mAdView = (AdView)findViewById(R.id.adView);
		mListView = (ListView)findViewById(R.id.InboxSent_listview);

		// Without extras both modes stay 0 and no title text is set.
		Bundle bundle =  getIntent().getExtras();
		if(bundle != null)
		{
			mSmsMode = bundle.getInt("SMS_MODE", 0);
			mBackupMode = bundle.getInt("BACKUP_MODE", 0);
			
			// Arabic puts the title on the right with the lock icon on the left; other languages
			// mirror this. Only case 1 attaches click listeners to the lock icons.
			switch(mBackupMode) // depeanding on Backup Mode
			{
				case 0:
				{
					if(AppLanguage.getLng().equalsIgnoreCase("ar"))
					{
						mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadsmsTitle));
						mRightTextView.setVisibility(View.VISIBLE);
						mLeftTextView.setVisibility(View.GONE);
						mLeftImageView.setVisibility(View.VISIBLE);
						mRightImageView.setVisibility(View.GONE);
					}
					else
					{
						mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.uploadsmsTitle));
						mLeftTextView.setVisibility(View.VISIBLE);
						mRightTextView.setVisibility(View.GONE);
						mLeftImageView.setVisibility(View.GONE);
						mRightImageView.setVisibility(View.VISIBLE);
					}
					break;
				}
				case 1:
				{
					if(AppLanguage.getLng().equalsIgnoreCase("ar"))
					{
						mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.reterivesmsTitle));
						mRightTextView.setVisibility(View.VISIBLE);
						mLeftTextView.setVisibility(View.GONE);
						mLeftImageView.setVisibility(View.VISIBLE);
						mRightImageView.setVisibility(View.GONE);
					}
					else
					{
						mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.reterivesmsTitle));
						mLeftTextView.setVisibility(View.VISIBLE);
						mRightTextView.setVisibility(View.GONE);
						mLeftImageView.setVisibility(View.GONE);
						mRightImageView.setVisibility(View.VISIBLE);
					}
					mRightImageView = (ImageView)findViewById(R.id.btn_pinlock_Right);
					mRightImageView.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							PinLockSettings.goToLockActivity(mActivity, mContext);
						}
					});
					mLeftImageView = (ImageView)findViewById(R.id.btn_pinlock_Left);
					mLeftImageView.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							PinLockSettings.goToLockActivity(mActivity, mContext);
						}
					});
					break;
				}
				default:
				{
					break;
				}
			}
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// mTitles is the same list the adapter shows, so position indexes the tapped
				// title.
				String selection= mTitles.get(position);
				System.out.println(selection);
				// Titles are compared after the same reshape used in onResume, so the strings
				// match exactly.
				if(selection.compareTo(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Inbox)) == 0)
				{
					// While "PENDING" in the "Settings" preferences is true, no SMS action runs
					// and verifyPurchase is called instead.
					boolean purchasePending = mSettings.getBoolean("PENDING", false);
					if(purchasePending == false)
					{
						if(mSmsMode == 0) // download/Upload SMS ,depending On whether the user's choice is download or Upload
						{
							// The third argument names the SMS folder the handler works on.
							mContactHandler = new ContactHandler(mActivity, mContext, "inbox");
							if(mBackupMode == 0)
							{
								mContactHandler.uploadSmsByChunks();
							}
							else
							{
								mContactHandler.getCompleteSmsFromServerByChunks("backup_name");
							}
						}
						else
						{
							Bundle bundle = new Bundle();
							bundle.putString("Item", getResources().getString(R.string.Tag_Contacts));
							bundle.putString("Operation", getResources().getString(R.string.Tag_Explore_Phone));
							bundle.putString("folderName", "inbox");
							if(mBackupMode == 0)
							{
								// startActivityForResult makes onActivityResult clear mLockScreen
								// on return, so the pin lock is not shown then.
								startActivityForResult(new Intent(mContext, CustomList.class).putExtras(bundle), 0);
							}
							else
							{
								startActivityForResult(new Intent(mContext, CustomList_Download.class).putExtras(bundle), 0);
							}
						}
					}
					else
					{
						verifyPurchase();
					}
				}
				else if(selection.compareTo(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Sent)) == 0) //As above
				{
					boolean purchasePending = mSettings.getBoolean("PENDING", false);
					if(purchasePending == false)
					{
						if(mSmsMode == 0)
						{
							mContactHandler= new ContactHandler(mActivity, mContext, "sent");
							if(mBackupMode == 0)
							{
								mContactHandler.uploadSmsByChunks();
							}
							else
							{
								mContactHandler.getCompleteSmsFromServerByChunks("backup_name");
							}
						}
						else
						{
							Bundle bundle = new Bundle();
							bundle.putString("Item", getResources().getString(R.string.Tag_Contacts));
							bundle.putString("Operation", getResources().getString(R.string.Tag_Explore_Phone));
							bundle.putString("folderName", "sent");
							if(mBackupMode == 0)
								startActivityForResult(new Intent(mContext, CustomList.class).putExtras(bundle), 0);
							else
								startActivityForResult(new Intent(mContext, CustomList_Download.class).putExtras(bundle), 0);
						}
					}
					else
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
		
		if(Utils.isAdView(mContext))
		{
			mAdView.setVisibility(View.VISIBLE);
			mAdView.loadAd(new AdRequest());
		}
		else
			mAdView.setVisibility(View.GONE);
		
		// Both lists are rebuilt from the current AppLanguage strings on each resume; clearing
		// first keeps exactly one Inbox and one Sent entry, in the same order as their icons.
		mTitles.clear();
		mTitles.add(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Inbox));
		mTitles.add(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Sent));
		mIcons.clear();
		mIcons.add(R.drawable.inbox);
		mIcons.add(R.drawable.sent);

		if(AppLanguage.getLng().equalsIgnoreCase("ar"))
		{
			mAdapter = new SMSInboxSentListAdaptar(mContext,R.layout.inbox_sent_row_ar,0,mTitles,mIcons);
			// The divider fades from transparent to orange and back across the row, drawn 1 pixel
			// high.
			GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { Color.TRANSPARENT, 0xFFFB8200, Color.TRANSPARENT });
			mListView.setDivider(divider);
			mListView.setDividerHeight(1);
			mListView.setCacheColorHint(Color.TRANSPARENT);
			mListView.setAdapter(mAdapter);
		}
		else
		{
			mAdapter = new SMSInboxSentListAdaptar(mContext,R.layout.inbox_sent_row,0,mTitles,mIcons);
			GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { Color.TRANSPARENT, 0xFFFB8200, Color.TRANSPARENT });
			mListView.setDivider(divider);
			mListView.setDividerHeight(1);
			mListView.setCacheColorHint(Color.TRANSPARENT);
			mListView.setAdapter(mAdapter);
		}

		// Release the lock from an earlier resume so it is not leaked
		if(mWakeLock != null && mWakeLock.isHeld())
		{
			mWakeLock.release();
		}
		// SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness while this screen is visible.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SMSInboxSentActivity");
		mWakeLock.acquire();
		// The pin lock opens only when the flag is still set from the last resume and pin lock
		// settings exist.
		if(mLockScreen && PinLockSettings.haveLockActivitySettings(mContext))
		{
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		// Set after the check, so the next resume locks unless onActivityResult or finish clears
		// it first.
		mLockScreen = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish()
	{
		mLockScreen = false;
		super.finish();
	}

	/**
	 * The View parameter matches the signature of a layout onClick handler; it opens the pin lock
	 * screen.
	 */
	public void lockScreen(View v)
	{
		PinLockSettings.goToLockActivity(mActivity, mContext);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The screen-dim lock is held only while this screen is shown; onResume takes it again.
		mWakeLock.release();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// onPause has already released the screen-dim lock taken in onResume.
		if(mWakeLock.isHeld())
		{
			mWakeLock.release();
		}
	}

	/**
	 * Returns true without adding items, so the menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	/**
	 * Every selection is reported as handled and does nothing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return true;
	}
}
