/*
 * Keeps business and registration details, images and location as shared static fields that
 * persist for the process until reassigned.
 */
package com.syvolia.gtech.others;

public class TempStoreData {

    public static String category = "" ,
            subcategory = "",businessName ="",
            businessContactNumber="",businessbannerImage="",businessLogo = "",
            fullAddress="", street = "",
            area = "", landmark = "", city = "", pincode = "", state = "",
            email = "",website = "",businesskeyword = "",mobileNumber = "",
            registeredMobileNumber = "",registeredPassword = "";

    /**
     * These are primitive doubles, so both default to 0.0 until set, unlike the empty-string text
     * fields.
     */
    public static double lat,lng;

    public static String IMAGE_ONE = "",IMAGE_TWO = "",IMAGE_THREE = "",IMAGE_FOUR = "";
    public static boolean SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE = false;


    public static String currentLocation = "";


}
