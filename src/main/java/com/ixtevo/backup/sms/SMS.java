/*
 * A plain mutable holder whose text fields all start as empty strings rather than null, so readers
 * can call string methods on them without checks. Folder name and state have setters but no
 * getters.
 */
package com.ixtevo.backup.sms;

/**
 * One message row of the explore lists: read from the phone by SMSReadWrite or from the server
 * by CustomList_Download. The date is kept as the text the source gives, and the rows are sorted
 * on it as text.
 */
public class SMS {

	private String mId = "";
	private String mAddress = "";
	private String mMsg = "";
	private String mMsgDate = "";
	/**
	 * Messages carry no subject; it stays empty.
	 */
	private String mSubject = "";
	private String mFolderName = "";
	private String mState = "";
	private boolean mMarked = false;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}

	public String getMsgDate() {
		return mMsgDate;
	}

	public void setMsgDate(String msgDate) {
		mMsgDate = msgDate;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setFolderName(String folderName) {
		mFolderName = folderName;
	}

	public void setState(String state) {
		mState = state;
	}

	public boolean isMarked() {
		return mMarked;
	}

	public void setMarked(boolean marked) {
		mMarked = marked;
	}
}
