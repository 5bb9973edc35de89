/*
 * Fills in the English text for the app's titles, labels, dialogs, server replies, billing
 * screens, scheduling, PIN lock and help pages by assigning a value to each string field inherited
 * from AppLanguage. The constructor runs one private method that assigns every field in a single
 * pass, so the object is fully populated when construction returns. Several fields are assigned
 * more than once in that pass, and the value set last is what readers of the object see. The about
 * and help texts carry HTML tags such as line breaks and bold markers inside the strings
 * themselves.
 */
package com.ixtevo.backup.sms;

/**
 * This class contains the language  strings.
 * 
 */

public class AppLanguage_en extends AppLanguage {

	/**
	 * Default Constructor.
	 */
	public AppLanguage_en() {
		// Running the assignments from the constructor means each field holds its text as soon as
		// the object exists; any inherited field not assigned below keeps whatever value
		// AppLanguage gives it.
		setValues();
	}

	/**
	 * Sets the Language string.
	 */
	private void setValues() {
	
		///////////////////////////////
		// Title///////////////////////////////
		///////////////////////////////
		mobiBackup = "Smart SMS Backup";
		// The version number lives inside this literal, so showing a different version means
		// editing this string.
		mobiBackupv1 = "Smart SMS Backup v1.5";
		appTitle ="Smart SMS Backup";
		// Screen titles use " > " as a path separator, section first and screen second, e.g.
		// "Scheduling > Auto Upload" or "Inbox > Retrieve SMS".
		schedulingautoUploadTitle = "Scheduling > Auto Upload";
		schedulingautoRetrieveTitle ="Scheduling > Auto Retrieve";
		uploadsmsTitle ="Upload SMS";
		reterivesmsTitle ="Retrieve SMS";
		inboxsmsreteriveTitle = "Inbox > Retrieve SMS";
		sentsmsretreiveTitle="Sent > Retrieve SMS";
		inboxsmsuploadTitle ="Inbox > Upload SMS";
		sentsmsuploadTitle ="Sent > Upload SMS";
		about="About";
		help="Help";
		mSmartContactsBackup = "الناسخ الاحتياطي للأرقام";
		moreapps="MoreApps";
		
		///////////////////////////////
		// Headings ///////////////////////////////
		///////////////////////////////
		enterUserName = "Enter user name";
		// Input labels for the account forms; confirmPassword is the short caption "Confirm",
		// while confirmNewPassword below is a separate field with the full wording.
		userName = "User name";
		userId = "User Id";
		password = "Password";
		confirmPassword = "Confirm";
		firstName = "First name";
		lastName = "Last name";
		e_mail = "E-mail";
		enterValidE_mail = "Enter valid E-mail";
		enterPassword = "Enter Password";
		newPassword = "New Password";
		oldPassword = "Old Password";
		confirmNewPassword = "Confirm New Password";

		///////////////////////////////
		// Headings ///////////////////////////////
		///////////////////////////////

		changePassword = "Change Password";
		// Button captions and progress texts for login, registration and password changes are
		// grouped here.
		login = "Login";
		forgetPassword = "Forget password";
		gettingPassword = "Getting password";
		changingPassword = "Changing Password";
		passwordCantBeChanged = "Password can't be changed";
		enteredPasswordsDoNotMatch = "New entered passwords do not match";
		register = "Register";
		// One message covers two different causes, a reply the client cannot use and no connection
		// at all.
		invalidReplyFromServerOrNoNetwork = "Invalid reply from server or no network";
		authenticatingUser = "Authenticating User";
		registringUser = "Registering User";
		registerSuccessfully = "Register successfully";
		registrationFailaid = "Registration failed";
		ok = "ok";
		cancel = "Cancel";
		change = "Change";
		back="Back";
		upload="Upload";
		retrieve="Retrieve";
		Sent="Sent";
		Inbox="Inbox";
		explore="Explore";
		changeLanguage="Change Language";
		Search="Search";
		// MarkAll and UnMarkAll are written as single words, without spaces.
		MarkAll="MarkAll";
		UnMarkAll="UnMarkAll";
		SelectLanguage="Select Language";
		mpurchase ="Purchase";
		mhistory ="History";
		keepIt="Keep it";
		getIt="Get it";
		uploadSMS="Upload SMS";
		retrieveSMS="Retrieve SMS";
		exploreSMS="Explore SMS";
		keepingSMSOnServer="Uploading SMS on server";
		// This text is identical to checkYourNetworkSMSCantBeKeepOnServer below; the two are
		// separate fields, so editing one leaves the other unchanged.
		checkYourNetworkSMSCantBeGetFromServer="Check your network settings unable to communicate with the server.";
		gettingUserBackupListFromServer = "Getting user backup list from server";
		// The whole about page is one string, with <br /> tags marking the paragraph breaks.
		aboutText = "Smart SMS Backup contains proprietary of Examplesoft Ltd. Examplesoft’s Smart SMS Backup application is the simple and easy way to backup and restore your SMS from your handset without needing a computer.User can take the backup of his SMS with a single touch and Data will be synchronized with Smart Backup server through Edge/GPRS/Wi-Fi service. All SMS can easily be restored in the phone memory any time by the Retrieve option available in the application.<br />Subscriber portal is a unique feature which other backup applications are not providing to their Customers. Subscriber can log on to web portal to check his uploaded SMS. Through the Subscriber Portal customer can View, Edit and Delete the SMS if needed.<br />Examplesoft reserves the rights of Smart SMS Backup Application.";
		thereAreNoSMSInYourInbox="You have no SMS in your inbox.";
		thereAreNoSMSInYourSentBox="You have no SMS in your Sent Box.";
		thereAreNoSMSOnServer="You have no SMS on server";
		gettingSMSFromServer="Retrieving SMS from server";
		// SMSWith, isAlreadyExist and SMS are sentence fragments, not full sentences: the first
		// two have no leading or trailing spaces and SMS ends with its own full stop, so any code
		// joining them must add the spacing.
		SMSWith="SMS with";
		name="Name";
		phoneNumber="Phone number";
		isAlreadyExist="is already exist";
		kindlySelectTheOption="Kindly select the option";
		doThisForAll="Do this for all";
		SMS="SMS.";
		replaceIt="Replace it";
		keepCopy="Keep copy";
		copyingSMS="Copying SMS";
		replacingWithNewSMS="Replacing with new SMS";
		checkYourNetworkSMSCantBeKeepOnServer="Check your network settings unable to communicate with the server.";
		willBeAvailableInPaidVersion="Will be available in paid version";
		kindlySelectASMS="Kindly select a SMS";
		itMayTakeTimetoUploadSMS="It may take time to upload SMS";
		itMayTakeTimetoRetrieveSMS="It may take time to retrieve SMS";
		downloadSMS="Download SMS";
		// changePackage reads "Billing", the same text that mBilling gets further down.
		changePackage="Billing";
		processing="Processing";
		gettingPackages= "Getting packages";
		changingPackage="Changing package";
		Package="Package";
		
		// Both success texts stop without an object or full stop, so they read as prefixes for a
		// count or a name rather than as complete messages.
		mRetrieveSuccessMessage = "You have successfully Retrieved";
		mUploadSucessMessage = "You have successfully Uploaded";
		downLoading = "Downloading";
		retrieving = "Retrieving";
		upLoading = "Uploading";
		
		///////////////////////////////
		// Package Information Labels///////////////////////////////
		///////////////////////////////
		
		mPurchaseSuccessfulCaption = "Purchased Successfully";
		mPurchaseFailedCaption = "An Error has been occurred Purchase process Failed";
		mPurchaseDuplicateCaption = "Duplicate Purchase Transaction ID already availed";
		mPurchaseSentToServer = "Purchase has been Successfully Sent to the Server";
		mPurchaseVerificationInProcess = "Purchase in Process Please Wait";
		mPurchaseCancelledCaption = "Purchase Cancelled";
		mPurchaseRefundedCaption = "Purchase Refunded";
		mPurchasePendingCaption = "Please wait Purchase verification process is in progress";
		
		// These six order fields are set again with the same text a few lines down, so a change
		// made only here is overwritten by the later assignment.
		mOrderDate ="Order date";
		mOrderId = "Order id";
		mOrderStatus = "Order Status";
		mPrice = "Price";
		mOrderValidity = "Order Validity";
		mSMSUploaded = "SMS uploaded";
	

		///////////////////////////////
		// Notifications ///////////////////////////////
		///////////////////////////////
		
		mPurchaseSuccessfulCaption = "Purchased Successfully";
		// Each purchase outcome has a short caption and a full-sentence message in a separate
		// field, e.g. mPurchaseRefundedCaption "Purchase Refunded" with mPurchaseRefundMessage
		// "You have been refunded.".
		mPurchaseSuccessMessage = "You have successfully purchased the package.";
		mPurchaseFailedCaption = "Purchase Failed";
		mPurchaseFailedMessage = "An Error has been occurred, Purchase process Failed.";
		mPurchaseDuplicateCaption = "Purchase Duplicate";
		mPurchaseDuplicateMessage = "Duplicate Purchase Transaction ID already availed.";
		mPurchaseSentToServer = "Purchase has been Successfully Sent to the Server";
		mPurchaseVerificationInProcess = "Purchase in Process Please Wait";
		mPurchaseCancelledCaption = "Purchase Cancelled";
		mPurchaseCancelledMessage = "You have cancelled the purchase";
		mPurchaseRefundedCaption = "Purchase Refunded";
		mPurchaseRefundMessage = "You have been refunded.";
		mPurchasePendingCaption = "Purcahse Pending";
		mPurchasePendingMessage = "Please wait Purchase verification process is in progress";
	
		
		// These repeat the order labels set above with the same text, and these are the
		// assignments that take effect.
		mOrderDate ="Order date";
		mOrderId = "Order id";
		mOrderStatus = "Order Status";
		mPrice = "Price";
		mOrderValidity = "Order Validity";
		mSMSUploaded = "SMS uploaded";
		
		///////////////////////////////
		// Headings ///////////////////////////////
		///////////////////////////////
		
		mNoPackagesFound = "No Packages found.";
		mRetry = "Retry";
		mBilling = "Billing";
		// mHistory and mPurchase are separate fields from mhistory and mpurchase above; the names
		// differ only in letter case, and each pair holds the same text.
		mHistory ="History";
		mPurchase= "Purchase";
		mMobiTicker = "موبي  تيكر";
		mSMSDownloaded = "Downloading Contatcts...";
		mLoadingHistory = "Loading History";
		mExpiryDate = "Expiry Date";
		mNoBillingHistoryFound ="No billing history found.";
		
		///////////////////////////////
		// Labels ///////////////////////////////
		///////////////////////////////
		
		mNotificationPurchased = "Purchased Successfully";
		mNotificationCancelled = "Purchase Cancelled";
		mNotificationRefunded = "Purchase Refunded";
		mNotificationPending = "Purchase Pending";
		mNotificationDuplicate = "Purchase Duplicate";
		mNotificationFailed = "Purchase Failed";
		mNotificationBillingNotSupported = "Billing not supported";
		mbillinghistory= "Billing History";
		mNoName = "No Name";
		
		
		///////////////////////////////
		// Webservice Messages ///////////////////////////////
		///////////////////////////////
		mUserNameAndPasswordHasBeenMatched = "User name and password has been matched";
		mUserNameOrPasswordIsIncorrect = "User name or password is incorrect";
		mUserHasBeenRegisteredSuccessfully = "User has been registered successfully, Your Password has been sent to you Email";
		mUserIsNotRegistereSuccessfully = "User is not registered successfully";
		mInvalidEmailOrEmailDoesNotExist = "Invalid Email or Email does not exist";
		mUserNameAlreadyExists = "User name already exists";
		// Same text as thereAreNoSMSOnServer, held in a separate field.
		mHaveNoSMSOnServer = "You have no SMS on server";
		mWrongBackupType = "Wrong backup type";
		mSMSIdRetrieveSuccessfully = "SMS id(s) retrieve successfully";
		mSessionExpiredPleaseLogin = "Session expired, please Login";
		// Both limit texts end by suggesting that the user buy a package, whether the retrieve
		// count is used up or the package has expired.
		mYourLimitOfRetrievingSMSIsOver = "Your limit of retrieving SMS is over, to retrieve more SMS, you can buy a package";
		mYourPackageIsExpired = "Your package is expired, to retrieve more SMS, you can buy a package";
		mSMSAreNotAvailable = "SMS are not available";
		mSMSHasBeenSavedOnServer = "SMS have been saved on server successfully";
		mSMSAlreadyExistsOnServer = "SMS already exists on server";
		
		///////////////////////////////
		// Delete SMS ///////////////////////////////
		///////////////////////////////

		mDeleteSms = "Delete Sms";
		mDelete = "Delete";
		mDeleting = "Deleting";
		mDeleteSmsFromPhone = "Delete sms from phone";
		mDeleteSmsFromServer = "Delete sms from server";
		mSmsAreDeletedSuccessfully = "Sms are deleted successfully";
		
		///////////////////////////////
		// Scheduling
		///////////////////////////////
		
		mCopyAll = "Copy all";
		mReplaceAll = "Replace all";
		scheduling = "Scheduling";
		mSaveButton = "Save";
		// mCancelButton has the same text as cancel but is a separate field.
		mCancelButton = "Cancel";
		mBackButton = "Back to Home";
		
		///////////////////////////////

		// AlertDialog

		///////////////////////////////

		mCopyAll = "Copy all";

		mReplaceAll = "Replace all";
		
		///////////////////////////////

		// Schedual Type

		///////////////////////////////

		mManual = "Only once";

		mDaily = "Daily";

		mWeekly = "Weekly";

		mMonthly = "Monthly";
		
		mYearly = "Yearly";

		///////////////////////////////

		// Toasts\Messages

		///////////////////////////////

		mMessage = "Saving...";

		mHeading = "Backup Schedual";

		// Each schedule prefix ends with a space, so a time appended directly reads naturally,
		// e.g. "Daily Schedule at " followed by "09:30" gives "Daily Schedule at 09:30".
		mScheduleOnceAt = "Only Once Schedule at ";

		mScheduleDailyAt = "Daily Schedule at ";

		mScheduleWeeklyAt = "Weekly Schedule at ";

		mScheduleMonthlyAt = "Monthly Schedule at ";
		
		mScheduleYearlyAt = "Yearly Schedule at ";

		// Completion text for saving a schedule; mMessage and mHeading above hold the progress
		// text and the heading.
		mSavedsuccessfully = "Schedule saved successfully.";

		mAutoUpload = "Auto Upload";

		mAutoRetrieve = "Auto Retrieve";

		mUserNameDoeseNotExistPleaseRegister = "User name does not exist, please Register";
		
		mInvalidEmailAddress = "Invalid email address";
		
		
		// A yes/no confirmation for cancelling a running operation.
		mDoYouWantToCancelTheOperation = "Do you want to cancel the operation";
		mYes = "Yes";
		mNo = "No";

		mUploads= "Uploads";
		mRetrieves= "Retrieves";
		
		userportal= "Subscriber Portal";
		lock= "Pin Lock";
		
		// PIN labels worded as "Pin password"; the "PIN Code" prompts further down are separate
		// fields. pinchange is assigned here and again below with the same text.
		oldPinPassword = "Old Pin password";
		confirmNewPinPassword = "Confirm new Pin password";
		changePinPassword = "Change Pin Password";
		newPinPassword = "New Pin Password";
		pinchange = "Pin Change";
		
		
		
		// The help screen is split into four strings; pages two to four each begin with two <br />
		// tags, so joining the pages in order puts a blank line before each new section.
		page1HelpText = "<b>Smart SMS Backup</b> is designed to facilitate the customers to keep the backup of their SMS through a single touch option over the air. After login customer will find the following options:<br /><br /><b>Upload SMS:</b><br />This option is use to upload the SMS on the Smart Backup Server using GPRS/EDGE/Wi-Fi. Customer can save 8 SMS in the Free version. User will get two options “Copy All” and “Replace All”.If user will select “Copy all” option than Application will create multiple copies of the SMS if already save on theSmart Backup Server and if user will select “Replace All” option Application will over write the SMS already on the Smart Backup Server.";
		
		page2HelpText = "<br /><br /><b>Retrieve SMS:</b><br />This option is used to retrieve the entire SMS backup at once from the Smart Backup Server.User can Retrieve 8 SMS in the Free version User will get two options “Copy All” and “Replace All”.If user will select “Copy all” option than Application will create multiple copies of the SMS if already saveand if Customer will select “Replace All” option Application will over write the SMS already in the Phone Book.<br /><br /><b>Explore SMS:</b><br />Through this option user will have the choice to select the priority SMS one by one or randomly to upload the backup from the phone memory to the Smart Backup server. Also user does have option to select the priority SMS one by one or randomly from the Smart Backup server to retrieve the backup to Phone memory. User can also delete the SMS from the Smart backup Server through the “Delete” option available.";

		page3HelpText = "<br /><br /><b>Scheduling:</b><br />Scheduling is a feature which has been provided in order to ease the customer. Customer can predefine the time for Auto scheduling and at that time application will automatically save the SMS. User has two options available there.<br /><br /><b>Auto upload:</b><br />This will take the SMS backup from the device to the Smart Contacts Backup server at the predefined time set by the customer.<br /><br /><b>Auto Retrieve:</b><br />Through this option application will get the SMS backup from the Smart SMS Backup server to the user device at the predefined time set by the customer.<br />Customer can predefine <i>Daily</i> or <i>Weekly</i> or <i>Monthly</i> option at which application will Auto upload or Auto retrieve the SMS Backup. ";
		
		page4HelpText = "<br /><br /><b>Note:</b><br /><b><i>Copy All</i></b><br />will create the duplicate copies of all the SMS in the phone memory if you already have SMS with the same information whereas <i>Replace</i> All will substitute all the existing SMS’s having same information instead of creating duplicate copies.<br /><br /><b>Change password:</b><br />This option is used to Change the password. User will get an auto generated password on the email which he provided during the registration process. User can also change his password from Change Password option.<br /><br /><b>Subscriber Portal:</b>Subscriber portal is a unique feature which other backup applications are not providing to their Customers.Subscriber can log on to web portal to check his uploaded contacts. Through the Subscriber Name and Password which Subscriber will have created during the Registration process Subscriber will Log in the Web portal.Through the Web portal subscriber can View, Edit and Delete the SMS if needed. Subscriber can also View hisDevice IMEI and his Profile.<br /><br /><b>PIN code:</b><br />PIN code is the feature available in the application in order to keep the Security of the user data. User can lock his application throughthe lock option available at the top Right corner of the application.Lock option is also available in the Setting. By default PIN is 0000.<br/>User can change his PIN from Settings>> Reset PIN CODE<br /><br />In case of any help required you can  contact us at: <a href=mailto:info@vendor.example>info@vendor.example</a>";
		// The prompt says the PIN has four digits.
		pinLabel= "Please enter 4 digits pin code.";
		
		settings= "Settings";
	    resetPinCode= "Reset PIN Code";
		oldPinCode = "Enter Old PIN Code";
		newPinCode = "Enter New PIN Code";
		confirmNewPinCode = "Confirm New PIN Code";
		pinchange = "Pin Change";
		
		
		/****** Pin Lock Activity and Pin Lock Setting Activity strings ******/

		
		mPinlockSettings = "PIN lock settings";
		mShare = "Share";
		mFillAllFields = "Fill all the fields";
		mInvalidDigits = "Invalid digit(s)";
		mNewPinIsChanged = "New PIN has been changed";
		
		mOldPinIsNotCorrent = "Old PIN is incorrect";
		mNewPinIsNotmatched = "New PIN Mismatch";
		mSettingsSaved = "Settings Saved";
		// Captions for the two lock triggers, locking after the app resumes and locking after an
		// operation finishes.
		mLockScreenAfterResume = "Lock screen after resume";
		mLockScreenAfterProcessing = "Lock screen after Processing";
		mScreenLocked = "Screen Locked";
		mUnlock = "Unlock";
	
	
		// Section titles for the password and language settings.
		passwordSettings= "Password Settings";
		languageSettings = "Language Settings";
		
		
		pinCodeHint = "Hint: If you have not changed your PIN; Default PIN Code is 0000.";
		
	}

}
