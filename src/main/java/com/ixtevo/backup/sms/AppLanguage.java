/*
 * Holds every user-visible string as a public field, each starting as empty text, with one static
 * instance shared by the screens. A static language code picks the concrete dictionary:
 * getLanguageInstans builds AppLanguage_en for "en" and AppLanguage_ar for any other code, stores
 * it in sAppLanguage and returns it. Screens read the fields directly; AboutActivity, for example,
 * reads about, appTitle, back, mobiBackupv1 and aboutText. setLng only changes the code, so
 * getLanguageInstans must be called afterwards for the strings to change.
 */
package com.ixtevo.backup.sms;

/**
 * Dictionary class for the internalization of literals used in the program 
 */
abstract public class AppLanguage 
{
	// ===========================================================
	//dictionary variables  
	// ===========================================================
	public static AppLanguage sAppLanguage;
	/**
	 * Starts as "en". getLanguageInstans compares it exactly, while AboutActivity compares it with
	 * "ar" ignoring case.
	 */
	static String lng="en";
	/**
	 * Fields are public and mutable, so any code holding sAppLanguage can change a string for
	 * every screen until the next rebuild.
	 */
	public String mobiBackup="";
	public String mobiBackupv1="";
	/**
	 * AboutActivity shows this in the header's left or right text view, depending on the language.
	 */
	public String appTitle="";
	
	public String schedulingautoUploadTitle="";
	public String schedulingautoRetrieveTitle="";
	public String uploadsmsTitle="";
	public String reterivesmsTitle="";
	public String inboxsmsreteriveTitle="";
	public String sentsmsretreiveTitle="";
	public String inboxsmsuploadTitle="";
	public String sentsmsuploadTitle="";
	/**
	 * AboutActivity uses this as the header title.
	 */
	public String about="";
	public String help="";
	public String enterUserName="";
	public String userName="";
	public String userId="";
	public String password="";
	public String confirmPassword="";
	public String firstName="";
	public String lastName="";
	public String e_mail="";
	public String enterValidE_mail="";
	public String enterPassword="";
	public String newPassword="";
	public String oldPassword="";
	public String confirmNewPassword="";
	public String changePassword="";
	public String changeLanguage="";
	
	public String userportal="";
	public String login="";
	public String forgetPassword="";
	public String gettingPassword="";
	public String changingPassword="";
	public String passwordCantBeChanged="";
	public String enteredPasswordsDoNotMatch="";
	public String register="";
	public String invalidReplyFromServerOrNoNetwork="";
	public String authenticatingUser="";
	public String registringUser="";
	public String registerSuccessfully="";
	public String registrationFailaid="";
	public String ok="";
	public String cancel="";
	/**
	 * mBackButton and back are separate fields; the Back label in AboutActivity reads back.
	 */
	public String mBackButton="";

	public String change="";
	public String back="";
	public String upload="";
	public String retrieve="";
	public String explore="";
	public String keepIt="";
	public String getIt="";
	
	public String uploadSMS="";
	public String retrieveSMS="";
	public String exploreSMS="";
	public String keepingSMSOnServer="";
	public String checkYourNetworkSMSCantBeGetFromServer="";
	public String gettingUserBackupListFromServer="";
	/**
	 * AboutActivity passes this through Html.fromHtml, so markup in it is rendered and literal
	 * angle brackets need escaping.
	 */
	public String aboutText="";
	public String helpText="";
	/**
	 * history, mhistory and mHistory are three distinct fields, since Java names are
	 * case-sensitive; a dictionary must assign each one it needs.
	 */
	public String history="";
	public String Search="";
	public String MarkAll="";
	public String UnMarkAll="";
	public String SelectLanguage="";
	public String Sent="";
	public String Inbox="";
	public String thereAreNoSMSInYourInbox="";
	public String thereAreNoSMSOnServer="";
	public String gettingSMSFromServer="";
	
	public String SMSWith="";
	public String name="";
	public String phoneNumber="";
	public String isAlreadyExist="";
	public String kindlySelectTheOption="";
	public String doThisForAll="";
	public String SMS="";
	public String replaceIt="";
	public String keepCopy="";
	
	public String copyingSMS="";
	public String replacingWithNewSMS="";
	public String checkYourNetworkSMSCantBeKeepOnServer="";
	public String willBeAvailableInPaidVersion="";
	public String kindlySelectASMS="";
	public String itMayTakeTimetoUploadSMS="";
	public String itMayTakeTimetoRetrieveSMS="";
	public String downloadSMS="";
	public String changePackage="";
	public String processing="";
	public String gettingPackages="";
	public String changingPackage="";
	public String Package="";
	
	public String mRetrieveSuccessMessage="";
	public String mUploadSucessMessage="";
	public String downLoading="";
	public String retrieving="";
	public String upLoading="";
	public String moreapps ="";
	public String mMobiTicker ="";
	public String mSmartContactsBackup ="";

	/**
	 * mpurchase and mPurchase are likewise two separate fields.
	 */
	public String mpurchase ="";
	public String mhistory ="";
	public String mPurchaseSuccessfulCaption ="";
	public String mPurchaseFailedCaption ="";
	public String mPurchaseDuplicateCaption ="";
	public String mPurchaseSentToServer ="";
	public String mPurchaseVerificationInProcess ="";
	public String mPurchaseCancelledCaption="";
	public String mPurchaseRefundedCaption="";
	public String mPurchasePendingCaption="";
	 
	public String mOrderDate ="";
	public String mOrderId ="";
	public String mOrderStatus ="";
	public String mPrice ="";
	public String mOrderValidity ="";
		 
