/*
 * Shows a window sized to its content where a user enters a name, mobile number and deal
 * description for the business named in the launching intent's "BusinessName" extra, then hands
 * them to a text-sharing app. onCreate sizes and colours the window, locks portrait on older
 * platform versions, wires the views and shows the business name in the heading. The post button
 * validates the three fields in order, then checks that the extra is present and non-empty before
 * building the message. The extra is read from the launching intent each time it is needed, not
 * cached.
 */
package com.syvolia.gtech.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;

public class BestDealActivity extends Activity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle, mTv_businessName;
    private EditText mEt_name, mEt_mobileNumber, mEt_description;
    private Button mBtn_post;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_deal);

        // Wrapping both dimensions sizes the window to its layout instead of the full screen; the
        // white drawable gives it an opaque background.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Portrait is requested only below API level 26; on newer versions the orientation is left
        // at its default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setViewReferences();
        bindEventHandlers();
        setupToolbar();

        // If the extra is missing, string concatenation puts the text "null" under the heading.
        mTv_businessName.setText("~ Best Deal ~ \n"+getIntent().getStringExtra("BusinessName"));
    }

    private void setViewReferences(){
        mEt_name = findViewById(R.id.et_activity_best_deal_your_name);
        mEt_mobileNumber = findViewById(R.id.et_activity_best_deal_mobile_number);
        mEt_description = findViewById(R.id.et_activity_best_deal_description);
        mBtn_post = findViewById(R.id.btn_activity_best_deal_post);
        mTv_businessName = findViewById(R.id.tv_activity_best_deal_for_business_name);

    }

    private void bindEventHandlers() {
        mBtn_post.setOnClickListener(this);
    }

    private void setupToolbar() {
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_post){
            if (mEt_name.getText().toString().trim().length() > 0) {
                if (mEt_mobileNumber.getText().toString().trim().length() > 0) {
                    if (mEt_description.getText().toString().trim().length() > 0) {
                        // Field errors are checked first, so the retry toast appears only once all
                        // three fields are filled; a missing extra and an empty one get the same
                        // toast.
                        if (getIntent().getStringExtra("BusinessName") != null){
                            if (!getIntent().getStringExtra("BusinessName").equals("")){
                                openEmailClientToSendMessage();
                            } else {
                                Toast.makeText(BestDealActivity.this, "Please close this screen and try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BestDealActivity.this, "Please close this screen and try again", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        mEt_description.setError("Enter description");
                        mEt_description.requestFocus();
                    }
                } else {
                    mEt_mobileNumber.setError("Enter mobile number");
                    mEt_mobileNumber.requestFocus();
                }
            } else {
                mEt_name.setError("Enter your name");
                mEt_name.requestFocus();
            }
        }
    }

    private void openEmailClientToSendMessage(){

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mailbox.example" });
        // Subject and body both repeat the extra, which onClick has already confirmed is non-null
        // and non-empty.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Best Deal (App) - "+
                getIntent().getStringExtra("BusinessName"));
        intent.putExtra(Intent.EXTRA_TEXT, "Name : "+mEt_name.getText().toString()+"\n\n" +
                "Mobile number : "+ mEt_mobileNumber.getText().toString()+"\n\n" +
                "Business name : "+ getIntent().getStringExtra("BusinessName")+"\n\n" +
                "Deal description : "+ mEt_description.getText().toString());

        // Guards startActivity against ActivityNotFoundException when no app can take the intent;
        // in that case nothing visible happens.
        if (intent.resolveActivity(getPackageManager()) != null){

            startActivity(Intent.createChooser(intent, "Send mail..."));
        }
    }
}
