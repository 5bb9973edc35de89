/*
 * Turns a SAX billing history response into BillingInfo records. characters() routes each text
 * chunk by the flags and tag name kept in BaseParser. An error code or error description takes
 * precedence over order details, and inside the details block each known tag sets one field on the
 * current record.
 */
package com.ixtevo.backup.sms;

import org.xml.sax.SAXException;

/**
 * Parser for the billing history response.
 * 
 */
public class BillingHistoryParser extends BaseParser {

	public BillingHistoryParser() {
		// Starts with a record, so a field tag that arrives before any orderId has an object to
		// write into.
		mBillingInfo = new BillingInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#characters(char[],
	 * int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// The text buffer keeps accumulating, so strCurrentValue holds everything appended so far,
		// not just this chunk.
		strBulCurrentValue.append(new String(ch, start, length));
		strCurrentValue = strBulCurrentValue.toString();

		// The token "andIxteVo" in the response text is turned back into '&'.
		strCurrentValue = strCurrentValue.replace("andIxteVo", "&");

		// The flags are checked in a fixed order: error code, then error description, then
		// details.
		if (blErrorCode) {
			strErrorCode = strCurrentValue;
		} else if (blErrorDescription) {
			strErrorDescription = strCurrentValue;

		} else if (blDetails) {

			if (strCurrentTagName.compareTo("orderId") == 0)
			{
				// An orderId tag starts a new record. Every field tag after it, up to the next
				// orderId, fills that record, so orderId must come first in each order.
				mBillingInfo = new BillingInfo();
				mBillingInfo.setOrderId(strCurrentValue);

			} else if (strCurrentTagName.compareTo("orderName") == 0) {

				mBillingInfo.setOrderName(strCurrentValue);

			}

			else if (strCurrentTagName.compareTo("orderTime") == 0) {

				mBillingInfo.setOrderDate(strCurrentValue);

			}

			else if (strCurrentTagName.compareTo("orderState") == 0) {

				mBillingInfo.setOrderStatus(strCurrentValue);

			}

			else if (strCurrentTagName.compareTo("orderPrice") == 0) {

				mBillingInfo.setPrice(strCurrentValue);

			}
			else if (strCurrentTagName.compareTo("expiryDate") == 0) {

				mBillingInfo.setExpiryDate(strCurrentValue);

			} 
			else if (strCurrentTagName.compareTo("uploadedItems") == 0) {

				mBillingInfo.setUploadedItems(strCurrentValue);
			}
			else if (strCurrentTagName.compareTo("downloadedItems") == 0) {

				mBillingInfo.setDownloadedItems(strCurrentValue);
			}

		}
	}

}
