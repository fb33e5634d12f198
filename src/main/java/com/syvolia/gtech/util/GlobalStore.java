package com.syvolia.gtech.util;

/**
 * The logged-in user's details, filled by the login answer and shared by every screen. Each field
 * starts as "" so that screens can test it with equals("") before anyone has logged in.
 */
public class GlobalStore {
    public static String userTypeId = "";
    /**
     * TestHost sets every field here back to "" before each use of its server.
     */
    public static String userId = "";
    public static String userName = "";
    public static String name = "";
    public static String mobileNumber = "";
    public static String profilePic = "";
}
