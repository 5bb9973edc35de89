package com.ixtevo.backup.sms;

/**
 * The Class TimeObject.
 * Store text, startTime, endTime.
 */
public class TimeObject {
	
	/** The text. */
	public final CharSequence text;
	
	/** The start and end times. */
	public final long startTime, endTime;

	/**
	 * Instantiates a new time object.
	 *
	 * @param text the text
	 * @param startTime the start time
	 * @param endTime the end time
	 */
    public TimeObject(final CharSequence text, 
    				final long startTime, final long endTime) {
    	
		// Immutable holder. The constructor does not check that startTime precedes endTime.
		this.text = text;
		this.startTime = startTime;
		this.endTime = endTime;

	}
}
