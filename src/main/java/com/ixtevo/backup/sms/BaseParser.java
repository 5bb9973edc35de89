/*
 * Supplies a SAX handler base that tracks the current tag and collects results from an XML
 * response. startElement gives each element a fresh text buffer, records its name and raises a
 * flag for Details, ErrorCode and ErrorDescription. endElement lowers those flags and, on the
 * closing tag of each recognised record element, appends the current value or current record
 * object to a matching list. Getters and public fields expose the lists and the error, message and
 * access-type fields, which keep their defaults unless other code sets them. Since characters is
 * empty, the appended values come only from fields that other code assigns between the tags.
 */
package com.ixtevo.backup.sms;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseParser extends DefaultHandler
{
    Activity activity;
    Context context;
    boolean blDetails = false;
    boolean blErrorCode = false;
    boolean blErrorDescription = false;
    String strCurrentValue = null;
    String strErrorCode = "0";
    String strErrorDescription = null;
    String strCurrentTagName = null;
    StringBuilder strBulCurrentValue = null;
    String userMessage = "";
    String userAccessType = "1";
    public  String contactId1 = "-1";
    public  String smsId1 = "-1";
	public String getContactId1() {
		return contactId1;
	}
	public String getSmsId1() {
		return smsId1;
	}

    
    public String GetErrorCode()
    {
        return strErrorCode;
    }

    public String GetErrorDescription()
    {
        return strErrorDescription;
    }
    
    public String GetUserMessage()
    {
        return userMessage;
    }

    public String GetUserAccessType()
    {
        return userAccessType;
    }

    /**
     * Sets both error fields to null, not back to the initial "0" of strErrorCode. After this
     * call, GetErrorCode can return null.
     */
    public void ClearValues()
    {
        strErrorCode = null;
        strErrorDescription = null;
    }
    private ArrayList<String> backupSets = new ArrayList<String>();
    private ArrayList<String> totalBackupSets = new ArrayList<String>();
    public ArrayList<String> contactIds = new ArrayList<String>();
	public SMSReadWrite objSMS = null;
	public ArrayList<SMSReadWrite> lstSms = new ArrayList<SMSReadWrite>();
	public ArrayList<String> smsIds = new ArrayList<String>();
	public Package objPackages = null;
	public ArrayList<Package> lstPackages = new ArrayList<Package>();
	public BillingInfo mBillingInfo = null;
	public ArrayList<BillingInfo> mBillingInfos = new ArrayList<BillingInfo>();
	public Schedule mSchedule = null;
	public ArrayList<Schedule> mSchedules = new ArrayList<Schedule>();
	
    public ArrayList<String> getContactIds() {
		return contactIds;
	}
	public ArrayList<String> getSmsIds() {
		return smsIds;
	}
	/**
	 * Returns a new array each time, unlike getContactIds and getSmsIds, which hand out the live
	 * lists.
	 */
	public String[] getBackupSets() {
        return backupSets.toArray(new String[backupSets.size()]);
    }
    public String[] getTotalBackupSets() {
        return totalBackupSets.toArray(new String[totalBackupSets.size()]);
    }
    public ArrayList<SMSReadWrite> getLstSms() {
		return lstSms;
	}
    public ArrayList<Package> getLstPackages() {
		return lstPackages;
	}
    public void setLstPackages(ArrayList<Package> lstPackages) {
		this.lstPackages = lstPackages;
	}
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Each opening tag gets a new buffer, so no text carries over from the previous element.
        // characters below does nothing, so this buffer stays empty in this class.
        strBulCurrentValue = new StringBuilder();
        strCurrentTagName = localName;
        // Tags are matched by localName, which SAX can leave empty when namespace processing is
        // off. In that case no branch here or in endElement matches.
        if(localName.compareTo("Details") == 0)
        {
            blDetails = true;
        }
        else if(localName.compareTo("ErrorCode") == 0)
        {
            blErrorCode = true;
        }
        else if(localName.compareTo("ErrorDescription") == 0)
        {
            blErrorDescription = true;
        }
    }


    public void endElement( String uri, String localName, String qName ) throws SAXException
    {
        if(localName.compareTo("Details") == 0)
        {
            blDetails = false;
        }
        else if(localName.compareTo("ErrorCode") == 0)
        {
            blErrorCode = false;
        }
        else if(localName.compareTo("ErrorDescription") == 0)
        {
            blErrorDescription = false;
        }
        else if(localName.compareTo("ContactId") == 0)
		{
            // Adds strCurrentValue as it stands at the closing tag, which is null unless other
            // code has assigned it. Each repeated tag adds another entry, duplicates included.
            contactIds.add(strCurrentValue);
		}
        else if(localName.compareTo("SmsId") == 0)
		{
            smsIds.add(strCurrentValue);
		}
		else if(localName.compareTo("msgDate") == 0)
		{
			// Adds the objSMS reference itself. If it is not replaced between records, the list
			// holds the same object several times; objPackages, mBillingInfo and mSchedule below
			// work the same way.
			lstSms.add(objSMS);
		}
		else if(localName.compareTo("BackupSet") == 0)
		{
			backupSets.add(strCurrentValue);
		}
		else if(localName.compareTo("TotalRecords") == 0)
		{
			totalBackupSets.add(strCurrentValue);
		}
		else if(localName.compareTo("type") == 0)
		{
			lstPackages.add(objPackages);
		}
		else if(localName.compareTo("expiryDate") == 0)
		{
			mBillingInfos.add(mBillingInfo);
		}
		else if(localName.compareTo("FolderName") == 0)
		{
			mSchedules.add(mSchedule);
		}
    }

    
    /**
     * Empty, so no element text reaches strBulCurrentValue or strCurrentValue through this class.
     */
    public void characters( char[] ch, int start, int length )throws SAXException
    {
    }
}
