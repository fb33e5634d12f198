package com.syvolia.gtech.model;

/**
 * toString returns the category name, so spinner adapters show the name.
 */
public class SpinnerCategorySetGet {
    private String CatId;
    private String CatName;

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    /**
     * There is no getter for the name; it is read only through toString.
     */
    public void setCatName(String catName) {
        CatName = catName;
    }

    @Override
    public String toString() {
        return CatName;
    }
}
