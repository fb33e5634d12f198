/*
 * Lets a logged-in user rate and comment on the business that ItemSelection currently holds, then
 * posts the review. onCreate fills the cover image, title and starting rating from static
 * ItemSelection fields, and the rating bar listener keeps businessRating in step with the bar.
 * Tapping the submit text checks the rating and comment, sends users who are not logged in to
 * EndUserLoginActivity, and otherwise calls submitBusinessReview. A successful post, Up and Back
 * all end by opening BusinessProfileViewActivity and finishing this screen.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;
import com.syvolia.gtech.util.GlobalStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitBusinessReviewActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle, mTv_businessTitle, mTv_submitReview;
    private ImageView mIv_businessCoverImage;
    private RatingBar mRb_businessRating;
    private EditText mEt_commentText;

    /**
     * Static, so it outlives this instance; onCreate resets it from ItemSelection each time the
     * screen opens. It holds String.valueOf of a float, e.g. a 4-star rating is stored as "4.0".
     */
    private static String businessRating = "";

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submit_business_review_activity);

        setViewReferences();
        bindEventHandlers();
        setupToolbar();

        sharedPreferences = getSharedPreferences("USERLOGIN", MODE_PRIVATE);


        // The cover arrives as a Base64 string; an empty string yields a null bitmap, which leaves
        // the ImageView without an image.
        mIv_businessCoverImage.setImageBitmap(decodeBase64UserImage(ItemSelection.business_review_image));
        mTv_businessTitle.setText(ItemSelection.business_review_title);
        mRb_businessRating.setRating(ItemSelection.business_review_selected_rating);
        businessRating = String.valueOf(ItemSelection.business_review_selected_rating);

        mRb_businessRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                businessRating = String.valueOf(rating);
            }
        });
    }

    /**
     * Decodes with Base64.DEFAULT and then lets BitmapFactory build the bitmap; BitmapFactory
     * returns null for bytes that are not a decodable image.
     */
    private Bitmap decodeBase64UserImage(String mImageString) {
        Bitmap mBitmap = null;

        if (!mImageString.equals("")) {
            byte[] imageAsBytes = Base64.decode(mImageString, Base64.DEFAULT);
            mBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        }

        return mBitmap;
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mTv_businessTitle = findViewById(R.id.tv_activity_submit_business_review_activity_business_title);
        mIv_businessCoverImage = findViewById(R.id.iv_activity_submit_business_review_activity_business_cover);
        mTv_submitReview = findViewById(R.id.tv_activity_submit_business_review_submit);
        mEt_commentText = findViewById(R.id.et_activity_submit_business_review_activity_review_text);
        mRb_businessRating = findViewById(R.id.rb_activity_business_profile_comment_rating);
    }

    private void bindEventHandlers() {
        mTv_submitReview.setOnClickListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mTv_toolbarTitle.setText("Rate Us");
    }

    @Override
    public void onClick(View mView) {
        if (mView == mTv_submitReview) {
            // Checks run in order: rating, then a non-blank comment, then login state. The comment
            // is trimmed only for this test, so a comment of only spaces is rejected while the
            // text sent later keeps its original spacing.
            if (!businessRating.equals("")) {
                if (mEt_commentText.getText().toString().trim().length() > 0) {
                    // STATUS values other than "TRUE" and "FALSE" make the tap do nothing.
                    if (sharedPreferences.getString("STATUS", "FALSE").equals("TRUE")) {
                        submitBusinessReview(APILinks.BUSINESS_POST_COMMENT);
                    } else if (sharedPreferences.getString("STATUS", "FALSE").equals("FALSE")) {
                        startActivity(new Intent(SubmitBusinessReviewActivity.this, EndUserLoginActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {
                    mEt_commentText.setError("Please enter something");
                    mEt_commentText.requestFocus();
                }
            } else {
                Toast.makeText(SubmitBusinessReviewActivity.this, "Please rate us first", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the form fields for the post: ComID is always "0", the user comes from
     * GlobalStore.userName, the business from ItemSelection.business_review_bcode, and Rate is the
     * float string such as "3.5".
     */
    private void submitBusinessReview(String mUrl) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("ComID", "0");
        mHashMap.put("CommentText", mEt_commentText.getText().toString());
        mHashMap.put("CommentUser", GlobalStore.userName);
        mHashMap.put("BCode", ItemSelection.business_review_bcode);
        mHashMap.put("Rate", businessRating);

        new PostDataParserObjectResponse(SubmitBusinessReviewActivity.this, mUrl, mHashMap, true, new PostDataParserObjectResponse.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject data) {
                if (data != null) {
                    try {
                        // Success is recognised only by this exact Messege text. Any other message
                        // shows the failure toast, and a response without Messege throws
                        // JSONException, which is only logged.
                        if (data.getString("Messege").equals("Comment Success...")) {
                            Toast.makeText(SubmitBusinessReviewActivity.this, "Review successfully submitted", Toast.LENGTH_SHORT).show();
                            // Starts BusinessProfileViewActivity and finishes this screen, the
                            // same exit that Up and Back use.
                            startActivity(new Intent(SubmitBusinessReviewActivity.this, BusinessProfileViewActivity.class));
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            Toast.makeText(SubmitBusinessReviewActivity.this, "Submitting review failed", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SubmitBusinessReviewActivity.this, "Something went wrong..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up leaves the same way as Back, then still passes the item to the default handler.
        if (id == android.R.id.home) {
            startActivity(new Intent(SubmitBusinessReviewActivity.this, BusinessProfileViewActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super; the screen is closed by the explicit finish() after the profile screen
     * is started.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SubmitBusinessReviewActivity.this, BusinessProfileViewActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
