package com.ixtevo.backup.sms;

import org.xml.sax.SAXException;

/**
 * Fills mSchedule from the SettingName, SettingType and SettingValue elements found inside the
 * details section.
 */
public class ScheduleParser extends BaseParser {
	public ScheduleParser() // Constructor of class
	{
		mSchedule = new Schedule();
	}

	/***********************************************
	 * Overridden methods near to parsing
	 ***********************************************/

	// Overridden the characters method of DefaultHandler to set the values of
	// the Schedule object

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		// SAX can deliver one element's text over several calls, so the text is accumulated. Each
		// call stores the whole value so far, and the last call wins.
		strBulCurrentValue.append(new String(ch, start, length));
		strCurrentValue = strBulCurrentValue.toString();
		// restore escaped ampersands
		strCurrentValue=strCurrentValue.replace("andIxteVo", "&");
		// The error flags are checked before details, so error values take precedence.
		if (blErrorCode) {
			strErrorCode = strCurrentValue; // set value of errorcode;
		} else if (blErrorDescription) {
			strErrorDescription = strCurrentValue; // set value of
													// errordescription
		} else if (blDetails) {
			if (strCurrentTagName.compareTo("SettingName") == 0) {
				mSchedule.setName(strCurrentValue);
			} else if (strCurrentTagName.compareTo("SettingType") == 0) {
				mSchedule.setType(strCurrentValue);
			} else if (strCurrentTagName.compareTo("SettingValue") == 0) {
				mSchedule.setValue(strCurrentValue);
			}
		}
	}
}
