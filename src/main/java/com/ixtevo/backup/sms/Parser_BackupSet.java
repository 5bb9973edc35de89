/*
 * Handles SAX text events for a backup-set response. It keeps only the error code and the error
 * description. Text from any other element is gathered in the buffer and then ignored.
 */
package com.ixtevo.backup.sms;

import org.xml.sax.SAXException;

public class Parser_BackupSet extends BaseParser {
	
	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		// One element's text can arrive over several characters() calls, so each chunk is appended
		// and the whole text is rebuilt before the replace. That way a marker split across two
		// chunks is still found.
		strBulCurrentValue.append(new String(ch, start, length));
		// the server sends "&" escaped as "andIxteVo"
		strCurrentValue = strBulCurrentValue.toString();
		strCurrentValue = strCurrentValue.replace("andIxteVo", "&");
		if(blErrorCode) {
			strErrorCode = strCurrentValue;
		} else if(blErrorDescription) {
			strErrorDescription = strCurrentValue;
		}
	}

}
