package com.ixtevo.backup.sms.widgets.DateSlider.labeler;

/**
 * The time part of the date dialogs.
 */
public class TimeLabeler {

	/**
	 * The step, in minutes, of a time chosen in the weekly dialog.
	 */
	public static final int MINUTEINTERVAL = 15;
}
