/*
 * Checks that a contact form is filled in and posts it through PostDataParserObjectResponse. When
 * a reply arrives, it shows the server's message and returns to the dashboard; when none does, it
 * stays open so the user can retry.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;

import java.util.HashMap;

/**
 * Screen that posts the user's name, mobile number, email and message to the server.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    /**
     * All four inputs are required, and each is only checked for non-blank content, not format.
     */
    private EditText mEt_name, mEt_mobileNumber, mEt_email, mEt_message;
    private Button mBtn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText("Contact us");
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mEt_name = findViewById(R.id.et_activity_contact_us_name);
        mEt_mobileNumber = findViewById(R.id.et_activity_contact_us_mobile_number);
        mEt_email = findViewById(R.id.et_activity_contact_us_email);
        mEt_message = findViewById(R.id.et_activity_contact_us_message);
        mBtn_send = findViewById(R.id.btn_activity_contact_us_send);
    }

    private void bindEventHandlers() {
        mBtn_send.setOnClickListener(this);
    }

    // Fields are checked in on-screen order; only the first empty one gets the error and focus.
    @Override
    public void onClick(View v) {
        if (v == mBtn_send) {
            if (mEt_name.getText().toString().trim().length() > 0) {
                if (mEt_mobileNumber.getText().toString().trim().length() > 0) {
                    if (mEt_email.getText().toString().trim().length() > 0) {
                        if (mEt_message.getText().toString().trim().length() > 0) {

                            sendMessageToServer();

                        } else {
                            mEt_message.setError("Enter message");
                            mEt_message.requestFocus();
                        }
                    } else {
                        mEt_email.setError("Enter email");
                        mEt_email.requestFocus();
                    }
                } else {
                    mEt_mobileNumber.setError("Enter mobile number");
                    mEt_mobileNumber.requestFocus();
                }
            } else {
                mEt_name.setError("Enter name");
                mEt_name.requestFocus();
            }
        }
    }

    private void sendMessageToServer() {
        // Values are sent untrimmed, even though the checks in onClick trimmed them.
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("Name", mEt_name.getText().toString());
        mHashMap.put("MobileNo", mEt_mobileNumber.getText().toString());
        mHashMap.put("Email", mEt_email.getText().toString());
        mHashMap.put("Message", mEt_message.getText().toString());

        // A null result counts as failure and keeps the screen open with the form filled in.
        new PostDataParserObjectResponse(this, APILinks.POST_MESSAGE_TO_SERVER, mHashMap, true, data -> {
            if (data != null) {
                // Shows the reply's Messege field as is; optString gives empty text when the key
                // is missing, so the toast can be blank.
                Toast.makeText(this, data.optString("Messege"), Toast.LENGTH_SHORT).show();
                // Any non-null reply counts as sent, and the screen leaves through onBackPressed.
                onBackPressed();
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back and home both start the dashboard and finish this screen rather than popping to an
        // earlier one.
        startActivity(new Intent(this, AppDashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
