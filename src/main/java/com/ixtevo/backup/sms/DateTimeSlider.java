/*
 * A DateSlider with a fixed layout; the bounds are passed through and the minute interval stays 1,
 * so any minute can be chosen.
 */
package com.ixtevo.backup.sms;

import android.content.Context;

import com.ixtevo.backup.sms.en.R;

import java.util.Calendar;

/**
 * A DateSlider dialog laid out by R.layout.datetimeslider: a date and a time, for a schedule that
 * runs once.
 */
public class DateTimeSlider extends DateSlider {

	public DateTimeSlider(Context context, OnDateSetListener callBack, Calendar currentTime,
			Calendar minTime, Calendar maxTime) {
		super(context, R.layout.datetimeslider, callBack, currentTime, minTime, maxTime);
	}
}
