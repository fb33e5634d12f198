/*
 * Who-we-are screen: InformationActivity with its title and text resource.
 */
package com.syvolia.gtech.activities;

import com.syvolia.gtech.R;

public class WhoWeAreActivity extends InformationActivity {

    public WhoWeAreActivity() {
        super("Who we are", R.string.who_we_are_text);
    }
}
