/*
 * Holds the currently chosen business, category, subcategory and review target as shared static
 * fields, so one screen can set them and another can read them later.
 */
package com.syvolia.gtech.others;

public class ItemSelection {

    public static String SELECTED_MY_BUSINESS_ID = "";


    public static String selected_business_id = "";
    public static String selected_sub_category = "";
    public static String selected_sub_category_image = "";
    public static String selected_sub_category_scid = "";
    public static String selected_sub_category_name = "";


    //category selection data
    public static String category_id = "";
    public static String category_name = "";
    public static String category_banner_image = "";



    public static String business_review_bcode = "";
    public static String business_review_title = "";
    public static String business_review_image = "";

    /**
     * Starts at zero rather than an empty string like the other fields, until a rating is stored.
     */
    public static float business_review_selected_rating = 0;
}
