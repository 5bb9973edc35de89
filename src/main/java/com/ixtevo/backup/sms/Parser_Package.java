/*
 * Reads a package list response through SAX. Text under each details element is copied into a
 * Package object. A packageId element starts a new Package, and the following elements fill its
 * fields. Counts, days and price stay as raw strings.
 */
package com.ixtevo.backup.sms;

import org.xml.sax.SAXException;

public class Parser_Package extends BaseParser {

	public Parser_Package() {
		// A default object is made so that setters called before any packageId still have a target
		// instead of null.
		objPackages = new Package();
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
		} else if (blDetails) {
			if (strCurrentTagName.compareTo("packageId") == 0) {
				// Replaces the current reference. Whatever was filled in before is no longer
				// reachable through objPackages after this line.
				objPackages = new Package();
				objPackages.setPackageId(strCurrentValue);
			} else if (strCurrentTagName.compareTo("packageName") == 0) {
				objPackages.setPackageName(strCurrentValue);
			} else if (strCurrentTagName.compareTo("packageDescription") == 0) {
				objPackages.setPackageDescription(strCurrentValue);
			} else if (strCurrentTagName.compareTo("packageCode") == 0) {
				objPackages.setPackageCode(strCurrentValue);
			} else if (strCurrentTagName.compareTo("numberOfUploadingItems") == 0) {
				objPackages.setNumberOfUploadingItems(strCurrentValue);
			} else if (strCurrentTagName.compareTo("numberOfDownloadingItems") == 0) {
				objPackages.setNumberOfDownloadingItems(strCurrentValue);
			} else if (strCurrentTagName.compareTo("numberOfDays") == 0) {
				objPackages.setNumberOfDays(strCurrentValue);
			} else if (strCurrentTagName.compareTo("price") == 0) {
				objPackages.setPrice(strCurrentValue);
			} else if (strCurrentTagName.compareTo("type") == 0) {
				objPackages.setType(strCurrentValue);
			}
		}
	}

}
