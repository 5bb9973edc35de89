/*
 * Supplies the Arabic text for the app's screens, menus, dialogs and help pages. The constructor
 * calls setValues, which assigns a string to each field it names; all of those fields are
 * inherited from AppLanguage. Code that holds the object as an AppLanguage can therefore read the
 * same field names without knowing which language it has. Several fields are assigned more than
 * once, and because the statements run top to bottom, the last assignment is the value the object
 * keeps.
 */
package com.ixtevo.backup.sms;

/**
 * Declares no fields of its own. Every name assigned below resolves to a field inherited from
 * AppLanguage, so the superclass decides which text keys exist and this class only fills them.
 */
public class AppLanguage_ar extends AppLanguage{

	/**
	 * Java runs the superclass constructor and field initializers before this body, so setValues
	 * overwrites any value AppLanguage gave these fields. Fields that setValues never assigns keep
	 * whatever the superclass left in them.
	 */
	public AppLanguage_ar() {
		setValues();
	}
	/**
	 * Being private, this method cannot be overridden, so the constructor always runs this exact
	 * body. It has no guards or branches; calling it again would only repeat the same assignments.
	 */
	private void setValues() {

		//mobibackup
		mobiBackup = "الناسخ الاحتياطي للرسائل";
		// Holds the same app name as mobiBackup with a Latin version suffix added. Because that
		// suffix sits inside Arabic text, where it appears on screen follows Unicode bidirectional
		// layout rather than the order of the source.
		mobiBackupv1 = "الناسخ الاحتياطي للرسائل v1.5";

		//Titles
		appTitle = "الناسخ الاحتياطي للرسائل";
		// These titles use a spaced '>' to mark a path from a section to a sub-screen. For
		// example, the scheduling section comes first, then the auto-save screen. The inbox and
		// sent titles below follow the same pattern.
		schedulingautoUploadTitle = "الجدولة   >  الحفظ تلقائيا";
		schedulingautoRetrieveTitle = "الجدولة   >  استعادة تلقائية";
		uploadsmsTitle = "حفظ الرسائل النصية";
		reterivesmsTitle =  "استعادة الرسائل النصية";
		inboxsmsreteriveTitle = "صندوق  الوارد  >  استعادة الرسائل النصية";
		sentsmsretreiveTitle = "الرسائل المرسلة  >  استعادة الرسائل النصية ";
		inboxsmsuploadTitle = "صندوق  الوارد  >  حفظ الرسائل النصية" ;
		sentsmsuploadTitle = "الرسائل المرسلة  >  حفظ الرسائل النصية ";
		mSmartContactsBackup		=	"الناسخ الاحتياطي للأرقام";

		//Menu options
		about =  "حول";
		help = "مساعدة";
		moreapps = 	"المز يد من  التطبيقات";

		//Login screen
		enterUserName = "ادخل اسم المستخدم";
		userName = "اسم المستخدم";
		userId = "رقم المستخدم";
		password = "كلمة المرور";
		confirmPassword = "تأكيد";
		firstName = "الاسم الأول";
		lastName = "الاسم الأخير";
		e_mail = "البريد الالكتروني";
		enterValidE_mail = 	"أدخل البريد الالكتروني بشكل صحيح";
		enterPassword = "أدخل كلمة المرور";
		newPassword = "كلمة المرور الجديدة";
		oldPassword = "كلمة المرور القديمة";
		confirmNewPassword = "تأكيد كلمة المرور الجديدة";
		changePassword = "تغيير كلمة المرور";
		login = "تسجيل الدخول";
		forgetPassword = "هل نسيت كلمة المرور؟";


		//Registration
		gettingPassword = "الحصول على كلمة مرور";
		changingPassword = "تغيير كلمة المرور";

		passwordCantBeChanged = "لايمكن تغيير كلمة المرور";

		enteredPasswordsDoNotMatch = "كلمة المرور المدخلة غير متطابقة";
		register = "تسجيل";

		//Same for login/register
		invalidReplyFromServerOrNoNetwork = "خطأ من ملقم الخدمة أو أنه لايوجد شبكة";

		authenticatingUser = "مصادقة المستخدم";
		registringUser = "تسجيل المستخدم";
		registerSuccessfully = "تم التسجيل بنجاح";
		registrationFailaid = 	"فشل التسجيل";

		//Common
		ok = "موافق";
		cancel = "إلغاء";
		change = "تغيير";
		back = "الخلف";
		upload = "حفظ";
		retrieve = "استعادة";
		explore = "استعراض";
		changeLanguage = "تغيير اللغة";

		Search = "بحث";
		MarkAll = "تحديد الكل";
		UnMarkAll = "إلغاء تحديد الكل";

		//Menu group titles
		SelectLanguage = 	"اختر اللغة";
		mpurchase = "الشراء";
		mhistory	= "السجل";

		keepIt = "حفظ";
		getIt = "ا سترجاع";
		uploadSMS 	=	"حفظ الرسائل النصية";
		retrieveSMS = 	"استعادة الرسائل النصية";
		exploreSMS = 	"استعراض الرسائل النصية";
		keepingSMSOnServer = "تحميل الرسائل النصية في ملقم الخدمة";

		// This holds exactly the same text as checkYourNetworkSMSCantBeKeepOnServer further down,
		// so a network failure reads the same to the user whether messages are being fetched or
		// stored.
		checkYourNetworkSMSCantBeGetFromServer =	"تحقق من إعدادات الشبكة، غير قادر على الاتصال بملقم الخدمة.";
		gettingUserBackupListFromServer	= "الحصول على قائمة النسخة الاحتياطية من ملقم الخدمة";

		// This is plain text with no markup, unlike the page help texts near the end, which carry
		// HTML tags.
		aboutText = "تطبيق النسخ الاحتياطي من شركة نموذج للبرمجيات طريقة سهلة لحفظ واستعادة الرسائل النصية من وإلى هاتفك دون الحاجة إلى جهاز كمبيوتر. يمكنك عمل نسخة احتياطية للرسائل النصية واستعادتها بنقرة وحدة  وسيتم تزامن البيانات مع ملقم الخدمة بتقنية الايدج/ جي بي آر إس/واي فاي  . كل الرسائل النصية يمكنك استعادتها بسهولة الى ذاكرة الهاتف وفي أي وقت عن طريق خيار الاستعادة الموجود في التطبيق .";

		thereAreNoSMSInYourSentBox = "لاتوجد رسائل نصية في الرسائل المرسلة";	
		thereAreNoSMSInYourInbox = "لا توجد رسائل نصية في صندوق الوارد";
		thereAreNoSMSOnServer = "لايوجد رسائل نصية في ملقم الخدمة";

		gettingSMSFromServer = "استرجاع الرسائل النصية";
		SMSWith = "الرسائل النصية مع";
		name	= "الاسم";
		phoneNumber = "رقم الهاتف";
		isAlreadyExist = "موجود بالفعل";
		kindlySelectTheOption = "يرجى تحديد الخيار";
		doThisForAll= "فعل ذلك للكل";
		SMS="الرسائل النصية.";
		replaceIt = "استبدال";
		keepCopy= "حفظ نسخة";
		copyingSMS = "نسخ الرسائل النصية";
		replacingWithNewSMS = "استبدال بالرسائل الجديدة";
		checkYourNetworkSMSCantBeKeepOnServer = "تحقق من إعدادات الشبكة، غير قادر على الاتصال بملقم الخدمة.";
		willBeAvailableInPaidVersion = "ستجد هذا في النسخة المدفوعة";
		kindlySelectASMS = "يرجى تحديد رسالة نصية";
		itMayTakeTimetoUploadSMS = "تحميل الرسائل النصية سيستغرق بعض الوقت";
		itMayTakeTimetoRetrieveSMS = "استرجاع الرسائل النصية سيستغرق بعض الوقت";

		downloadSMS				=	"تحميل الرسائل النصية";

		changePackage							= 	"الحساب";
		processing								= 	"معالجة";
		gettingPackages							= 	"الحصول على الفئات";
		changingPackage							= 	"تغيير فئة";
		Package									= 	"الفئة";
		mRetrieveSuccessMessage					= 	"لقد تم استعادة";
		mUploadSucessMessage					= 	"لقد تم حفظ";
		downLoading	= "تحميل";
		retrieving	= "جاري الاستعادة";
		upLoading	= "جاري الحفظ";

		//In-app billing
		mPurchaseSuccessfulCaption		=	"تم الشراء بنجاح";
		mPurchaseFailedCaption			=	"حدث خطأ أثناء عملية الشراء";
		mPurchaseDuplicateCaption		=	"عملية شراء مكرره";
		mPurchaseSentToServer			=	"تم إرسال عملية الشراء بنجاح إلى ملقم الخدمة";
		mPurchaseVerificationInProcess	=	"جاري الشراء يرجى الانتظار";
		mPurchaseCancelledCaption		= 	"تم إلغاء عملية الشراء";
		mPurchaseRefundedCaption		= 	"عملية شراء تم ردها";
		mPurchasePendingCaption			= 	"يرجى الانتظار جاري التحقق من عملية الشراء";

		mOrderDate						= 	"تاريخ الطلب";
		mOrderId						= 	"رقم الطلب";
		mOrderStatus					= 	"حالة الطلب";
		mPrice							= 	"السعر";
		mOrderValidity					= 	"صلاحية الطلب";
		mSMSUploaded					= 	"تم تحميل الرسائل";
		//In-app billing messages
		mPurchaseSuccessfulCaption		=	"تم الشراء بنجاح";
		mPurchaseSuccessMessage			=	"تم الشراء بنجاح";
		mPurchaseFailedCaption			=	"فشلت عملية الشراء";
		mPurchaseFailedMessage			=	"حدث خطأ، فشلت عملية الشراء. ";
		mPurchaseDuplicateCaption		=   "عملية شراء مكرره";
		mPurchaseDuplicateMessage		=	"رقم شراء مكرر موجود بالفعل. ";
		mPurchaseSentToServer			=	"تم إرسال عملية الشراء بنجاح إلى ملقم الخدمة";
		mPurchaseVerificationInProcess	=	"جاري الشراء يرجى الانتظار";
		mPurchaseCancelledCaption		= 	"تم إلغاء عملية الشراء";
		mPurchaseCancelledMessage		= 	"تم إلغاء عملية الشراء";
		mPurchaseRefundedCaption		= 	"عملية شراء تم ردها";
		mPurchaseRefundMessage			= 	"تم رد عملية الشراء بالفعل.";
		mPurchasePendingCaption			= 	"عملية شراء في الانتظار";
		mPurchasePendingMessage			=	"يرجى الانتظار جاري التحقق من عملية الشراء";
		mOrderDate						= 	"تاريخ الطلب";
		mOrderId						= 	"رقم الطلب";
		mOrderStatus					= 	"حالة الطلب";
		mPrice							= 	"السعر";
		mOrderValidity					= 	"صلاحية الطلب";
		mSMSUploaded					= 	"تم تحميل الرسائل النصية";
		mNoPackagesFound 				= "لم يتم العثور على فئات. ";
		mRetry 							= "إعادة المحاولة";
		mBilling						= "الحساب";
		mHistory						= "السجل";
		mPurchase						= "الشراء";
		mMobiTicker 					= "موبي  تيكر";
		mSMSDownloaded 					= "تحميل الأسماء... ";
		// Both mLoadingHistory and mNoBillingHistoryFound are assigned again in the service-codes
		// group further down, and those later texts are what the object keeps.
		mLoadingHistory					= "تحميل السجل";
		mExpiryDate						= "تاريخ الانتهاء";
		mNoBillingHistoryFound			= "لايوجد سجل للحساب. ";

		// Each notification text matches the final value of the corresponding purchase caption.
		// For example, mNotificationFailed equals the second mPurchaseFailedCaption. They are
		// still separate fields, so changing one leaves the other as it is.
		mNotificationPurchased				=	"تم الشراء بنجاح";
		mNotificationCancelled				= 	"تم إلغاء عملية الشراء";
		mNotificationRefunded				= 	"عملية شراء تم ردها";
		mNotificationPending				= 	"عملية شراء في الانتظار";
		mNotificationDuplicate				=   "عملية شراء مكرره";
		mNotificationFailed					=	"فشلت عملية الشراء";
		mNotificationBillingNotSupported		=   "الحساب غير معتمد";
		//Service error codes
		mNoName									= "لايوجد اسم";
		mUserNameAndPasswordHasBeenMatched		= "تم مطابقة اسم المستخدم وكلمة المرور";
		mUserNameOrPasswordIsIncorrect			= "يوجد خطأ في اسم المستخدم أو كلمة المرور";
		mUserHasBeenRegisteredSuccessfully		= "تم تسجيل المستخدم بنجاح، تم إرسال كلمة المرور إلى بريدك الالكتروني";
		mUserIsNotRegistereSuccessfully			= "لم يتم تسجيل المستخدم بنجاح";
		mInvalidEmailOrEmailDoesNotExist		= "يوجد خطأ في البريد الالكتروني أو أن هذا البريد غير موجود";
		mUserNameAlreadyExists					= "اسم المستخدم موجود بالفعل";

		mHaveNoSMSOnServer						= "لايوجد رسائل في ملقم الخدمة";
		mWrongBackupType						= "خطأ في نوع النسخ الاحتياطي";
		mSMSIdRetrieveSuccessfully				= "تم استرجاع الرسائل بنجاح";
		mSessionExpiredPleaseLogin				= "انتهت الجلسة، يرجى تسجيل الدخول";
		// Both this limit message and the expired-package message point the user to buying a
		// package in order to retrieve more messages.
		mYourLimitOfRetrievingSMSIsOver			= "لقد وصلت إلى الحد النهائي في استرجاع الرسائل، يمكنك شراء فئة لاسترجاع المزيد من الرسائل";
		mYourPackageIsExpired					= "انتهت مدة صلاحية الفئة، يمكنك شراء فئة لاسترجاع المزيد من الرسائل";
		mSMSAreNotAvailable						= "الرسائل النصية غير متوفرة";


		mSMSHasBeenSavedOnServer				= "تم حفظ الرسائل النصية في ملقم الخدمة بنجاح";
		mSMSAlreadyExistsOnServer				= "الرسائل النصية موجودة بالفعل في ملقم الخدمة";
		mLoadingHistory							= "سجل التحميل";
		mNoBillingHistoryFound					= "لم يتم العثور على سجل للحساب";

		Inbox									=		"صندوق  الوارد";
		Sent									=		"الرسائل المرسلة";
		mbillinghistory							= "سجل للحساب";

		//Strings for delete button
		mDeleteSms							=			"حذف الرسائل النصية";
		mDelete								=			"حذف";
		mDeleting							=			"جاري الحذف..";
		mDeleteSmsFromPhone					=			"حذف الرسائل النصية من الهاتف";
		mDeleteSmsFromServer				=			"حذف الرسائل النصية من ملقم الخدمة";
		mSmsAreDeletedSuccessfully			=			"تم حذف الرسائل النصية بنجاح";
		// mDelete and mDeleting were already set a few lines above to the same text, so these
		// repeats leave their values unchanged.
		mDelete								=			"حذف";
		mDeleting							=			"جاري الحذف..";
		scheduling							=			"الجدولة";

		mSaveButton								=			"حفظ";
		mCancelButton							=			"إلغاء";
		mBackButton								=			"عودة";
		mCopyAll								=			"نسخ الكل";
		mReplaceAll								=			"استبدال الكل";

		// The five frequency labels run from manual through yearly, in order of increasing
		// interval.
		mManual									=			"يدوياً";
		mDaily									=			"يومياً";
		mWeekly									=			"أسبوعياً";
		mMonthly								=			"شهرياً";
		mYearly									=			"سنوياً";
		mMessage								=			"يتم الحفظ...";
		mHeading								=			"جدولة النسخ الاحتياطي";
		// Each of the schedule prefixes from here through the yearly one ends with a space, so any
		// text joined after it stays separated from the Arabic word.
		mScheduleOnceAt							=			"جدولة زمنية لمرة واحدة فقط ";

		mScheduleDailyAt						=			"جدولة يومية ";
		mScheduleWeeklyAt						=			"جدولة أسبوعية ";
		mScheduleMonthlyAt						=			"جدولة شهرية ";
		mScheduleYearlyAt						=			"جدولة سنوية ";
		mSavedsuccessfully						=			"تم حفظ الجدولة بنجاح.";
		mAutoUpload								=			"الحفظ تلقائيا";
		mAutoRetrieve							=  			"استعادة تلقائية";


		mUserNameDoeseNotExistPleaseRegister	=			"هذا المستخدم غير موجود، الرجاءالتسجيل";
		mInvalidEmailAddress					=			"البريد الإلكتروني غير صحيح";
		mDoYouWantToCancelTheOperation			=			"هل تريد إلغاء العملية؟";
		mYes									=			"نعم";
		mNo										=			"لا";
		mUploads								=			"تحميل";
		mRetrieves								=			"إستعادة";
		
		userportal = "المشترك البوابة";
		
		lock = "Pin Lock";
		oldPinPassword = "Old Pin password";
		confirmNewPinPassword = "Confirm new Pin password";
		changePinPassword = "Change Pin Password";
		newPinPassword = "New Pin Password";
		pinchange = "Pin Change";
		
		// The help pages are built by joining string literals into one value that contains HTML
		// tags such as <b> and <br />. They read as intended only where the text is rendered as
		// HTML; shown as plain text, the tags would appear literally. The quoted option names
		// inside repeat the mCopyAll and mReplaceAll labels word for word. These are separate
		// copies, so changing those labels does not update this text.
		page1HelpText = "" + "<b>Smart SMS Backup</b>" +
				"" + "تم تصميم التطبيق لتمكين العملاء من حفظ نسخة احتياطية للأسماء بسهولة من خلال نقرة واحدة" +
				"" + "، ويشمل التطبيق الخيارات التالية" + "<br />" + "<br />" +
		
				"" + "<b>" + ":حفظ الرسائل النصية" + "</b>" + "<br/>" +
				"" + "." + "هذا الخيار يستخدم لحفظ الاسماء في ملقم الخدمة بإستخدم تقنية جي بي آر إس" +
				"" + " /" +
				"" + "ايدج/واي فاي" + "" + " ، " + "يمكن للمستخدم حفظ 8 ارسائل نصية مجاناً " +
			
				"(" + "وسينم حفظ الرسائل النصية حسب الترتيب الأبجدي" + ")" + "، " +
		
				"" + "يظهر للمستخدم خيارين عند الحفظ '" + " نسخ الكل" + "'" + " و '" +
				"" + "استبدال الكل" + "'" + " وإذا تم اختيار '" +
				"" + " نسخ الكل" + "'" + " سيعمل التطبيق على انشاء نسخ متعددة للأسماء في ملقم الخدمة " +
				"" +  "وفي حالة اختيار '" + "استبدال الكل"+"'" + " سيعمل التطبيق على استبدال الرسائل النصية " +
				"" + "الموجودة مسبقاً في ملقم الخدمة";
		
		// Continues the help text, covering retrieval and then the explore option. It uses the
		// same quoted copy-all and replace-all names and the same tag style as the first page.
		page2HelpText = "" + "<b>" + ":استعادة الرسائل النصية" + "</b>" + "<br/>" +
				"" + ". يستخدم هذا الخيار لاستعادة الرسائل النصية التي تم حفظها في ملقم الخدمة" + "" + "،" +
				"" + " ويمكن للمستخدم استعادة 8 رسائل نصية مجاناً  وسيظهر للمستخدم خيارين عند الاستعادة " + "" + "'" + "نسخ الكل" + "" + "'" + " و '" +
				"" + "" + "استبدال الكل" + "" + "'" + " وإذا تم اختيار '" +
				"" + "" + "نسخ الكل" + "" +"'" + " سيعمل التطبيق على تكرار نسخ متعددة للأسماء في دليل الهاتف " +
				"" + "وفي حالة اختيار '" + "استبدال الكل" + "" + "'" + " سيعمل التطبيق على استبدال الرسائل النصية الموجودة فعلاً في دليل الهاتف" + "" + "<br />" + "<br />" +
				
				"" + "<b>" + ":استعراض الرسائل النصية" + "" + "</b>" + "<br />" +
				"" + ".'" + "" + "من خلال هذا الخيار يمكن للمستخدم تحديد أولوية الحفظ والاستعادة وذلك بتحديد أسماء معينة من دليل الهاتف وحفظها في ملقم الخدمة أو تحديد أسماء معينة من ملقم الخدمة واستعادتها لدليل الهاتف " +
				"" + "كما يمكن للمستخدم حذف الرسائل النصية الموجودة في ملقم الخدمة من خلال خيار " + "" + "'" + "حذف";
		
		// Describes scheduling and its two options. Their headings repeat the mAutoUpload and
		// mAutoRetrieve labels and the daily, weekly and monthly choices listed above.
		page3HelpText = "" + "<b>" + ":الجدولة" + "" + "</b>" + "<br />" + 
				"" + "." + "الجدولة هي ميزة تم توفيرها لتمكن العملاء من حفظ نسخة احتياطية للأسماء بكل سهولة وذلك بتحديد جدولة زمنية مسبقة بوقت معين وعند ذلك الوقت سيعمل التطبيق تلقائيا على حفظ الرسائل النصية" + "" + "." +
				"" + "هناك خيارين للجدولة" + "" + "<br />" + "<br />" + 
				
				"" + "<b>" + ":الحفظ تلقائيا" + "" + ":</b>" + "<br />" +
				"" + "." + "من خلال هذا الخيار يقوم التطبيق بعمل نسخة احتياطية للأسماء من الهاتف إلى ملقم الخدمة في الوقت التي تم تحديده مسبقا من قبل العميل" + "" + "<br />" + "<br />" + 
				
				"" + "<b>" + ":استعادة تلقائية" + "" + "</b>" + "<br />" + 
				"" + "." + "من خلال هذا الخيار يقوم التطبيق باستعادة النسخة الاحتياطية للأسماء من ملقم الخدمة إلى الهاتف في الوقت التي تم تحديده مسبقا من قبل العميل" + "" + "<br />" + 
				"" + "." + "يمكن للعميل تحديد الوقت الذي سيعمل فيه التطبيق على حفظ أو استعادة الرسائل النصية تلقائيا بشكل يومي أو أسبوعي أو شهري";
		// Covers, in order, the copy-versus-replace note, changing the password, the subscriber
		// portal under the userportal label, and the PIN lock.
		page4HelpText = "" + "<b>" + ":ملاحظة" + "" + "</b>" + "<br />" +
				"" + "." + "نسخ الكل يعمل على انشاء نسخة احتياطية مكررة للأسماء الموجودة في دليل الهاتف إذا كان لديك بالفعل أسماء بنفس البيانات بينما استبدال الكل يعمل على استبدال كل الرسائل النصية الموجودة التي لديها نفس البيانات بدلا من إنشاء نسخة احتياطية مكررة" + "" + "<br />" + "<br />" +
				
				"" + "<b>" + ":تغيير كلمة المرور" + "" + "</b>" + "<br />" + 
				"" + "." + "يستخدم هذا الخيار لتغيير كلمة المرور حيث أن المستخدم سيحصل على كلمة مرور عشوائية يتم ارسالها إلى البريد الالكتروني الذي قام بإدخاله أثناء التسجيل" + "" + "<br />" + "<br />" +
				
				"" + "<b>" + ":المشترك البوابة" + "" + "</b>" + "." + 
				"" + "إن هذة الميزة فريدة من نوعها ولا تتوفر في أي تطبيق آخر من تطبيقات النسخ الاحتياطي حيث يمكن للمستخدم الدخول لصفحته الخاصة على الويب بنفس اسم المستخدم وكلمة المرور التي حصل عليها أثناء التسجيل ويمكنه عرض الرسائل النصية التي تم حفظها باستخدام التطبيق أو تعديلها أو حذفها إذا أحتاج لذلك" + "<br />" +
				"" + "203.0.113.5/Mobibackup/default.aspx" + "" + " :" + "للوصول من خلال الكمبيوتر، ورابط مشترك هو البوابة" + "" + "<br />" + "<br />" +
				
				"" + "<b>" + ":PIN رمز" + "" + "</b>" + "<br />" + 
				"" + "PIN " + "من" + "  " + "الضبط" + "  >>  " + "إعادة تعيين رمز PIN" + "  " + "للمستخدم" + " " + "تغيير رمز" + "\t " + 
				"" + "الافتراضي هو" + "  0000 " + "،" + "   " +
				"" + "يمكن" + " PIN  " + "ميزة متوفرة في التطبيق تم اتباعها للحفاظ على أمنية بيانات المستخدم، يمكن للمستخدم غلق التطبيق من خلال خيار الغلق الموجود أعلى الزاوية اليمنى للتطبيق." + "  " +
				"" + "خيار الغلق متوفر أيضا في " + "الضبط" + " مع العلم أن" + "<br />" + "<br />" +

				"" + "في حالة الحاجة إلى أي مساعدة يمكن التواصل مع البريد الالكتروني التالي:";

		// Four digits is stated only in this text; nothing in this class enforces the length of a
		// PIN.
		pinLabel = "الرجاء إدخال 4 أرقام لرمز PIN";

		settings = "إعدادات";
		resetPinCode = "إعادة تعيين رمز PIN";
		oldPinCode = "أدخل رمز PIN القديم";
		newPinCode = "أدخل رمز PIN الجديد";
		confirmNewPinCode = "تأكيد رمز PIN الجديد";

		passwordSettings = "إعدادات كلمة المرور";
		languageSettings = "إعدادات اللغة";
		// Built from pieces in logical order, with the Latin PIN tokens placed between Arabic
		// words. The on-screen order follows Unicode bidirectional rules, so moving a piece such
		// as the trailing colon changes where it is displayed, not just where it sits in the
		// string.
		pinCodeHint = "." + "0000 الافتراضي" + " " + "PIN" + " " + "استخدم رمز" + " " + ";" + "PIN" + " " + "ملاحظة" +
				":" + "إذا لم تقم بتغيير رمز";	
		// Uses the same piece-by-piece construction, with the Latin token placed first in logical
		// order beside the Arabic words.
		mPinlockSettings = "PIN" + " " + "إعدادات قفل";

		mShare = "مشاركة";

		// These are feedback texts for the PIN dialogs. mNewPinIsChanged reports success, while
		// the two that follow report a wrong old PIN and new entries that do not match.
		mFillAllFields = "قم بتعبئة جميع الحقول";
		mInvalidDigits = "خطأ في الأرقام المدخلة";
		mNewPinIsChanged = "تم تغيير رمز جديد";
		mOldPinIsNotCorrent = "الرمز القديم غير صحيح";
		mNewPinIsNotmatched = "الرموز الجديدة غير متطابقة";
		mSettingsSaved = "تم حفظ الإعدادت";
		// These two labels name separate settings, one for locking after resume and one for
		// locking after processing. mScreenLocked and mUnlock then cover the locked screen itself.
		mLockScreenAfterResume = "قفل الشاشة بعد الاستئناف";
		mLockScreenAfterProcessing = "قفل الشاشة بعد المعالجة";
		mScreenLocked = "تم قفل الشاشة";
		mUnlock = "إلغاء القفل";
	}
}
