/*
 * Entry screen with three choices: business login, end-user login, or skipping straight to the
 * dashboard. None of the branches calls finish(), so this screen stays on the back stack and
 * pressing back from the next screen returns here.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvolia.gtech.R;

public class LoginOptionsActivity extends AppCompatActivity implements View.OnClickListener {
    
    //Views
    private TextView mTv_findUser;
    private TextView mTv_businessUser;
    private Button mBtn_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_options);
        
        setViewReferences();
        bindEventHandlers();
    }

    private void setViewReferences() {
        mTv_findUser = findViewById(R.id.tv_activity_login_options_find_user);
        mTv_businessUser = findViewById(R.id.tv_activity_login_options_business_user);
        mBtn_skip = findViewById(R.id.btn_activity_login_options_skip);
    }

    private void bindEventHandlers(){
        mTv_findUser.setOnClickListener(this);
        mTv_businessUser.setOnClickListener(this);
        mBtn_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button starts its screen with the same slide animation, and views not listed are
        // ignored.
        if (v == mTv_businessUser){
            startActivity(new Intent(this, BusinessLoginActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }else if (v == mTv_findUser){
            startActivity(new Intent(this, EndUserLoginActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }else if (v == mBtn_skip){
            startActivity(new Intent(this, AppDashboardActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
