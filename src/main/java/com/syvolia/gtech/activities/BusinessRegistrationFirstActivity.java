/*
 * First screen of a business registration flow. It collects business name, mobile number, contact
 * number, email and website, and checks them in that order when Continue is tapped. On success it
 * copies all five raw values into static fields of BusinessRegistrationTempData and replaces
 * itself with BusinessRegistrationSecondActivity, which can read them from there. The Up arrow and
 * the Back key both open AppDashboardActivity instead of returning through the back stack.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.others.BusinessRegistrationTempData;
import com.google.android.material.textfield.TextInputEditText;

public class BusinessRegistrationFirstActivity extends AppCompatActivity implements View.OnClickListener {

    // view references
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    /**
     * Continue is a plain LinearLayout with this activity as its click listener, not a Button.
     */
    private LinearLayout mLl_businessRegFirstContinue;

    private TextInputEditText mTie_businessName;
    private TextInputEditText mTie_businessMobileNumber;
    private TextInputEditText mTie_businessContactNumber;
    private TextInputEditText mTie_businessEmail;
    private TextInputEditText mTie_businessWebsite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the layout
        setContentView(R.layout.activity_business_registration_first);
        // get the references
        setViewReferences();
        // bind event handlers with the views
        bindEventHandlers();

        // set toolbar
        // set the toolbar which will act as the header
        setSupportActionBar(mToolbar);
        // setSupportActionBar must run first, or there is no support action bar to configure here.
        // The built-in title is hidden so only mToolbarTitle shows text.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbarTitle.setText("Register Business");


    }

    /**
     * Must run before bindEventHandlers and the toolbar setup in onCreate, which both use the
     * fields set here.
     */
    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mLl_businessRegFirstContinue = findViewById(R.id.ll_activity_business_registration_first_continue);

        mTie_businessName = findViewById(R.id.tie_activity_business_registration_business_name);
        mTie_businessMobileNumber = findViewById(R.id.tie_activity_business_registration_mobile_number);
        mTie_businessContactNumber = findViewById(R.id.tie_activity_business_registration_business_contact_number);
        mTie_businessEmail = findViewById(R.id.tie_activity_business_registration_first_email);
        mTie_businessWebsite = findViewById(R.id.tie_activity_business_registration_first_website);
    }

    private void bindEventHandlers() {
        mLl_businessRegFirstContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks are nested, so only the first failing field gets an error and focus. For
        // example, empty name plus empty email marks only the name.
        if (view == mLl_businessRegFirstContinue) {
            // Emptiness is judged on trimmed text, so input of only spaces counts as missing.
            if (mTie_businessName.getText().toString().trim().length() > 0) {
                if (mTie_businessMobileNumber.getText().toString().trim().length() > 0) {
                    if (mTie_businessContactNumber.getText().toString().trim().length() > 0) {
                        if (mTie_businessEmail.getText().toString().trim().length() > 0) {
                            // The pattern runs on the untrimmed text, so an address with a
                            // trailing space passes the check above but fails here.
                            if (isEmailValid(mTie_businessEmail.getText().toString())) {


                                // save to temp data
                                BusinessRegistrationTempData.BusinessName = mTie_businessName.getText().toString();
                                // Values are stored untrimmed, exactly as typed.
                                BusinessRegistrationTempData.MobileNo = mTie_businessMobileNumber.getText().toString();
                                BusinessRegistrationTempData.BPhone = mTie_businessContactNumber.getText().toString();
                                BusinessRegistrationTempData.Email = mTie_businessEmail.getText().toString();
                                // Website is never checked, so an empty website is stored as an
                                // empty string.
                                BusinessRegistrationTempData.Website = mTie_businessWebsite.getText().toString();
                                // navigate to next screen
                                startActivity(new Intent(this, BusinessRegistrationSecondActivity.class));
                                // Finishing removes this screen from the back stack, so leaving
                                // the next screen cannot come back to it with the fields still
                                // filled.
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


                            } else {
                                mTie_businessEmail.setError("Invalid Email");
                                mTie_businessEmail.requestFocus();
                            }
                        } else {
                            mTie_businessEmail.setError("Enter email");
                            mTie_businessEmail.requestFocus();
                        }
                    } else {
                        mTie_businessContactNumber.setError("Enter Business contact no.");
                        mTie_businessContactNumber.requestFocus();
                    }
                } else {
                    // Marks the mobile field and moves focus to it, the same as the other
                    // branches.
                    mTie_businessMobileNumber.setError("");
                    mTie_businessMobileNumber.requestFocus();
                }
            } else {
                mTie_businessName.setError("Enter business name");
                mTie_businessName.requestFocus();
            }
        }
    }

    /**
     * Matches the whole text against Android's built-in email pattern, so a partial match such as
     * text around a valid address fails.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens the dashboard as a new activity and finishes this one. Unsaved input is lost.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, AppDashboardActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Reached for every item, including home after the navigation above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The superclass method is not called, so Back never just pops this activity. It always starts
     * the dashboard and finishes, the same as Up.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AppDashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
