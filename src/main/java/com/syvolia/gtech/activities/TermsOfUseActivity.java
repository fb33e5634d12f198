/*
 * Terms of use screen: InformationActivity with its title and text resource.
 */
package com.syvolia.gtech.activities;

import com.syvolia.gtech.R;

public class TermsOfUseActivity extends InformationActivity {

    public TermsOfUseActivity() {
        super("Terms of use", R.string.terms_of_use_text);
    }
}
