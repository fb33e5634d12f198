/*
 * Collects the address and contact part of a business registration and checks the required fields.
 * The values are handed on through the static fields of BusinessRegistrationTempData, not through
 * the intent. On a valid submit it also stores a GPSTracker's latitude and longitude in the same
 * holder, then replaces itself with the third step. Back and home go to the first step the same
 * way.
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
import com.syvolia.gtech.services.GPSTracker;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Second step of business registration: the address, contact person, description and landline,
 * with the device's fix as the business location.
 */
public class BusinessRegistrationSecondActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private LinearLayout mLl_businessRegSecondContinue;

    /**
     * Nine inputs: landmark and landline are optional, and the other seven are required in the
     * order onClick tests them.
     */
    private TextInputEditText mTie_building, mTie_street, mTie_landMark, mTie_area, mTie_city, mTie_state,
            mTie_contactPerson, mTie_description, mTie_landLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_registration_second);
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbarTitle.setText("Register Business");
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mLl_businessRegSecondContinue = findViewById(R.id.ll_activity_business_registration_second_continue);

        mTie_building = findViewById(R.id.tie_activity_business_registration_second_building);
        mTie_street = findViewById(R.id.tie_activity_business_registration_second_street);
        mTie_landMark = findViewById(R.id.tie_activity_business_registration_second_landmark);
        mTie_area = findViewById(R.id.tie_activity_business_registration_second_area);
        mTie_city = findViewById(R.id.tie_activity_business_registration_second_city);
        mTie_state = findViewById(R.id.tie_activity_business_registration_second_state);
        mTie_contactPerson = findViewById(R.id.tie_activity_business_registration_second_contact_person);
        mTie_description = findViewById(R.id.tie_activity_business_registration_second_description);
        mTie_landLine = findViewById(R.id.tie_activity_business_registration_second_landline);
    }

    private void bindEventHandlers() {
        // Only the continue row needs a listener; the text fields are read when it is tapped.
        mLl_businessRegSecondContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mLl_businessRegSecondContinue) {
            // Landmark and landline may stay empty; the other fields are checked in order.
            if (mTie_building.getText().toString().trim().length() > 0) {
                if (mTie_street.getText().toString().trim().length() > 0) {
                    if (mTie_area.getText().toString().trim().length() > 0) {
                        if (mTie_city.getText().toString().trim().length() > 0) {
                            if (mTie_state.getText().toString().trim().length() > 0) {
                                if (mTie_contactPerson.getText().toString().trim().length() > 0) {
                                    if (mTie_description.getText().toString().trim().length() > 0) {
                                        // Nothing is written until every required check passes, so
                                        // a failed submit leaves the holder's earlier values as
                                        // they were.
                                        BusinessRegistrationTempData.BBuilding = mTie_building.getText().toString();
                                        BusinessRegistrationTempData.BStreet = mTie_street.getText().toString();
                                        BusinessRegistrationTempData.BLandMark = mTie_landMark.getText().toString();
                                        BusinessRegistrationTempData.BArea = mTie_area.getText().toString();
                                        BusinessRegistrationTempData.BCity = mTie_city.getText().toString();
                                        BusinessRegistrationTempData.BState = mTie_state.getText().toString();
                                        BusinessRegistrationTempData.BConPerson = mTie_contactPerson.getText().toString();
                                        BusinessRegistrationTempData.BDescription = mTie_description.getText().toString();
                                        BusinessRegistrationTempData.LandLine = mTie_landLine.getText().toString();

                                        // A fresh GPSTracker is created on each valid submit, and
                                        // its two readings are stored as text through
                                        // String.valueOf, e.g. 12.5 becomes "12.5".
                                        GPSTracker gpsTracker = new GPSTracker(this);
                                        BusinessRegistrationTempData.LAT = String.valueOf(gpsTracker.getLatitude());
                                        BusinessRegistrationTempData.LNG = String.valueOf(gpsTracker.getLongitude());

                                        // Finishing after the start removes this step from the
                                        // back stack, so leaving the third step cannot pop back
                                        // here.
                                        startActivity(new Intent(this, BusinessRegistrationThirdActivity.class));
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    } else {
                                        // Each else branch marks only its own field, so one tap
                                        // shows at most one error: the first failing field in
                                        // check order.
                                        mTie_description.setError("Enter description");
                                        mTie_description.requestFocus();
                                    }
                                } else {
                                    mTie_contactPerson.setError("Enter contact person");
                                    mTie_contactPerson.requestFocus();
                                }
                            } else {
                                mTie_state.setError("Enter state");
                                mTie_state.requestFocus();
                            }
                        } else {
                            mTie_city.setError("Enter city");
                            mTie_city.requestFocus();
                        }
                    } else {
                        mTie_area.setError("Enter area");
                        mTie_area.requestFocus();
                    }
                } else {
                    mTie_street.setError("Enter street");
                    mTie_street.requestFocus();
                }
            } else {
                mTie_building.setError("Enter building");
                mTie_building.requestFocus();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so both exits lead to the first step in the same
            // way.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back restarts the first step instead of popping to it, and nothing typed here is saved
        // to the holder on this path.
        startActivity(new Intent(this, BusinessRegistrationFirstActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
