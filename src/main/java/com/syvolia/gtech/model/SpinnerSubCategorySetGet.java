package com.syvolia.gtech.model;

/**
 * toString returns the sub-category name, so spinner adapters show the name.
 */
public class SpinnerSubCategorySetGet {
    private String Scid;
    private String Sname;

    public String getScid() {
        return Scid;
    }

    public void setScid(String scid) {
        Scid = scid;
    }

    /**
     * There is no getter for the name; it is read only through toString.
     */
    public void setSname(String sname) {
        Sname = sname;
    }

    @Override
    public String toString() {
        return Sname;
    }
}
