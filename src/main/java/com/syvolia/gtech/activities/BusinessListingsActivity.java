/*
 * Lists businesses for the selected sub-category and current locality, fetched as a JSON array and
 * shown in a RecyclerView. onCreate creates the list, issues the request, then builds the adapter
 * over that same list; the response handler appends parsed rows to it and notifies the adapter, so
 * the list instance must never be replaced and the adapter must exist before the response is
 * handled. Tapping a row stores its business code in ItemSelection and opens the profile screen;
 * the message and call actions pass the business phone to an SMS app or the dialer. The up arrow
 * and the back key both start SubCategoryListActivity again and finish this screen.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.adapters.BusinessListingsAdapter;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.BusinessListsSetGet;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.parsers.GetDataParserArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessListingsActivity extends AppCompatActivity implements
        View.OnClickListener {

    private RecyclerView mRv_businessListings;
    private Toolbar mToolbar;
    private BusinessListingsAdapter businessListingsAdapter;
    private TextView mTv_toolbar;
    private LinearLayout mLl_noDataFound;

    /**
     * Scratch holder for the row being parsed; a new instance is made on each loop pass, so list
     * entries are never shared.
     */
    private BusinessListsSetGet businessListsSetGet;
    private ArrayList<BusinessListsSetGet> arrayList;
    /**
     * Holds the trimmed logo string of the latest mode-0 row and is overwritten by each one.
     */
    private String blogo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_listings);
        setViewReferences();
        bindEventHandlers();
        setupToolbar();
        // Created before the request and the adapter, since the response handler appends to this
        // instance and the adapter displays it.
        arrayList = new ArrayList<>();

        // The URL is the endpoint prefix plus the sub-category, then "&Locality=" plus the current
        // location; spaces are escaped later in getBusinessLists.
        getBusinessLists(APILinks.BUSINESS_LISTINGS+ ItemSelection.selected_sub_category+"&Locality="+ TempStoreData.currentLocation);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv_businessListings.setLayoutManager(layoutManager);
        businessListingsAdapter = new BusinessListingsAdapter(BusinessListingsActivity.this, arrayList);
        mRv_businessListings.setAdapter(businessListingsAdapter);


        businessListingsAdapter.setOnClick(new Listener() {
            @Override
            public void onClick(int position) {
                // position indexes arrayList directly, which relies on the adapter's rows
                // following the same order.
                ItemSelection.selected_business_id = arrayList.get(position).getBcode();
                startActivity(new Intent(BusinessListingsActivity.this, BusinessProfileViewActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            @Override
            public void onClickMessage(int position) {
                try {
                    // A NullPointerException while building or starting the message is printed and
                    // swallowed, so the tap just does nothing.
                    sendSMS(arrayList.get(position).getBPhone(), "Quick Connect - Mobile App \n\n");
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickCall(int position) {
                try {
                    callNumber(arrayList.get(position).getBPhone());
                } catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        });
    }

    private void callNumber(String mobileNumber){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileNumber, null));
        startActivity(intent);
    }


    private void sendSMS(String phoneNo, String smsBodyText) {

        // From KitKat on, an sms: URI is used and the intent is tied to the default SMS app when
        // one is reported; older versions use the legacy mms-sms MIME type with the number in an
        // "address" extra.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + phoneNo));
            sendIntent.putExtra("sms_body", smsBodyText);
            // getDefaultSmsPackage can return null, and then any app handling sms: URIs may
            // answer.
            if (defaultSmsPackageName != null)
            {

                sendIntent.setPackage(defaultSmsPackageName);
            }
            // Failures such as having no matching app are printed and ignored.
            try {
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);

            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("address", phoneNo);
            smsIntent.putExtra("sms_body", smsBodyText);
            try {
                startActivity(smsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void setupToolbar(){

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //do for the left side
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The title is the sub-category name stored in ItemSelection when that sub-category
            // was picked.
            mTv_toolbar.setText(ItemSelection.selected_sub_category_name);
        }
    }

    private void setViewReferences(){

        mRv_businessListings = findViewById(R.id.rv_activity_business_listings);
        mTv_toolbar = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.custom_toolbar);

        mLl_noDataFound = findViewById(R.id.ll_activity_business_listing_no_data_found_root);
    }

    private void bindEventHandlers() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            startActivity(new Intent(BusinessListingsActivity.this, SubCategoryListActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getBusinessLists(String link){
         // Only spaces are escaped, so "Home Services" becomes "Home%20Services"; any other
         // character is sent as written.
         String url = link.replaceAll(" ", "%20");
            new GetDataParserArray(this, url, true, new GetDataParserArray.OnGetResponseListener() {
                @Override
                public void onGetResponse(JSONArray jsonArray) {

                    try {
                        // A null or empty array changes nothing, so both views keep the visibility
                        // the layout gives them.
                        if (jsonArray != null && jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++){
                                businessListsSetGet = new BusinessListsSetGet();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString and getInt throw JSONException for a missing key,
                                // which ends the loop; rows parsed before it stay in arrayList,
                                // the adapter is not notified, and the no-data view is shown.
                                businessListsSetGet.setBcode(jsonObject.getString("Bcode"));
                                businessListsSetGet.setBusinessName(jsonObject.getString("BusinessName"));
                                businessListsSetGet.setBCategory(jsonObject.getString("BCategory"));
                                businessListsSetGet.setBScategory(jsonObject.getString("BScategory"));
                                businessListsSetGet.setBArea(jsonObject.getString("BArea"));
                                businessListsSetGet.setBPhone(jsonObject.getString("BPhone"));
                                businessListsSetGet.setBDescription(jsonObject.getString("BDescription"));
                                businessListsSetGet.setBBuilding(jsonObject.getString("BBuilding"));
                                businessListsSetGet.setBStreet(jsonObject.getString("BStreet"));
                                businessListsSetGet.setBLandmark(jsonObject.getString("BLandmark"));
                                businessListsSetGet.setBCity(jsonObject.getString("BCity"));
                                businessListsSetGet.setBState(jsonObject.getString("BState"));
                                businessListsSetGet.setBContactPerson(jsonObject.getString("BContactPerson"));
                                businessListsSetGet.setLandLine(jsonObject.getString("LandLine"));
                                businessListsSetGet.setMobileNo(jsonObject.getString("MobileNo"));
                                businessListsSetGet.setEmail(jsonObject.getString("Email"));
                                businessListsSetGet.setWebsite(jsonObject.getString("Website"));

                                businessListsSetGet.setTAG_USE_IMG_PATH(jsonObject.getInt("TAG_USE_IMG_PATH"));

                                // Mode 0 keeps BLogo minus its first 23 characters; a shorter
                                // value leaves it empty. Mode 1 puts the portal host before
                                // BLogoPath. Any other value sets neither logo field.
                                if (jsonObject.getInt("TAG_USE_IMG_PATH") == 0){
                                    blogo = jsonObject.getString("BLogo");
                                    // Example: a 30-character BLogo keeps its last 7 characters; a
                                    // 10-character one gives min(23, 10) = 10 and so an empty
                                    // string rather than an exception.
                                    blogo = blogo.substring(Math.min(23, blogo.length()));
                                    businessListsSetGet.setBLogo(blogo);
                                }else if (jsonObject.getInt("TAG_USE_IMG_PATH") == 1){
                                    // Mode 1 stores the host plus BLogoPath in the separate path
                                    // field and leaves BLogo unset.
                                    businessListsSetGet.setbLogoPath("https://portal.example" + jsonObject.getString("BLogoPath"));
                                }

                                businessListsSetGet.setBLAT(jsonObject.getString("BLAT"));
                                businessListsSetGet.setBLNG(jsonObject.getString("BLNG"));
                                businessListsSetGet.setRating(jsonObject.getDouble("Rating"));
                                businessListsSetGet.setNoOfRating(jsonObject.getInt("NoOfRatingUser"));

                                arrayList.add(businessListsSetGet);
                            }
                            // A single notify after the loop redraws all the appended rows at
                            // once.
                            businessListingsAdapter.notifyDataSetChanged();
                            mRv_businessListings.setVisibility(View.VISIBLE);
                            mLl_noDataFound.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached only on a parse error; the list is hidden even when some rows
                        // were already added.
                        mRv_businessListings.setVisibility(View.GONE);
                        mLl_noDataFound.setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called, so this replaces the default back behaviour with the
        // same navigation as the up arrow.
        startActivity(new Intent(BusinessListingsActivity.this, SubCategoryListActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
