package com.ixtevo.backup.sms;

import android.content.Context;

import com.ixtevo.backup.sms.en.R;
import com.ixtevo.backup.sms.widgets.DateSlider.labeler.TimeLabeler;

import java.util.Calendar;

/**
 * A DateSlider dialog laid out by R.layout.weekly.
 */
public class WeeklyDateTime extends DateSlider {

	/**
	 * Instantiates a new weekly date time dialog.
	 * @param context the context which the dialog will be showed.
	 * @param callBack the call back
	 * @param currentTime the current time
	 */
	public WeeklyDateTime(final Context context,
			OnDateSetListener callBack, final Calendar currentTime) {
		this(context, callBack, currentTime, null, null);
	}
	
	/**
	 * Instantiates a new weekly date time dialog.
	 *
	 * @param context the context which the dialog will be showed.
	 * @param callBack the call back
	 * @param currentTime the current time returned on callback
	 * @param minTime the min time
	 * @param maxTime the max time
	 */
	public WeeklyDateTime(final Context context,
			OnDateSetListener callBack, final Calendar currentTime,
			final Calendar minTime, final Calendar maxTime) {

		// Pass to super
		super(context, R.layout.weekly, callBack, currentTime, minTime, maxTime, TimeLabeler.MINUTEINTERVAL);
		

	}
	
	@Override
	protected void setTitle() {

		// Set the title to current time
		
		if (mTitleText != null) {
			
			final Calendar c = getTime();
			// Rounds the minute down to a multiple of TimeLabeler.MINUTEINTERVAL. With an interval
			// of 15, minute 37 shows as 30.
			int minute = ((c.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL);
			
			
			// Shows the day without padding, then two-digit month and year, a 24-hour hour and the
			// rounded minute padded to two digits.
			mTitleText.setText(String.format("Selected DateTime: %te/%tm/%ty %tH:%02d", c, c, c, c, minute));

		}
		
		
	}


}
