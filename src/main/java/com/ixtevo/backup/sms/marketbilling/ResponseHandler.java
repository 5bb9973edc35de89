/*
 * Keeps a single static observer slot; register replaces whatever was there, so only the most
 * recently registered screen hears answers. Each delivery copies the slot to a local before
 * posting, so the posted Runnable still reaches that observer even if it is unregistered before
 * the Runnable runs.
 */
package com.ixtevo.backup.sms.marketbilling;

/**
 * Hands the billing service's answers to the one registered PurchaseObserver, on that observer's
 * Handler. With no observer registered an answer is dropped.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/**
	 * Only the observer still registered is removed, so a screen stopping after the next one has
	 * registered leaves that one in place.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	/**
	 * The answer to a purchase request.
	 */
	public static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
			final Constants.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			// Posting moves the callback onto the observer's Handler thread; this synchronized
			// method returns without waiting for the callback to run.
			observer.mHandler.post(new Runnable() {
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	/**
	 * A new purchase state of an item.
	 */
	public static synchronized void purchaseResponse(final Constants.PurchaseState purchaseState,
			final String productId, final long purchaseTime, final String developerPayload) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				public void run() {
					// The quantity is always 1, since purchaseResponse receives none.
					observer.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime,
							developerPayload);
				}
			});
		}
	}
}
