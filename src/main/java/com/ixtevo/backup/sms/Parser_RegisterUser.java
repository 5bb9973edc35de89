/*
 * Reads a registration response through SAX. It keeps the error code and description, and it saves
 * any SessionId text to private SharedPreferences.
 */
package com.ixtevo.backup.sms;

import android.content.Context;
import android.content.SharedPreferences;

import org.xml.sax.SAXException;

public class Parser_RegisterUser extends BaseParser {

	private Context mContext;

	public Parser_RegisterUser(Context appContext) {
		this.mContext = appContext;
	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		strBulCurrentValue.append(new String(ch, start, length));
		// the server sends "&" escaped as "andIxteVo"
		strCurrentValue = strBulCurrentValue.toString();
		strCurrentValue = strCurrentValue.replace("andIxteVo", "&");
		if (blErrorCode) {
			strErrorCode = strCurrentValue;
		} else if (blErrorDescription) {
			strErrorDescription = strCurrentValue;
		}
		// Unlike the login parser, this check runs whatever the error flags are, and it does not
		// need blDetails. A SessionId element anywhere in the response is saved.
		if (strCurrentTagName.compareTo("SessionId") == 0) {
			SharedPreferences preferences = mContext.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("SESSION_ID", strCurrentValue);
			editor.commit();
		}
	}

}
