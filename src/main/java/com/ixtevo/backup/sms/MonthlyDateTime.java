/*
 * A DateSlider fixed to the monthly layout; it adds no behaviour, passing the caller's time and
 * bounds through with a minute interval of 1.
 */
package com.ixtevo.backup.sms;

import android.content.Context;

import com.ixtevo.backup.sms.en.R;

import java.util.Calendar;

/**
 * A DateSlider dialog laid out by R.layout.monthly: a day of the month and a time, for a schedule
 * that runs monthly. The caller's minimum and maximum times hold the day within the month.
 */
public class MonthlyDateTime extends DateSlider {

	public MonthlyDateTime(Context context, OnDateSetListener callBack, Calendar currentTime,
			Calendar minTime, Calendar maxTime) {
		super(context, R.layout.monthly, callBack, currentTime, minTime, maxTime);
	}
}
