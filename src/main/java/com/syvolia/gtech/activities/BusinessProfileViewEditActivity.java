/*
 * Lets the user fill four gallery slots with picked images and upload them together for the
 * selected business. The current gallery URLs from TempStoreData are drawn first. Tapping a slot
 * records its index and opens ImageUpload's picker, and onActivityResult puts the returned file
 * into that slot. Upload is refused until all four slots hold a file; then the four parts and the
 * business id go out in one request.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.syvolia.gtech.R;
import com.syvolia.gtech.others.ImageUpload;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.TempStoreData;

import java.io.File;

/**
 * Replaces the gallery of the business in ItemSelection.selected_business_id with four new images,
 * one picked for each slot. Every exit returns to the business profile.
 */
public class BusinessProfileViewEditActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private ImageView[] mIv_images;
    private Button mBtn_upload;

    /**
     * One file per slot, indexed like mIv_images. A slot that only shows the old remote image is
     * still null and blocks upload.
     */
    private File[] imageFiles = new File[4];
    /**
     * The slot the next picker result goes to. It is unchanged by the permission round trip, so a
     * pick retried after a grant still fills the tapped slot.
     */
    private int selectedImage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_profile_view_edit);
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText("Business gallery");

        // The gallery the business profile loaded last.
        String[] shown = {TempStoreData.IMAGE_ONE, TempStoreData.IMAGE_TWO, TempStoreData.IMAGE_THREE, TempStoreData.IMAGE_FOUR};
        for (int i = 0; i < 4; i++) {
            // An empty URL leaves that slot's layout image in place instead of asking Picasso to
            // load it.
            if (!shown[i].equals("")) {
                Picasso.with(this).load(shown[i]).into(mIv_images[i]);
            }
        }
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mIv_images = new ImageView[]{findViewById(R.id.iv_activity_business_profile_view_edit_image_one),
                findViewById(R.id.iv_activity_business_profile_view_edit_image_two),
                findViewById(R.id.iv_activity_business_profile_view_edit_image_three),
                findViewById(R.id.iv_activity_business_profile_view_edit_image_four)};
        mBtn_upload = findViewById(R.id.btn_activity_business_profile_view_edit_upload);
    }

    private void bindEventHandlers() {
        for (ImageView imageView : mIv_images) {
            imageView.setOnClickListener(this);
        }
        mBtn_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_upload) {
            // Checks slots in order and names the first missing one; e.g. with images 1 and 2
            // chosen, the toast asks for image 3.
            for (int i = 0; i < 4; i++) {
                if (imageFiles[i] == null) {
                    Toast.makeText(this, "Please choose image " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Parts GLImage1 to GLImage4 carry slots 0 to 3, and the business id is sent as a text
            // part.
            ImageUpload.send(this, ImageUpload.service().uploadFile(ImageUpload.part("GLImage1", imageFiles[0]),
                    ImageUpload.part("GLImage2", imageFiles[1]), ImageUpload.part("GLImage3", imageFiles[2]),
                    ImageUpload.part("GLImage4", imageFiles[3]), ImageUpload.text(ItemSelection.selected_business_id)),
                    messege -> {
                        // The message ImageUpload hands back is shown, then the screen returns to
                        // the business profile.
                        Toast.makeText(this, messege, Toast.LENGTH_SHORT).show();
                        openBusinessProfile();
                    });
        } else {
            for (int i = 0; i < 4; i++) {
                if (v == mIv_images[i]) {
                    selectedImage = i;
                    // Records the slot before starting the picker, since the result arrives later
                    // in onActivityResult.
                    ImageUpload.pick(this, 1366, 400);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ImageUpload.granted(this, requestCode, grantResults)) {
            // Repeats the pick with the same arguments as onClick once ImageUpload reports the
            // permission granted.
            ImageUpload.pick(this, 1366, 400);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = ImageUpload.pickedFile(this, requestCode, resultCode, data);
        if (file != null) {
            // The picked file goes to the slot tapped last and is previewed by decoding it from
            // disk, replacing any image Picasso drew there.
            imageFiles[selectedImage] = file;
            mIv_images[selectedImage].setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }

    private void openBusinessProfile() {
        startActivity(new Intent(this, BusinessProfileViewActivity.class));
        // Starting the profile and then finishing keeps this screen off the back stack.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openBusinessProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        openBusinessProfile();
    }
}
