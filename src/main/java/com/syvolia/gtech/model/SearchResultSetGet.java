/*
 * Holds one search hit with plain accessors: business name, code, area, city and keyword.
 */
package com.syvolia.gtech.model;

public class SearchResultSetGet {
    /**
     * Each field starts as an empty string rather than null, so a partly filled result reads
     * without null checks. That holds unless a setter is passed null.
     */
    private String BusinessName = "";
    private String BCode = "";
    private String BArea = "";
    private String BCity = "";
    private String BKeyword = "";

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getBCode() {
        return BCode;
    }

    public void setBCode(String BCode) {
        this.BCode = BCode;
    }

    public String getBArea() {
        return BArea;
    }

    public void setBArea(String BArea) {
        this.BArea = BArea;
    }

    public String getBCity() {
        return BCity;
    }

    public void setBCity(String BCity) {
        this.BCity = BCity;
    }

    public String getBKeyword() {
        return BKeyword;
    }

    public void setBKeyword(String BKeyword) {
        this.BKeyword = BKeyword;
    }


}
