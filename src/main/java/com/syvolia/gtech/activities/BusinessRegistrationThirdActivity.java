/*
 * Collects one step of a business registration: a category and sub-category picked from spinners
 * filled by network requests, a comma-separated keyword, and opening hours for each weekday. The
 * user picks one shared From and To time, ticks day boxes, then presses the set-time or set-closed
 * button, which copies those times or "Off" into the ticked days' labels and clears the ticks. The
 * Continue view checks the choices in a fixed order, writes every value into static fields of
 * BusinessRegistrationTempData and opens BusinessRegistrationFourthActivity. Back and the toolbar
 * home button both reopen BusinessRegistrationSecondActivity and finish this one.
 */
package com.syvolia.gtech.activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.model.SpinnerCategorySetGet;
import com.syvolia.gtech.model.SpinnerSubCategorySetGet;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.BusinessRegistrationTempData;
import com.syvolia.gtech.parsers.GetDataParserArray;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the Continue view, the two shared time labels and the two day-setting
 * buttons, telling them apart by comparing view references.
 */
public class BusinessRegistrationThirdActivity extends AppCompatActivity implements View.OnClickListener {

    // view instance variable
    private LinearLayout mLl_businessRegThirdContinue;
    private Toolbar mToolbar;
    /**
     * mTv_from and mTv_to hold the shared opening and closing time that the set-time button copies
     * to ticked days; empty text means no time has been picked yet.
     */
    private TextView mTv_toolbarTitle, mTv_from, mTv_to;
    private Spinner mSp_category, mSp_subCategory;

    /**
     * The day boxes mark which days the next set-time or set-closed press applies to; those
     * buttons untick them after applying.
     */
    private CheckBox mCb_thu, mCb_fri, mCb_wed, mCb_sat, mCb_mon, mCb_tue, mCb_sun;

    private Button mBtn_setTime, mBtn_setClose;

    /**
     * Per-day labels hold the values that Continue saves; in this class only the set-time and
     * set-closed branches of onClick write them.
     */
    private TextView mTv_mondayFrom, mTv_mondayTo,
            mTv_tuesdayFrom, mTv_tuesdayTo,
            mTv_wednesdayFrom, mTv_wednesdayTo,
            mTv_thursdayFrom, mTv_thursdayTo,
            mTv_fridayFrom, mTv_fridayTo,
            mTv_saturdayFrom, mTv_saturdayTo,
            mTv_sundayFrom, mTv_sundayTo;

    private TextInputEditText mTie_keyword;

    /**
     * Scratch reference reassigned for every parsed category row; each new instance is added to
     * the list, so the field itself only points at the last one created.
     */
    private SpinnerCategorySetGet spinnerCategorySetGet;
    /**
     * Backs the category spinner adapter; once loaded, index 0 is the "Select Category"
     * placeholder with id "0" and later indexes follow the response order, so spinner positions
     * map directly to list indexes.
     */
    private ArrayList<SpinnerCategorySetGet> arrayListSpinnerCategorySetGet;

    private SpinnerSubCategorySetGet spinnerSubCategorySetGet;
    /**
     * Backs the sub-category adapter; it is cleared whenever a real category is chosen and
     * refilled by the next response.
     */
    private ArrayList<SpinnerSubCategorySetGet> arrayListSpinnerSubcategorySetGet;

    /**
     * Ids that Continue passes on; an empty string means nothing chosen yet and blocks Continue.
     */
    private String selectedCategory = "", selectedSubcategory = "";

