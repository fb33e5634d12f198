/*
 * Plain mutable holder: each setter stores its argument as given, with no parsing or checks, and
 * each getter returns the last value set, or null before any. Empty strings and nulls are kept
 * unchanged.
 */
package com.syvolia.gtech.model;

/**
 * One category or sub-category row. Every value is kept as text; numbers and flags arrive as
 * their string form ("7", "true").
 */
public class CategoryListSetGet {
    private String SlNo;
    private String IconImage;
    private String SmallImage;
    private String BannerImage;
    private String cName;
    private String Status;
    private String CatId;
    private String sName;
    private String sDescription;
    private String sLink;
    private String ParentScId;
    private String IsTrands;

    public String getSlNo() {
        return SlNo;
    }

    public void setSlNo(String slNo) {
        SlNo = slNo;
    }

    /**
     * IconImage, Status, ParentScId and IsTrands can be set but have no getter in this class.
     */
    public void setIconImage(String iconImage) {
        IconImage = iconImage;
    }

    public String getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    public String getBannerImage() {
        return BannerImage;
    }

    public void setBannerImage(String bannerImage) {
        BannerImage = bannerImage;
    }

    public String getcName() {
        return cName;
    }

    /**
     * The parameter has the field's exact name, so this. is needed; without it the assignment
     * would write the parameter and the field would stay null. Setters whose parameter differs
     * from the field in case, like setSlNo, assign directly.
     */
    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsDescription() {
        return sDescription;
    }

    public void setsDescription(String sDescription) {
        this.sDescription = sDescription;
    }

    public String getsLink() {
        return sLink;
    }

    public void setsLink(String sLink) {
        this.sLink = sLink;
    }

    public void setParentScId(String parentScId) {
        ParentScId = parentScId;
    }

    public void setIsTrands(String isTrands) {
        IsTrands = isTrands;
    }
}
