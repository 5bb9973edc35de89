/*
 * Opens a dialog in which the user picks a date and/or time and hands the result to a listener.
 * The constructors keep a private copy of the start time and the optional bounds. onCreate walks
 * the layout's container, seeds each DatePicker or TimePicker from mTime and makes their change
 * listeners write back into it. The title and OK both read through getTime, which rounds the
 * minute and applies the bounds, so they always show and deliver the same value.
 */
package com.ixtevo.backup.sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TextView;

import com.ixtevo.backup.sms.en.R;

import java.util.Calendar;

/**
 * A dialog to choose a time. The layout given holds dateSliderTitleText, the dateSliderContainer
 * with the platform's DatePicker and/or TimePicker as its children (the layout decides which
 * parts of the time can be chosen), and the dateSliderOkButton and dateSliderCancelButton
 * buttons. OK hands the chosen time, kept between the minimum and maximum times, to the listener
 * and closes the dialog; Cancel only closes it.
 */
public class DateSlider extends Dialog {

	/**
	 * Receives the chosen time when OK is pressed.
	 */
	public interface OnDateSetListener {
		public void onDateSet(DateSlider view, Calendar selectedDate);
	}

	/**
	 * Null when the layout has no dateSliderTitleText; setTitle then does nothing.
	 */
	protected TextView mTitleText;
	private int mLayoutID;
	private OnDateSetListener mListener;
	private Calendar mTime;
	private Calendar mMinTime;
	private Calendar mMaxTime;
	/**
	 * Must be at least 1: getTime divides by it, and 0 throws ArithmeticException. The two shorter
	 * constructors pass 1, which leaves the minute as chosen.
	 */
	private int mMinuteInterval;

	public DateSlider(Context context, int layoutID, OnDateSetListener l, Calendar initialTime) {
		this(context, layoutID, l, initialTime, null, null, 1);
	}

	public DateSlider(Context context, int layoutID, OnDateSetListener l, Calendar initialTime,
			Calendar minTime, Calendar maxTime) {
		this(context, layoutID, l, initialTime, minTime, maxTime, 1);
	}

	/**
	 * A null minTime or maxTime leaves that side open. The chosen minute is rounded down to a
	 * multiple of minuteInterval.
	 */
	public DateSlider(Context context, int layoutID, OnDateSetListener l, Calendar initialTime,
			Calendar minTime, Calendar maxTime, int minuteInterval) {
		super(context);
		mLayoutID = layoutID;
		mListener = l;
		// A copy, so the caller's calendar is not changed while choosing.
		mTime = (Calendar) initialTime.clone();
		mMinTime = minTime;
		mMaxTime = maxTime;
		mMinuteInterval = minuteInterval;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout brings its own title text.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which the platform does not accept once content is
		// set.
		setContentView(mLayoutID);

		mTitleText = (TextView) findViewById(R.id.dateSliderTitleText);

		ViewGroup container = (ViewGroup) findViewById(R.id.dateSliderContainer);
		// Only direct children are checked; a picker nested deeper is neither seeded nor listened
		// to.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof DatePicker) {
				((DatePicker) child).init(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH),
						mTime.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
							public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								// set(year, month, day) leaves the hour and minute in mTime as
								// they were, so the date and time pickers edit one shared
								// calendar.
								mTime.set(year, monthOfYear, dayOfMonth);
								setTitle();
							}
						});
			} else if (child instanceof TimePicker) {
				TimePicker timePicker = (TimePicker) child;
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(mTime.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(mTime.get(Calendar.MINUTE));
				timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
						mTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mTime.set(Calendar.MINUTE, minute);
						setTitle();
					}
				});
			}
		}

		Button okButton = (Button) findViewById(R.id.dateSliderOkButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					// The listener gets a fresh calendar from getTime, rounded and bounded, not
					// mTime itself; with no listener OK only closes the dialog.
					mListener.onDateSet(DateSlider.this, getTime());
				}
				dismiss();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.dateSliderCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		setTitle();
	}

	/**
	 * The chosen time, a new calendar, kept between the minimum and maximum times.
	 */
	public Calendar getTime() {
		Calendar time = (Calendar) mTime.clone();
		// Integer division rounds down: with an interval of 15, minute 37 becomes 37 / 15 * 15 =
		// 30.
		time.set(Calendar.MINUTE, (time.get(Calendar.MINUTE) / mMinuteInterval) * mMinuteInterval);
		// Only one side applies; a time before mMinTime is replaced by it outright, so the result
		// takes the bound's minute, which need not be a multiple of the interval.
		if (mMinTime != null && time.before(mMinTime)) {
			time.setTimeInMillis(mMinTime.getTimeInMillis());
		} else if (mMaxTime != null && time.after(mMaxTime)) {
			time.setTimeInMillis(mMaxTime.getTimeInMillis());
		}
		return time;
	}

	/**
	 * Shows the chosen time in the title text, each time it changes. Subclasses show it their way.
	 */
	protected void setTitle() {
		if (mTitleText != null) {
			Calendar c = getTime();
			// %te is the unpadded day, %tm the two-digit month, %ty the two-digit year and %tR the
			// 24-hour hours and minutes; each conversion takes its own argument, hence c four
			// times.
			mTitleText.setText(String.format("Selected DateTime: %te/%tm/%ty %tR", c, c, c, c));
		}
	}
}