	public String mSMSUploaded ="";
	public String mPurchaseSuccessMessage ="";
	public String mPurchaseFailedMessage ="";
	public String mPurchaseDuplicateMessage ="";
	public String mPurchaseRefundMessage ="";
	public String mPurchaseCancelledMessage ="";
	public String mPurchasePendingMessage ="";
	
	public String mNoPackagesFound ="";
	public String mRetry ="";
	public String mBilling ="";
	public String mHistory ="";
	public String mPurchase ="";
	public String mSMSDownloaded ="";
	public String mLoadingHistory ="";
	public String mExpiryDate ="";
	public String mNoBillingHistoryFound ="";
	public String mNotificationPurchased="";
	public String mNotificationCancelled="";
	public String mNotificationRefunded="";
	public String mNotificationPending="";
	public String mNotificationDuplicate="";
	public String mNotificationFailed="";
	public String mNotificationBillingNotSupported="";
	public String mbillinghistory="";
	  
	 
	public String mNoName="";
	public String mUserNameAndPasswordHasBeenMatched="";
	public String mUserNameOrPasswordIsIncorrect="";
	public String mUserHasBeenRegisteredSuccessfully="";
	public String mUserIsNotRegistereSuccessfully="";
	public String mInvalidEmailOrEmailDoesNotExist="";
	public String mUserNameAlreadyExists="";
	public String mHaveNoSMSOnServer="";
	public String mWrongBackupType="";
	public String mSMSIdRetrieveSuccessfully="";
	public String mSessionExpiredPleaseLogin="";
	public String mYourLimitOfRetrievingSMSIsOver="";
	public String mYourPackageIsExpired="";
	public String mSMSAreNotAvailable="";
	public String mSMSHasBeenSavedOnServer="";
	public String mSMSAlreadyExistsOnServer="";
	public String mDeleteSms="";
	public String mDelete="";
	public String mDeleting="";
	public String mDeleteSmsFromPhone="";
	public String mDeleteSmsFromServer="";
	public String mSmsAreDeletedSuccessfully="";
	
	public String scheduling="";
	/**
	 * This is a string field, separate from the Boolean field of the same name in AlarmReceiver.
	 */
	public String mCopyAll="";
	public String mReplaceAll="";
	public String mSaveButton="";
	public String mCancelButton="";
	public String mManual="";
	public String mDaily="";
	public String mWeekly="";
	public String mMonthly="";
	public String mYearly="";
	public String mMessage="";
	public String mHeading="";
	public String mScheduleOnceAt="";
	public String mScheduleDailyAt="";
	public String mScheduleWeeklyAt="";
	public String mScheduleMonthlyAt="";
	public String mScheduleYearlyAt="";
	public String mSavedsuccessfully="";
	public String mAutoUpload="";
	public String mAutoRetrieve="";
	public String mUserNameDoeseNotExistPleaseRegister="";
	public String mInvalidEmailAddress="";
	public String mDoYouWantToCancelTheOperation="";
	public String mYes="";
	public String mNo="";
	public String mUploads="";
	public String mRetrieves="";
	
	/**
	 * Each page has its own field, so a dictionary must fill all four.
	 */
	public String page1HelpText="";
	public String page2HelpText="";
	public String page3HelpText="";
	public String page4HelpText="";
	
	public String lock="";
	public String oldPinPassword="";
	public String confirmNewPinPassword="";
	public String changePinPassword="";
	public String newPinPassword="";
	public String pinchange="";
	public String pinLabel="";
	public String resetPinCode="";
	public String settings="";
	public String oldPinCode="";
	public String newPinCode="";
	public String confirmNewPinCode="";
	public String mPinlockSettings="";
	public String mShare="";
	public String mFillAllFields="";
	public String mInvalidDigits="";
	public String mNewPinIsChanged="";
	public String mOldPinIsNotCorrent="";
	public String mNewPinIsNotmatched="";
	public String mSettingsSaved="";
	public String mLockScreenAfterResume="";
	public String mLockScreenAfterProcessing="";
	public String mScreenLocked="";
	public String mUnlock="";
	public String passwordSettings="";
	public String languageSettings="";

	/**
	 * A dictionary that leaves a field at "" shows blank text rather than failing.
	 */
	public String pinCodeHint = "";

	public String thereAreNoSMSInYourSentBox = "";
	
	  
	/**
	 * Returns the code as last set, which can differ from the class of sAppLanguage if setLng ran
	 * without a rebuild.
	 */
	public static String getLng() {
		return lng;
	}

	
	/**
	 * set language string for the internalization
	 *@param lng :strings of language
	 */
	public static void setLng(String lng) {
		// Changes only the code; sAppLanguage keeps the old dictionary until getLanguageInstans
		// runs. A null code makes that later call throw a NullPointerException at lng.equals.
		AppLanguage.lng = lng;
	}
	
	/**
	 * return language object
	 * @return : return object on internalization class
	 */
	public static AppLanguage getLanguageInstans()
	{
		// Example: "en" gives English, while "ar", "fr" and "EN" all give Arabic, because only an
		// exact "en" matches.
		if(lng.equals("en"))
		{
			// Each call makes a new instance, so callers holding an older reference keep the old
			// strings. Screens that read sAppLanguage see the new one.
			AppLanguage.sAppLanguage =new AppLanguage_en();
			return AppLanguage.sAppLanguage;
		}
		else 
		{
			AppLanguage.sAppLanguage =new AppLanguage_ar();
			return AppLanguage.sAppLanguage;
		} 
	}
	
}
