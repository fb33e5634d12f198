/*
 * Collects an advertisement request in five text fields and, once every field has non-blank text,
 * passes the details to an app that accepts shared plain text, picked through a chooser. onCreate
 * looks up the views, registers the click listener, then sets up the toolbar; the last two use
 * fields set by the first, so that order must hold. The send handler checks the fields from top to
 * bottom and stops at the first blank one, marking it with an error and moving focus to it. The up
 * arrow starts the dashboard again rather than relying on the back stack.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.util.GlobalStore;

public class AdvertiseWithUsActivity extends AppCompatActivity implements
        View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private EditText mEt_advertisementName, mEt_advertisementDesc, mEt_customerName,
            mEt_customerMobileNumber, mEt_advertisementLocation;
    private Button mBtn_send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_with_us);
        // Must run first, since bindEventHandlers and setupToolbar dereference mBtn_send, mToolbar
        // and mTv_toolbarTitle, which are null until these lookups finish.
        setViewReferences();
        bindEventHandlers();
        setupToolbar();
    }


    private void setViewReferences(){
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mEt_advertisementName = findViewById(R.id.et_activity_advertise_with_us_advertisement_name);
        mEt_advertisementDesc = findViewById(R.id.et_activity_advertise_with_us_advertisement_description);
        mEt_customerName = findViewById(R.id.et_activity_advertise_with_us_advertisement_customer_name);
        mEt_customerMobileNumber = findViewById(R.id.et_activity_advertise_with_us_contact_no);
        mEt_advertisementLocation = findViewById(R.id.et_activity_advertise_with_us_location);
        mBtn_send = findViewById(R.id.btn_activity_advertise_with_us_send);

    }

    private void bindEventHandlers() {
        mBtn_send.setOnClickListener(this);
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The built-in title is hidden so the toolbar's own TextView carries the label; that
            // label is only set when an action bar was installed.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mTv_toolbarTitle.setText("Advertise");
        }
    }


    /**
     * The up arrow returns to the dashboard, which finished itself when it opened this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, AppDashboardActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Home also falls through to the superclass, so the return value is whatever the base
        // class gives for that item.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        if (v == mBtn_send){
            // trim() makes whitespace-only input count as empty: "   " trims to length 0 and shows
            // the name error.
            if (mEt_advertisementName.getText().toString().trim().length() > 0){
                if (mEt_advertisementDesc.getText().toString().trim().length() > 0) {
                    if (mEt_customerName.getText().toString().trim().length() > 0) {
                        if (mEt_customerMobileNumber.getText().toString().trim().length() > 0) {
                            if (mEt_advertisementLocation.getText().toString().trim().length() > 0) {

                                // Reached only when all five trimmed fields are non-empty.
                                openEmailClientToSendMessage();

                            } else {
                                mEt_advertisementLocation.setError("Enter location");
                                mEt_advertisementLocation.requestFocus();
                            }
                        } else {
                            mEt_customerMobileNumber.setError("Enter number");
                            mEt_customerMobileNumber.requestFocus();
                        }
                    } else {
                        mEt_customerName.setError("Enter name");
                        mEt_customerName.requestFocus();
                    }
                } else {
                    mEt_advertisementDesc.setError("Enter desc");
                    mEt_advertisementDesc.requestFocus();
                }
            } else {
                mEt_advertisementName.setError("Enter adv. name");
                mEt_advertisementName.requestFocus();
            }
        }
    }

    private void openEmailClientToSendMessage(){

        // ACTION_SEND with text/plain lets any app that takes shared text respond; EXTRA_EMAIL
        // pre-fills the recipient only in apps that read it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mailbox.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Advertisement - "+ GlobalStore.name);
        // The body uses the untrimmed text, so spaces the user typed around a value are kept in
        // the message.
        intent.putExtra(Intent.EXTRA_TEXT, "Name : "+mEt_customerName.getText().toString()+"\n" +
                "Mobile number : "+mEt_customerMobileNumber.getText().toString()+"\n\n" +
                "Advertisement name : "+mEt_advertisementName.getText().toString()+"\n\n" +
                "Desc : "+mEt_advertisementDesc.getText().toString()+"\n\n" +
                "Location for advertisement : "+mEt_advertisementLocation.getText().toString());

        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // handles the intent; here the tap simply has no effect.
        if (intent.resolveActivity(getPackageManager()) != null){

            // The chooser asks the user to pick an app each time instead of using a saved default.
            startActivity(Intent.createChooser(intent, "Send mail..."));
        }
    }
}
