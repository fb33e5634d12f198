/*
 * Describes one package by its category, name, code, description and amount, with plain accessors.
 * toString returns only the package name, which is the text an ArrayAdapter shows when these
 * objects are listed directly. It returns null if the name was never set.
 */
package com.syvolia.gtech.model;

public class PackageListSetGet {

    private String CategoryID;
    private String Category;
    private String PackageName;
    private String PackageCode;
    private String Description;
    /**
     * A whole-number amount; no currency and no fractional part are stored.
     */
    private int Amount;

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPackageCode() {
        return PackageCode;
    }

    public void setPackageCode(String packageCode) {
        PackageCode = packageCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    @Override
    public String toString() {
        return PackageName;
    }
}
