/*
 * Static helpers for a pick-then-upload flow driven by the calling activity. pick either requests
 * missing camera and storage permissions or starts the cropper. The activity then passes its
 * onRequestPermissionsResult values to granted and its onActivityResult values to pickedFile. The
 * file goes into a multipart part and text fields into text bodies, service builds the upload
 * interface, and send runs the call behind a non-cancelable progress dialog.
 */
package com.syvolia.gtech.others;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvolia.gtech.R;
import com.syvolia.gtech.interfaces.UploadImageInterface;
import com.syvolia.gtech.model.UploadObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Picks an image through the cropper, asking for camera and storage first as business registration
 * does, and sends image uploads through Retrofit on APILinks.DOMAIN_NAME.
 */
public class ImageUpload {

    /**
     * Shared by pick's permission request and by granted, which ignores results carrying any other
     * code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    public interface OnUploaded {
        void onUploaded(String messege);
    }

    /** Opens the cropper, or asks for the missing permissions (pick again once granted). */
    public static void pick(Activity activity, int width, int height) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        // Only permissions not yet granted are requested, so a second pick after granting goes
        // straight to the cropper.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // No cropper is started on this path; the caller must call pick again once granted
            // returns true.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        } else {
            // The cropper's result comes back to the activity's onActivityResult under
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which pickedFile checks.
            CropImage.activity()
                    .setActivityMenuIconColor(R.color.colorPrimary)
                    .setRequestedSize(width, height)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(activity);
        }
    }

    public static boolean granted(Activity activity, int requestCode, int[] grantResults) {
        // A cancelled permission dialog delivers empty results, which count as not granted, with
        // no toast.
        if (requestCode != REQUEST_ID_MULTIPLE_PERMISSIONS || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // One denial is enough: with camera granted and storage denied, the toast shows and
            // false is returned.
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /** The cropped image, or null when the user backed out or the cropper failed. */
    public static File pickedFile(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK) {
            return new File(CropImage.getActivityResult(data).getUri().getPath());
        }
        if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Any other result code, such as backing out, returns null silently; only a cropper
            // error shows a toast.
            Toast.makeText(activity, "Failed to take image.", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public static MultipartBody.Part part(String name, File file) {
        // The part is always labelled image/jpeg and named after the file, whatever the file's
        // real format.
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    public static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static UploadImageInterface service() {
        // A new Retrofit instance is built on each call. Retrofit requires the base URL to end
        // with a slash, and Gson maps the JSON answer to UploadObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APILinks.DOMAIN_NAME)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(UploadImageInterface.class);
    }

    /** Sends the call behind a progress dialog; only a 200 with a body reaches onUploaded. */
    public static void send(Activity activity, Call<UploadObject> call, OnUploaded onUploaded) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the dialog stays until a callback dismisses it, and both callbacks do
        // so first.
        progressDialog.setCancelable(false);
        progressDialog.show();
        call.enqueue(new Callback<UploadObject>() {
            @Override
            public void onResponse(Call<UploadObject> call, Response<UploadObject> response) {
                progressDialog.dismiss();
                // Any other status, even another 2xx such as 201, or a 200 whose body is null,
                // ends in the failure toast.
                if (response.code() == 200 && response.body() != null) {
                    onUploaded.onUploaded(response.body().getMessege());
                } else {
                    Toast.makeText(activity, "Upload failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Something went wrong..", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
