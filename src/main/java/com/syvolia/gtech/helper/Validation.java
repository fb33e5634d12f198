/*
 * Checks whether a character sequence matches Android's built-in email address pattern.
 */
package com.syvolia.gtech.helper;

import android.util.Patterns;

public class Validation {

    boolean isEmailValid(CharSequence email) {
        return (Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }
}
