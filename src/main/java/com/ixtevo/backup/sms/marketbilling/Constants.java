/*
 * Groups the intent actions, bundle and preference keys, and numeric codes used by the billing and
 * backup code into nested holder classes, so that every sender, receiver, reader and writer agrees
 * on the same values. Two enums turn an integer code into a member by its position and fall back
 * to a fixed member when the integer is out of range.
 */
package com.ixtevo.backup.sms.marketbilling;

public class Constants {

	/**
	 * Intent Actions
	 */
	public static final String ACTION_RESTORE_TRANSACTIONS = "com.ixtevo.mobibackup.contacts.RESTORE_TRANSACTIONS";
	public static final String ACTION_GET_PURCHASE_INFORMATION = "com.ixtevo.mobibackup.contacts.GET_PURCHASE_INFORMATION";
	public static final String ACTION_CONFIRM_NOTIFICATION = "com.ixtevo.mobibackup.contacts.CONFIRM_NOTIFICATION";

	/**
	 * In app billing intent actions
	 */
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	/**
	 * The com.android.vending.billing strings must match the platform billing service's own
	 * strings exactly, or intents sent to it or received from it will never match.
	 */
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	/**
	 * In app billing parameters
	 */
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	public static final String BILLING_REQUEST_NONCE = "NONCE";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
	/**
	 * The upper-case request and response keys above and the lower-case inapp keys here are looked
	 * up by exact spelling, so renaming one breaks every lookup made with it.
	 */
	public static final String INAPP_RESPONSE_CODE = "response_code";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";
	public static final String NOTIFICATION_ID = "notification_id";
	public static long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;

	/**
	 * app specific keys
	 */
	public static final boolean DEBUG = false;

	public class IntentAction {
		public static final String DISPLAY_MESSAGE_ACTION = "com.ixtevo.backup.contacts.ar.DISPLAY_MESSAGE";
		public static final String HIDE_MESSAGE_ACTION = "com.ixtevo.backup.contacts.ar.HIDE_MESSAGE";
		public static final String DISPLAY_AD_VIEW_MESSAGE_ACTION = "com.ixtevo.backup.imagevideo.DISPLAY_AD_VIEW_MESSAGE";
		public static final String EXTRA_CAPTION = "title";
		public static final String EXTRA_MESSAGE = "message";
	}

	/**
	 * Declaration order is the integer mapping, with RESULT_OK at 0 through RESULT_ERROR at 6, so
	 * inserting or reordering members changes how every code is read.
	 */
	public enum ResponseCode {
		RESULT_OK, 
		RESULT_USER_CANCELED, 
		RESULT_SERVICE_UNAVAILABLE, 
		RESULT_BILLING_UNAVAILABLE, 
		RESULT_ITEM_UNAVAILABLE, 
		RESULT_DEVELOPER_ERROR, 
		RESULT_ERROR;

