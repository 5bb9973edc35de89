/*
 * Plain mutable record for one purchasable package. All values, including counts, days and price,
 * are held as unvalidated strings that callers fill in through the setters. The string fields
 * start as empty strings and can be reset together with clearAllFields. The purchased flag is
 * handled separately from the other fields.
 */
package com.ixtevo.backup.sms;

public class Package
{

    /**
     * Sets every string field to the empty string, so the getters never return null before a
     * setter has run. The purchased flag is not set here, so it stays null.
     */
    public Package()
    {
        mPackageId = "";
        mPackageName = "";
        mPackageDescription = "";
        mPackageCode = "";
        mNumberOfUploadingItems = "";
        mNumberOfDownloadingItems = "";
        mNumberOfDays = "";
        mPrice = "";
        type = "";
    }

    public String getPackageId()
    {
        return mPackageId;
    }

    public void setPackageId(String mPackageId)
    {
        this.mPackageId = mPackageId;
    }

    public String getPackageName()
    {
        return mPackageName;
    }

    public void setPackageName(String mPackageName)
    {
        this.mPackageName = mPackageName;
    }

    public String getPackageDescription()
    {
        return mPackageDescription;
    }

    public void setPackageDescription(String mPackageDescription)
    {
        this.mPackageDescription = mPackageDescription;
    }

    public String getPackageCode()
    {
        return mPackageCode;
    }

    public void setPackageCode(String mPackageCode)
    {
        this.mPackageCode = mPackageCode;
    }

    public String getNumberOfUploadingItems()
    {
        return mNumberOfUploadingItems;
    }

    public void setNumberOfUploadingItems(String mNumberOfUploadingItems)
    {
        this.mNumberOfUploadingItems = mNumberOfUploadingItems;
    }

    public String getNumberOfDownloadingItems()
    {
        return mNumberOfDownloadingItems;
    }

    public void setNumberOfDownloadingItems(String mNumberOfDownloadingItems)
    {
        this.mNumberOfDownloadingItems = mNumberOfDownloadingItems;
    }

    public String getNumberOfDays()
    {
        return mNumberOfDays;
    }

    public void setNumberOfDays(String mNumberOfDays)
    {
        this.mNumberOfDays = mNumberOfDays;
    }

    public String getPrice()
    {
        return mPrice;
    }

    public void setPrice(String mPrice)
    {
        this.mPrice = mPrice;
    }

    /**
     * Resets exactly the same fields the constructor sets, which lets one instance be reused for
     * another package. It does not reset purchased, which keeps its previous value.
     */
    public void clearAllFields()
    {
        mPackageId = "";
        mPackageName = "";
        mPackageDescription = "";
        mPackageCode = "";
        mNumberOfUploadingItems = "";
        mNumberOfDownloadingItems = "";
        mNumberOfDays = "";
        mPrice = "";
        type = "";
    }

    /**
     * Returns null until setPurchased has been called, so unboxing the result straight to a
     * boolean would throw NullPointerException.
     */
    public Boolean getPurchased()
    {
        return purchased;
    }

    public void setPurchased(Boolean purchased)
    {
        this.purchased = purchased;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    private String mPackageId;
    private String mPackageName;
    private String mPackageDescription;
    private String mPackageCode;
    private String mNumberOfUploadingItems;
    private String mNumberOfDownloadingItems;
    private String mNumberOfDays;
    private String mPrice;
    private String type;
    /**
     * This flag is a Boolean object with no initial value, unlike the string fields, which are
     * initialized to the empty string.
     */
    private Boolean purchased;
}
