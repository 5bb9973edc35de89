/*
 * Turns an SMS explorer response into SMSReadWrite objects through SAX. It works like the plain
 * SMS parser, but an sms_Id element starts each record, and the body, state, folder, address and
 * date follow it. User-level values go to inherited fields, and error text takes priority over
 * details.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;

import org.xml.sax.SAXException;

public class Parser_SMS_Explorer extends BaseParser {
	
	public Parser_SMS_Explorer() {}
	
	/**
	 * The activity and context are kept so that each new record built later during parsing
	 * receives them too.
	 */
	public Parser_SMS_Explorer(Activity aActivity, Context aContext) {
		activity = aActivity;
		context = aContext;
		objSMS = new SMSReadWrite(activity, context);
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		strBulCurrentValue.append(new String(ch, start, length));
		// the server sends "&" escaped as "andIxteVo"
		strCurrentValue = strBulCurrentValue.toString();
		strCurrentValue = strCurrentValue.replace("andIxteVo", "&");
		if(blErrorCode) {
			strErrorCode = strCurrentValue;
		} else if(blErrorDescription) {
			strErrorDescription = strCurrentValue;
		} else if(blDetails) {
			// Here the id, not msg, begins a record. The msg element only sets the body of the
			// object that the last sms_Id created.
			if(strCurrentTagName.compareTo("sms_Id") == 0) {
				objSMS = new SMSReadWrite(activity, context);
				objSMS.setSmsId(strCurrentValue);
			} else if(strCurrentTagName.compareTo("msg") == 0) {
				objSMS.setBody(strCurrentValue);
			}  else if(strCurrentTagName.compareTo("state") == 0) {
				objSMS.setReadStatus(strCurrentValue);
			} else if(strCurrentTagName.compareTo("folderName") == 0) {
				objSMS.setSMSFolder(strCurrentValue);
			} else if(strCurrentTagName.compareTo("address") == 0) {
				objSMS.setAddress(strCurrentValue);
			} else if(strCurrentTagName.compareTo("msgDate") == 0) {
				objSMS.setmDate(strCurrentValue);
			} else if(strCurrentTagName.compareTo("userMessage") == 0) {	
				// These three values describe the response as a whole, so they are stored on the
				// parser and not on objSMS.
				userMessage = strCurrentValue;
			} else if(strCurrentTagName.compareTo("userAccessType") == 0) {
				userAccessType = strCurrentValue;
			} else if(strCurrentTagName.compareTo("smsId1") == 0) {
				smsId1 = strCurrentValue;
			}
		}
	}

}
