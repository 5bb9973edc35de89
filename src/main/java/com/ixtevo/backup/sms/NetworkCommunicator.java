/*
 * Wraps the calls this app makes to its SOAP backup web service: each public operation builds a
 * ksoap2 request, sends it through toNetwork (or toNetworkNoReply), and either returns the raw
 * reply, parses it as an integer, or feeds it to an XML handler. The handler currently in use is
 * kept in mParser. The session id is read once from private preferences when the object is built
 * and is attached to most requests. Every operation sets mMethodName before sending, because the
 * transport methods build the SOAPAction header from that field. Failures never escape the public
 * operations; they fall back to a fixed default result instead.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Xml;
import android.widget.ImageView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NetworkCommunicator {
	public SMSReadWrite mySmsUtility;
	private String mFolderType = null;
	private static final int BUFFER_SIZE = 4096;

	Activity at_AppActivity;
	Context ct_AppContext;

	private String mSessionId;
	ImageView mTestImage;
	/**
	 * The default can be replaced by setting the backup.server.url system property before this
	 * object is constructed, since the field initializer runs then.
	 */
	String mServerURL = System.getProperty("backup.server.url", "http://203.0.113.5/MobiBackup_Service/MBackup.asmx");
	/**
	 * This field is shared between each operation and the transport methods, so it must hold the
	 * current operation's name whenever toNetwork runs; two requests running at once on one
	 * instance would interfere with each other.
	 */
	private String mMethodName = "";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/";
	BaseParser mParser;
	
	private String mSelectedBackupSet = "";
	
    public String getSelectedBackupSet() {
		return mSelectedBackupSet;
	}

	public void setSelectedBackupSet(String selectedBackup) {
		this.mSelectedBackupSet = selectedBackup;
	}

	/**
	 * Reads the session id from the private preferences file named SESSION_ID, using the empty
	 * string when it is missing. It is read only here, so a session id stored later is not seen by
	 * an instance that already exists.
	 */
	public NetworkCommunicator(Activity aActivity, Context aContext) {
		at_AppActivity = aActivity;
		ct_AppContext = aContext;
		SharedPreferences preferences = ct_AppContext.getSharedPreferences(
				"SESSION_ID", Activity.MODE_PRIVATE);
		mSessionId = preferences.getString("SESSION_ID", "");
	}

	/**
	 * Leaves at_AppActivity null, and the SMS parsers receive that null when this constructor was
	 * used.
	 */
	public NetworkCommunicator(Context aContext) {
		ct_AppContext = aContext;
		SharedPreferences preferences = ct_AppContext.getSharedPreferences(
				"SESSION_ID", Activity.MODE_PRIVATE);
		mSessionId = preferences.getString("SESSION_ID", "");
	}
	
	/**
	 * Returns 10 when the reply parses completely and 11 when anything fails, including a missing
	 * connection or a null bundle.
	 */
	public int getBillingHistory(Bundle b){
		int resultCode = 11;
		try {
			mMethodName = "GetBillingHistory";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("backupTypeName", b.getString("BACKUP_TYPE"));
			resultCode = BillingHistoryParser(toNetwork(request));
		} catch (Exception e) {
		}

		return resultCode;
	}
	
	/**
	 * The reply must be a bare integer; a non-numeric reply throws NumberFormatException, which is
	 * swallowed, so the method returns 11.
	 */
	public int initiateTransaction(Bundle b) {

		int resultCode = 11;
		String result;
		try {
			mMethodName = "InitiateTransaction";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("state", b.getString("TRANSACTION_STATE"));
			request.addProperty("deviceId", "222");
			request.addProperty("packageCode", b.getString("PACKAGE_CODE"));
			request.addProperty("nonce", b.getString("NONCE"));
			
			result = toNetwork(request);
			
			resultCode = Integer.parseInt(result);
			
		} catch (Exception e) {
		}

		return resultCode;
	}

	/**
	 * Any failure leaves resultCode at 4. That includes the IMEI lookup throwing, a network error,
	 * or a non-numeric reply.
	 */
	public int verifyPurchase(Bundle b) {
		String result;
		int resultCode = 4;
		try {
			mMethodName = "VerifyPurchase";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("signedData", b.getString("SIGNED_DATA"));
			request.addProperty("signature", b.getString("SIGNATURE"));
			request.addProperty("deviceId", "222");
			request.addProperty("packageCode", b.getString("PACKAGE_CODE"));
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("backupName", "");
			request.addProperty("backupTypeName", b.getString("BACKUP_TYPE"));
			request.addProperty("nonce", b.getString("NONCE"));
			
			result = toNetwork(request);
			
			resultCode = Integer.parseInt(result);
			
		} catch (Exception e) {
		}

		return resultCode;
	}

	/**
	 * Sends only the session id and returns the integer reply, or 4 if sending or parsing fails.
	 */
	public int getBillingState() {
		String result;

		int resultCode = 4;
		try {
			mMethodName = "GetBillingState";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);

			request.addProperty("sessionId", mSessionId);
			result = toNetwork(request);

			resultCode = Integer.parseInt(result);
		} catch (Exception e) {
		}

		return resultCode;
	}

	/**
	 * True means only that the reply was parsed without an exception. Whether the credentials were
	 * accepted depends on what Parser_Login does with the XML.
	 */
	public Boolean login(Bundle b) {
		Boolean bResult = false;

		try {
			mMethodName = "Login";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("userName", b.getString("userName"));
			request.addProperty("psw", b.getString("psw"));
			request.addProperty("type", "sms");
			bResult = loginParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean getShedule() {
		Boolean bResult = false;
		try {
			mMethodName = "GetSettings";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("type", "sms");
			
			bResult = parseSchedule(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}
	
	/**
	 * Parses the reply with the same handler that getShedule uses, so a successful save also
	 * replaces mParser with a fresh ScheduleParser.
	 */
	public Boolean saveShedule(Bundle bundle) {
		Boolean bResult = false;
		try {
			mMethodName = "SaveSettings";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("type", "sms");
			request.addProperty("settingName", bundle.getString("settingName"));
			request.addProperty("settingType", bundle.getString("settingType"));
			request.addProperty("settingValue", bundle.getString("settingValue"));
			request.addProperty("copyAll", bundle.getString("copyAll"));
			request.addProperty("folderName", bundle.getString("folderName"));	
			bResult = parseSchedule(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	/**
	 * The result is true whenever parsing finishes. An exception propagates, and the public
	 * callers turn it into false.
	 */
	public Boolean parseSchedule(String xmlData) throws Exception {
		try {
			mParser = new ScheduleParser();
			Xml.parse(xmlData, mParser);
			return true;


		} catch (Exception ex) {
			throw ex;
		}
	}
	public Boolean changePassword(Bundle b) {
		Boolean bResult = false;
		try {
			mMethodName = "ChangePassword";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("oldPassword", b.getString("oldPassword"));
			request.addProperty("newPassword", b.getString("newPassword"));
			bResult = forgetPasswordParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean ForgetPassword(Bundle b) {
		Boolean bResult = false;

		try {
			mMethodName = "ForgetPassword";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("UserName", b.getString("userName"));
			bResult = forgetPasswordParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean registerNewUser(Bundle b) {
		Boolean bResult = false;
		try {
			mMethodName = "RegisterUser";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("userName", b.getString("userName"));
			request.addProperty("fName", b.getString("fName"));
			request.addProperty("psw", b.getString("psw"));
			request.addProperty("lName", b.getString("lName"));
			request.addProperty("email", b.getString("email"));
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("intGender", b.getString("intGender"));
			request.addProperty("country", b.getString("country"));
			request.addProperty("city", b.getString("city"));
			
			request.addProperty("appType", "sms_mms");
			request.addProperty("deviceId", "1");
			request.addProperty("type", "sms_mms");
			
			
			bResult = registerNewUserParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	
	
	/**
	 * Returns the raw reply string, or "-1" if sending fails. The backup name sent is a newly
	 * formatted timestamp, so it differs on every call.
	 */
	public String isContactAlreadyExists(Bundle bndl) {
		String result = "-1";

		try {
			mMethodName = "IsContactAlreadyExists";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("backupName", newBackupSetName());
			request.addProperty("fName", bndl.getString("fName"));
			request.addProperty("mName", bndl.getString("mName"));
			request.addProperty("lName", bndl.getString("lName"));
			request.addProperty("ph1", bndl.getString("ph1"));
			request.addProperty("ph2", bndl.getString("ph2"));
			request.addProperty("ph3", bndl.getString("ph3"));
			request.addProperty("email", bndl.getString("email"));
			result = toNetwork(request);
		} catch (Exception e) {
		}
		return result;
	}

	public Boolean getSmsIds(String backupSetName, String folderName) {
		Boolean bResult = false;

		try {
			mMethodName = "GetSmsIds";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("backupName", backupSetName);
			request.addProperty("folderName", folderName);

			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean getSmsById(String smsId) {
		Boolean bResult = false;
		try {
			mMethodName = "GetSmsById";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("smsId", smsId);

			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean getSMSById(String smsId) {
		Boolean bResult = false;

		try {
			mMethodName = "GetSmsById";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("smsId", smsId);

			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean getItSmsExplorer(String xmlData, String backupSetName, String folderName) {
		Boolean bResult = false;
		try {
			mMethodName = "GetIT_Sms_Explorer";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("backupName", backupSetName);
			request.addProperty("folderName", folderName);
			request.addProperty("xmlData", xmlData);
			bResult = smsParserExplorer(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}
	
	/**
	 * Each call gets a new timestamp-based backup name from newBackupSetName, so chunks sent in
	 * different seconds carry different names.
	 */
	public Boolean keepItSmsByChunks(String xmlData, String folderName, Boolean copyAll) {
		Boolean bResult = false;
		try {
			mMethodName = "KeepIT_SMS_ByChunks";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("backupName", newBackupSetName());
			request.addProperty("folderName", folderName);
			request.addProperty("xmlData", xmlData);
			request.addProperty("copyAll", copyAll);
			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean keepItSmsOneByOne(Boolean replaceIt, String smsId,
			String folderName, String xmlData, Bundle bundle, Boolean compareable, Boolean replaceAll) {
		Boolean bResult = false;
		try {
			mMethodName = "KeepIT_SMS_OneByOne";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("backupName", "sms_mms");
			request.addProperty("replaceIt", replaceIt);
			request.addProperty("smsId", smsId);
			request.addProperty("folderName", folderName);
			request.addProperty("xmlData", xmlData);
			
			// A null bundle sends empty address and date values instead of failing on the lookup.
			if (bundle == null) {
				request.addProperty("msgAddress", "");
				request.addProperty("msgDate", "");
				
			} else {
				request.addProperty("msgAddress",
						bundle.getString("address"));
				request.addProperty("msgDate",
						bundle.getString("date"));
			}
			
			request.addProperty("compareable", compareable);
			request.addProperty("replaceAll", replaceAll);
			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean keepItSms(String xmlData, String folderName) {
		Boolean bResult = false;

		try {
			mMethodName = "KeepIT_SMS";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("backupName", newBackupSetName());
			request.addProperty("folderName", folderName);
			request.addProperty("xmlData", xmlData);
			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean getItSms(String xmlData, String folderName, String backupSetName) {
		Boolean bResult = false;
		try {
			mMethodName = "GetIT_SMS";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("backupName", backupSetName);
			request.addProperty("xmlData", xmlData);
			request.addProperty("folderName", folderName);
			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean deleteSms(String smsId) {
		Boolean bResult = false;
		try {
			mMethodName = "DeleteSms";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("smsId", smsId);
			bResult = smsParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean getAllBackupSets(String backupType) {
		Boolean bResult = false;

		try {
			mMethodName = "GetUserBackupSets";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("backupTypeName", backupType);
			bResult = backupSetParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	/**
	 * The reply is parsed by Parser_Package. The caller only learns whether that parsing
	 * succeeded.
	 */
	public Boolean getPackage(String backupType) {
		Boolean bResult = false;
		String result = "";
		try {
			mMethodName = "GetPackages";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);

			request.addProperty("sessionId", mSessionId);
			request.addProperty("backupTypeName", backupType);
			request.addProperty("language", AppLanguage.getLng());
			request.addProperty("appType ", "ar");

			result = toNetwork(request);

			bResult = packageParser(result);
		} catch (Exception e) {
		}
		return bResult;
	}

	public Boolean changePackage(String backupName, String backupTypeName,
			String packageCode) {
		Boolean bResult = false;
		try {
			mMethodName = "ChangePackage";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("IMEI", getDeviceImei());
			request.addProperty("backupName", backupName);
			request.addProperty("backupTypeName", backupTypeName);
			request.addProperty("packageCode", packageCode);
			bResult = packageParser(toNetwork(request));
		} catch (Exception e) {
		}
		return bResult;
	}

	/**
	 * The reply is received but ignored. The result is true as soon as the call completes without
	 * an exception.
	 */
	public Boolean yeshaveReceivedItem(String backupTypeName) {
		Boolean bResult = false;
		try {
			mMethodName = "YesHaveReceivedItem";
			SoapObject request = new SoapObject(NAMESPACE, mMethodName);
			request.addProperty("sessionId", mSessionId);
			request.addProperty("backupTypeName", backupTypeName);
			toNetworkNoReply(request);
			bResult=true;
		} catch (Exception e) {
		}
		return bResult;
	}
	/**
	 * Checks connectivity first, so nothing is sent while offline. It then posts a SOAP 1.1
	 * envelope in .NET style with a 20000 ms timeout, and the SOAPAction is SOAP_ACTION followed
	 * by mMethodName. The response must be a SoapPrimitive; a complex response makes the cast
	 * throw ClassCastException, which propagates to the caller.
	 */
	public String toNetwork(SoapObject request) throws Exception {
		try {
			if (!isConnected())
				throw new RuntimeException("No network");
			
			String soapAction = SOAP_ACTION + mMethodName;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					mServerURL, 20000);
			androidHttpTransport.call(soapAction, envelope);
			SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope
					.getResponse();
			
			// ampersands are swapped for a placeholder token before parsing
			return resultsRequestSOAP.toString().replace("&", "andIxteVo");
		} catch (Exception e) {
			throw e;
		}
	}
	/*
	 * This function is used with any operation that returns void like Yes I have it
	 */
	public void toNetworkNoReply(SoapObject request) throws Exception {
		try {
			if (!isConnected())
				throw new RuntimeException("No network");
			
			String soapAction = SOAP_ACTION + mMethodName;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					mServerURL, 20000);
			androidHttpTransport.call(soapAction, envelope);
			SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope
					.getResponse();
			
			return;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then returns
	 * null and the resulting NullPointerException is caught.
	 */
	public boolean isConnected() {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ct_AppContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			connected = nInfo.isConnectedOrConnecting();
			
		} catch (Exception e) {
			
		}
		return connected;
	}

	// Parsers

	public Boolean loginParser(String xmlData) throws Exception {
		try {
			mParser = new Parser_Login(ct_AppContext);
			Xml.parse(xmlData, mParser);
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}

	
	public Boolean forgetPasswordParser(String xmlData) throws Exception {
		try {
			mParser = new Parser_ForgetPassword();
			Xml.parse(xmlData, mParser);
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}

	public Boolean registerNewUserParser(String xmlData) throws Exception {
		try {
			mParser = new Parser_RegisterUser(ct_AppContext);
			Xml.parse(xmlData, mParser);
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Receives at_AppActivity, which is null when the Context-only constructor was used.
	 */
	public Boolean smsParser(String xmlData) throws Exception {
		try {
			mParser = new Parser_SMS(at_AppActivity, ct_AppContext);
			Xml.parse(xmlData, mParser);
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}

	public Boolean smsParserExplorer(String xmlData) throws Exception {
		try {
			mParser = new Parser_SMS_Explorer(at_AppActivity, ct_AppContext);
			Xml.parse(xmlData, mParser);
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}
	public Boolean backupSetParser(String xmlData) throws Exception {
		try {
			mParser = new Parser_BackupSet();
			Xml.parse(xmlData, mParser);
			
			
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Returns the int 10 on success, rather than a Boolean like the other parsers.
	 * getBillingHistory passes that value straight back to its caller.
	 */
	public int BillingHistoryParser(String xmlData) throws Exception {
		
		try {
			mParser = new BillingHistoryParser();
			Xml.parse(xmlData, mParser);
		return 10;
		} catch (Exception ex) {
			throw ex;
		}
	}
	public Boolean packageParser(String xmlData) throws Exception {
		try {
			mParser = new Parser_Package();
			Xml.parse(xmlData, mParser);
			return true;
		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * Any exception from the telephony lookup propagates. Callers that put the IMEI in a request
	 * therefore abort before sending and return their failure value.
	 */
	public String getDeviceImei() throws Exception {
		try {
			TelephonyManager tpManager = (TelephonyManager) ct_AppContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tpManager.getDeviceId();
			return imei;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Formats the current time as day/month/year followed by hour, minutes and seconds. If
	 * formatting throws, the initial string is returned instead. Names made within the same second
	 * are identical.
	 */
	public String newBackupSetName() {
		String date = "Example Org";
		try {
			date = DateFormat.format("dd/MM/yyyy k:mm:ss",
					System.currentTimeMillis())
					.toString();
		} catch (Exception ex) {
		}
		return date;
	}

	/**
	 * Builds only the opening part of a sync document; the caller must append the body and the
	 * closing Sync tag. For example, getHeader("A", "B") gives
	 * "<Sync><SyncHeader><RequestType>A</RequestType><ItemType>B</ItemType></SyncHeader>". The
	 * arguments are inserted without escaping, so they must not contain XML markup characters.
	 */
	public static String getHeader(String requestType, String itemType) {
		return "<Sync><SyncHeader><RequestType>" + requestType
				+ "</RequestType><ItemType>" + itemType
				+ "</ItemType></SyncHeader>";
	}
}
