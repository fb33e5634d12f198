package com.syvolia.gtech.activities;

/** Business users log in the same way as end users. */
public class BusinessLoginActivity extends EndUserLoginActivity {
}