    /**
     * One flag per weekday, set by that day's checkbox listener; the set-time and set-closed
     * branches read these flags rather than the boxes themselves.
     */
    private boolean mondayChecked, tuesdayChecked, wednesdayChecked, thursdayChecked,
            fridayChecked, saturdayChecked, sundayChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_registration_third);

        // setViewReferences must run before bindEventHandlers and before the listeners below,
        // since both dereference the fields it fills.
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);

        // getSupportActionBar can return null, so the title and up-arrow setup is guarded; the
        // custom toolbar TextView shows the title instead of the default one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mTv_toolbarTitle.setText("Business category");

        // Starts the category request; its callback appends to arrayListSpinnerCategorySetGet,
        // which is assigned just below, so that list must exist by the time the response is
        // delivered.
        loadCategorySpinner("https://services.example/api/dial/CategoryListAdroid");

        arrayListSpinnerCategorySetGet = new ArrayList<>();
        arrayListSpinnerSubcategorySetGet = new ArrayList<>();

        // Choosing a real category resets the sub-category state and requests that category's
        // sub-categories; position 0 is the placeholder and changes nothing, and the size check
        // ignores calls made before the list is filled.
        mSp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if (arrayListSpinnerCategorySetGet.size() > 0){
                    if (position > 0){
                        // Clearing the list and notifying the current adapter empties the
                        // sub-category spinner at once, so entries from the previous category
                        // cannot be picked while the new request runs.
                        arrayListSpinnerSubcategorySetGet.clear();
                        if (mSp_subCategory.getAdapter() != null){
                            ((ArrayAdapter) mSp_subCategory.getAdapter()).notifyDataSetChanged();
                        }
                        // Reset so Continue stays blocked until a sub-category of the new category
                        // is selected.
                        selectedSubcategory = "";
                        // The category id is appended directly to the sub-category endpoint; for a
                        // category with id "12" the request goes to
                        // APILinks.SUB_CATEGORY_FOR_SPINNER_DROPDOWN followed by "12".
                        loadSubCategoryBasedOnCategory(APILinks.SUB_CATEGORY_FOR_SPINNER_DROPDOWN+arrayListSpinnerCategorySetGet.get(position).getCatId());
                        selectedCategory = arrayListSpinnerCategorySetGet.get(position).getCatId();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSp_subCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This list has no placeholder, so position 0 is a real entry; a spinner normally
                // reports its initial selection after setAdapter, so the first sub-category
                // usually becomes selected without user action. The size check covers the emptied
                // list after a category change.
                if (arrayListSpinnerSubcategorySetGet.size() > 0){
                    selectedSubcategory = arrayListSpinnerSubcategorySetGet.get(position).getScid();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mCb_mon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking Monday is accepted only when both shared times are filled; otherwise the
                // box is unticked again and a toast asks for times. That setChecked(false) call
                // re-enters this listener with isChecked false, which leaves the flag false.
                if (isChecked){
                    if (mTv_from.getText().toString().trim().length() > 0 && mTv_to.getText().toString().trim().length() > 0){
                        mondayChecked = true;
                    } else {
                        mondayChecked = false;
                        mCb_mon.setChecked(false);
                        Toast.makeText(BusinessRegistrationThirdActivity.this, "Select opening and closing time",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mondayChecked = false;
                }
            }
        });

        mCb_tue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Tuesday's flag becomes true only when both shared times are present, and
                // unticking the box clears it.
                if (isChecked){
                    if (mTv_from.getText().toString().trim().length() > 0 && mTv_to.getText().toString().trim().length() > 0){
                        tuesdayChecked = true;
                    } else {
                        mondayChecked = false;
                        Toast.makeText(BusinessRegistrationThirdActivity.this, "Select opening and closing time",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tuesdayChecked = false;
                }
            }
        });

        mCb_wed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Wednesday follows the same rule: the flag is set only with both shared times
                // present and cleared on untick.
                if (isChecked){
                    if (mTv_from.getText().toString().trim().length() > 0 && mTv_to.getText().toString().trim().length() > 0){
                        wednesdayChecked = true;
                    } else {
                        mondayChecked = false;
                        Toast.makeText(BusinessRegistrationThirdActivity.this, "Select opening and closing time",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    wednesdayChecked = false;
                }
            }
        });

        mCb_thu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Thursday follows the same rule: the flag is set only with both shared times
                // present and cleared on untick.
                if (isChecked){
                    if (mTv_from.getText().toString().trim().length() > 0 && mTv_to.getText().toString().trim().length() > 0){
                        thursdayChecked = true;
                    } else {
                        mondayChecked = false;
                        Toast.makeText(BusinessRegistrationThirdActivity.this, "Select opening and closing time",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    thursdayChecked = false;
                }
            }
        });

        mCb_fri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Friday follows the same rule: the flag is set only with both shared times
                // present and cleared on untick.
                if (isChecked){
                    if (mTv_from.getText().toString().trim().length() > 0 && mTv_to.getText().toString().trim().length() > 0){
                        fridayChecked = true;
                    } else {
                        mondayChecked = false;
                        Toast.makeText(BusinessRegistrationThirdActivity.this, "Select opening and closing time",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    fridayChecked = false;
                }
            }
        });

        mCb_sat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saturday follows the same rule: the flag is set only with both shared times
                // present and cleared on untick.
                if (isChecked){
                    if (mTv_from.getText().toString().trim().length() > 0 && mTv_to.getText().toString().trim().length() > 0){
                        saturdayChecked = true;
                    } else {
                        mondayChecked = false;
                        Toast.makeText(BusinessRegistrationThirdActivity.this, "Select opening and closing time",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    saturdayChecked = false;
                }
            }
        });

        mCb_sun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Sunday follows the same rule: the flag is set only with both shared times
                // present and cleared on untick.
                if (isChecked){
                    if (mTv_from.getText().toString().trim().length() > 0 && mTv_to.getText().toString().trim().length() > 0){
                        sundayChecked = true;
                    } else {
                        mondayChecked = false;
                        Toast.makeText(BusinessRegistrationThirdActivity.this, "Select opening and closing time",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sundayChecked = false;
                }
            }
        });
    }

    // load subcategory
    private void loadSubCategoryBasedOnCategory(String categoryUrl) {
        // Each response row needs both "scid" and "sname"; add runs inside the try after both
        // reads, so a row missing either key is logged and left out. A null or empty response
        // leaves the spinner as the category listener emptied it.
        new GetDataParserArray(BusinessRegistrationThirdActivity.this, categoryUrl, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray response) {
                if (response != null && response.length() > 0) {

                    for (int i = 0; i < response.length(); i++) {

                        spinnerSubCategorySetGet = new SpinnerSubCategorySetGet();

                        try {
                            JSONObject jsonObject = response.getJSONObject(i);

                            spinnerSubCategorySetGet.setScid(jsonObject.getString("scid"));
                            spinnerSubCategorySetGet.setSname(jsonObject.getString("sname"));

                            arrayListSpinnerSubcategorySetGet.add(spinnerSubCategorySetGet);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }

                    // A fresh adapter over the same list replaces the previous one on every
                    // response; ArrayAdapter shows each entry through its toString.
                    ArrayAdapter<SpinnerSubCategorySetGet> subCategoryAdapter = new ArrayAdapter<SpinnerSubCategorySetGet>(BusinessRegistrationThirdActivity.this,
                            android.R.layout.simple_spinner_item, arrayListSpinnerSubcategorySetGet);
                    subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSp_subCategory.setAdapter(subCategoryAdapter);

                }
            }
        });
    }

    // load category spinner values, with a "Select Category" placeholder first
    private void loadCategorySpinner(String url) {
        // The placeholder is inserted before the first response row, so a response of three rows
        // gives four entries: placeholder at 0 and rows at 1 to 3. Here add sits outside the try,
        // so a row that fails to parse is still added with whatever fields were set before the
        // exception.
        new GetDataParserArray(BusinessRegistrationThirdActivity.this, url, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray response) {
                if (response != null && response.length() > 0) {

                    for (int i = 0; i < response.length(); i++){

                        // Both i == 0 branches run only on the first pass, one inserting the
                        // placeholder and the next parsing row 0; every later row goes through the
                        // i != 0 branch, which parses the same way.
                        if (i == 0){
                            spinnerCategorySetGet = new SpinnerCategorySetGet();
                            spinnerCategorySetGet.setCatId("0");
                            spinnerCategorySetGet.setCatName("Select Category");
                            arrayListSpinnerCategorySetGet.add(spinnerCategorySetGet);
                        }

                        if (i == 0){
                            spinnerCategorySetGet = new SpinnerCategorySetGet();
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                spinnerCategorySetGet.setCatId(jsonObject.getString("CatID"));
                                spinnerCategorySetGet.setCatName(jsonObject.getString("CatName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            arrayListSpinnerCategorySetGet.add(spinnerCategorySetGet);
                        }

                        if (i != 0) {
                            spinnerCategorySetGet = new SpinnerCategorySetGet();
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                spinnerCategorySetGet.setCatId(jsonObject.getString("CatID"));
                                spinnerCategorySetGet.setCatName(jsonObject.getString("CatName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            arrayListSpinnerCategorySetGet.add(spinnerCategorySetGet);
                        }
                    }

                    ArrayAdapter<SpinnerCategorySetGet> categoryAdapter = new ArrayAdapter<SpinnerCategorySetGet>(BusinessRegistrationThirdActivity.this,
                            android.R.layout.simple_spinner_item, arrayListSpinnerCategorySetGet);
                    // The category adapter is set once per response; setting it lets the spinner
                    // report an initial selection of the placeholder, which the category listener
                    // ignores.
                    categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSp_category.setAdapter(categoryAdapter);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow starts a new instance of the second step and finishes this one; after the
        // break the superclass result is still returned.
        switch (item.getItemId()){
            case android.R.id.home:
                startActivity(new Intent(BusinessRegistrationThirdActivity.this,
                        BusinessRegistrationSecondActivity.class));
                finish();
                // Calling overridePendingTransition right after startActivity and finish sets the
                // animation for this transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // reference to view instance variables
    private void setViewReferences() {
        // Every view is looked up in activity_business_registration_third; an id absent from that
        // layout leaves its field null and the listener setup that follows would throw.
        mLl_businessRegThirdContinue = findViewById(R.id.ll_activity_business_registration_third_continue);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.custom_toolbar);

        mTv_from = findViewById(R.id.tv_activity_business_registration_third_from);
        mTv_to = findViewById(R.id.tv_activity_business_registration_third_to);
        mSp_category = findViewById(R.id.sp_activity_business_registration_third_category);
        mSp_subCategory = findViewById(R.id.sp_activity_business_registration_third_sub_category);

        mCb_mon = findViewById(R.id.cb_activity_business_registration_third_mon);
        mCb_tue = findViewById(R.id.cb_activity_business_registration_third_tue);
        mCb_wed = findViewById(R.id.cb_activity_business_registration_third_wed);
        mCb_thu = findViewById(R.id.cb_activity_business_registration_third_thu);
        mCb_fri = findViewById(R.id.cb_activity_business_registration_third_fri);
        mCb_sat = findViewById(R.id.cb_activity_business_registration_third_sat);
        mCb_sun = findViewById(R.id.cb_activity_business_registration_third_sun);

        mBtn_setTime = findViewById(R.id.btn_activity_business_registration_third_set_time);
        mBtn_setClose = findViewById(R.id.btn_activity_business_registration_third_activity_set_close);

        mTv_mondayFrom = findViewById(R.id.tv_activity_business_registration_third_monday_from);
        mTv_mondayTo = findViewById(R.id.tv_activity_business_registration_third_monday_to);

        mTv_tuesdayFrom = findViewById(R.id.tv_activity_business_registration_third_tuesday_from);
        mTv_tuesdayTo = findViewById(R.id.tv_activity_business_registration_third_tuesday_to);

        mTv_wednesdayFrom = findViewById(R.id.tv_activity_business_registration_third_wednesday_from);
        mTv_wednesdayTo = findViewById(R.id.tv_activity_business_registration_third_wednesday_to);

        mTv_thursdayFrom = findViewById(R.id.tv_activity_business_registration_third_thursday_from);
        mTv_thursdayTo = findViewById(R.id.tv_activity_business_registration_third_thursday_to);

        mTv_fridayFrom = findViewById(R.id.tv_activity_business_registration_third_friday_from);
        mTv_fridayTo = findViewById(R.id.tv_activity_business_registration_third_friday_to);

        mTv_saturdayFrom = findViewById(R.id.tv_activity_business_registration_third_saturday_from);
        mTv_saturdayTo = findViewById(R.id.tv_activity_business_registration_third_saturday_to);

        mTv_sundayFrom = findViewById(R.id.tv_activity_business_registration_third_sunday_from);
        mTv_sundayTo = findViewById(R.id.tv_activity_business_registration_third_sunday_to);

        mTie_keyword = findViewById(R.id.tie_activity_business_registration_business_keyword);
    }

    // set event handlers
    private void bindEventHandlers() {
        // Only these five views go through onClick; the spinners and checkboxes get their own
        // listeners in onCreate.
        mLl_businessRegThirdContinue.setOnClickListener(this);
        mTv_from.setOnClickListener(this);
        mTv_to.setOnClickListener(this);
        mBtn_setTime.setOnClickListener(this);
        mBtn_setClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Continue checks category, then sub-category, then a non-blank keyword, then a comma in
        // the keyword, stopping at the first failure and pointing the user at that input. For
        // example "bakery, cakes" passes, while "bakery" gets "Invalid keyword".
        if (view == mLl_businessRegThirdContinue){

            if (!selectedCategory.equals("")){
                if (!selectedSubcategory.equals("")){
                    if (mTie_keyword.getText().toString().trim().length() > 0){
                        if (mTie_keyword.getText().toString().contains(",")){
                            // The keyword is stored as typed, untrimmed; days never set are saved
                            // below with whatever text their labels currently show.
                            BusinessRegistrationTempData.Bkeyword = mTie_keyword.getText().toString();
                            BusinessRegistrationTempData.BCategory = selectedCategory;
                            BusinessRegistrationTempData.BSCategory = selectedSubcategory;

                            // day list from to time saving
                            BusinessRegistrationTempData.MOpening = mTv_mondayFrom.getText().toString();
                            BusinessRegistrationTempData.MClosing = mTv_mondayTo.getText().toString();

                            BusinessRegistrationTempData.TusOpening = mTv_tuesdayFrom.getText().toString();
                            BusinessRegistrationTempData.TusClosing = mTv_tuesdayTo.getText().toString();

                            BusinessRegistrationTempData.WOpening = mTv_wednesdayFrom.getText().toString();
                            BusinessRegistrationTempData.WClosing = mTv_wednesdayTo.getText().toString();

                            BusinessRegistrationTempData.ThOpening = mTv_thursdayFrom.getText().toString();
                            BusinessRegistrationTempData.ThClosing = mTv_thursdayTo.getText().toString();

                            BusinessRegistrationTempData.FrOpening = mTv_fridayFrom.getText().toString();
                            BusinessRegistrationTempData.FrClosing = mTv_fridayTo.getText().toString();

                            BusinessRegistrationTempData.SaOpening = mTv_saturdayFrom.getText().toString();
                            BusinessRegistrationTempData.SaClosing = mTv_saturdayTo.getText().toString();

                            BusinessRegistrationTempData.SuOpening = mTv_sundayFrom.getText().toString();
                            BusinessRegistrationTempData.SuClosing = mTv_sundayTo.getText().toString();

                            // This activity finishes on success, so the entered values reach the
                            // next step only through the static BusinessRegistrationTempData
                            // fields.
                            startActivity(new Intent(BusinessRegistrationThirdActivity.this, BusinessRegistrationFourthActivity.class));
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            mTie_keyword.setError("Invalid keyword");
                            mTie_keyword.requestFocus();
                        }
                    }else {
                        mTie_keyword.setError("Enter Keyword");
                        mTie_keyword.requestFocus();
                    }
                } else {
                    // performClick opens the dropdown of the spinner still missing a choice,
                    // alongside the toast.
                    mSp_subCategory.performClick();
                    Toast.makeText(this, "Select subcategory", Toast.LENGTH_SHORT).show();
                }
            } else {
                mSp_category.performClick();
                Toast.makeText(this, "Select category", Toast.LENGTH_SHORT).show();
            }
        } else if (view == mTv_from){
            openingTimePickerFrom();
        } else if (view == mTv_to){
            openingTimePickerTo();
        } else if (view == mBtn_setTime){
            // Set-time needs both shared times; when one is missing its label is clicked
            // programmatically, which routes back through this onClick and opens the matching time
            // picker.
            if (mTv_from.getText().toString().trim().length() > 0){
                if (mTv_to.getText().toString().trim().length() > 0){
                    // The flag is read before unticking; setChecked(false) then fires the box
                    // listener, which clears the flag, so each tick applies to one press only. For
                    // example, with Monday and Friday ticked and times "9:0" and "17:30", both
                    // days get those labels and both boxes end unticked.
                    if (mondayChecked){
                        mCb_mon.setChecked(false);
                        mTv_mondayFrom.setText(mTv_from.getText().toString());
                        mTv_mondayTo.setText(mTv_to.getText().toString());
                    }
                    if (tuesdayChecked){
                        mCb_tue.setChecked(false);
                        mTv_tuesdayFrom.setText(mTv_from.getText().toString());
                        mTv_tuesdayTo.setText(mTv_to.getText().toString());
                    }

                    if (wednesdayChecked){
                        mCb_wed.setChecked(false);
                        mTv_wednesdayFrom.setText(mTv_from.getText().toString());
                        mTv_wednesdayTo.setText(mTv_to.getText().toString());
                    }
                    if (thursdayChecked){
                        mCb_thu.setChecked(false);
                        mTv_thursdayFrom.setText(mTv_from.getText().toString());
                        mTv_thursdayTo.setText(mTv_to.getText().toString());
                    }
                    if (fridayChecked){
                        mCb_fri.setChecked(false);
                        mTv_fridayFrom.setText(mTv_from.getText().toString());
                        mTv_fridayTo.setText(mTv_to.getText().toString());
                    }
                    if (saturdayChecked){
                        mCb_sat.setChecked(false);
                        mTv_saturdayFrom.setText(mTv_from.getText().toString());
                        mTv_saturdayTo.setText(mTv_to.getText().toString());
                    }
                    if (sundayChecked){
                        mCb_sun.setChecked(false);
                        mTv_sundayFrom.setText(mTv_from.getText().toString());
                        mTv_sundayTo.setText(mTv_to.getText().toString());
                    }
                } else {
                    mTv_to.performClick();
                    Toast.makeText(this, "Select To time", Toast.LENGTH_SHORT).show();
                }
            } else {
                mTv_from.performClick();
                Toast.makeText(this, "Select From time", Toast.LENGTH_SHORT).show();
            }
        } else if (view == mBtn_setClose){
            // Set-closed needs no shared times; each flagged day's labels become "Off" and its box
            // is unticked, clearing the flag the same way.
            if (mondayChecked){
                mCb_mon.setChecked(false);
                mTv_mondayFrom.setText("Off");
                mTv_mondayTo.setText("Off");
            }
            if (tuesdayChecked){
                mCb_tue.setChecked(false);
                mTv_tuesdayFrom.setText("Off");
                mTv_tuesdayTo.setText("Off");
            }
            if (wednesdayChecked){
                mCb_wed.setChecked(false);
                mTv_wednesdayFrom.setText("Off");
                mTv_wednesdayTo.setText("Off");
            }
            if (thursdayChecked){
                mCb_thu.setChecked(false);
                mTv_thursdayFrom.setText("Off");
                mTv_thursdayTo.setText("Off");
            }
            if (fridayChecked){
                mCb_fri.setChecked(false);
                mTv_fridayFrom.setText("Off");
                mTv_fridayTo.setText("Off");
            }
            if (saturdayChecked){
                mCb_sat.setChecked(false);
                mTv_saturdayFrom.setText("Off");
                mTv_saturdayTo.setText("Off");
            }
            if (sundayChecked){
                mCb_sun.setChecked(false);
                mTv_sundayFrom.setText("Off");
                mTv_sundayTo.setText("Off");
            }
        }
    }

    // open time picker from
    private void openingTimePickerFrom() {
        // The picker opens at the current time; the false argument requests 12-hour display, while
        // onTimeSet still reports the hour as 0 to 23.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The label gets hour and minute joined by a colon without zero padding, so
                // choosing 2:05 PM gives "14:5"; this text is what set-time later copies into the
                // day labels.
                mTv_from.setText(selectedHour+":"+selectedMinute);
            }
        }, hour, minute, false);

        // The dialog window is given a white background before show.
        mTimePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mTimePicker.show();
    }

    // open time picker to
    private void openingTimePickerTo() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Same format as the From label: 9:00 AM becomes "9:0".
                mTv_to.setText(selectedHour+":"+selectedMinute);
            }
        }, hour, minute, false);

        mTimePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mTimePicker.show();
    }

    // navigate to the previous activity
    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the second step is started explicitly and finish
        // is called, matching the toolbar home path and its slide animation.
        super.onBackPressed();
        startActivity(new Intent(BusinessRegistrationThirdActivity.this,
                BusinessRegistrationSecondActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
