/*
 * Holds the full details of one business as package-private mutable fields, with a plain getter
 * and setter for each: identity, category, address, contacts, image links, coordinates, approval
 * and rating. Nothing is validated or converted, so every String starts as null and every numeric
 * field starts at zero until its setter runs. Several names differ from the form fields in
 * UploadImageInterface, for example BLandmark against BLandMark and BContactPerson against
 * BConPerson. Values therefore have to be copied between the two field by field.
 */
package com.syvolia.gtech.model;

public class BusinessListsSetGet {

    /**
     * Business code, the same identifier that the other models here carry as BCode or bCode.
     */
    String Bcode;
    String BusinessName;
    String BCategory;
    String BScategory;
    String BArea;
    String BPhone;
    String BDescription;
    String BBuilding;
    String BStreet;
    String BLandmark;
    String BCity;
    String BState;
    String Bkeyword;
    String BContactPerson;
    String LandLine;
    String MobileNo;
    String Email;
    String Website;
    String BannerLink;
    String SmallLink;
    String BLogo;
    /**
     * Latitude and longitude are kept as text, so any numeric use has to parse them and handle a
     * null or malformed value.
     */
    String BLAT;
    String BLNG;
    /**
     * Approval is stored as a String, unlike the boolean in MyBusinessListSetGet, so callers
     * compare its text themselves.
     */
    String IsApprove;
    /**
     * Defaults to 0.0 when never set, which looks the same as an explicit zero rating.
     */
    double rating;
    int noOfRating;

    /**
     * An int tag that sits beside bLogoPath; this class only stores it and attaches no meaning to
     * it.
     */
    int TAG_USE_IMG_PATH;
    /**
     * A logo path stored apart from BLogo; neither setter changes the other field.
     */
    String bLogoPath;

    public int getTAG_USE_IMG_PATH() {
        return TAG_USE_IMG_PATH;
    }

    public void setTAG_USE_IMG_PATH(int TAG_USE_IMG_PATH) {
        this.TAG_USE_IMG_PATH = TAG_USE_IMG_PATH;
    }

    public String getbLogoPath() {
        return bLogoPath;
    }

    public void setbLogoPath(String bLogoPath) {
        this.bLogoPath = bLogoPath;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getNoOfRating() {
        return noOfRating;
    }

    public void setNoOfRating(int noOfRating) {
        this.noOfRating = noOfRating;
    }

    public String getBcode() {
        return Bcode;
    }

    /**
     * Assigns to the capitalized field directly. The parameter differs from it in case, so it does
     * not shadow the field and no this prefix is needed.
     */
    public void setBcode(String bcode) {
        Bcode = bcode;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getBCategory() {
        return BCategory;
    }

    public void setBCategory(String BCategory) {
        this.BCategory = BCategory;
    }

    public String getBScategory() {
        return BScategory;
    }

    public void setBScategory(String BScategory) {
        this.BScategory = BScategory;
    }

    public String getBArea() {
        return BArea;
    }

    public void setBArea(String BArea) {
        this.BArea = BArea;
    }

    public String getBPhone() {
        return BPhone;
    }

    public void setBPhone(String BPhone) {
        this.BPhone = BPhone;
    }

    public String getBDescription() {
        return BDescription;
    }

    public void setBDescription(String BDescription) {
        this.BDescription = BDescription;
    }

    public String getBBuilding() {
        return BBuilding;
    }

    public void setBBuilding(String BBuilding) {
        this.BBuilding = BBuilding;
    }

    public String getBStreet() {
        return BStreet;
    }

    public void setBStreet(String BStreet) {
        this.BStreet = BStreet;
    }

    public String getBLandmark() {
        return BLandmark;
    }

    public void setBLandmark(String BLandmark) {
        this.BLandmark = BLandmark;
    }

    public String getBCity() {
        return BCity;
    }

    public void setBCity(String BCity) {
        this.BCity = BCity;
    }

    public String getBState() {
        return BState;
    }

    public void setBState(String BState) {
        this.BState = BState;
    }

    public String getBkeyword() {
        return Bkeyword;
    }

    public void setBkeyword(String bkeyword) {
        Bkeyword = bkeyword;
    }

    public String getBContactPerson() {
        return BContactPerson;
    }

    public void setBContactPerson(String BContactPerson) {
        this.BContactPerson = BContactPerson;
    }

    public String getLandLine() {
        return LandLine;
    }

    public void setLandLine(String landLine) {
        LandLine = landLine;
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

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getBannerLink() {
        return BannerLink;
    }

    public void setBannerLink(String bannerLink) {
        BannerLink = bannerLink;
    }

    public String getSmallLink() {
        return SmallLink;
    }

    public void setSmallLink(String smallLink) {
        SmallLink = smallLink;
    }

    public String getBLogo() {
        return BLogo;
    }

    public void setBLogo(String BLogo) {
        this.BLogo = BLogo;
    }

    public String getBLAT() {
        return BLAT;
    }

    public void setBLAT(String BLAT) {
        this.BLAT = BLAT;
    }

    public String getBLNG() {
        return BLNG;
    }

    public void setBLNG(String BLNG) {
        this.BLNG = BLNG;
    }

    public String getIsApprove() {
        return IsApprove;
    }

    public void setIsApprove(String isApprove) {
        IsApprove = isApprove;
    }
}
