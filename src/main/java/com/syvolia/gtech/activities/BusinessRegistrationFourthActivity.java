/*
 * Runs the last step of a business registration: the user picks and crops a banner and a logo,
 * sees them on screen, and submits them with the text fields kept in the static
 * BusinessRegistrationTempData as one multipart upload. Tapping an upload button stores which slot
 * is being filled in selectedButton and opens a bottom sheet. Tapping the sheet's image first
 * secures camera and storage permissions, then launches the cropper. The crop result comes back
 * through onActivityResult, which fills the named slot with a file, a Base64 string and a preview.
 * Submit needs both strings filled, copies them to the temp data and uploads the two files; the
 * back arrow and the back button both return to the third registration screen.
 */
package com.syvolia.gtech.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvolia.gtech.R;
import com.syvolia.gtech.interfaces.UploadImageInterface;
import com.syvolia.gtech.model.UploadObject;
import com.syvolia.gtech.others.BusinessRegistrationTempData;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;
import com.syvolia.gtech.util.GlobalStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is the single click listener for its submit area and both upload buttons; onClick
 * tells them apart by comparing view identity.
 */
public class BusinessRegistrationFourthActivity extends AppCompatActivity
        implements View.OnClickListener {

    private LinearLayout mLl_submit;
    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private ImageView mIv_coverImage, mIv_logoImage;
    private Button mBtn_uploadBanner, mBtn_uploadLogo;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * The last pressed button is static, so it outlives this activity and carries into the next
     * instance opened in the same process; a chosen image belongs to this instance, as its file does.
     */
    private static String selectedButton = "";
    /**
     * An empty string means that slot has no image yet; submit checks these strings, not the
     * files, before it uploads.
     */
    private String encodedImageStringBanner = "", encodedImageStringLogo = "";
    /**
     * The cropped image files sent as multipart parts; each stays null until a crop for its slot
     * succeeds.
     */
    private File bannerFile = null, logoFile = null;

    /**
     * Views are looked up before listeners are bound, because bindEventHandlers calls
     * setOnClickListener on those references and would fail on nulls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_registration_fourth);
        setViewReferences();
        bindEventHandlers();

        //Set up Toolbar
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is hidden and the custom toolbar TextView shows the screen title
            // instead, while the up arrow stays visible.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mTv_toolbarTitle.setText("Business images");
    }

    /**
     * The home arrow opens the third registration screen as a new activity and finishes this one
     * instead of relying on the back stack; the method still returns the superclass result for
     * every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(BusinessRegistrationFourthActivity.this, BusinessRegistrationThirdActivity.class));
            finish();
            // The transition is set right after finish so the slide animation applies to this
            // screen change.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    private void setViewReferences() {
        mLl_submit = findViewById(R.id.ll_activity_business_registration_fourth_submit);
        mBtn_uploadBanner = findViewById(R.id.btn_activity_business_registration_fourth_upload_business_banner);
        mBtn_uploadLogo = findViewById(R.id.btn_activity_business_registration_fourth_upload_business_logo);
        mIv_coverImage = findViewById(R.id.iv_activity_business_registration_fourth_banner_image);
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mIv_logoImage = findViewById(R.id.iv_activity_business_registration_fourth_logo_image);
    }

    private void bindEventHandlers() {
        mLl_submit.setOnClickListener(this);
        mBtn_uploadBanner.setOnClickListener(this);
        mBtn_uploadLogo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Banner is checked before logo, so with neither chosen only the banner toast appears;
        // with a banner but no logo the logo toast appears.
        if (v == mLl_submit) {
            if (!encodedImageStringBanner.equals("")) {
                if (!encodedImageStringLogo.equals("")) {
                    // The encoded strings are copied into the shared temp data before the upload,
                    // so later code reading BusinessRegistrationTempData sees the chosen images.
                    BusinessRegistrationTempData.Banner = encodedImageStringBanner;
                    BusinessRegistrationTempData.Logo = encodedImageStringLogo;
                    uploadFilesBusinessRegister(bannerFile, logoFile);
                } else {
                    Toast.makeText(this, "Please upload Business Logo", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please upload business banner", Toast.LENGTH_SHORT).show();
            }
        } else if (v == mBtn_uploadBanner) {
            // The slot is recorded before the sheet opens because the crop result arrives later in
            // onActivityResult, which reads this value to decide where the image goes.
            selectedButton = "banner";
            openBottomSheetDialog();
        } else if (v == mBtn_uploadLogo) {
            selectedButton = "logo";
            openBottomSheetDialog();
        }
    }

    /**
     * Builds a form map from the shared temp data and the global user id and posts it through
     * PostDataParserObjectResponse; the listener shows a success dialog or a toast.
     */
    private void sendRegistrationDataToServer(String destinationUrl) {

        HashMap<String, String> params = new HashMap<>();
        params.put("BID", BusinessRegistrationTempData.BID);
        params.put("BusinessName", BusinessRegistrationTempData.BusinessName);
        params.put("BCategory", BusinessRegistrationTempData.BCategory);
        params.put("BSCategory", BusinessRegistrationTempData.BSCategory);
        params.put("BArea", BusinessRegistrationTempData.BArea);
        params.put("BPhone", BusinessRegistrationTempData.BPhone);
        params.put("BDescription", BusinessRegistrationTempData.BDescription);
        params.put("BBuilding", BusinessRegistrationTempData.BBuilding);
        params.put("BStreet", BusinessRegistrationTempData.BStreet);
        params.put("BLandMark", BusinessRegistrationTempData.BLandMark);
        params.put("BCity", BusinessRegistrationTempData.BCity);
        params.put("BState", BusinessRegistrationTempData.BState);
        params.put("Bkeyword", BusinessRegistrationTempData.Bkeyword);
        params.put("BConPerson", BusinessRegistrationTempData.BConPerson);
        params.put("LandLine", BusinessRegistrationTempData.LandLine);
        params.put("MobileNo", BusinessRegistrationTempData.MobileNo);
        params.put("Email", BusinessRegistrationTempData.Email);
        params.put("Website", BusinessRegistrationTempData.Website);
        // Adds a JPEG data URI prefix to the bare Base64 text that encodeToBase64 returns; BLogo
        // gets the same prefix below.
        params.put("BannerLink", "data:image/jpeg;base64," + BusinessRegistrationTempData.Banner);
        params.put("SmallLink", BusinessRegistrationTempData.SmallLink);
        params.put("BLogo", "data:image/jpeg;base64," + BusinessRegistrationTempData.Logo);
        // The "Banner" and "Logo" keys are filled from the temp data's BannerLink and SmallLink
        // fields, so "Logo" and "SmallLink" carry the same value.
        params.put("Banner", BusinessRegistrationTempData.BannerLink);
        params.put("Logo", BusinessRegistrationTempData.SmallLink);
        params.put("LAT", BusinessRegistrationTempData.LAT);
        params.put("LNG", BusinessRegistrationTempData.LNG);
        params.put("User", GlobalStore.userId);
        params.put("MOpening", BusinessRegistrationTempData.MOpening);
        params.put("MClosing", BusinessRegistrationTempData.MClosing);
        params.put("TusOpening", BusinessRegistrationTempData.TusOpening);
        params.put("TusClosing", BusinessRegistrationTempData.TusClosing);
        params.put("WOpening", BusinessRegistrationTempData.WOpening);
        params.put("WClosing", BusinessRegistrationTempData.WClosing);
        params.put("ThOpening", BusinessRegistrationTempData.ThOpening);
        params.put("ThClosing", BusinessRegistrationTempData.ThClosing);
        params.put("FrOpening", BusinessRegistrationTempData.FrOpening);
        params.put("FrClosing", BusinessRegistrationTempData.FrClosing);
        params.put("SaOpening", BusinessRegistrationTempData.SaOpening);
        params.put("SaClosing", BusinessRegistrationTempData.SaClosing);
        params.put("SuOpening", BusinessRegistrationTempData.SuOpening);
        params.put("SuClosing", BusinessRegistrationTempData.SuClosing);


        new PostDataParserObjectResponse(this, destinationUrl, params, true,
                new PostDataParserObjectResponse.OnGetResponseListner() {
                    @Override
                    public void onGetResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // Success requires the exact text "Registration Success..." under
                                // the key "Messege"; any other text shows a failure toast, and a
                                // missing key throws JSONException, which is only printed, so the
                                // user sees nothing.
                                if (response.getString("Messege").equals("Registration Success...")) {
                                    openDialogSuccess("You have successfully registered your business.");
                                } else {
                                    Toast.makeText(BusinessRegistrationFourthActivity.this, "Registration failed", Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(BusinessRegistrationFourthActivity.this, "Something went wrong..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Each click builds and shows a new bottom sheet; only its image view gets a listener, and
     * tapping it leaves the sheet open.
     */
    public void openBottomSheetDialog() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(R.layout.custom_bottom_sheet_dialog);
        ImageView mIv_selectImageFromBottomSheet;

        // The view is looked up in the dialog after setContentView has inflated the sheet layout
        // into it.
        mIv_selectImageFromBottomSheet = mBottomSheetDialog.findViewById(R.id.profile_bottom_sheet_select_image);

        mIv_selectImageFromBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a permission is missing, the request has already been sent and the image is
                // opened later from onRequestPermissionsResult, not here.
                if (checkAndRequestPermissions()) {
                    takeImage();
                }
            }
        });

        mBottomSheetDialog.show();
    }


    /**
     * Returns true only when camera and storage are both granted; otherwise it requests just the
     * missing ones and returns false. For example, with camera granted and storage denied, the
     * request array holds only WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * The same crop settings serve both banner and logo, so each is requested at 1366 by 400; the
     * cropper returns its result with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void takeImage() {
        //This method opens new screen to crop selected image. User can crop his image here
        CropImage.activity()
                .setActivityMenuIconColor(R.color.colorPrimary)
                .setRequestedSize(1366, 400)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(BusinessRegistrationFourthActivity.this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Both permissions default to granted, so one that was granted earlier and not
                // asked about in this round still passes the check below.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result array comes back when the request is interrupted; then nothing
                // happens and the user must tap the image again.
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays, so index i pairs each name
                    // with its outcome and overwrites the granted default.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for both permissions
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        takeImage();
                    } else {

                        // The rationale check is true after a plain denial, so an explanation is
                        // shown; when it is false for both, which follows a denial the system will
                        // not ask about again, only the settings toast remains.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("Both Camera and Storage Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // OK sends a fresh request; the cropper opens only
                                                    // if that next result grants both permissions, and
                                                    // Cancel does nothing.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * One listener serves both buttons, so the caller must switch on the button id it receives.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //This Method is CallBack Method of the Previous Method CropImage.
        //Here user's selected and cropped image is obtained.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the result code is checked; a cancelled crop matches
            // neither branch below and leaves both slots as they were.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Because selectedButton is static, a crop finishing in a new instance still
                    // uses the last slot pressed; an empty value fills neither slot.
                    if(selectedButton.equals("banner")){
                        // A failure to turn the result Uri into a file is only printed, leaving
                        // the earlier file for that slot in place.
                        bannerFile = new File(resultUri.getPath());
                    }

                    if(selectedButton.equals("logo")){
                        logoFile = new File(resultUri.getPath());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                InputStream imageStream = null;
                try {
                    // The cropped image is reopened through the content resolver so it can be
                    // decoded into a Bitmap for the preview and for encoding.
                    imageStream = this.getContentResolver().openInputStream(resultUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If the stream could not be opened, imageStream stays null and decoding yields no
                // bitmap, so encoding it below fails.
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                try {
                    // The stream is closed once decoding has read it; a close failure is only
                    // printed.
                    if (imageStream != null) imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The string and the preview are set together, so the preview shows the image the
                // submit check will accept.
                if (selectedButton.equals("banner")) {
                    encodedImageStringBanner = encodeToBase64(selectedImage);
                    mIv_coverImage.setImageBitmap(selectedImage);
                }
                else if (selectedButton.equals("logo")) {
                    encodedImageStringLogo = encodeToBase64(selectedImage);
                    mIv_logoImage.setImageBitmap(selectedImage);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Failed to take image.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns the Base64 text with no
     * data URI prefix. The bitmap is compressed again, so these bytes need not match the cropped
     * file that is uploaded.
     */
    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output, so the string spans several lines.
        String imageEncoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.e("LOOK", imageEncoded);
        return imageEncoded;
    }

    /**
     * Success dialog whose OK opens the dashboard and finishes this screen; if the dialog is
     * cancelled instead, the activity stays open.
     */
    private void openDialogSuccess(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Registration successful");
        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        startActivity(new Intent(BusinessRegistrationFourthActivity.this, AppDashboardActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Works like openDialogSuccess but with the title "Alert!"; its OK also leads to the
     * dashboard.
     */
    private void openDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        startActivity(new Intent(BusinessRegistrationFourthActivity.this, AppDashboardActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends both images as multipart files with every text field as its own part; the progress
     * dialog cannot be cancelled and closes in the callbacks, or when the call cannot be made.
     */
    private void uploadFilesBusinessRegister(File fileOne, File fileTwo) {
        // The dialog is shown before any part is built, so every exit path below has to dismiss
        // it.
        ProgressDialog progressDialog = new ProgressDialog(BusinessRegistrationFourthActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<UploadObject> call = null;
        try {
            MultipartBody.Part bannerPart = null;
            // A missing file leaves its part null, and that later stops the call from being
            // created.
            if (fileOne != null) {
                // The files are labelled image/jpeg, the cropper's output format, and sent unchanged.
                RequestBody bannerRequest = RequestBody.create(MediaType.parse("image/jpeg"), fileOne);
                // The server reads the banner under the form field BannerLink_HPF and the logo
                // under BLogo_HPF, each sent with the file's own name.
                bannerPart = MultipartBody.Part.createFormData("BannerLink_HPF", fileOne.getName(), bannerRequest);
            }

            MultipartBody.Part logoPart = null;
            if (fileTwo != null) {
                RequestBody logoRequest = RequestBody.create(MediaType.parse("image/jpeg"), fileTwo);
                logoPart = MultipartBody.Part.createFormData("BLogo_HPF", fileTwo.getName(), logoRequest);
            }

            // Each field is wrapped as a text/plain part in the order the interface method
            // expects; a null field value throws here and the outer catch closes the dialog.
            RequestBody businessName = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BusinessName);
            RequestBody BCategory = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BCategory);
            RequestBody BSCategory = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BSCategory);
            RequestBody BArea = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BArea);
            RequestBody BPhone = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BPhone);
            RequestBody BDescription = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BDescription);
            RequestBody BBuilding = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BBuilding);
            RequestBody BStreet = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BStreet);
            RequestBody BLandMark = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BLandMark);
            RequestBody BCity = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BCity);
            RequestBody BState = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BState);
            RequestBody Bkeyword = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.Bkeyword);
            RequestBody BConPerson = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.BConPerson);
            RequestBody LandLine = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.LandLine);
            RequestBody MobileNo = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.MobileNo);
            RequestBody Email = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.Email);
            RequestBody Website = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.Website);
            RequestBody LAT = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.LAT);
            RequestBody LNG = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.LNG);
            RequestBody User = RequestBody.create(MediaType.parse("text/plain"), GlobalStore.userId);
            RequestBody MOpening = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.MOpening);
            RequestBody MClosing = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.MClosing);
            RequestBody TusOpening = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.TusOpening);
            RequestBody TusClosing = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.TusClosing);
            RequestBody WOpening = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.WOpening);
            RequestBody WClosing = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.WClosing);
            RequestBody ThOpening = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.ThOpening);
            RequestBody ThClosing = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.ThClosing);
            RequestBody FrOpening = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.FrOpening);
            RequestBody FrClosing = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.FrClosing);
            RequestBody SaOpening = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.SaOpening);
            RequestBody SaClosing = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.SaClosing);
            RequestBody SuOpening = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.SuOpening);
            RequestBody SuClosing = RequestBody.create(MediaType.parse("text/plain"), BusinessRegistrationTempData.SuClosing);

            // A Retrofit instance is built for each upload; the Gson converter turns the response
            // body into an UploadObject.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://registry-host.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // The parts below are passed positionally, so their order must follow the parameter
            // list of uploadFileRegisterBusiness.
            UploadImageInterface uploadImageInterface = retrofit.create(UploadImageInterface.class);

            // The call is made only when both files exist; otherwise call stays null, enqueue
            // throws, and the outer catch closes the progress dialog.
            if (bannerPart != null && logoPart != null) {
                call = uploadImageInterface
                        .uploadFileRegisterBusiness(bannerPart, logoPart,businessName,BCategory,BSCategory,
                                BArea,BPhone,BDescription,BBuilding,BStreet,BLandMark,BCity,BState,Bkeyword,
                                BConPerson,LandLine,MobileNo,Email,Website,LAT,LNG,User,MOpening,MClosing,
                                TusOpening,TusClosing,WOpening,WClosing,ThOpening,ThClosing,FrOpening,FrClosing,
                                SaOpening,SaClosing,SuOpening,SuClosing);
            }

            // enqueue returns at once and runs the request in the background; Retrofit on Android
            // delivers the callbacks on the main thread, which lets them touch dialogs and toasts.
            call.enqueue(new Callback<UploadObject>() {
                @Override
                public void onResponse(Call<UploadObject> call, Response<UploadObject> response) {
                    // The dialog is dismissed first, so it closes for every status code, including
                    // ones neither branch below handles.
                    progressDialog.dismiss();
                    try {
                        // Only 200 and 400 are handled; any other status closes the dialog and
                        // shows nothing.
                        if (response.code() == 200) {
                            try {
                                // A 200 with a null body throws NullPointerException, which is
                                // caught and printed, so no dialog appears.
                                showDialog(response.body().getMessege());

                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            }
                        } else if (response.code() == 400) {
                            try {
                                // An error body can be read once only, so the log line and the
                                // toast share one read.
                                String error = response.errorBody().string();
                                Log.v("Error code 400", error);
                                Toast.makeText(BusinessRegistrationFourthActivity.this, error, Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<UploadObject> call, Throwable t) {
                    // Called for network failures and for responses that cannot be converted; both
                    // end in the same toast.
                    progressDialog.dismiss();
                    Log.d("BusinessProfViewEdit", "Error " + t.getMessage());
                    Toast.makeText(BusinessRegistrationFourthActivity.this, "Registration failed", Toast.LENGTH_SHORT).show();


                }
            });
        } catch (Exception e) {
            // Catches errors raised while building parts or enqueueing, so the blocking dialog is
            // dismissed and a failure toast is shown.
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(BusinessRegistrationFourthActivity.this, "Registration failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the server's message; OK dismisses the dialog, opens the dashboard and finishes this
     * screen.
     */
    private void showDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startActivity(new Intent(BusinessRegistrationFourthActivity.this, AppDashboardActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    }
                })
                .show();
    }

    /**
     * The superclass is not called; instead the third registration screen is opened and this one
     * finished, so images chosen here are discarded unless submit has already copied them into the
     * temp data.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(BusinessRegistrationFourthActivity.this, BusinessRegistrationThirdActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
