/*
 * Privacy policy screen: InformationActivity with its title and policy text resource.
 */
package com.syvolia.gtech.activities;

import com.syvolia.gtech.R;

public class PrivacyPolicyActivity extends InformationActivity {

    public PrivacyPolicyActivity() {
        super("Privacy policy", R.string.privacy_policy_text);
    }
}