		/**
		 * Overloads the generated valueOf(String) with a lookup by position: valueOf(1) gives
		 * RESULT_USER_CANCELED, while -1 or 7 fall outside the seven members and give RESULT_ERROR
		 * instead of throwing.
		 */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	/**
	 * PURCHASED, CANCELED and REFUNDED map to 0, 1 and 2 by declaration order.
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/**
		 * valueOf(2) gives REFUNDED, and any index outside 0 to 2, such as 3 or -1, gives
		 * CANCELED, so an unknown state is never read as PURCHASED.
		 */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = PurchaseState.values();
			if (index < 0 || index >= values.length) {
				return CANCELED;
			}
			return values[index];
		}
	}

	/**
	 * PREFERENCE KEYS
	 */
	public class PrefKeys {
		/**
		 * AD_VIEW_PREFS names the SharedPreferences file and AD_VIEW is the boolean key inside it;
		 * Utils.hideAdView and isAdView use both.
		 */
		public static final String AD_VIEW_PREFS = "ad_view_prefs"; 
		public static final String AD_VIEW = "AD_VIEW";
		public static final String PURCHASE_STATE = "PURCHASE_STATE";
		public static final String PAYMENT_METHOD = "PAYMENT_METHOD";
		public static final String PURCHASE_TIME = "PURCHASE_TIME";
	}

	public class TransactionState {
		public static final String INITIATED = "INITIATED";
		public static final String INPROGRESS = "INPROGRESS";
		public static final String COMPLETED = "COMPLETED";
		public static final String FAILED = "FAILED";
	}

	/**
	 * These codes run from 0 to 11 and BillingState continues at 12 and 13, so no two values in
	 * these two classes collide.
	 */
	public class ResultCode {
		public static final int PURCHASED = 0;
		public static final int REJECTED = 1;
		public static final int REFUNDED = 2;
		public static final int CANCELLED = 3;
		public static final int PENDING = 4;
		public static final int DUPLICATE = 5;
		public static final int INITIATED = 6;
		public static final int INPROGRESS = 7;
		public static final int COMPLETED = 8;
		public static final int NOT_INITIATED = 9;
		public static final int SUCCESS = 10;
		public static final int FAILED = 11;
	}

	public class AppType {
		public static final String ARABIC = "ar";
		public static final String ENGLISH = "en";
	}

	public class BillingState {
		public static final int PREMIUM = 12;
		public static final int FREE = 13;
	}

	public class Notification {
		public static final String BILLING_NOT_SUPPORTED = "Billing not supported";
		public static final String PURCHASED = "Purchased Successfully";
		public static final String REFUNDED = "Purchase Refunded";
		public static final String CANCELLED = "Purchase Cancelled";
		public static final String PENDING = "Purchase Pending";
		public static final String DUPLICATE = "Purchase Duplicate";
		public static final String FAILED = "Purchase Failed";
	}

	public class ScheduleNames {
		public static final String UPLOAD = "upload";
		public static final String RETRIEVE = "retrieve";
	}

	/**
	 * UPLOAD and RETRIEVE repeat the ScheduleNames strings, so a name read under one key compares
	 * equal to the ScheduleNames constant.
	 */
	public class ScheduleKeys {
		public static final String NAME = "name";
		public static final String KEY = "key";
		public static final String VALUE = "value";
		public static final String MINUTE = "minute";
		public static final String HOUR = "hour";
		public static final String DAY_OF_MONTH = "day_of_month";
		public static final String MONTH = "month";
		public static final String SECOND = "second";
		public static final String TIME_IN_MILLISECONDS = "time_in_milliseconds";
		public static final String INTERVAL = "interval";
		public static final String TYPE = "type";
		public static final String FOLDER = "folder";
		public static final String UPLOAD = "upload";
		public static final String RETRIEVE = "retrieve";
		public static final String INBOX = "inbox";
		public static final String INDEX = "index";
		public static final String COPY_ALL = "copy_all";
	}

	public class ScheduleIndex {
		/**
		 * UPLOAD 0 and RETRIEVE 1 carry the same numbers as BackupMode, so either class can be
		 * used to compare these indices.
		 */
		public static final int UPLOAD = 0;
		public static final int RETRIEVE = 1;
	}

	public class BackupMode {
		public static final int UPLOAD = 0;
		public static final int RETRIEVE = 1;
	}

	public class Mode {
		public static final int NOTHING = 0;
		public static final int GET = 0;
		public static final int SAVE = 1;
	}

	public class BackupType {
		public static final String CONTACT = "contact";
		public static final String SMS = "sms_mms";
	}

	public class ScheduleType {
		public static final String MANUAL = "manual";
		public static final String DAILY = "daily";
		public static final String WEEKLY = "weekly";
		public static final String MONTHLY = "monthly";
		public static final String YEARLY = "yearly";
	}

	public class FolderName {
		public static final String INBOX = "inbox";
		public static final String SENT = "sent";
	}

	/**
	 * Intervals are in milliseconds: DAILY is 24 × 60 × 60 × 1000 = 86400000, WEEKLY is 7 of
	 * those, MONTHLY is a fixed 30 days and YEARLY a fixed 365 days, so neither follows real month
	 * or leap-year lengths; MANUAL is 0.
	 */
	public class Interval {
		public static final long MANUAL = 0;
		public static final long DAILY = 86400000;
		public static final long WEEKLY = 604800000;
		/**
		 * 2592000000 and 31536000000 exceed Integer.MAX_VALUE (2147483647), so these two need the
		 * L suffix to compile as long literals.
		 */
		public static final long MONTHLY = 2592000000L;
		public static final long YEARLY = 31536000000L;
	}

	public class SMSMode {
		public static final int FULL = 0;
		public static final int EXPLORE = 1;
	}
}
