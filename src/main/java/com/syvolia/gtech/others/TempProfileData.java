/*
 * Shared static store for profile contact details, each starting empty.
 */
package com.syvolia.gtech.others;

public class TempProfileData {
    public static String address = "";
    public static String email = "";
    public static String name = "";
    public static String number = "";
    public static String website = "";
}
