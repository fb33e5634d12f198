/*
 * Signs an end user in with mobile number and password. onCreate wires the views and toolbar. The
 * login button checks that both fields are non-blank, then performLoginValidation posts them to
 * END_USER_LOGIN_API. A non-null JSON answer fills the static GlobalStore fields, saves a login
 * flag and the credentials under the USERLOGIN preferences, and replaces this screen with the
 * dashboard; a null answer shows a wrong-credentials message. Up, back and a successful login all
 * lead to the dashboard through openDashboard.
 */
package com.syvolia.gtech.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;
import com.syvolia.gtech.util.GlobalStore;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EndUserLoginActivity extends AppCompatActivity implements View.OnClickListener {

    //Views
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private TextInputEditText mTie_mobileNumber;
    private TextInputEditText mTie_password;
    private Button mBtn_login;
    private TextView mTv_register;
    private TextView mTv_loginOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_user_login);

        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbarTitle.setText("Login");
    }

    /**
     * Must run right after setContentView and before bindEventHandlers, which dereferences the
     * button and text views found here.
     */
    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mTie_mobileNumber = findViewById(R.id.tie_activity_end_user_login_mobile_number);
        mTie_password = findViewById(R.id.tie_activity_end_user_login_password);
        mBtn_login = findViewById(R.id.btn_activity_end_user_login);
        mTv_register = findViewById(R.id.tv_activity_end_user_login_register);
        mTv_loginOptions = findViewById(R.id.tv_activity_end_user_login_login_options);
    }

    private void bindEventHandlers() {
        mBtn_login.setOnClickListener(this);
        mTv_register.setOnClickListener(this);
        mTv_loginOptions.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_login) {
            // Blankness is judged on the trimmed text, but the untrimmed text is sent, so a number
            // typed as " 98 " passes and is posted with its spaces. The mobile field is checked
            // first, so when both are empty only it shows an error.
            if (mTie_mobileNumber.getText().toString().trim().length() > 0) {
                if (mTie_password.getText().toString().trim().length() > 0) {
                    performLoginValidation(APILinks.END_USER_LOGIN_API, mTie_mobileNumber.getText().toString(),
                            mTie_password.getText().toString());
                } else {
                    mTie_password.setError("Enter password");
                    mTie_password.requestFocus();
                }
            } else {
                mTie_mobileNumber.setError("Enter mobile number");
                mTie_mobileNumber.requestFocus();
            }
        } else if (v == mTv_register) {
            startActivity(new Intent(this, EndUserRegistrationActivity.class));
            // Registration replaces this screen, while the login-options link below leaves it on
            // the back stack.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == mTv_loginOptions) {
            startActivity(new Intent(this, LoginOptionsActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    //Login validation
    private void performLoginValidation(String API, String userName, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", userName);
        params.put("Password", password);
        // The callback treats a null response as rejected credentials and takes any non-null
        // object as the signed-in user.
        new PostDataParserObjectResponse(this, API, params, true, response -> {
            if (response != null) {
                try {
                    // Every key is read with getString, so a missing key throws JSONException. The
                    // remaining fields, the preferences and the dashboard step are then skipped,
                    // leaving the user on this screen with no message, while fields already
                    // assigned stay set.
                    GlobalStore.userTypeId = response.getString("UserTypeID");
                    GlobalStore.userId = response.getString("UserID");
                    GlobalStore.userName = response.getString("UserName");
                    GlobalStore.name = response.getString("Name");
                    GlobalStore.mobileNumber = response.getString("MobileNo");
                    // The server gives a relative picture link, which is prefixed with a fixed
                    // base to form the full address.
                    GlobalStore.profilePic = "https://api.example" + response.getString("ProfilePicLink");

                    SharedPreferences.Editor editor = getSharedPreferences("USERLOGIN", Context.MODE_PRIVATE).edit();
                    editor.putString("STATUS", "TRUE");
                    editor.putString("USERNAME", userName);
                    editor.putString("PASSWORD", password);
                    // commit writes synchronously, so the flag is stored before the dashboard
                    // opens.
                    editor.commit();

                    Toast.makeText(this, "Login successful", Toast.LENGTH_SHORT).show();
                    openDashboard();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Wrong username or password", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openDashboard() {
        startActivity(new Intent(this, AppDashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens the dashboard and finishes this screen; super is still called and its result
        // returned.
        if (item.getItemId() == android.R.id.home) {
            openDashboard();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; it goes to the dashboard.
        openDashboard();
    }
}
