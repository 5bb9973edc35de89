/*
 * Subclasses supply five callbacks, and ResponseHandler posts each one to mHandler. There are two
 * onPurchaseStateChange overloads, one for the Market's item state and one for the server's int
 * result code, so a call site picks one by its arguments.
 */
package com.ixtevo.backup.sms.marketbilling;

import android.app.Activity;
import android.os.Handler;

/**
 * A screen's listener for the billing service's answers. Register it with
 * ResponseHandler.register; ResponseHandler runs the callbacks on the Handler given here, so
 * they may touch the screen.
 */
public abstract class PurchaseObserver {

	/**
	 * Package-private and final, so ResponseHandler in the same package can post to it directly,
	 * and it never changes after construction.
	 */
	final Handler mHandler;

	/**
	 * The activity would start the Market's buy page; no buy page exists here, so only the
	 * handler is kept.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	/**
	 * Whether the Market supports in-app billing on this device.
	 */
	public abstract void onBillingSupported(boolean supported);

	/**
	 * The Market's purchase state of an item changed.
	 */
	public abstract void onPurchaseStateChange(Constants.PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime, String developerPayload);

	/**
	 * The Market's answer to BillingService.requestPurchase.
	 */
	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Constants.ResponseCode responseCode);

	/**
	 * The answer to a RestoreTransactions request.
	 */
	public abstract void onRestoreTransactionsResponse(
			BillingService.RestoreTransactions request, Constants.ResponseCode responseCode);

	/**
	 * The server's verification result, one of Constants.ResultCode.
	 */
	public abstract void onPurchaseStateChange(int resultCode);
}
