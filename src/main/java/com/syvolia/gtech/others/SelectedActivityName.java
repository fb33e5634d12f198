package com.syvolia.gtech.others;

/**
 * Static, so it holds the last name set by any screen.
 */
public class SelectedActivityName {
    //show the current activity name from drawer panel
    public static String activityName = "";
}
