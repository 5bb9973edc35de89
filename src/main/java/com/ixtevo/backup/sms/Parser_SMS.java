/*
 * Turns an SMS download response into SMSReadWrite objects through SAX. Inside the details
 * section, a msg element starts a new message, and state, folder, address and date fill it. Three
 * user-level values are kept in fields inherited from BaseParser.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;

import org.xml.sax.SAXException;

public class Parser_SMS extends BaseParser {
	
	/**
	 * This constructor leaves activity, context and objSMS unset. Detail fields that arrive before
	 * a msg element would then reach a null objSMS.
	 */
	public Parser_SMS() {}
	
	public Parser_SMS(Activity aActivity, Context aContext) {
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
			if(strCurrentTagName.compareTo("msg") == 0) {
				// Each msg creates a fresh SMSReadWrite with the stored activity and context. The
				// message body must come before its other fields, or they go to the previous
				// message.
				objSMS = new SMSReadWrite(activity, context);
				objSMS.setBody(strCurrentValue);
			} else if(strCurrentTagName.compareTo("state") == 0) {
				objSMS.setReadStatus(strCurrentValue);
			} else if(strCurrentTagName.compareTo("folderName") == 0) {
				objSMS.setSMSFolder(strCurrentValue);
			} else if(strCurrentTagName.compareTo("address") == 0) {
				objSMS.setAddress(strCurrentValue);
			} else if(strCurrentTagName.compareTo("msgDate") == 0) {
				objSMS.setmDate(strCurrentValue);
			} else if(strCurrentTagName.compareTo("userMessage") == 0) {	
				// userMessage, userAccessType and smsId1 are kept on the parser itself, not on the
				// current message.
				userMessage = strCurrentValue;
			} else if(strCurrentTagName.compareTo("userAccessType") == 0) {
				userAccessType = strCurrentValue;
			} else if(strCurrentTagName.compareTo("smsId1") == 0) {
				smsId1 = strCurrentValue;
			}
		}
	}

}
