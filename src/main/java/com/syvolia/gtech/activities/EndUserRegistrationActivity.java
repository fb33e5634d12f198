/*
 * Two-step sign-up screen. Continue validates the form, asks the server whether the mobile number
 * is free, and then requests an OTP. The returned code is kept in tempOtp while the form is locked
 * and the OTP panel is shown. Register checks the typed code against tempOtp and posts the
 * registration. On the exact success message it posts a login with the same credentials, which
 * fills GlobalStore, saves the credentials under the "USERLOGIN" preferences and opens the
 * dashboard. Each network step starts only from the previous step's response listener, so the
 * order is fixed by the callbacks.
 */
package com.syvolia.gtech.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvolia.gtech.R;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.parsers.GetDataParserArray;
import com.syvolia.gtech.parsers.GetDataParserObject;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;
import com.syvolia.gtech.util.GlobalStore;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndUserRegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    //Activity stuffs
    private String tempOtp = "";

    //Views
    private TextInputEditText mTie_fullName;
    private TextInputEditText mTie_mobileNumber;
    private TextInputEditText mTie_password;
    private TextInputEditText mTie_confirmPassword;
    private TextInputEditText mTie_enterOtp;
    private TextView mTv_register;
    private TextView mTv_continue;
    private LinearLayout mLl_back;
    /**
     * Overlay made visible together with the OTP panel once an OTP arrives, and hidden again if
     * OTP generation fails.
     */
    private LinearLayout mLl_transparentWhite;
    /**
     * Container for the OTP input. Making it visible is the only point at which the OTP field
     * becomes usable.
     */
    private LinearLayout mLl_otpRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_user_registration);

        // Must run before bindEventHandlers, because the handlers are attached to the fields this
        // call assigns; in the other order the listeners would be set on null references.
        setViewReferences();
        bindEventHandlers();
    }

    private void setViewReferences() {
        mTie_fullName = findViewById(R.id.tie_activity_end_user_registration_full_name);
        mTie_mobileNumber = findViewById(R.id.tie_activity_end_user_registration_mobile_number);
        mTie_password = findViewById(R.id.tie_activity_end_user_registration_password);
        mTie_confirmPassword = findViewById(R.id.tie_activity_end_user_registration_confirm_password);
        mTie_enterOtp = findViewById(R.id.tie_activity_end_user_registration_enter_otp);
        mTv_register = findViewById(R.id.tv_activity_end_user_registration_register);
        mTv_continue = findViewById(R.id.tv_activity_end_user_registration_continue);
        mLl_back = findViewById(R.id.ll_activity_end_user_registration);
        mLl_transparentWhite = findViewById(R.id.ll_activity_end_user_registration_white_transparent);
        mLl_otpRoot = findViewById(R.id.ll_activity_end_user_registration_enter_otp);

    }

    private void bindEventHandlers() {
        mTv_register.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
        mTv_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTv_register) {
            // Register is only made visible after an OTP has been received, so a blank entry here
            // means the user has not typed the code yet.
            if (mTie_enterOtp.getText().toString().trim().length() > 0) {
                // String.matches treats the stored OTP as a pattern that must cover the whole
                // trimmed entry. With tempOtp "4821", the entry "4821" passes and "48210" fails.
                if (mTie_enterOtp.getText().toString().trim().matches(tempOtp)) {
                    // The mobile number doubles as the user name. The values are passed untrimmed,
                    // even though the checks above and below compare trimmed text.
                    performLoginValidation("https://api.example/api/dial/UserRegistration", mTie_mobileNumber.getText().toString(),
                            mTie_password.getText().toString(), mTie_fullName.getText().toString());
                }else {
                    mTie_enterOtp.setError("OTP doesn't match");
                    mTie_enterOtp.requestFocus();
                }
            }else {
                mTie_enterOtp.setError("Enter OTP");
                mTie_enterOtp.requestFocus();
            }

        }
        else if (v == mLl_back) {
            // Back link: the login screen is started and this one finished, so it leaves the back
            // stack; the slide animation is applied after both calls.
            startActivity(new Intent(this, EndUserLoginActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (v == mTv_continue) {
            // Checks run in a fixed order, and only the first failing field gets an error and
            // focus. The order is mobile present, exactly 10 characters, name, password present,
            // longer than 5, confirmation present, confirmation equal. For example, password
            // "abc12" has length 5 and stops at "Password is too short"; six characters are the
            // minimum.
            if (mTie_mobileNumber.getText().toString().trim().length() > 0) {
                if (mTie_mobileNumber.getText().toString().trim().length() == 10) {
                    if (mTie_fullName.getText().toString().trim().length() > 0) {
                        if (mTie_password.getText().toString().trim().length() > 0) {
                            if (mTie_password.getText().toString().trim().length() > 5) {
                                if (mTie_confirmPassword.getText().toString().trim().length() > 0) {
                                    if (mTie_password.getText().toString().trim()
                                            .equals(mTie_confirmPassword.getText().toString().trim())) {
                                        // The request URL is the prefix constant followed by the
                                        // raw, untrimmed mobile text; the OTP request is only made
                                        // from this call's response.
                                        checkIfPhNoAlreadyTaken(APILinks.CHECK_USER_IF_ALREADY_EXIST+
                                                mTie_mobileNumber.getText().toString());
                                    } else {
                                        mTie_confirmPassword.setError("Password doesn't match");
                                        mTie_confirmPassword.requestFocus();
                                    }
                                } else {
                                    mTie_confirmPassword.setError("Confirm password");
                                    mTie_confirmPassword.requestFocus();
                                }
                            } else {
                                mTie_password.setError("Password is too short");
                                mTie_password.requestFocus();
                            }
                        } else {
                            mTie_password.setError("Enter password");
                            mTie_password.requestFocus();
                        }
                    }else {
                        mTie_fullName.setError("Enter full name");
                        mTie_fullName.requestFocus();
                    }
                } else {
                    mTie_mobileNumber.setError("Invalid mobile number");
                    mTie_mobileNumber.requestFocus();
                }
            } else {
                mTie_mobileNumber.setError("Enter mobile number");
                mTie_mobileNumber.requestFocus();
            }
        }
    }

    /**
     * GET request whose JSON object answer decides the screen state. When "returnStatus" is true,
     * the OTP is stored, Continue is swapped for Register and all four form fields are disabled,
     * so the details cannot change after the code was sent. When it is false, the form is
     * restored. A null response changes nothing, and a missing key shows the failure toast.
     */
    private void sendOTPtoMobile(String API) {
        new GetDataParserObject(this,
                API, true,
                new GetDataParserObject.OnGetResponseListner() {
                    @Override
                    public void onGetResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                if (response.getBoolean("returnStatus")){
                                    tempOtp = response.getString("OTP");
                                    mLl_transparentWhite.setVisibility(View.VISIBLE);
                                    mLl_otpRoot.setVisibility(View.VISIBLE);
                                    mTv_continue.setVisibility(View.GONE);
                                    mTv_register.setVisibility(View.VISIBLE);
                                    mTie_enterOtp.requestFocus();
                                    mTie_mobileNumber.setEnabled(false);
                                    mTie_fullName.setEnabled(false);
                                    mTie_password.setEnabled(false);
                                    mTie_confirmPassword.setEnabled(false);
                                    Toast.makeText(EndUserRegistrationActivity.this, "OTP has been sent to your number",
                                            Toast.LENGTH_LONG).show();
                                }else {
                                    mLl_transparentWhite.setVisibility(View.GONE);
                                    mLl_otpRoot.setVisibility(View.GONE);
                                    mTv_continue.setVisibility(View.VISIBLE);
                                    mTv_register.setVisibility(View.GONE);
                                    mTie_mobileNumber.setEnabled(true);
                                    mTie_fullName.setEnabled(true);
                                    mTie_password.setEnabled(true);
                                    mTie_confirmPassword.setEnabled(true);
                                    Toast.makeText(EndUserRegistrationActivity.this, "Failed to generate OTP",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(EndUserRegistrationActivity.this, "Failed to generate OTP", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * GET request that returns an array. Only the first element's "Messege" is read, and the exact
     * string "False" means the number is taken. Any other value goes on to request an OTP. An
     * empty array shows an error, a null response does nothing, and a missing key is only logged,
     * leaving the screen unchanged.
     */
    private void checkIfPhNoAlreadyTaken(String API) {
        new GetDataParserArray(this,
                API, true,
                new GetDataParserArray.OnGetResponseListener() {
                    @Override
                    public void onGetResponse(JSONArray response) {
                        if (response != null) {
                            if (response.length() > 0) {
                                try {
                                    String status = response.getJSONObject(0).getString("Messege");
                                    if (status.equals("False")) {
                                        Toast.makeText(EndUserRegistrationActivity.this, "Mobile number already taken.", Toast.LENGTH_SHORT).show();
                                    }else {
                                        sendOTPtoMobile(APILinks.SEND_OTP_TO_MOBILE + mTie_mobileNumber.getText().toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                Toast.makeText(EndUserRegistrationActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    /**
     * Posts the registration form, with "Action" and "UserID" sent as empty strings and the mobile
     * number sent as both "UserName" and "Mobile". Only the exact message "Registration
     * Success..." counts as success. It then calls the three-argument overload to log in with the
     * same credentials, so the user never has to sign in by hand.
     */
    private void performLoginValidation(String API, String userName, String password, String fullName){
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "");
        params.put("UserName", userName);
        params.put("Password", password);
        params.put("Name", fullName);
        params.put("Mobile", userName);
        params.put("UserID", "");
        new PostDataParserObjectResponse(this,
                API,
                params,
                true,
                new PostDataParserObjectResponse.OnGetResponseListner() {
                    @Override
                    public void onGetResponse(JSONObject response) {
                        if (response!=null){
                            try {
                                if (response.getString("Messege").equals("Registration Success...")){
                                    performLoginValidation("https://api.example/api/dial/userlogin", userName, password);
                                }else {
                                    Toast.makeText(EndUserRegistrationActivity.this, "Registration failed", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException je){
                                je.printStackTrace();
                            }

                        }else {
                            Toast.makeText(EndUserRegistrationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //Login validation
    private void performLoginValidation(String API, String userName, String password){
        // Login POST shared by the registration flow. Any response that parses is treated as a
        // successful login, and JSONException is the only path to the failure toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", userName);
        params.put("Password", password);
        new PostDataParserObjectResponse(this,
                API,
                params,
                true,
                new PostDataParserObjectResponse.OnGetResponseListner() {
                    @Override
                    public void onGetResponse(JSONObject response) {
                        if (response!=null){
                            try {
                                // The fields are assigned one by one. If a later key such as
                                // "MobileNo" is missing, the exception is thrown after the earlier
                                // GlobalStore fields have already been overwritten.
                                GlobalStore.userTypeId = response.getString("UserTypeID");
                                GlobalStore.userId = response.getString("UserID");
                                GlobalStore.userName = response.getString("UserName");
                                GlobalStore.name = response.getString("Name");
                                GlobalStore.mobileNumber = response.getString("MobileNo");
                                // The server returns a relative picture path, which is joined to
                                // the API host to form a full URL.
                                GlobalStore.profilePic = "https://api.example" + response.getString("ProfilePicLink");

                                // STATUS "TRUE" together with the stored credentials is what
                                // LocationRequiredActivity reads in onResume to log in again
                                // automatically. commit() writes synchronously, before the
                                // dashboard is started.
                                SharedPreferences.Editor editor = EndUserRegistrationActivity.this.getSharedPreferences("USERLOGIN", Context.MODE_PRIVATE).edit();
                                editor.putString("STATUS", "TRUE");
                                editor.putString("USERNAME", userName);
                                editor.putString("PASSWORD", password);
                                editor.commit();

                                Toast.makeText(EndUserRegistrationActivity.this, "Login successful", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(EndUserRegistrationActivity.this, AppDashboardActivity.class));
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } catch (JSONException je){
                                je.printStackTrace();
                                Toast.makeText(EndUserRegistrationActivity.this, "Wrong username or password", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(EndUserRegistrationActivity.this, "Wrong username or password", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and the login screen is then started in its
        // place.
        super.onBackPressed();
        startActivity(new Intent(this, EndUserLoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
