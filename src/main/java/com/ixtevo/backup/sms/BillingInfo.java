/*
 * A plain holder of one billing-history order: each value is stored and returned as the text it
 * was set to, with no parsing or checks.
 */
package com.ixtevo.backup.sms;

/**
 * One order of the billing history, as BillingHistoryParser reads it. All values are the
 * server's text.
 */
public class BillingInfo {

	/**
	 * Every field starts as an empty string, so a getter returns null only after its setter was
	 * given null, and a field never set reads as "".
	 */
	private String mOrderId = "";
	private String mOrderName = "";
	private String mOrderDate = "";
	private String mOrderStatus = "";
	private String mPrice = "";
	private String mExpiryDate = "";
	private String mUploadedItems = "";
	private String mDownloadedItems = "";

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}

	public String getOrderName() {
		return mOrderName;
	}

	public void setOrderName(String orderName) {
		mOrderName = orderName;
	}

	public String getOrderDate() {
		return mOrderDate;
	}

	public void setOrderDate(String orderDate) {
		mOrderDate = orderDate;
	}

	public String getOrderStatus() {
		return mOrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		mOrderStatus = orderStatus;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public void setExpiryDate(String expiryDate) {
		mExpiryDate = expiryDate;
	}

	public String getUploadedItems() {
		return mUploadedItems;
	}

	public void setUploadedItems(String uploadedItems) {
		mUploadedItems = uploadedItems;
	}

	public String getDownloadedItems() {
		return mDownloadedItems;
	}

	public void setDownloadedItems(String downloadedItems) {
		mDownloadedItems = downloadedItems;
	}
}
