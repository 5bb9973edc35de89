package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SMSReadWrite{
	
	private String SmsId = "";
	private String Address = "";
	private String Body = "";
	private String ReadStatus ="0";
	private String SMSFolder="sent";
	private String mDate="";
	
	/**
	 * Holds "-1" until the three-argument isThisSmsAlreadyExists finds a row; a later miss leaves
	 * the last id in place, and clearAllFields does not reset it.
	 */
	private String alreadyExistingSms_id = "-1";
	
	ArrayList<String> InboxSMSIDList = new  ArrayList<String>(); 
	ArrayList<String> SentSMSIDList = new  ArrayList<String>(); 
	int InboxSMSCount = 0;
	int SentSMSCount = 0;
	 Activity at_AppActivity;
	 Context ct_AppContext;
	/**
	 * Use this constructor when calling the methods that manage cursors through the Activity.
	 */
	public SMSReadWrite(Activity aActivity, Context aContext){
		this.at_AppActivity = aActivity;
		this.ct_AppContext = aContext;
	}
	/**
	 * Leaves at_AppActivity null until setAt_AppActivity is called, so only the methods that work
	 * through the Context alone are usable.
	 */
	public SMSReadWrite(Context aContext){
		this.ct_AppContext = aContext;
	}

	public void setAt_AppActivity(Activity at_AppActivity) {
		this.at_AppActivity = at_AppActivity;
	}

	public void setCt_AppContext(Context ct_AppContext) {
		this.ct_AppContext = ct_AppContext;
	}

	public String getAlreadyExistingSms_id() {
		return alreadyExistingSms_id;
	}
	public String getSmsId() {
		return SmsId;
	}
	public void setSmsId(String smsid) {
		this.SmsId = smsid;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getBody() {
		return Body;
	}
	public void setBody(String body) {
		Body = body;
	}
	public String getReadStatus() {
		return ReadStatus;
	}
	public void setReadStatus(String readStatus) {
		ReadStatus = readStatus;
	}
	public String getSMSFolder() {
		return SMSFolder;
	}
	public void setSMSFolder(String smsFolder) {
		SMSFolder = smsFolder;
	}
	public String getmDate() {
		return mDate;
	}
	public void setmDate(String date) {
		mDate = date;
	}
	public List<SMS> initializeContactData(String folderName) {
		List<SMS> contacts = new ArrayList<SMS>();
		Uri message = Uri.parse("content://sms/" + folderName);
		ContentResolver cr = ct_AppContext.getContentResolver();
		Cursor c = cr.query(message, null, null, null, null);
		// Ties the cursor to the Activity lifecycle; it is released from management before close
		// so the Activity does not touch a closed cursor.
		at_AppActivity.startManagingCursor(c);
		int totalSMSCount = c.getCount();
		if (c.moveToFirst()) {
			// Steps through getCount rows, calling moveToNext once per row after the first
			// moveToFirst.
			for (int i = 0; i < totalSMSCount; i++) {
				SMS objSms = new SMS();
				objSms.setId(c.getString(c.getColumnIndexOrThrow("_id")).toString());
				objSms.setMsgDate(c.getString(c.getColumnIndexOrThrow("date")));
				objSms.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
				objSms.setMsg(c.getString(c.getColumnIndexOrThrow("body")).replace("<", "."));
				contacts.add(objSms);
				c.moveToNext();
			}
		} else {
			throw new RuntimeException("You have no SMS in your " + folderName);
		}
		at_AppActivity.stopManagingCursor(c);
		c.close();
		return contacts;
	}
	/**
	 * Returns the display name of the first contact that matches the number through PhoneLookup,
	 * and otherwise the number itself. A null or empty number is first replaced by the text "No
	 * address", which is then looked up and returned when nothing matches; an empty display name
	 * also falls back to the number.
	 */
	public String getNameByPhoneNumber(String aNumber) {
		if(TextUtils.isEmpty(aNumber))
			aNumber="No address";
		String contactName = aNumber;
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(aNumber));
		Cursor cs = ct_AppContext.getContentResolver().query(
				uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);
		if (cs.getCount() > 0) {
			cs.moveToFirst();
			contactName = cs.getString(cs.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}
		cs.close();
		if(TextUtils.isEmpty(contactName))
			contactName = aNumber;
		return contactName;
	}
	/**
	 * Collects the _id of every row in the folder as strings, in the provider's default order,
	 * since no sort order is passed. An empty folder throws a RuntimeException whose message
	 * passes through ArabicUtilities.reshape.
	 */
	public ArrayList<String> getSms_ids(String folderName) throws Exception {
		ArrayList<String> smsId = new ArrayList<String>();
		try {
		Uri message = Uri.parse("content://sms/" + folderName);
		  	ContentResolver cr = ct_AppContext.getContentResolver();
			Cursor c = cr.query(message, null, null, null, null);
			at_AppActivity.startManagingCursor(c);
			int totalSMSCount = c.getCount();
	    	if (c.moveToFirst()) {
	      		for (int i = 0; i < totalSMSCount; i++) {
	      			smsId.add(c.getString(c.getColumnIndexOrThrow("_id")));
    				c.moveToNext();
	      		}
	    	} else {
	    		throw new RuntimeException(ArabicUtilities.reshape("You have no SMS in your " + folderName));
	    	}
	    	at_AppActivity.stopManagingCursor(c);
	    	c.close();
		} catch(Exception ex) {
			throw ex;
		}
		return smsId;
	}
	/**
	 * Wraps the rows matching one _id in the Sync envelope. The address only has '&' escaped; for
	 * example, body "a<b & c" becomes "a.b &amp; c".
	 */
	public String getSmsInfoByIdXml(String smsId) throws Exception {
		String xmlData = "<Sync><SyncHeader><RequestType>KEEPIT</RequestType><ItemType>SMS</ItemType></SyncHeader><SyncBody>";
		Cursor c = null;
		try {
			  Uri myMessage = Uri.parse("content://sms/");
			ContentResolver cr = ct_AppContext.getContentResolver();
			// The id is bound through selectionArgs rather than joined into the selection text.
			c = cr.query(myMessage, new String[] { "_id", "address",
					"date", "body", "read" }, "_id = ?", new String[] { smsId },
					null);
			int totalSMSCount = c.getCount();
	    	if (c.moveToFirst()) {
	      		for (int i = 0; i < totalSMSCount; i++) {
					// The body is treated as text, with '<' turned into '.' and '&' escaped.
					xmlData = xmlData + "<Item><subject></subject>"+"<msg>" +
							 c.getString(c.getColumnIndexOrThrow("body")).replace('<', '.').replace("&", "&amp;")+"</msg>";
					xmlData = xmlData + "<state>" + emptyIfNull(c.getString(
							c.getColumnIndex("read"))) + "</state>";
					xmlData = xmlData+ "<address>" + c.getString(
							c.getColumnIndexOrThrow("address")).replace("&", "&amp;") +"</address>";
					String dateTime = emptyIfNull(c.getString(c.getColumnIndexOrThrow("date")));
					try {
						xmlData = xmlData+ "<msgDate>" + dateTime
								+ "</msgDate>" + "</Item>";
					} catch (Exception e) {
						xmlData = xmlData+ "<msgDate>" + dateTime
								+ "</msgDate>" + "</Item>";
					}
    				c.moveToNext();
	      		}
	    	} else {
	    		// No matching row throws, and the finally block still closes the cursor.
	    		throw new RuntimeException("You have no SMS.");
	    	}
		} catch(Exception ex) {
			throw ex;
		} finally {
			if (c != null)
				c.close();
		}
		xmlData = xmlData + "</SyncBody></Sync>";
		// A null read or date column goes out as empty text, not as "null".
		return xmlData;
	}
	/**
	 * Unlike getSmsInfoByIdXml, this returns only the Item element, with no Sync envelope.
	 */
	public String getSmsByIdXml(String smsId) throws Exception {
		Cursor c = null;
		try {
			String xmlData = "";
			Uri myMessage = Uri.parse("content://sms/");
			ContentResolver cr = ct_AppContext.getContentResolver();
			c = cr.query(myMessage, new String[] { "_id", "address",
					"date", "body", "read" }, "_id = ?", new String[] { smsId },
					null);
			int totalSMSCount = c.getCount();
	    	if (c.moveToFirst()) {
	      		for (int i = 0; i < totalSMSCount; i++) {
					xmlData = xmlData + "<Item><subject></subject>"+"<msg>" +  
							 c.getString(c.getColumnIndexOrThrow("body")).replace('<', '.').replace("&", "&amp;")+"</msg>";
					xmlData = xmlData + "<state>" + c.getString(
							c.getColumnIndex("read")).toString() + "</state>";
					xmlData = xmlData+ "<address>" + c.getString(
							c.getColumnIndexOrThrow("address")).replace("&", "&amp;") +"</address>";
						String dateTime = emptyIfNull(c.getString(c.getColumnIndexOrThrow("date")));
					try {
						xmlData = xmlData+ "<msgDate>" + dateTime
								+ "</msgDate>" + "</Item>";
					} catch (Exception e) {
						xmlData = xmlData+ "<msgDate>" + dateTime
								+ "</msgDate>" + "</Item>";
					}
					c.moveToNext();
	      		}
	    	} else {
	    		throw new RuntimeException("You have no SMS");
	    	}
	    	// Returning from inside the try still runs the finally block, so the cursor is closed.
	    	return xmlData;
		} catch(Exception ex) {
			throw ex;
		} finally {
			if (c != null)
				c.close();
		}
	}
	/**
	 * Builds a new SMSReadWrite sharing this Activity and Context, with only Address and mDate
	 * filled from the row; Body, ReadStatus and SMSFolder keep their defaults, and this object is
	 * left unchanged.
	 */
	public SMSReadWrite getSomeSmsInfoById(String smsId) throws Exception {
		SMSReadWrite objSms = new SMSReadWrite(at_AppActivity, ct_AppContext);
		Cursor c = null;
		try {
			Uri myMessage = Uri.parse("content://sms/");
			ContentResolver cr = ct_AppContext.getContentResolver();
			c = cr.query(myMessage, new String[] { "_id", "address",
					"date", "body", "read" }, "_id = ?", new String[] { smsId },
					null);
			c.moveToFirst();
			objSms.Address = c.getString(c.getColumnIndexOrThrow("address")).toString();
			String date = c.getString(c.getColumnIndexOrThrow("date")).toString();
			try {
				objSms.mDate = date;
			} catch (Exception e) {
				objSms.mDate = date;
			}
    	} catch(Exception ex) {
			throw ex;
		} finally {
			if (c != null)
				c.close();
		}
		return objSms;
	}

	/**
	 * Serialises the whole folder into one Sync envelope with one Item per message, using the same
	 * escaping and null handling as getSmsInfoByIdXml; an empty folder throws instead of returning
	 * an empty envelope.
	 */
	public String GetSMS(String folderName) throws Exception 
	{
		String xmlData = "<Sync><SyncHeader><RequestType>KEEPIT</RequestType><ItemType>SMS</ItemType></SyncHeader><SyncBody>";
		try {
			
			Uri message = Uri.parse("content://sms/" + folderName);
		  	ContentResolver cr = ct_AppContext.getContentResolver();
		  	
			Cursor c = cr.query(message, null, null, null, null);
			at_AppActivity.startManagingCursor(c);
			int totalSMSCount = c.getCount();
	    	if (c.moveToFirst()) {
	      		for (int i = 0; i < totalSMSCount; i++) {
					xmlData = xmlData + "<Item><subject></subject>"+"<msg>" + c.getString(
	    						c.getColumnIndexOrThrow("body")).replace('<', '.').replace("&", "&amp;")+"</msg>";
					xmlData = xmlData + "<state>" + emptyIfNull(c.getString(
								c.getColumnIndex("read"))) + "</state>";
					xmlData = xmlData+ "<address>" + c.getString(
												c.getColumnIndexOrThrow("address")).replace("&", "&amp;") +"</address>";
					String dateTime = emptyIfNull(c.getString(c.getColumnIndexOrThrow("date")));
					try {
						xmlData = xmlData+ "<msgDate>" +   dateTime
								+ "</msgDate>" + "</Item>";
					} catch (Exception e) {
						xmlData = xmlData+ "<msgDate>" +   dateTime
								+ "</msgDate>" + "</Item>";
					}
    				c.moveToNext();
	      		}
	    	} else {
	    		throw new RuntimeException("You have no SMS in your " + folderName);
	    	}
    	} catch(Exception ex) {
			throw ex;
		}
		// The envelope is closed only after every Item has been appended.
		xmlData = xmlData + "</SyncBody></Sync>";
		return xmlData;
	}
	/**
	 * A null column as empty text, where concatenating it would give "null".
	 */
	private static String emptyIfNull(String value) {
		return value == null ? "" : value;
	}
	public boolean RestoreMessage()
	{
			boolean ret = false;
			try
			{
					ContentValues values = new ContentValues();
					values.put("address", Address);
					values.put("body", ArabicUtilities.reshape(Body));
					values.put("read", ReadStatus);
					values.put("date", mDate);
					
					ct_AppContext.getContentResolver().insert(
								Uri.parse("content://sms/"+ SMSFolder), values);
					ret = true;
			}
			catch(Exception e)
			{
			
			}
			return ret;
	}
	public boolean delSms(String smsId)
	{
		boolean isDelSms = false;
		try
		{
				if(isThisSmsAlreadyExists(smsId))
				{
					ct_AppContext.getContentResolver().
						delete(Uri.parse("content://sms/" + smsId), null, null);
					isDelSms = true;
				}
		}
		catch(Exception e)
		{
				isDelSms = false;
		}
		return isDelSms;
	}
	/**
	 * Matches rows in the folder by exact address and exact date text, so the date must equal the
	 * stored value character for character. On a match it records the first row's id; any
	 * exception gives false.
	 */
	public boolean isThisSmsAlreadyExists(String msgAddress, String msgDate, String folderName)
	{
		boolean isSmsExist = false;
		try
		{
			Uri message = Uri.parse("content://sms/" + folderName);
		  	ContentResolver cr = ct_AppContext.getContentResolver();
			String[] parameter = {msgAddress , msgDate};
			Cursor c = cr.query(message, new String[] { "_id", "address",
					"date", "body", "read" },"address = ? and date= ? ", parameter, null);
				
			at_AppActivity.startManagingCursor(c);
			c.getCount();
			if(c.moveToFirst())
			{
					isSmsExist = true;
					// Column 0 is _id because _id comes first in the projection.
					alreadyExistingSms_id = c.getString(0);
			}
			at_AppActivity.stopManagingCursor(c);
		    	c.close();
		}
		catch(Exception e)
		{
				isSmsExist = false;
		}
		return isSmsExist;
	}
	/**
	 * Checks by _id across all folders and uses only the Context, so it works without an Activity.
	 */
	public boolean isThisSmsAlreadyExists(String smsID)
	{
		boolean isSmsExist = false;
		try
		{
			Uri myMessage = Uri.parse("content://sms/");
			ContentResolver cr = ct_AppContext.getContentResolver();
			Cursor c = cr.query(myMessage, new String[] { "_id", "address",
					"date", "body", "read" }, "_id = ?", new String[] { smsID },
					null);
			if(c.moveToFirst())
			{
					isSmsExist = true;
			}
			c.close();
		}
		catch(Exception e)
		{
				isSmsExist = false;
		}
		return isSmsExist;
	}
	/**
	 * Restores the record defaults so the object can be reused for the next RestoreMessage; SmsId
	 * and alreadyExistingSms_id are left as they are.
	 */
	public void clearAllFields()
	{
		Address = "";
		Body = "";
		ReadStatus ="0";
		SMSFolder="sent";
		mDate="";
	}
}
