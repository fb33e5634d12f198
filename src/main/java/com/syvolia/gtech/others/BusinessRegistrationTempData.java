/*
 * Holds a business registration's field values as public static strings, so any code in the
 * process can read or write them without passing an object. Every field starts as an empty string
 * rather than null, and each value persists until it is overwritten.
 */
package com.syvolia.gtech.others;

public class BusinessRegistrationTempData {
    public static String BID = "";
    public static String BusinessName = "";
    public static String Email = "";
    public static String MobileNo = "";
    public static String LandLine = "";
    public static String BBuilding = "";
    public static String BStreet = "";
    public static String BLandMark = "";
    public static String BArea = "";
    public static String BCity = "";
    public static String BConPerson = "";
    public static String Website = "";
    public static String BDescription = "";
    public static String BCategory = "";
    public static String BSCategory = "";
    public static String Bkeyword = "";
    /**
     * Opening and closing times are kept as a pair of fields for each day from Sunday through
     * Saturday, stored as free strings with no format checked here.
     */
    public static String SuOpening = "";
    public static String SuClosing = "";
    public static String MOpening = "";
    public static String MClosing = "";
    public static String TusOpening = "";
    public static String TusClosing = "";
    public static String WOpening = "";
    public static String WClosing = "";
    public static String ThOpening = "";
    public static String ThClosing = "";
    public static String FrOpening = "";
    public static String FrClosing = "";
    public static String SaOpening = "";
    public static String SaClosing = "";
    /**
     * Coordinates are strings here, unlike the double lat and lng in TempStoreData.
     */
    public static String LAT = "";
    public static String LNG = "";
    public static String Logo = "";
    public static String Banner = "";
    public static String User = "";
    public static String BPhone = "";
    public static String BLogo = "";
    public static String SmallLink = "";
    public static String BState = "";
    public static String BannerLink = "";
}
