/*
 * Holds a short summary of one business as private fields with plain accessors: code, name, logo,
 * banner and logo paths, an approval flag and an int tag. Approval here is a boolean that defaults
 * to false, while BusinessListsSetGet keeps it as a String. Moving data between the two classes
 * therefore needs an explicit conversion.
 */
package com.syvolia.gtech.model;

public class MyBusinessListSetGet {
    private String bCode;
    private String businessName;
    private String bLogo;
    private String BannerLinkPath;
    private String BLogoPath;
    private boolean approve;
    /**
     * The same kind of int tag as in BusinessListsSetGet; it is only stored here and defaults to
     * 0.
     */
    private int TAG_USE_IMG_PATH;

    public int getTAG_USE_IMG_PATH() {
        return TAG_USE_IMG_PATH;
    }

    public void setTAG_USE_IMG_PATH(int TAG_USE_IMG_PATH) {
        this.TAG_USE_IMG_PATH = TAG_USE_IMG_PATH;
    }

    public String getBannerLinkPath() {
        return BannerLinkPath;
    }

    public void setBannerLinkPath(String bannerLinkPath) {
        BannerLinkPath = bannerLinkPath;
    }

    public String getBLogoPath() {
        return BLogoPath;
    }

    public void setBLogoPath(String BLogoPath) {
        this.BLogoPath = BLogoPath;
    }

    public String getbCode() {
        return bCode;
    }

    public void setbCode(String bCode) {
        this.bCode = bCode;
    }

    public boolean isApprove() {
        return approve;
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * Returns bLogo, not BLogoPath. The two getters differ only in letter case but read different
     * fields.
     */
    public String getbLogo() {
        return bLogo;
    }

    public void setbLogo(String bLogo) {
        this.bLogo = bLogo;
    }
}
