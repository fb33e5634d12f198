/*
 * Shows the cached profile fields and picture, checks the edits, and posts them as a user-details
 * update. A newly picked picture is uploaded separately, as soon as it is picked. Form values come
 * from TempProfileData and GlobalStore. A successful save copies the new name and number back into
 * GlobalStore before returning to My profile. Picture picking goes through ImageUpload: a tap asks
 * for the pick, a permission grant repeats it, and onActivityResult previews and sends the file.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;
import com.syvolia.gtech.R;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.ImageUpload;
import com.syvolia.gtech.others.TempProfileData;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;
import com.syvolia.gtech.util.GlobalStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

/**
 * Edits the signed-in user's details, filled from what My profile cached in TempProfileData, and
 * uploads a new profile picture. Every exit returns to My profile.
 */
public class EditMyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private CircleImageView mCiv_profileImage;
    private TextInputEditText mTie_name, mTie_mobileNumber, mTie_email, mTie_address, mTie_website;
    private Button mBtn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText("Edit profile");

        // GlobalStore.profilePic must be non-null here, since equals is called on it; an empty
        // value keeps the layout's default picture.
        if (!GlobalStore.profilePic.equals("")) {
            Picasso.with(this).load(GlobalStore.profilePic).into(mCiv_profileImage);
        }
        // Cached values are shown as stored, while save sends them trimmed.
        mTie_name.setText(TempProfileData.name);
        mTie_mobileNumber.setText(TempProfileData.number);
        mTie_email.setText(TempProfileData.email);
        mTie_address.setText(TempProfileData.address);
        mTie_website.setText(TempProfileData.website);
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mCiv_profileImage = findViewById(R.id.civ_activity_edit_my_profile_image);
        mTie_name = findViewById(R.id.tie_activity_edit_my_profile_name);
        mTie_mobileNumber = findViewById(R.id.tie_activity_edit_my_profile_mobile_number);
        mTie_email = findViewById(R.id.tie_activity_edit_my_profile_email);
        mTie_address = findViewById(R.id.tie_activity_edit_my_profile_address);
        mTie_website = findViewById(R.id.tie_activity_edit_my_profile_website);
        mBtn_save = findViewById(R.id.btn_activity_edit_my_profile_save);
    }

    private void bindEventHandlers() {
        mCiv_profileImage.setOnClickListener(this);
        mBtn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCiv_profileImage) {
            // The same arguments are reused in onRequestPermissionsResult, so a pick retried after
            // a grant behaves the same.
            ImageUpload.pick(this, 400, 400);
        } else if (v == mBtn_save) {
            // One field at a time, in screen order; email may stay empty, as the profile allows.
            if (mTie_name.getText().toString().trim().length() > 0) {
                if (mTie_mobileNumber.getText().toString().trim().length() > 0) {
                    // The number must be exactly 10 characters after trim; e.g. " 9876543210 "
                    // passes, while 987654321 gets "Invalid mobile number".
                    if (mTie_mobileNumber.getText().toString().trim().length() == 10) {
                        String email = mTie_email.getText().toString().trim();
                        if (email.length() == 0 || android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            updateUserDetails(APILinks.UPDATE_USER_DETAILS);
                        } else {
                            mTie_email.setError("Invalid Email");
                            mTie_email.requestFocus();
                        }
                    } else {
                        mTie_mobileNumber.setError("Invalid mobile number");
                        mTie_mobileNumber.requestFocus();
                    }
                } else {
                    mTie_mobileNumber.setError("Enter mobile number");
                    mTie_mobileNumber.requestFocus();
                }
            } else {
                mTie_name.setError("Enter full name");
                mTie_name.requestFocus();
            }
        }
    }

    private void updateUserDetails(String url) {
        HashMap<String, String> params = new HashMap<>();
        // Every value is trimmed; address and website go out even when empty, under the keys
        // written here.
        params.put("UserID", GlobalStore.userId);
        params.put("Name", mTie_name.getText().toString().trim());
        params.put("MobileNo", mTie_mobileNumber.getText().toString().trim());
        params.put("Email", mTie_email.getText().toString().trim());
        params.put("UAddress", mTie_address.getText().toString().trim());
        params.put("website", mTie_website.getText().toString().trim());

        new PostDataParserObjectResponse(this, url, params, true, response -> {
            // Only a Messege of exactly "Success" counts; any other text, or no reply, shows the
            // generic error and keeps the form.
            if (response != null && response.optString("Messege").equals("Success")) {
                // The toolbar of My profile and the drawer header read these.
                GlobalStore.name = params.get("Name");
                GlobalStore.mobileNumber = params.get("MobileNo");
                // Email, address and website are not copied into GlobalStore or TempProfileData
                // here.
                Toast.makeText(this, "Profile updated", Toast.LENGTH_SHORT).show();
                openMyProfile();
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ImageUpload.granted(this, requestCode, grantResults)) {
            ImageUpload.pick(this, 400, 400);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = ImageUpload.pickedFile(this, requestCode, resultCode, data);
        if (file != null) {
            // The preview is set before the upload starts, so it shows the new picture whatever
            // the upload's outcome.
            mCiv_profileImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            // The server makes it the user's picture, which the next login's ProfilePicLink names.
            ImageUpload.send(this, ImageUpload.service().uploadProfileImage(ImageUpload.part("ProfilePic", file),
                    ImageUpload.text(GlobalStore.userId)),
                    messege -> Toast.makeText(this, messege, Toast.LENGTH_SHORT).show());
        }
    }

    private void openMyProfile() {
        startActivity(new Intent(this, MyProfileActivity.class));
        // This screen finishes after starting My profile, so it isn't left on the back stack.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openMyProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same route as home and the save, never popping to an earlier screen.
        openMyProfile();
    }
}
