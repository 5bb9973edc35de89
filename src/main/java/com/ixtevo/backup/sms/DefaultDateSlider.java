package com.ixtevo.backup.sms;

import android.content.Context;

import java.util.Calendar;

/**
 * A DateSlider that passes 0 for the layout argument that DailyTime fills with R.layout.daily.
 */
public class DefaultDateSlider extends DateSlider
{
 /**
  * @param context
  * @param callBack
  * @param startTime
  * @param minTime
  * @param maxTime
  */
 public DefaultDateSlider(Context context, OnDateSetListener callBack,
   Calendar startTime, Calendar minTime, Calendar maxTime)
 {
  super(context, 0, callBack, startTime, minTime, maxTime);
 }

 /**
  * @param context
  * @param callBack
  * @param startTime
  */
 public DefaultDateSlider(Context context, OnDateSetListener callBack,
   Calendar startTime)
 {
  // Gives DateSlider no min or max time.
  super(context, 0, callBack, startTime);
 }

}
