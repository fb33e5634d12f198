/*
 * Shows the signed-in user's profile and, on request, the businesses they own. onCreate looks up
 * views, attaches click handlers, sets up the toolbar, requests the user's details by
 * GlobalStore.userId and loads the profile picture. It then gives the RecyclerView a layout
 * manager and builds an adapter over an empty arrayList. The business list is fetched only when
 * its label is tapped; the reply refills arrayList and the adapter is attached then. Every way out
 * (the edit button, a business tap, the register prompt, the Up button or Back) starts the next
 * screen and finishes this one with the same slide animation.
 */
package com.syvolia.gtech.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.adapters.ViewListOfMyBusinessAdapter;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.MyBusinessListSetGet;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.SelectedActivityName;
import com.syvolia.gtech.others.TempProfileData;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.parsers.GetDataParserArray;
import com.syvolia.gtech.parsers.GetDataParserObject;
import com.syvolia.gtech.util.GlobalStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle, mTv_email, mTv_address, mTv_mobileNumber, mTv_website, mTv_myBusinessList;
    private FloatingActionButton mFab_editProfile;
    private RecyclerView mRv_recyclerView;
    private CircleImageView mCiv_myProfileImage;

    /**
     * Created empty in onCreate and refilled by each business-list reply; item click positions are
     * used as indexes into it.
     */
    private ArrayList<MyBusinessListSetGet> arrayList;

    /**
     * A fresh instance is created for each parsed item, so each entry added to arrayList is a
     * separate object.
     */
    private MyBusinessListSetGet myBusinessListSetGet;

    private ViewListOfMyBusinessAdapter viewListOfMyBusinessAdapter;

    /**
     * Scratch values reused for every item whose logo comes inline; after parsing they hold the
     * last such item's values.
     */
    String base64String = "", bLogo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // The view lookups must come first, since handler binding and toolbar setup read the
        // fields they fill.
        setViewReferences();
        bindEventHandlers();
        setupToolbar();
        // The request URL is the user-details endpoint with the user id appended; the callback in
        // getUserDetails fills the text views from the reply.
        getUserDetails(APILinks.GET_USER_DETAILS + GlobalStore.userId);
        // Picasso loads the image at GlobalStore.profilePic into the round image view without
        // blocking this method.
        Picasso.with(MyProfileActivity.this).load(GlobalStore.profilePic).into(mCiv_myProfileImage);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRv_recyclerView.setLayoutManager(linearLayoutManager);

        arrayList = new ArrayList<>();
        // The list is empty here; the RecyclerView is given this adapter only once a business-list
        // reply has items.
        viewListOfMyBusinessAdapter = new ViewListOfMyBusinessAdapter(MyProfileActivity.this, arrayList);
        viewListOfMyBusinessAdapter.setOnClick(new Listener() {
            @Override
            public void onClick(int position) {
                // The tapped row's business code goes into the static ItemSelection field, and the
                // flag asks the business profile screen to offer editing; both are shared static
                // state set before leaving.
                ItemSelection.selected_business_id = arrayList.get(position).getbCode();
                TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE = true;
                startActivity(new Intent(MyProfileActivity.this, BusinessProfileViewActivity.class));
                // Records this screen's name in the shared SelectedActivityName field before this
                // activity finishes.
                SelectedActivityName.activityName = "MyProfileActivity";
                MyProfileActivity.this.finish();
                MyProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            // Call and message taps on a row have no effect on this screen.
            @Override
            public void onClickCall(int position) {

            }

            @Override
            public void onClickMessage(int position) {

            }
        });

    }

    /**
     * Fetches the businesses at url as a JSON array and rebuilds arrayList from it. A null reply
     * changes nothing, and an empty array clears arrayList but skips setAdapter.
     */
    private void getListOfMyBusiness(String url) {
        new GetDataParserArray(MyProfileActivity.this, url, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                if (jsonArray != null) {
                    // Each reply replaces the list, so tapping the label again shows no business twice.
                    arrayList.clear();
                    try {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only the first element is tested. When it carries a Messege key,
                                // the reply is taken to mean the user has no businesses, so no
                                // item is parsed and the user is asked to register one.
                                if (jsonArray.getJSONObject(0).has("Messege")) {
                                    showDialogMessage("Alert!", "You don't have any registered business. Do you" + " want to register your business now?");
                                } else {
                                    myBusinessListSetGet = new MyBusinessListSetGet();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    myBusinessListSetGet.setbCode(object.getString("Bcode"));
                                    myBusinessListSetGet.setBusinessName(object.getString("BusinessName"));
                                    // getInt throws for a missing or non-numeric flag. The flag
                                    // picks the logo source: 1 means a server path, joined to the
                                    // host to form a full URL; 0 means inline Base64 data; any
                                    // other value sets neither logo.
                                    myBusinessListSetGet.setTAG_USE_IMG_PATH(object.getInt("TAG_USE_IMG_PATH"));
                                    if (object.getInt("TAG_USE_IMG_PATH") == 1) {
                                        myBusinessListSetGet.setBLogoPath("https://app-host.example" + object.getString("BLogoPath"));
                                    } else if (object.getInt("TAG_USE_IMG_PATH") == 0) {
                                        bLogo = object.getString("BLogo");
                                        // A BLogo shorter than 23 characters leaves no logo.
                                        base64String = removeFirstFewCharsOfString(bLogo);
                                        myBusinessListSetGet.setbLogo(base64String);
                                    }
                                    myBusinessListSetGet.setApprove(object.getBoolean("IsApprove"));
                                    arrayList.add(myBusinessListSetGet);
                                }
                            }

                            // Setting the adapter after the loop makes the RecyclerView show the
                            // rebuilt list; with an empty reply this line is never reached.
                            mRv_recyclerView.setAdapter(viewListOfMyBusinessAdapter);
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key stops the loop at that item. Items already
                        // added stay in the list and are shown.
                        e.printStackTrace();
                        mRv_recyclerView.setAdapter(viewListOfMyBusinessAdapter);
                    }
                }
            }
        });
    }

    /**
     * Builds and shows a two-button dialog. Yes opens business registration and finishes this
     * screen; Cancel only closes the dialog and leaves the profile as it is.
     */
    private void showDialogMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MyProfileActivity.this, BusinessRegistrationFirstActivity.class));
                        MyProfileActivity.this.finish();
                        MyProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // Drops the fixed 23-character prefix in front of the Base64 logo data
    private String removeFirstFewCharsOfString(String s) {
        // Removes the fixed 23-character prefix. For example, a 30-character value keeps its last
        // 7 characters, and a shorter one keeps none.
        return s.substring(Math.min(23, s.length()));
    }

    /**
     * Fills the profile text views and caches each non-empty value in TempProfileData. An empty
     * email, address or website clears both the view and the cached value.
     */
    private void getUserDetails(String url) {
        // A null reply leaves the views untouched. A JSONException stops at the first failing key,
        // so fields before it are already set and those after it keep their previous text.
        new GetDataParserObject(MyProfileActivity.this, url, true, new GetDataParserObject.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // org.json's getString throws rather than returning null for a missing
                        // key, so these two reads only require UserName and UserID to exist; their
                        // values are not used.
                        if (jsonObject.getString("UserName") != null) {
                            jsonObject.getString("UserName");
                        }
                        if (jsonObject.getString("UserID") != null) {
                            jsonObject.getString("UserID");
                        }
                        // Name is written into the email view here, but the Email step below
                        // overwrites that view whenever it runs, so Name then survives only in
                        // TempProfileData.name.
                        if (!jsonObject.getString("Name").equals("")) {
                            mTv_email.setText(jsonObject.getString("Name"));
                            TempProfileData.name = jsonObject.getString("Name");

                        } else {
                            mTv_email.setText("");
                        }

                        // An empty MobileNo clears only the view; TempProfileData.number keeps any
                        // earlier value, as TempProfileData.name does for an empty Name.
                        if (!jsonObject.getString("MobileNo").equals("")) {
                            mTv_mobileNumber.setText(jsonObject.getString("MobileNo"));
                            TempProfileData.number = jsonObject.getString("MobileNo");
                        } else {
                            mTv_mobileNumber.setText("");
                        }

                        if (!jsonObject.getString("Email").equals("")) {
                            mTv_email.setText(jsonObject.getString("Email"));
                            TempProfileData.email = jsonObject.getString("Email");

                        } else {
                            mTv_email.setText("");
                            TempProfileData.email = "";
                        }

                        if (!jsonObject.getString("UAddress").equals("")) {
                            mTv_address.setText(jsonObject.getString("UAddress"));
                            TempProfileData.address = jsonObject.getString("UAddress");
                        } else {
                            mTv_address.setText("");
                            TempProfileData.address = "";
                        }

                        if (!jsonObject.getString("website").equals("")) {
                            mTv_website.setText(jsonObject.getString("website"));
                            TempProfileData.website = jsonObject.getString("website");
                        } else {
                            mTv_website.setText("");
                            TempProfileData.website = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Looks up every view field from activity_my_profile, so it needs setContentView to have run
     * first.
     */
    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mTv_email = findViewById(R.id.tv_activity_my_profile_email);
        mTv_address = findViewById(R.id.tv_activity_my_profile_address);
        mTv_mobileNumber = findViewById(R.id.tv_activity_my_profile_mobile_number);
        mTv_website = findViewById(R.id.tv_activity_my_profile_website);
        mTv_myBusinessList = findViewById(R.id.tv_activity_my_profile_my_business_listing);
        mFab_editProfile = findViewById(R.id.fab_activity_my_profile);
        mRv_recyclerView = findViewById(R.id.rv_activity_my_profile_my_business_listing);
        mCiv_myProfileImage = findViewById(R.id.civ_activity_my_profile_image);
    }

    /**
     * Both views route to this activity's onClick, which tells them apart by object identity.
     */
    private void bindEventHandlers() {
        mTv_myBusinessList.setOnClickListener(this);
        mFab_editProfile.setOnClickListener(this);
    }

    /**
     * The built-in title is hidden and GlobalStore.name is shown in the toolbar's own TextView
     * instead; the Up arrow enabled here is handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mTv_toolbarTitle.setText(GlobalStore.name);
    }

    /**
     * Clicks on any view other than these two are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == mFab_editProfile) {
            startActivity(new Intent(MyProfileActivity.this, EditMyProfileActivity.class));
            MyProfileActivity.this.finish();
            MyProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == mTv_myBusinessList) {
            // Each tap sends a new request, and its results replace those in arrayList.
            getListOfMyBusiness(APILinks.MY_BUSINESS_LIST + GlobalStore.userId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens the dashboard as a new screen and finishes this one; the super call still runs
        // and its result is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(MyProfileActivity.this, AppDashboardActivity.class));
            MyProfileActivity.this.finish();
            MyProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overrides Back without calling super, so the default finish-and-return is replaced by an
     * explicit jump to the dashboard.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyProfileActivity.this, AppDashboardActivity.class));
        MyProfileActivity.this.finish();
        MyProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
