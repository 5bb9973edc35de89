/*
 * Shows the user's billing history for the sms_mms backup type as a list, with a fallback panel
 * and a retry button when nothing comes back. onCreate wires the views and starts a
 * BillingHistoryTask. That task shows a progress dialog, fetches the orders over the network in
 * the background, and posts the parsed list to mHandler. On the UI thread, mHandler swaps in the
 * new list and a fresh adapter. When the task ends, it picks the list or the empty panel,
 * dismisses the dialog and asks the main activity to verify purchases. A static mLockScreen flag,
 * set in onResume and cleared by onActivityResult and finish, decides when the PIN lock screen is
 * opened.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;
import com.ixtevo.backup.sms.marketbilling.Constants;

import java.util.ArrayList;
import java.util.List;

public class BillingHistoryActivity extends Activity {
	private LinearLayout mBillingHistoryLayout;
	private LinearLayout mEmptyBillingHistoryLayout;
	private Context mContext;
	/**
	 * Only mHandler replaces this list, and then as a whole object. The adapter reads it through
	 * the field, so every replacement needs a new adapter set on the list view.
	 */
	private List<BillingInfo> mBillingHistoryItems = new ArrayList<BillingInfo>();
	private BillingHistoryAdapter mAdapter;
	/**
	 * Starts as FAILED and keeps that value until a fetch stores the network call's result code.
	 */
	private int mResultCode = Constants.ResultCode.FAILED;
	BillingHistoryTask mBillingHistoryTask;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	/**
	 * Static, so one value is shared by every instance of this activity. false means the next
	 * onResume does not open the lock screen.
	 */
	private static boolean mLockScreen = false;
	Activity mActivity;
	ProgressDialog mProgDialog;
	ListView mBillingListView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// A window feature must be requested before setContentView. The custom title layout can
		// only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.items_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightTextView = (TextView) findViewById(R.id.right_text);
		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
		
		UiUtils.sActiveActivity = this;
		mContext = this;
		mActivity = this;
		mBillingHistoryLayout = (LinearLayout) findViewById(R.id.packagesLayout);
		mEmptyBillingHistoryLayout = (LinearLayout) findViewById(R.id.emptyPackagesLayout);
		TextView emptyTextView = (TextView) findViewById(R.id.loadingTextView);
		emptyTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mNoBillingHistoryFound));
		// The view with id loadingProgressBar is a Button here. Tapping it runs the whole fetch
		// again, dialog included.
		Button retryButton = (Button) findViewById(R.id.loadingProgressBar);
		retryButton.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetry));
		retryButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getBillingHistory();

			}
		});

		mBillingListView = (ListView) findViewById(R.id.lvPackages);
		mAdapter = new BillingHistoryAdapter();
		// The divider fades from transparent at each edge to orange in the middle.
		int[] colors = { Color.TRANSPARENT, 0xFFFB8200, Color.TRANSPARENT };
		mBillingListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		mBillingListView.setDividerHeight(1);
		// A transparent cache hint lets the window background show through while the list scrolls.
		mBillingListView.setCacheColorHint(Color.TRANSPARENT);
		mBillingListView.setAdapter(mAdapter);
		getBillingHistory();
	}

	/**
	 * Only one task is tracked. A task that is still running is cancelled with interruption, then
	 * a new one starts, so both branches end with a fresh fetch.
	 */
	private void getBillingHistory()
	{
		if (mBillingHistoryTask == null) {
			mBillingHistoryTask = new BillingHistoryTask();
			mBillingHistoryTask.execute();
		} else {
			mBillingHistoryTask.cancel(true);
			mBillingHistoryTask = new BillingHistoryTask();
			mBillingHistoryTask.execute();
		}
	}
	
	private void showProgressDialog() {

		mProgDialog = ProgressDialog
				.show(mContext, ArabicUtilities.reshape(AppLanguage.sAppLanguage.mbillinghistory),
						ArabicUtilities.reshape(AppLanguage.sAppLanguage.mLoadingHistory));
		mProgDialog.show();

	}
	
	/**
	 * Both onPostExecute and onDestroy call this. Nulling the field makes the second call skip the
	 * dismiss.
	 */
	private void stopProgressDialog() {
		if (mProgDialog != null) {
			mProgDialog.dismiss();
			mProgDialog = null;
		}
	}

	/**
	 * Does nothing when no main activity has been recorded in UiUtils.
	 */
	private void verifyPurchase() {

		if (UiUtils.sMainActivity != null)
		{
			UiUtils.sMainActivity.verifyPurchase();
		}
	}

	public void displayDialog(String caption, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(caption);
		builder.setMessage(message);

		// The listener is empty, so OK only closes the dialog.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Work is split across threads. onPreExecute and onPostExecute run on the UI thread.
	 * doInBackground does the network call and hands its data over through mHandler rather than
	 * touching views.
	 */
	class BillingHistoryTask extends AsyncTaskEx<Void, Void, Void>
	{

		@Override
		public void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				NetworkCommunicator networkCommunicator = new NetworkCommunicator(mContext);
				// The request is always made for the backup type "sms_mms".
				Bundle bundle = new Bundle();
				bundle.putString("BACKUP_TYPE", "sms_mms");
				mResultCode = networkCommunicator.getBillingHistory(bundle);
				// The parser's list replaces the field on the UI thread in mHandler, together with
				// the adapter that reads it, so the list never sees the count change unnotified.
				mHandler.obtainMessage(0, networkCommunicator.mParser.mBillingInfos).sendToTarget();
			} catch (Exception e) {
				// Message 1 is ignored by mHandler, so on any failure the list keeps its old
				// contents, which are empty on the first load.
				mHandler.sendEmptyMessage(1);
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Void... aValues) {
		}

		@Override
		public void onPostExecute(Void ignore) {
			stopProgressDialog();
			// An empty list shows the empty-panel layout with its retry button instead of the
			// list.
			if (mBillingHistoryItems.size() > 0) {
				mBillingHistoryLayout.setVisibility(View.VISIBLE);
				mEmptyBillingHistoryLayout.setVisibility(View.GONE);
			} else {

				mBillingHistoryLayout.setVisibility(View.GONE);
				mEmptyBillingHistoryLayout.setVisibility(View.VISIBLE);

			}
			// Runs after every fetch that reaches this point, whether it succeeded or failed.
			verifyPurchase();
		}

		@Override
		public void onCancelled() {
		}
	}
	
	/**
	 * Created with the activity on the UI thread, so handleMessage can touch the ListView. Message
	 * 0 replaces the list with the fetched one and sets a fresh adapter over it; message 1 falls
	 * through to default.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// The unchecked cast relies on message 0 always carrying the parser's
				// List<BillingInfo>.
				mBillingHistoryItems = (List<BillingInfo>) msg.obj;
				mAdapter = new BillingHistoryAdapter();
				mBillingListView.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// For Arabic, the title goes on the right and the lock icon on the left. Any other
		// language mirrors this layout.
		if (AppLanguage.getLng().equalsIgnoreCase("ar")) {
			mRightTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mRightTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.GONE);
		} else {
			mLeftTextView.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.appTitle));
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.GONE);
			mLeftImageView.setVisibility(View.GONE);
			mRightImageView.setVisibility(View.VISIBLE);
		}
		
		// The views are looked up again and given listeners on every resume. Either icon opens the
		// lock screen.
		mRightImageView = (ImageView) findViewById(R.id.btn_pinlock_Right);
		mRightImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});

		mLeftImageView = (ImageView) findViewById(R.id.btn_pinlock_Left);
		mLeftImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PinLockSettings.goToLockActivity(mActivity, mContext);
			}
		});

		// The lock screen opens only from the second resume onward, and only when lock settings
		// exist. Example: create, then resume with the flag false, so no lock. The app goes to the
		// background and resumes with the flag true, so the lock opens.
		if (mLockScreen && PinLockSettings.haveLockActivitySettings(mContext)) {
			PinLockSettings.goToLockActivity(mActivity, mContext);
		}
		mLockScreen = true;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from an activity started for a result clears the flag. The onResume that
		// follows therefore does not lock again.
		mLockScreen = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Clearing the flag here means the next instance's first onResume does not lock.
		mLockScreen = false;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fetch still running closes its dialog here, so the dialog does not outlive this
		// screen's window; the fetch ends as usual, with the purchase verification.
		stopProgressDialog();
	}


	/**
	 * Counts and rows come straight from the outer mBillingHistoryItems field, so the adapter
	 * always reflects the list that the field holds at that moment.
	 */
	class BillingHistoryAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public BillingHistoryAdapter() {
			mInflater = (LayoutInflater) BillingHistoryActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return mBillingHistoryItems.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {

			return mBillingHistoryItems.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated and its views cached in a ViewHolder tag only when there is no
			// recycled view. Recycled rows reuse the tag.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.billing_history_item, null);
				holder = new ViewHolder();
				holder.textViewOrderIdKey = (TextView) convertView.findViewById(R.id.textViewOrderIdKey);
				holder.textViewOrderNameKey = (TextView) convertView.findViewById(R.id.textViewOrderNameKey);
				holder.textViewPriceKey = (TextView) convertView.findViewById(R.id.textViewPriceKey);
				holder.textViewOrderDateKey = (TextView) convertView.findViewById(R.id.textViewOrderDateKey);
				holder.textViewStatusKey = (TextView) convertView.findViewById(R.id.textViewStatusKey);
				holder.textViewUploadingItemsKey = (TextView) convertView.findViewById(R.id.textViewUploadingItemsKey);
				holder.textViewOrderIdValue = (TextView) convertView.findViewById(R.id.textViewOrderIdValue);
				holder.textViewOrderName = (TextView) convertView.findViewById(R.id.textViewOrderNameValue);
				holder.textViewOrderDateValue = (TextView) convertView.findViewById(R.id.textViewOrderDateValue);
				holder.textViewPriceValue = (TextView) convertView.findViewById(R.id.textViewPriceValue);
				holder.textViewStatusValue = (TextView) convertView.findViewById(R.id.textViewStatusValue);
				holder.textViewUploadedItems = (TextView) convertView.findViewById(R.id.textViewUploadingItemsValue);
				holder.textViewDownloadedItems = (TextView) convertView.findViewById(R.id.textViewDownloadedItemsValue);
				holder.textViewUploadedItemsKey = (TextView) convertView.findViewById(R.id.textViewUploadingItemsKey);
				holder.textViewDownloadedItemsKey = (TextView) convertView
						.findViewById(R.id.textViewDownloadedItemsKey);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BillingInfo billingInfo = mBillingHistoryItems.get(position);

			// Labels are set on every bind, so a recycled row always shows the current language
			// strings.
			holder.textViewOrderIdKey.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mOrderId));
			holder.textViewOrderNameKey.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.Package));
			holder.textViewPriceKey.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mPrice));
			holder.textViewOrderDateKey.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mOrderDate));
			holder.textViewStatusKey.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mOrderStatus));
			holder.textViewUploadingItemsKey.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mUploads));
			holder.textViewDownloadedItemsKey.setText(ArabicUtilities.reshape(AppLanguage.sAppLanguage.mRetrieves));

			holder.textViewOrderIdValue.setText(billingInfo.getOrderId());
			holder.textViewOrderName.setText(billingInfo.getOrderName());
			holder.textViewOrderDateValue.setText(billingInfo.getOrderDate());
			// The price string is wrapped as is. For example, "5" becomes "$5.00".
			holder.textViewPriceValue.setText("$" + billingInfo.getPrice() + ".00");
			holder.textViewStatusValue.setText(billingInfo.getOrderStatus());

			// Upload and retrieve counters are only shown on the first entry
			if (position == 0) {
				holder.textViewUploadedItemsKey.setVisibility(View.VISIBLE);
				holder.textViewDownloadedItemsKey.setVisibility(View.VISIBLE);
				holder.textViewUploadedItems.setVisibility(View.VISIBLE);
				holder.textViewDownloadedItems.setVisibility(View.VISIBLE);
				holder.textViewUploadedItems.setText(billingInfo.getUploadedItems());
				holder.textViewDownloadedItems.setText(billingInfo.getDownloadedItems());
			} else {
				holder.textViewUploadedItemsKey.setVisibility(View.GONE);
				holder.textViewDownloadedItemsKey.setVisibility(View.GONE);
				holder.textViewUploadedItems.setVisibility(View.GONE);
				holder.textViewDownloadedItems.setVisibility(View.GONE);
				holder.textViewUploadedItems.setText("");
				holder.textViewDownloadedItems.setText("");
			}
			return convertView;
		}

	}

	/**
	 * textViewUploadingItemsKey and textViewUploadedItemsKey are both found by the id
	 * textViewUploadingItemsKey, so they refer to the same view.
	 */
	static class ViewHolder {
		TextView textViewOrderIdKey;
		TextView textViewOrderNameKey;
		TextView textViewPriceKey;
		TextView textViewOrderDateKey;
		TextView textViewStatusKey;
		TextView textViewUploadingItemsKey;

		TextView textViewOrderIdValue;
		TextView textViewOrderName;
		TextView textViewOrderDateValue;
		TextView textViewPriceValue;
		TextView textViewStatusValue;

		TextView textViewUploadedItems;
		TextView textViewDownloadedItems;

		TextView textViewUploadedItemsKey;
		TextView textViewDownloadedItemsKey;

	}

}
