package com.ixtevo.backup.sms;

import android.content.Context;

import com.ixtevo.backup.sms.en.R;

import java.util.Calendar;

/**
 * A DateSlider using the daily layout whose title shows the chosen time.
 */
public class DailyTime extends DateSlider
{
 /**
  * @param context
  * @param l
  * @param init
  */
 public DailyTime(Context context, OnDateSetListener l, Calendar init)
 {
  // No lower or upper bound, and minutes move in steps of 1.
  this(context, l, init, null, null, 1);
 }

 /**
  * @param context
  * @param l
  * @param init
  * @param minuteInterval
  */
 public DailyTime(Context context, OnDateSetListener l, Calendar init,
   int minuteInterval)
 {
  this(context, l, init, null, null, minuteInterval);
 }

 /**
  * @param context
  * @param l
  * @param init
  * @param minDate
  * @param maxDate
  * @param minuteInterval
  */
 public DailyTime(Context context, OnDateSetListener l, Calendar init,
   Calendar minDate, Calendar maxDate, int minuteInterval)
 {
  super(context, R.layout.daily, l, init, minDate, maxDate, minuteInterval);
 }

 @Override
 protected void setTitle()
 {
  if (mTitleText != null)
  {
   // %tR gives 24-hour "HH:MM", for example 14:05. The title is set only when the layout has a
   // title view.
   mTitleText.setText(String.format("Selected Time: %tR", getTime()));
  }
 }

}
