/*
 * Refreshes the ad state whenever this receiver gets a broadcast. onReceive stores the context,
 * builds a NetworkCommunicator and starts a background task. That task asks the server for the
 * billing state, shows or hides the ad view by the code returned, and then broadcasts a display-ad
 * message.
 */
package com.ixtevo.backup.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixtevo.backup.sms.utils.Utils;

public class BillingStateBroadCastReceiver extends BroadcastReceiver {

	private Context mContext;
	private NetworkCommunicator mNetworkCommunicator;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// These fields are set before the task starts, and the task reads them from its background
		// thread.
		mContext = context;
		mNetworkCommunicator = new NetworkCommunicator(mContext);
		new BillingStateTask().execute();
	}

	private class BillingStateTask extends AsyncTask<Void, Void, Void> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The network call runs on the background thread, not on the thread that delivered the
			// broadcast.
			int resultCode = mNetworkCommunicator.getBillingState();
			switch(resultCode) {
			// 12 (premium) hides the ad view and 13 (free) shows it. Any other code leaves the ad state as it is.
			case 12: 
				Utils.hideAdView(mContext, false);
				break;
				
			case 13:
				Utils.hideAdView(mContext, true);
				break;
			default:
				break;
			}

			// The display-ad message is sent after every query, whatever the result code was.
			Intent intent = new Intent("com.ixtevo.backup.imagevideo.DISPLAY_AD_VIEW_MESSAGE");
			mContext.sendBroadcast(intent);
			
			return null;
		}

	}
}
