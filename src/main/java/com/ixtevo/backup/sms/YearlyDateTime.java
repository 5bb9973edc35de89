package com.ixtevo.backup.sms;

import android.content.Context;

import com.ixtevo.backup.sms.en.R;

import java.util.Calendar;

public class YearlyDateTime extends DateSlider {
	
	/**
	 * Uses R.layout.yearly with explicit minimum and maximum times.
	 */
	public YearlyDateTime(Context context, OnDateSetListener callBack,
			Calendar currentTime, Calendar minTime, Calendar maxTime) {
		super(context, R.layout.yearly, callBack, currentTime, minTime, maxTime);
	}
	
	/**
	 * Instantiates a new yearly date time dialog.
	 * @param context the context which the dialog will be showed.
	 * @param callBack the call back
	 * @param currentTime the current time
	 */
	public YearlyDateTime(final Context context,
			OnDateSetListener callBack, final Calendar currentTime) {
		// Uses DateSlider's constructor that takes no bounds.
		super(context, R.layout.yearly, callBack, currentTime);
	}
}
