/*
 * Carries a business's code, name, mobile number and email, with plain accessors.
 */
package com.syvolia.gtech.model;

public class PackageMyBusinessListSetGet {
    private String BCode;
    private String BusinessName;
    private String MobileNo;
    private String Email;

    public String getBCode() {
        return BCode;
    }

    public void setBCode(String BCode) {
        this.BCode = BCode;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Returns the name, so list widgets that call toString, such as ArrayAdapter, display it. It
     * yields null if no name was set.
     */
    @Override
    public String toString() {
        return BusinessName;
    }

}
