package com.ixtevo.backup.sms.marketbilling;

import android.content.Context;

/**
 * Stands for the Android Market in-app billing service, which this machine does not have. It
 * answers unpaid: a purchase request is answered RESULT_BILLING_UNAVAILABLE through
 * ResponseHandler, so the screen says the purchase failed. A purchase state reaches the app only
 * through deliverPurchaseState, which a test calls itself.
 */
public class BillingService {

	/**
	 * The stand-in binds to no service, so it keeps no context.
	 */
	public void setContext(Context context) {
	}

	/**
	 * Answers that the request was sent; no onBillingSupported answer follows.
	 */
	public boolean checkBillingSupported() {
		return true;
	}

	/**
	 * The request is taken (true), and its answer, RESULT_BILLING_UNAVAILABLE, reaches the
	 * registered observer on its Handler afterwards.
	 */
	public boolean requestPurchase(String productId, String developerPayload, String backupType) {
		ResponseHandler.responseCodeReceived(new RequestPurchase(),
				Constants.ResponseCode.RESULT_BILLING_UNAVAILABLE);
		return true;
	}

	public void unbind() {
	}

	/**
	 * For tests only: hands a purchase state of productId to ResponseHandler, as the Market would
	 * after a purchase.
	 */
	public static void deliverPurchaseState(Constants.PurchaseState purchaseState, String productId) {
		ResponseHandler.purchaseResponse(purchaseState, productId, System.currentTimeMillis(), "");
	}

	/**
	 * A purchase request, as its answer names it.
	 */
	public static class RequestPurchase {
	}

	/**
	 * A restore-transactions request; the stand-in sends none.
	 */
	public static class RestoreTransactions {
	}
}
