/*
 * Runs a scheduled SMS retrieval when its alarm fires, then books the next run. onReceive cancels
 * the alarm and checks that nothing else is busy and the app was not exited. It then reads the
 * schedule from the intent extras and moves mCalendar to the next run. A worker thread saves that
 * time to the server and locally, re-arms the alarm and posts UPLOAD to mHandler, which fetches
 * the SMS. Each failure path, including any exception, re-arms the alarm 15 minutes from now.
 */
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

public class RetrieveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // The "login" preferences hold exit_app; when it is true the work is skipped and only
            // a retry is booked.
            SharedPreferences prefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            boolean exitApp = prefs.getBoolean("exit_app",false);
            mAlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // The PendingIntent wraps the incoming intent itself, so every alarm set here delivers
            // the same extras back to this receiver; cancel clears any alarm still pending for it.
            mPendingIntent = PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(mPendingIntent);
            mCalendar = Calendar.getInstance();
            // The next run below adds to this "now" value; retries land 15 minutes after the
            // failure.
            mCalendar.setTimeInMillis(mCalendar.getTimeInMillis());
            // While UiUtils reports another process running, the run is put off 15 minutes rather
            // than overlapping it.
            if(!UiUtils.getIsAnyProcessIsRunning(UiUtils.sActiveActivity))
            {
                if(!exitApp)
                {
                    // With no extras the bundle is null, the next call throws, and the final catch
                    // books a 15-minute retry.
                    Bundle bundle = intent.getExtras();
                    final String name = bundle.getString("name");
                    final String type = bundle.getString("type");
                    final long interval = bundle.getLong("interval");
                    mCopyAll = bundle.getBoolean("copy_all");
                    mFolder = bundle.getString("folder");
                    final int day = bundle.getInt("day_of_month");
                    // 2592000000 ms is 30 × 86400000, treated as monthly. The date moves one
                    // calendar month, then to the stored day only when that day is not beyond
                    // the month's last day.
                    if(interval == 2592000000L)
                    {
                        mCalendar.add(Calendar.MONTH,1);
                        int lastDayOfMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        // Example: a run on April 10 with day 31 moves to May 10, May has 31 days,
                        // so the date becomes May 31; the same day on March 10 gives April 10,
                        // since April has only 30.
                        if(day <= lastDayOfMonth)
                            mCalendar.set(Calendar.DAY_OF_MONTH, day);
                    }
                    else if(interval == AlarmManager.INTERVAL_DAY)
                    {
                        // AlarmManager.INTERVAL_DAY is 86400000 ms.
                        mCalendar.add(Calendar.DAY_OF_YEAR,1);
                    }
                    else if(interval == 604800000L)
                    {
                        mCalendar.add(Calendar.DAY_OF_YEAR,7);
                    }
                    else if(interval == 31536000000L)
                    {
                        // 31536000000 ms = 365 × 86400000, one year.
                        mCalendar.add(Calendar.YEAR,1);
                    }
                    // Zero means a one-time run: nothing is saved or re-armed and the fetch goes
                    // straight to mHandler. A non-zero interval not matched above leaves mCalendar
                    // at the current time.
                    if(interval != 0)
                    {
                        // The server call runs off the receiver's thread and reads mCalendar,
                        // mCopyAll and mFolder as set above.
                        Thread thread = new Thread(new Runnable(){
                            public void run()
                            {
                                NetworkCommunicator nc = new NetworkCommunicator(UiUtils.sActiveActivity,UiUtils.sActiveActivity);
                                Bundle data = new Bundle();
                                data.putString("settingName", name);
                                data.putString("settingType", type);
                                data.putString("settingValue", String.valueOf(mCalendar.getTimeInMillis()));
                                // mCopyAll is autoboxed from getBoolean's primitive result, so it
                                // is not null here.
                                data.putString("copyAll", mCopyAll.toString());
                                data.putString("folderName", mFolder);
                                boolean saved = nc.saveShedule(data);
                                if(saved)
                                {
                                    // A save counts only when the response parser's error code is
                                    // "0"; any other code books a retry.
                                    if(nc.mParser.GetErrorCode().equalsIgnoreCase("0") == true)
                                    {
                                        // The "retrieve" preferences keep a copy of the schedule
                                        // just saved; the folder is not stored there.
                                        SharedPreferences settings = context.getSharedPreferences("retrieve", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("name",name);
                                        editor.putString("type",type);
                                        editor.putString("value",String.valueOf(mCalendar.getTimeInMillis()));
                                        editor.putLong("interval",interval);
                                        editor.putBoolean("copy_all",mCopyAll);
                                        editor.commit();
                                        // Re-arming with mPendingIntent brings the same extras
                                        // back at the next run time.
                                        mAlarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), mPendingIntent);
                                        // The fetch runs in handleMessage on the handler's looper
                                        // thread, not on this worker thread.
                                        mHandler.sendEmptyMessage(UPLOAD);
                                    }
                                    else
                                    {
                                        postAtTimeInterval(mTimeIntervalInMin);
                                    }
                                }
                                else
                                    postAtTimeInterval(mTimeIntervalInMin);
                            }
                        });
                        thread.start();
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(UPLOAD);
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
        catch(Exception ex)
        {
            postAtTimeInterval(mTimeIntervalInMin);
        }
    }

    private static final int UPLOAD = 0;
    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent;
    Calendar mCalendar;
    /**
     * Retry delay in minutes, used by every failure path.
     */
    int mTimeIntervalInMin = 15;
    Boolean mCopyAll;
    String mFolder;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the receiver; handleMessage ignores the message code.
     */
    Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                ContactHandler contactHandler = new ContactHandler(UiUtils.sActiveActivity, UiUtils.sActiveActivity, mFolder);
                contactHandler.getSmsByChunks(mCopyAll, "Backup name");
            }
            catch (Exception ex)
            {
                postAtTimeInterval(mTimeIntervalInMin);
            }
        }
    };

    /**
     * Sets the alarm min minutes from now, not from a next run already in mCalendar.
     */
    private void postAtTimeInterval(int min)
    {
        // Replacing mCalendar also discards any next-run time computed in onReceive.
        mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.MINUTE, min);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), mPendingIntent);
    }
}
