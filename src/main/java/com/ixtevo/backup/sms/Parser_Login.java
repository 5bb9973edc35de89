/*
 * Reads a login response through SAX. It stores the session id in private SharedPreferences. It
 * also builds a Schedule from the setting elements inside the details section. The error code and
 * description take priority over details, and setting elements must arrive in order, with
 * SettingName first.
 */
package com.ixtevo.backup.sms;

import android.content.Context;
import android.content.SharedPreferences;

import org.xml.sax.SAXException;

public class Parser_Login extends BaseParser {

	private Context mContext;

	public Parser_Login(Context appContext) {
		this.mContext = appContext;
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		strBulCurrentValue.append(new String(ch, start, length));
		// the server sends "&" escaped as "andIxteVo"
		strCurrentValue = strBulCurrentValue.toString();
		strCurrentValue = strCurrentValue.replace("andIxteVo", "&");
		if (blErrorCode) {
			strErrorCode = strCurrentValue;
		} else if (blErrorDescription) {
			strErrorDescription = strCurrentValue;
		} else if (blDetails) {
			if (strCurrentTagName.compareTo("SessionId") == 0) {
				// The file and the key are both named "SESSION_ID". Each chunk of text rewrites
				// the value, and commit() writes synchronously, so the last call leaves the full
				// accumulated id.
				SharedPreferences preferences = mContext.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("SESSION_ID", strCurrentValue);
				editor.commit();
			} else if (strCurrentTagName.compareTo("SettingName") == 0) {
				// SettingName creates the Schedule, so SettingType, SettingValue, CopyAll and
				// FolderName only work after it. Without it, mSchedule may be a previous object or
				// null.
				mSchedule = new Schedule();
				mSchedule.setName(strCurrentValue);
			} else if (strCurrentTagName.compareTo("SettingType") == 0) {
				mSchedule.setType(strCurrentValue);
			} else if (strCurrentTagName.compareTo("SettingValue") == 0) {
				mSchedule.setValue(strCurrentValue);
			} else if (strCurrentTagName.compareTo("CopyAll") == 0) {
				// The comparison ignores case, so "TRUE" and "true" set keepCopy, while any other
				// text, such as "yes" or an empty value, clears it.
				if (strCurrentValue.equalsIgnoreCase("true")) {
					mSchedule.setKeepCopy(true);
				} else {
					mSchedule.setKeepCopy(false);
				}
			} else if (strCurrentTagName.compareTo("FolderName") == 0) {
				mSchedule.setFolder(strCurrentValue);
			}
		}
	}
}
