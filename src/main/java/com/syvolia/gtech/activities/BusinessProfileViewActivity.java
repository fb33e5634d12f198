/*
 * Shows the profile of the business whose id is in ItemSelection.selected_business_id. onCreate
 * finds the views, binds the click handlers and then sends four requests: profile details,
 * comments, images and a view-count post. Their response handlers fill the text views, the rating
 * bar, the opening hours, the keyword, comment and image lists, and the map marker. The map
 * callback and the details response both call setDrawMarker, and whichever of them comes second
 * places the real location. Static holders carry state in and out of the screen: the edit flag
 * picks which action button shows, the comment rating bar hands review data to the review screen,
 * and back navigation reads which screen to return to.
 */
package com.syvolia.gtech.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.adapters.BusinessCommentsAdapter;
import com.syvolia.gtech.adapters.BusinessImagesAdapter;
import com.syvolia.gtech.adapters.BusinessKeywordsAdapter;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.BusinessCommentsModel;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.SelectedActivityName;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.parsers.GetDataParserArray;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;
import com.syvolia.gtech.util.GlobalStore;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map callback and click listener. Every clickable view shares onClick, which
 * tells the views apart by identity.
 */
public class BusinessProfileViewActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    private Toolbar mToolbar;
    private ImageView mIv_businessCoverImage;
    private CircleImageView mCiv_businessLogo;
    private RatingBar mRb_businessRating, mRb_commentRating;
    private TextView mTv_businessShortAddress, mTv_email, mTv_website, mTv_mobile, mTv_businessFullAddress, mTv_avgRating,
            mTv_numberOfRating, mTv_description, mTv_openingClosingHours, mTv_building, mTv_street, mTv_landMark,
            mTv_city, mTv_state, mTv_mondayFrom, mTv_mondayTo, mTv_tueFrom, mTv_tueTo, mTv_wedFrom,
            mTv_wedTo, mTv_thuFrom, mTv_thuTo, mTv_friFrom, mTv_friTo, mTv_satFrom, mTv_satTo,
            mTv_sunFrom, mTv_sunTo, mTv_currentDay, mTv_currentDayTimeFrom, mTv_currentDayTimeTo, mTv_profileViewCount;
    private LinearLayout mLL_timeRoot, mLl_allTimeRoot, mLl_bestDealItem;
    private RecyclerView mRv_commentView, mRv_businessKeyword, mRv_businessImages;
    private FloatingActionButton mFab_editOption, mFab_bestDeal;

    /**
     * Four image URL slots, allocated in onCreate before the images request is sent. The images
     * response handler fills them in place and then notifies the adapter they were passed to. The
     * image click listener reads the tapped position from this array.
     */
    private String[] arrayBusinessImages;

    /**
     * Rows for the comments list. A new list is created on each getBusinessComments call.
     */
    private ArrayList<BusinessCommentsModel> arrayList;
    private BusinessImagesAdapter businessImagesAdapter;
    /**
     * Scratch reference that is pointed at a fresh model for each comment row.
     */
    private BusinessCommentsModel businessCommentsModel;
    private BusinessCommentsAdapter businessCommentsAdapter;
    private BusinessKeywordsAdapter businessKeywordsAdapter;

    private GoogleMap mMap;

    /**
     * Both start at 0.0 and are replaced from BLAT and BLNG when the details arrive. onMapReady
     * uses whatever values they hold at that moment.
     */
    private double businessLat = 0.00, businessLng = 0.00;
    private String businessName = "";
    /**
     * These four fields are static, so they outlive this activity. A later instance sees the
     * previous business's values until its own details response overwrites them. onClick builds
     * its mail and web intents from businessEmail and businessWebsite.
     */
    private static String bContactPerson = "";
    private static String businessWebsite = "";
    private static String businessEmail = "";
    private static String landLineNo = "";
    /**
     * Keeps its initial value unless the details response takes the base64 branch. The rating
     * listener hands it on to the review screen either way.
     */
    private String bannerBase64 = "";
    /**
     * Comma-separated keyword text from the details response, split into keywordsArray for the
     * keyword list.
     */
    private String businessKeywords = "";
    private String[] keywordsArray = null;
    private boolean fabExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_profile_view);

        // Must run first, because the handlers bound below and every response handler write to
        // these view fields.
        setViewReferences();

        bindEventHandlers();

        setupToolbar();

        // The edit flag decides which one action button shows: edit when the flag is set, best
        // deal otherwise. Both back paths clear the flag.
        if (TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE) {
            mFab_editOption.setVisibility(View.VISIBLE);
            mFab_bestDeal.setVisibility(View.GONE);
        } else {
            mFab_editOption.setVisibility(View.GONE);
            mFab_bestDeal.setVisibility(View.VISIBLE);
        }

        // Each request URL is the endpoint with the selected business id appended directly; no
        // separator is added here.
        getBusinessDetails(APILinks.GET_BUSINESS_PROFILE + ItemSelection.selected_business_id);

        getBusinessComments(APILinks.BUSINESS_COMMENT_VIEW + ItemSelection.selected_business_id);

        // Records a profile view on the server. The reply changes nothing on screen.
        viewCount(APILinks.POST_VIEW_COUNT);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs once the map is available. It and the details handler both draw through
        // setDrawMarker.
        mapFragment.getMapAsync(this);

        // Placeholder rating. The details response replaces it with its Rating field.
        mRb_businessRating.setRating(4.0f);

        // fromUser is not checked, so any change of this bar opens the review screen with the
        // chosen value.
        mRb_commentRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The review screen reads these statics. The banner and name are whatever the details
            // response has set by the time the bar changes.
            ItemSelection.business_review_image = bannerBase64;
            ItemSelection.business_review_title = businessName;
            ItemSelection.business_review_bcode = ItemSelection.selected_business_id;
            ItemSelection.business_review_selected_rating = rating;

            Intent intent = new Intent(BusinessProfileViewActivity.this, SubmitBusinessReviewActivity.class);
            startActivity(intent);
            // This screen is finished, so leaving the review screen does not return here through
            // the back stack.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRv_commentView.setLayoutManager(linearLayoutManager);

        // Keywords and images both scroll horizontally; the comment list above is vertical.
        LinearLayoutManager keywordLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRv_businessKeyword.setLayoutManager(keywordLayoutManager);

        LinearLayoutManager imagesLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRv_businessImages.setLayoutManager(imagesLayoutManager);

        // Allocated before the images request is sent so that its handler has somewhere to write.
        // The slots stay null until the handler fills them.
        arrayBusinessImages = new String[4];

        // The handler for this request notifies and attaches businessImagesAdapter, which is
        // created just below. It therefore relies on the response arriving after that assignment.
        getBusinessImages(APILinks.VIEW_BUSINESS_IMAGES + ItemSelection.selected_business_id);

        businessImagesAdapter = new BusinessImagesAdapter(this, arrayBusinessImages);

        // Tapping an image opens it in a dialog from the URL in the same slot. The call and
        // message actions do nothing for this list.
        businessImagesAdapter.setOnClick(new Listener() {
            @Override
            public void onClick(int position) {
                // The adapter position maps directly to slot index 0 to 3.
                showImageInDialog(arrayBusinessImages[position]);
            }

            @Override
            public void onClickCall(int position) {

            }

            @Override
            public void onClickMessage(int position) {

            }
        });
    }

    /**
     * Shows the up arrow, which onOptionsItemSelected handles as the home item, and turns off the
     * action bar's title display.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Reads only the first object of the response and its four GLImage fields. Each value becomes
     * a full URL by prefixing a fixed host, is stored in TempStoreData and is then copied into its
     * slot of arrayBusinessImages.
     */
    private void getBusinessImages(String URL) {
        new GetDataParserArray(this, URL, true, new
                GetDataParserArray.OnGetResponseListener() {
                    @Override
                    public void onGetResponse(JSONArray response) {
                        // A null response leaves the list untouched and the adapter unattached.
                        if (response != null) {
                            if (response.length() > 0) {
                                try {
                                    mRv_businessImages.setVisibility(View.VISIBLE);
                                    // If any of the four keys is missing, getString throws before
                                    // the copy loop. No slot is filled in that case, although the
                                    // TempStoreData fields read before the failure are already
                                    // set.
                                    JSONObject jsonArrayBI = response.getJSONObject(0);
                                    TempStoreData.IMAGE_ONE = "https://listings.example" + jsonArrayBI.getString("GLImage1");
                                    TempStoreData.IMAGE_TWO = "https://listings.example" + jsonArrayBI.getString("GLImage2");
                                    TempStoreData.IMAGE_THREE = "https://listings.example" + jsonArrayBI.getString("GLImage3");
                                    TempStoreData.IMAGE_FOUR = "https://listings.example" + jsonArrayBI.getString("GLImage4");

                                    // Copies IMAGE_ONE through IMAGE_FOUR into slots 0 to 3 in
                                    // order. For example, a GLImage2 of /b.jpg ends up in slot 1
                                    // as the host followed by /b.jpg.
                                    for (int i = 0; i < 4; i++) {
                                        if (i == 0) {
                                            arrayBusinessImages[0] = TempStoreData.IMAGE_ONE;
                                        }
                                        if (i == 1) {
                                            arrayBusinessImages[1] = TempStoreData.IMAGE_TWO;
                                        }
                                        if (i == 2) {
                                            arrayBusinessImages[2] = TempStoreData.IMAGE_THREE;
                                        }
                                        if (i == 3) {
                                            arrayBusinessImages[3] = TempStoreData.IMAGE_FOUR;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty array hides the list and shows a toast. The adapter is
                                // still notified and attached below, with its slots left null.
                                mRv_businessImages.setVisibility(View.GONE);
                                Toast.makeText(BusinessProfileViewActivity.this, "No images found", Toast.LENGTH_SHORT).show();
                            }

                            // Runs for both empty and non-empty responses, after the slots are
                            // filled, so the list shows the array's current contents.
                            businessImagesAdapter.notifyDataSetChanged();
                            mRv_businessImages.setAdapter(businessImagesAdapter);
                        }
                    }
                });
    }

    /**
     * Builds one BusinessCommentsModel per response element from CommentText, CommentUser,
     * CommentDate and Rate, then attaches a new adapter over the whole list.
     */
    private void getBusinessComments(String URL) {
        // A fresh list per call, so a repeated call never appends to earlier rows.
        arrayList = new ArrayList<>();
        new GetDataParserArray(this, URL, true, new
                GetDataParserArray.OnGetResponseListener() {
                    @Override
                    public void onGetResponse(JSONArray response) {
                        if (response != null) {
                            try {
                                // An empty array skips the loop and still attaches an adapter over
                                // the empty list.
                                if (response.length() > 0) {
                                    for (int i = 0; i < response.length(); i++) {
                                        businessCommentsModel = new BusinessCommentsModel();
                                        JSONObject jsonArrayCM = response.getJSONObject(i);
                                        businessCommentsModel.setMessage(jsonArrayCM.getString("CommentText"));
                                        // Ten-character user names are masked except for the last four characters
                                        if (jsonArrayCM.getString("CommentUser").length() == 10) {
                                            // For example, a user value of abcdefghij is shown as
                                            // ******ghij. Names of any other length are shown
                                            // unchanged.
                                            businessCommentsModel.setName("******" + jsonArrayCM.getString("CommentUser").substring(6));
                                        } else {
                                            businessCommentsModel.setName(jsonArrayCM.getString("CommentUser"));
                                        }
                                        businessCommentsModel.setDate(jsonArrayCM.getString("CommentDate"));
                                        businessCommentsModel.setRate(jsonArrayCM.getString("Rate"));
                                        arrayList.add(businessCommentsModel);
                                    }
                                }

                                // Sits inside the try, so a missing key in any element leaves the
                                // list with no adapter at all, even for the rows parsed before the
                                // failure.
                                businessCommentsAdapter = new BusinessCommentsAdapter(arrayList, BusinessProfileViewActivity.this);
                                mRv_commentView.setAdapter(businessCommentsAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Every listener is this activity. onClick tells the sources apart by identity.
     */
    private void bindEventHandlers() {
        mTv_website.setOnClickListener(this);
        mTv_email.setOnClickListener(this);
        mTv_mobile.setOnClickListener(this);
        mFab_editOption.setOnClickListener(this);
        mLL_timeRoot.setOnClickListener(this);
        mFab_bestDeal.setOnClickListener(this);
        mTv_openingClosingHours.setOnClickListener(this);
    }

    /**
     * Uses only the first object of the response. Values go into views and fields in statement
     * order. A missing key throws JSONException, which stops every later assignment in the try but
     * not the marker and keyword steps after the catch.
     */
    private void getBusinessDetails(String URL) {
        new GetDataParserArray(this, URL, true, new
                GetDataParserArray.OnGetResponseListener() {
                    @Override
                    public void onGetResponse(JSONArray response) {
                        // A null or empty response changes nothing, not even the map marker or the
                        // keyword list.
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject jsonArrayB = response.getJSONObject(0);

                                String bCode = jsonArrayB.getString("Bcode");
                                mToolbar.setTitle(jsonArrayB.getString("BusinessName"));
                                // Kept for the marker title, the review hand-off and the best-deal
                                // screen.
                                businessName = jsonArrayB.getString("BusinessName");
                                String category = jsonArrayB.getString("BCategory");
                                String subCategories = jsonArrayB.getString("BScategory");

                                // BArea fills both the short address view and the full address
                                // view.
                                mTv_businessShortAddress.setText(jsonArrayB.getString("BArea"));
                                mTv_businessFullAddress.setText(jsonArrayB.getString("BArea"));

                                String businessPhoneNo = jsonArrayB.getString("BPhone");

                                mTv_description.setText(jsonArrayB.getString("BDescription"));

                                mTv_building.setText(jsonArrayB.getString("BBuilding"));
                                mTv_street.setText(jsonArrayB.getString("BStreet"));
                                mTv_landMark.setText(jsonArrayB.getString("BLandmark"));
                                mTv_city.setText(jsonArrayB.getString("BCity"));
                                mTv_state.setText(jsonArrayB.getString("BState"));

                                businessKeywords = jsonArrayB.getString("Bkeyword");

                                bContactPerson = jsonArrayB.getString("BContactPerson");

                                landLineNo = jsonArrayB.getString("LandLine");

                                // The dialer later reads the number from this view's text, not
                                // from a field.
                                mTv_mobile.setText(jsonArrayB.getString("MobileNo"));

                                mTv_email.setText(jsonArrayB.getString("Email"));
                                // Also kept in a static field, because onClick builds the mail
                                // intent from it; the website below is handled the same way.
                                businessEmail = jsonArrayB.getString("Email");

                                mTv_website.setText(jsonArrayB.getString("Website"));
                                businessWebsite = jsonArrayB.getString("Website");

                                // Read with optInt and a default, unlike the other values. A
                                // missing or non-numeric TotalView therefore shows 0 instead of
                                // aborting the rest of the try.
                                mTv_profileViewCount.setText(jsonArrayB.optInt("TotalView", 0) + "");

                                // getDouble also accepts numeric strings. If either coordinate
                                // fails to parse, the earlier value (0.0 on first load) reaches
                                // setDrawMarker.
                                businessLat = jsonArrayB.getDouble("BLAT");

                                businessLng = jsonArrayB.getDouble("BLNG");

                                boolean isApproved = jsonArrayB.getBoolean("IsApprove");

                                // A value of 1 makes Picasso load the banner and logo by path,
                                // with the host prefix. Any other value decodes the inline
                                // BannerLink and BLogo base64 text instead.
                                if (jsonArrayB.getInt("TAG_USE_IMG_PATH") == 1) {
                                    Picasso.with(BusinessProfileViewActivity.this)
                                            .load("https://listings.example" + jsonArrayB.getString("BannerLinkPath"))
                                            .into(mIv_businessCoverImage);

                                    String smallLink = jsonArrayB.getString("SmallLinkPath");
                                    Picasso.with(BusinessProfileViewActivity.this)
                                            .load("https://listings.example" + jsonArrayB.getString("BLogoPath"))
                                            .into(mCiv_businessLogo);
                                } else {
                                    // Skip the 23-character data URI prefix to get the raw base64 data
                                    String bannerImage = jsonArrayB.getString("BannerLink");
                                    // A shorter BannerLink leaves no image. The stripped value is
                                    // also what the rating listener passes on as the review image.
                                    bannerBase64 = bannerImage.substring(Math.min(23, bannerImage.length()));
                                    mIv_businessCoverImage.setImageBitmap(decodeBase64UserImage(bannerBase64));

                                    String smallImage = jsonArrayB.getString("BLogo");
                                    // Uses the same prefix skip as the banner. A logo value of 23
                                    // characters or fewer becomes empty, and no logo image is
                                    // shown.
                                    String smallImageBase64 = smallImage.substring(Math.min(23, smallImage.length()));
                                    mCiv_businessLogo.setImageBitmap(decodeBase64UserImage(smallImageBase64));
                                }


                                // Fills the full week table. Each getString key must match the
                                // response exactly, or the rest of the try is skipped.
                                mTv_mondayFrom.setText(jsonArrayB.getString("MOpening"));
                                mTv_mondayTo.setText(jsonArrayB.getString("MClosing"));
                                mTv_tueFrom.setText(jsonArrayB.getString("TusOpening"));
                                mTv_tueTo.setText(jsonArrayB.getString("Tuscloseing"));
                                mTv_wedFrom.setText(jsonArrayB.getString("WOpening"));
                                mTv_wedTo.setText(jsonArrayB.getString("WCloseing"));
                                mTv_thuFrom.setText(jsonArrayB.getString("ThOpening"));
                                mTv_thuTo.setText(jsonArrayB.getString("ThCloseing"));
                                mTv_friFrom.setText(jsonArrayB.getString("FrOpening"));
                                mTv_friTo.setText(jsonArrayB.getString("FrCloseing"));
                                mTv_satFrom.setText(jsonArrayB.getString("SaOpening"));
                                mTv_satTo.setText(jsonArrayB.getString("SaClosing"));
                                mTv_sunFrom.setText(jsonArrayB.getString("SuOpening"));
                                mTv_sunTo.setText(jsonArrayB.getString("SuCloseing"));

                                // WDay picks which day's opening and closing times fill the today
                                // row. A value that matches none of the seven names leaves that
                                // row as it was.
                                if (jsonArrayB.getString("WDay").equals("Monday")) {
                                    mTv_currentDay.setText("Today - Monday");
                                    mTv_currentDayTimeFrom.setText(jsonArrayB.getString("MOpening"));
                                    mTv_currentDayTimeTo.setText(jsonArrayB.getString("MClosing"));
                                } else if (jsonArrayB.getString("WDay").equals("Tuesday")) {
                                    mTv_currentDay.setText("Today - Tuesday");
                                    mTv_currentDayTimeFrom.setText(jsonArrayB.getString("TusOpening"));
                                    mTv_currentDayTimeTo.setText(jsonArrayB.getString("Tuscloseing"));
                                } else if (jsonArrayB.getString("WDay").equals("Wednesday")) {
                                    mTv_currentDay.setText("Today - Wednesday");
                                    mTv_currentDayTimeFrom.setText(jsonArrayB.getString("WOpening"));
                                    mTv_currentDayTimeTo.setText(jsonArrayB.getString("WCloseing"));
                                } else if (jsonArrayB.getString("WDay").equals("Thursday")) {
                                    mTv_currentDay.setText("Today - Thursday");
                                    mTv_currentDayTimeFrom.setText(jsonArrayB.getString("ThOpening"));
                                    mTv_currentDayTimeTo.setText(jsonArrayB.getString("ThCloseing"));
                                } else if (jsonArrayB.getString("WDay").equals("Friday")) {
                                    mTv_currentDay.setText("Today - Friday");
                                    mTv_currentDayTimeFrom.setText(jsonArrayB.getString("FrOpening"));
                                    mTv_currentDayTimeTo.setText(jsonArrayB.getString("FrCloseing"));
                                } else if (jsonArrayB.getString("WDay").equals("Saturday")) {
                                    mTv_currentDay.setText("Today - Saturday");
                                    mTv_currentDayTimeFrom.setText(jsonArrayB.getString("SaOpening"));
                                    mTv_currentDayTimeTo.setText(jsonArrayB.getString("SaClosing"));
                                } else if (jsonArrayB.getString("WDay").equals("Sunday")) {
                                    mTv_currentDay.setText("Today - Sunday");
                                    mTv_currentDayTimeFrom.setText(jsonArrayB.getString("SuOpening"));
                                    mTv_currentDayTimeTo.setText(jsonArrayB.getString("SuCloseing"));
                                }

                                // The same Rating number feeds both the bar and the text. For
                                // example, a Rating of 4 sets the bar to 4 and shows 4.0.
                                mRb_businessRating.setRating((float) jsonArrayB.getDouble("Rating"));
                                mTv_avgRating.setText(String.valueOf(jsonArrayB.getDouble("Rating")));

                                // For example, a NoOfRatingUser of 12 is shown as 12 Ratings.
                                mTv_numberOfRating.setText(jsonArrayB.getInt("NoOfRatingUser") + " Ratings");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs even after a parse error, with whatever coordinates were read.
                            // If the map is not ready yet, onMapReady draws them later.
                            setDrawMarker(businessLat, businessLng);

                            // Splits on commas and absorbs the whitespace around each one, so a, b
                            // ,c gives a, b and c.
                            keywordsArray = businessKeywords.split("\\s*,\\s*");

                            businessKeywordsAdapter = new BusinessKeywordsAdapter(BusinessProfileViewActivity.this, keywordsArray);
                            mRv_businessKeyword.setAdapter(businessKeywordsAdapter);
                        }
                    }
                });
    }

    /**
     * Returns null for an empty string. BitmapFactory also returns null when the bytes are not a
     * decodable image, and in either case the view ends up with no bitmap.
     */
    private Bitmap decodeBase64UserImage(String base64) {

        Bitmap bitmap = null;

        if (!base64.equals("")) {
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }

        return bitmap;
    }

    /**
     * Each ID must exist in activity_business_profile_view. Every other method reads these fields,
     * which is why onCreate calls this method first.
     */
    private void setViewReferences() {
        mRb_businessRating = findViewById(R.id.rb_business_profile_view_rating);
        mToolbar = findViewById(R.id.business_profile_toolbar);
        mTv_businessShortAddress = findViewById(R.id.tv_activity_business_profile__short_address);
        mTv_email = findViewById(R.id.tv_activity_business_profile_view_email);
        mTv_website = findViewById(R.id.tv_activity_business_profile_view_website);
        mTv_mobile = findViewById(R.id.tv_activity_business_profile_view_mobile_number);
        mTv_businessFullAddress = findViewById(R.id.tv_activity_business_profile_view_full_address);
        mIv_businessCoverImage = findViewById(R.id.iv_business_profile_view_activity_cover_image);
        mCiv_businessLogo = findViewById(R.id.civ_activity_business_profile_view_business_logo);
        mRb_commentRating = findViewById(R.id.rb_activity_business_profile_comment_rating);
        mRv_commentView = findViewById(R.id.rv_activity_business_profile_view_comment);
        mTv_avgRating = findViewById(R.id.tv_activity_business_profile_view_avg);
        mTv_numberOfRating = findViewById(R.id.tv_activity_business_profile_view_number_of_ratings);
        mFab_editOption = findViewById(R.id.fab_activity_business_profile_view_edit_option);
        mRv_businessKeyword = findViewById(R.id.rv_activity_business_profile_view_business_keyword);
        mTv_description = findViewById(R.id.tv_activity_business_profile_view_business_description);
        mTv_openingClosingHours = findViewById(R.id.tv_activity_business_profile_view_hours_timing);
        mTv_building = findViewById(R.id.tv_activity_business_profile_view_building);
        mTv_street = findViewById(R.id.tv_activity_business_profile_view_street);
        mTv_landMark = findViewById(R.id.tv_activity_business_profile_view_landmark);
        mTv_city = findViewById(R.id.tv_activity_business_profile_view_city);
        mTv_state = findViewById(R.id.tv_activity_business_profile_view_state);
        mTv_mondayFrom = findViewById(R.id.tv_activity_business_profile_monday_from);
        mTv_mondayTo = findViewById(R.id.tv_activity_business_profile_monday_to);
        mTv_tueFrom = findViewById(R.id.tv_activity_business_profile_tuesday_from);
        mTv_tueTo = findViewById(R.id.tv_activity_business_profile_tuesday_to);
        mTv_wedFrom = findViewById(R.id.tv_activity_business_profile_wednesday_from);
        mTv_wedTo = findViewById(R.id.tv_activity_business_profile_wednesday_to);
        mTv_thuFrom = findViewById(R.id.tv_activity_business_profile_thursday_from);
        mTv_thuTo = findViewById(R.id.tv_activity_business_profile_thursday_to);
        mTv_friFrom = findViewById(R.id.tv_activity_business_profile_friday_from);
        mTv_friTo = findViewById(R.id.tv_activity_business_profile_friday_to);
        mTv_satFrom = findViewById(R.id.tv_activity_business_profile_saturday_from);
        mTv_satTo = findViewById(R.id.tv_activity_business_profile_saturday_to);
        mTv_sunFrom = findViewById(R.id.tv_activity_business_profile_sunday_from);
        mTv_sunTo = findViewById(R.id.tv_activity_business_profile_sunday_to);
        mTv_currentDay = findViewById(R.id.tv_activity_business_profile_view_current_day);
        mFab_bestDeal = findViewById(R.id.fab_activity_business_profile_view_best_deal);
        mTv_currentDayTimeFrom = findViewById(R.id.tv_activity_business_profile_view_current_day_time_from);
        mTv_currentDayTimeTo = findViewById(R.id.tv_activity_business_profile_view_current_day_time_to);
        mLL_timeRoot = findViewById(R.id.ll_activity_business_profile_view_time_root);
        mLl_allTimeRoot = findViewById(R.id.ll_activity_business_profile_view_all_time_root);
        mRv_businessImages = findViewById(R.id.rv_activity_business_profile_view_business_images);
        mTv_profileViewCount = findViewById(R.id.tv_activity_business_profile_view_view_count);
    }

    /**
     * Builds a new dialog on each call, with no title, a white background and an ImageView filling
     * it. Picasso loads the URL into that view, so the picture may appear after the dialog is
     * already showing.
     */
    public void showImageInDialog(String url) {
        Dialog builder = new Dialog(this);
        // requestWindowFeature must be called before any content is added, which is why it comes
        // ahead of addContentView.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(android.graphics.Color.WHITE);
        builder.getWindow().setBackgroundDrawable(colorDrawable);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        ImageView imageView = new ImageView(this);

        Picasso.with(this)
                .load(url)
                .into(imageView);

        builder.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        builder.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        setDrawMarker(businessLat, businessLng);
    }

    /**
     * Each call replaces the marker, so none stays at the 0,0 drawn before the details arrived.
     * It then jumps to the point and animates to zoom level 10.
     */
    private void setDrawMarker(double businessLat, double businessLng) {
        // The map may not be ready yet when the business details arrive
        if (mMap == null) {
            return;
        }
        LatLng businessLocation = new LatLng(businessLat, businessLng);
        // The raw style resource is reloaded and applied on every call.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(businessLocation).title(businessName));
        // The instant move centers the map first, and the zoom animation then starts from that
        // point.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(businessLocation));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(businessLat, businessLng), 10));
    }

    @Override
    public void onClick(View v) {
        if (v == mTv_website) {
            openWebSiteLink("http://" + businessWebsite);
        } else if (v == mTv_email) {
            openEmail(businessEmail);
        } else if (v == mTv_mobile) {
            // Dials whatever text the mobile view holds, which is MobileNo once the details have
            // loaded.
            openDialer(mTv_mobile.getText().toString());
        } else if (v == mFab_editOption) {
            Intent intent = new Intent(this, BusinessProfileViewEditActivity.class);
            startActivity(intent);
            // This screen is finished, so the edit screen replaces it. The best-deal branch below
            // keeps this screen on the back stack instead.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == mLL_timeRoot) {

        } else if (v == mFab_bestDeal) {
            Intent intent = new Intent(this, BestDealActivity.class);
            // The best-deal screen receives the name under the BusinessName key. The name still
            // has its initial value if the details have not arrived.
            intent.putExtra("BusinessName", businessName);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == mTv_openingClosingHours) {
            // Expands or collapses the full week of opening hours.
            hideOrDisplayBusinessHours(mLl_allTimeRoot);
        }
    }

    /**
     * Toggles the all-hours layout. VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
     */
    public void hideOrDisplayBusinessHours(View view) {
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        if (mLl_allTimeRoot.getVisibility() == View.VISIBLE) {
            mLl_allTimeRoot.setVisibility(View.GONE);
        } else {
            mLl_allTimeRoot.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens a mailto URI with ACTION_VIEW. If no app can handle it, the exception is logged and
     * the user sees nothing.
     */
    private void openEmail(String email) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + email));
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL in a Custom Tab whose toolbar uses colorPrimary. The URL is parsed exactly as
     * given.
     */
    private void openWebSiteLink(String webSiteUrl) {
        final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        final CustomTabsIntent customTabsIntent = intentBuilder.build();
        customTabsIntent.launchUrl(this, Uri.parse(webSiteUrl));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     */
    private void openDialer(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE = false;
            // equals is called on activityName, so it must be set before this screen opens.
            if (SelectedActivityName.activityName.equals("SearchActivity")) {
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (SelectedActivityName.activityName.equals("MyProfileActivity")) {
                Intent intent = new Intent(this, MyProfileActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                Intent intent = new Intent(this, BusinessListingsActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Uses the same routing as the up button. It clears the edit flag so that the next profile
        // opens in view mode, then starts the previous screen fresh; super is not called, so the
        // back stack is not popped.
        TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE = false;
        if (SelectedActivityName.activityName.equals("SearchActivity")) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (SelectedActivityName.activityName.equals("MyProfileActivity")) {
            Intent intent = new Intent(this, MyProfileActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Intent intent = new Intent(this, BusinessListingsActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Posts UserName and BCode to the view-count endpoint. Any error while reading the reply, such
     * as a missing Message key, is caught and logged.
     */
    private void viewCount(String URL) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("UserName", GlobalStore.userName);
        parameter.put("BCode", ItemSelection.selected_business_id);

        new PostDataParserObjectResponse(this, URL, parameter,
                true, response -> {
            try {
                if (response.getString("Message").equals("Success")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
