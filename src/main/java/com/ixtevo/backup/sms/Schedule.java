/*
 * A plain mutable holder whose text fields start empty, whose interval starts at 0 and whose
 * calendar starts at the time of construction. Each setter changes only its own field; nothing
 * keeps value and calendar in step, so a caller changing the time must set both.
 */
package com.ixtevo.backup.sms;

import java.util.Calendar;

/**
 * One schedule: the upload (index 0) or retrieve (index 1) setting. value holds the chosen time
 * in milliseconds as text, as the server stores it; calendar holds the same time. interval is the
 * period in milliseconds, 0 for a single run.
 */
public class Schedule {

	private String mName = "";
	private String mType = "";
	private String mValue = "";
	private String mFolder = "";
	private long mInterval = 0;
	private boolean mKeepCopy = false;
	/**
	 * Set to the moment the object is made, so a schedule whose calendar is never set reads as
	 * that moment.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Defaults to 0, the upload slot.
	 */
	private int mIndex = 0;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public String getFolder() {
		return mFolder;
	}

	public void setFolder(String folder) {
		mFolder = folder;
	}

	public long getInterval() {
		return mInterval;
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public boolean isKeepCopy() {
		return mKeepCopy;
	}

	public void setKeepCopy(boolean keepCopy) {
		mKeepCopy = keepCopy;
	}

	public Calendar getCalendar() {
		return mCalendar;
	}

	/**
	 * Stores the given Calendar itself, and getCalendar returns that same object, so a change made
	 * to it outside also changes this schedule.
	 */
	public void setCalendar(Calendar calendar) {
		mCalendar = calendar;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}
}
