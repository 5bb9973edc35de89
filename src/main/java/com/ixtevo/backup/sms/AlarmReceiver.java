package com.ixtevo.backup.sms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * Called when the scheduler's timing is met.
 * It saves the next schedule on the server and uploads the sms's.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	//variables
	Calendar mCalendar;
	AlarmManager mAlarmManager;
	PendingIntent mPendingIntent;
	int mTimeIntervalInMin = 15;
	Boolean mCopyAll;
	String mFolder; 
	/**
	 * Calls ContactHandler.keepSmsByChunks(), rescheduling if it fails
	 */

	Handler mHandler = new Handler() {
		// The Handler is created with the receiver, so the upload runs on that thread's looper,
		// not on the worker thread that saves the schedule.
		public void handleMessage(Message msg) {

			try
			{
				//Upload the sms's
				ContactHandler contactHandler = new ContactHandler(
						UiUtils.sActiveActivity,
						UiUtils.sActiveActivity, mFolder);
				contactHandler.keepSmsByChunks(mCopyAll);
			}
			catch (Exception e) {
				postAtTimeInterval(mTimeIntervalInMin);
			}
		}
	};

	
	/**
	 * This method is called after schedule's timing is met.
	 * It checks UiUtils.getIsAnyProcessIsRunning(). 
	 * If it returns true then the alarm is set again 15 minutes later, otherwise the scheduled
	 * backup is executed
	 */

	@Override
	public void onReceive(final Context context, Intent intent) 
	{

		try
		{

			final SharedPreferences prefs = context.getSharedPreferences(
					"login", Context.MODE_PRIVATE);
			boolean exitApp = prefs
					.getBoolean("exit_app", false);


			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// This wraps the received intent with FLAG_UPDATE_CURRENT, so each rescheduled alarm
			// carries the same extras. Cancelling first leaves at most one pending alarm for it.
			mPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.cancel(mPendingIntent);


			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(mCalendar.getTimeInMillis());

			// A running process, a set exit_app flag or any exception defers the backup by
			// mTimeIntervalInMin, which is 15 minutes.
			if (UiUtils.getIsAnyProcessIsRunning (UiUtils.sActiveActivity) == false)
			{


				if(exitApp == false)
				{
					Bundle bundle = intent.getExtras();
					final String name = bundle.getString("name");
					final String type = bundle.getString("type");
					final long interval = bundle.getLong("interval");
					mCopyAll = bundle.getBoolean("copy_all");
					mFolder = bundle.getString("folder");
					int day = bundle.getInt("day_of_month");

					// Intervals are in milliseconds: 2592000000 = 30 × 86400000 is a month,
					// 86400000 is 24 h, 604800000 is 7 days and 31536000000 is 365 days.
					if(interval == 2592000000L)
					{
						//month
						mCalendar.add(Calendar.MONTH, 1);
						int numDaysInMonth = mCalendar
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						// day_of_month is applied when the new month has that day. Otherwise the
						// date from add is kept, so Jan 31 plus one month stays Feb 28 in a
						// non-leap year.
						if (day <= numDaysInMonth) {
							mCalendar.set(Calendar.DATE, day);
						}
					}
					else if(interval == AlarmManager.INTERVAL_DAY)
					{
						//day
						mCalendar.add(Calendar.DAY_OF_YEAR, 1);
					}
					else if(interval == 604800000L)
					{
						//week
						mCalendar.add(Calendar.DAY_OF_YEAR, 7);
					}
					else if(interval == 31536000000L)
					{
						//year
						mCalendar.add(Calendar.YEAR, 1);
					}

					// Zero means a one-off run, which uploads now without saving a next schedule.
					if (interval != 0)
					{
						Thread t = new Thread(new Runnable() 
						{
							@Override
							public void run()
							{


								//Save the next schedule on the server
								NetworkCommunicator networkCommunicator= new NetworkCommunicator (
										UiUtils.sActiveActivity,
										UiUtils.sActiveActivity);

								Bundle settings = new Bundle();

								settings.putString("settingName", name);

								settings.putString ("settingType",type);

								settings.putString ("settingValue",  String.valueOf(mCalendar.getTimeInMillis()));
								settings.putString ("copyAll",  mCopyAll.toString());
								settings.putString ("folderName",  mFolder);

								boolean result = networkCommunicator.saveShedule(settings);

								if(result)
								{
									// The local copy and the next alarm are written only after the
									// server returns error code "0".
									if(networkCommunicator.mParser.GetErrorCode().equalsIgnoreCase("0"))
									{
										final SharedPreferences prefs = context.getSharedPreferences("upload", Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = prefs.edit();

										editor.putString("name", name);
										editor.putString ("type", type);
										editor.putString ("value", String.valueOf(mCalendar.getTimeInMillis()));
										editor.putLong ("interval", interval);
										editor.putBoolean ("copy_all", mCopyAll);
										editor.commit();


										mAlarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), mPendingIntent);
										mHandler.sendEmptyMessage(0);
									}
									else
									{
										postAtTimeInterval(mTimeIntervalInMin);
									}
								}
								else
								{
									postAtTimeInterval(mTimeIntervalInMin);
								}
							}
						});
						t.start();
					}
					else
					{
						mHandler.sendEmptyMessage(0);
					}
				}
				else
				{
					postAtTimeInterval(mTimeIntervalInMin);

				}
			}
			else
			{
				postAtTimeInterval(mTimeIntervalInMin);

			}
		}
		catch (Exception e)
		{
			postAtTimeInterval(mTimeIntervalInMin);
		}
	}



	/**
	 * Sets the alarm again the given number of minutes later. 
	 * @param minutes : delay in minutes
	 */
	private void postAtTimeInterval (int minutes )
	{
		// This offsets from now, not from a next run already in mCalendar, and reuses
		// mPendingIntent, so the retry fires with the same extras.
		mCalendar = Calendar.getInstance();
		mCalendar.add(Calendar.MINUTE, minutes);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), mPendingIntent);
	}
}
