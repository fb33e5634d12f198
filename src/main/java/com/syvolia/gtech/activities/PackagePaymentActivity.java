/*
 * Lets the signed-in user buy a package for one of their businesses. onCreate starts two
 * independent loads, the user's businesses (by GlobalStore.userName) and the package categories,
 * and each fills a spinner when its answer arrives. Choosing a category fetches that category's
 * packages into the third spinner, and choosing a package shows its description and amount. The
 * pay button hands the selected package and business to PaymentService.pay. The category spinner
 * shows names, while the matching ids stay in a parallel list.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.model.PackageListSetGet;
import com.syvolia.gtech.model.PackageMyBusinessListSetGet;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.parsers.GetDataParserArray;
import com.syvolia.gtech.util.GlobalStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import billing.PaymentService;

/**
 * Package services: the user picks one of their businesses, a package category and a package, and
 * pays for it through the payment service.
 */
public class PackagePaymentActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle, mTv_packageDescription, mTv_packageAmount;
    private Spinner mSp_business, mSp_packageCategory, mSp_package;
    private Button mBtn_pay;

    /**
     * Filled once, from onCreate; entries are appended and never cleared.
     */
    private ArrayList<PackageMyBusinessListSetGet> arrayListMyBusiness = new ArrayList<>();
    /**
     * Parallel to arrayListCategoryName: the spinner shows names and a selected position is looked
     * up here for the id, so both are filled in the same order.
     */
    private ArrayList<String> arrayListCategoryId = new ArrayList<>();
    private ArrayList<String> arrayListCategoryName = new ArrayList<>();
    /**
     * Replaced on each category change; the package spinner's position indexes this list directly.
     */
    private ArrayList<PackageListSetGet> arrayListPackage = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_payment);
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText("Package services");

        // The two requests are not ordered against each other; the pay button reads whichever
        // spinners are filled when it is pressed.
        loadMyBusinesses();
        loadPackageCategories();
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mSp_business = findViewById(R.id.sp_activity_package_payment_business);
        mSp_packageCategory = findViewById(R.id.sp_activity_package_payment_package_category);
        mSp_package = findViewById(R.id.sp_activity_package_payment_package);
        mTv_packageDescription = findViewById(R.id.tv_activity_package_payment_description);
        mTv_packageAmount = findViewById(R.id.tv_activity_package_payment_amount);
        mBtn_pay = findViewById(R.id.btn_activity_package_payment_pay);
    }

    /**
     * The business spinner gets no selection listener; its selection is read only when paying.
     */
    private void bindEventHandlers() {
        mBtn_pay.setOnClickListener(this);
        mSp_packageCategory.setOnItemSelectedListener(this);
        mSp_package.setOnItemSelectedListener(this);
    }

    private void loadMyBusinesses() {
        new GetDataParserArray(this, APILinks.GET_MY_BUSNINESS_LIST + GlobalStore.userName, true, response -> {
            // An empty or null answer leaves the spinner without an adapter, so getSelectedItem
            // returns null and paying shows the no-business message.
            if (response != null && response.length() > 0) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        PackageMyBusinessListSetGet business = new PackageMyBusinessListSetGet();
                        business.setBCode(jsonObject.getString("BCode"));
                        business.setBusinessName(jsonObject.getString("BusinessName"));
                        business.setMobileNo(jsonObject.getString("MobileNo"));
                        business.setEmail(jsonObject.getString("Email"));
                        arrayListMyBusiness.add(business);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // As with any ArrayAdapter, the rows show each business object's toString.
                mSp_business.setAdapter(spinnerAdapter(arrayListMyBusiness));
            }
        });
    }

    private void loadPackageCategories() {
        new GetDataParserArray(this, APILinks.GET_PACKAGE_CATEGORY, true, response -> {
            if (response != null && response.length() > 0) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        arrayListCategoryId.add(jsonObject.getString("CategoryID"));
                        arrayListCategoryName.add(jsonObject.getString("Category"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Setting a non-empty adapter makes the spinner select the first category, which
                // calls onItemSelected and loads that category's packages without a tap.
                mSp_packageCategory.setAdapter(spinnerAdapter(arrayListCategoryName));
            }
        });
    }

    // The list is replaced on every answer, so a category shows only its own packages.
    private void loadPackages(String url) {
        new GetDataParserArray(this, url, true, response -> {
            // The adapter is set even for an empty or null answer; with no rows, getSelectedItem
            // returns null and paying asks the user to select a package.
            arrayListPackage.clear();
            for (int i = 0; response != null && i < response.length(); i++) {
                try {
                    JSONObject jsonObject = response.getJSONObject(i);
                    PackageListSetGet packageListSetGet = new PackageListSetGet();
                    packageListSetGet.setCategoryID(jsonObject.getString("CategoryID"));
                    packageListSetGet.setCategory(jsonObject.getString("Category"));
                    packageListSetGet.setPackageName(jsonObject.getString("PackageName"));
                    packageListSetGet.setPackageCode(jsonObject.getString("PackageCode"));
                    packageListSetGet.setDescription(jsonObject.getString("Description"));
                    // Amount is read as an int; a non-numeric value throws, and only that package
                    // is skipped while the others are kept.
                    packageListSetGet.setAmount(jsonObject.getInt("Amount"));
                    arrayListPackage.add(packageListSetGet);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mSp_package.setAdapter(spinnerAdapter(arrayListPackage));
        });
    }

    /**
     * Generic so the same simple_spinner_item layouts serve strings and model objects alike; the
     * row text is each item's toString.
     */
    private <T> ArrayAdapter<T> spinnerAdapter(ArrayList<T> items) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mSp_packageCategory) {
            // The spinner position is the index into the id list: the third category name selects
            // arrayListCategoryId.get(2), which is appended to GET_PACKAGES_CATEGORY_WISE.
            loadPackages(APILinks.GET_PACKAGES_CATEGORY_WISE + arrayListCategoryId.get(position));
        } else if (parent == mSp_package) {
            mTv_packageDescription.setText(arrayListPackage.get(position).getDescription());
            // For an amount of 499 this reads "Amount : Rs. 499".
            mTv_packageAmount.setText("Amount : Rs. " + arrayListPackage.get(position).getAmount());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only the package spinner's details need clearing; the category spinner ignores this.
        if (parent == mSp_package) {
            mTv_packageDescription.setText("");
            mTv_packageAmount.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_pay) {
            // Business is checked before package, so when both are empty only the business message
            // appears.
            if (mSp_business.getSelectedItem() != null) {
                if (mSp_package.getSelectedItem() != null) {
                    PackageMyBusinessListSetGet business = (PackageMyBusinessListSetGet) mSp_business.getSelectedItem();
                    PackageListSetGet selectedPackage = (PackageListSetGet) mSp_package.getSelectedItem();
                    // The callback reports whether payment went through, and the toast uses the
                    // same amount and business name either way, e.g. "Payment of Rs. 499 for X
                    // successful" or "Payment of Rs. 499 for X not completed".
                    PaymentService.pay(selectedPackage.getPackageCode(), selectedPackage.getAmount(),
                            business.getBusinessName(), business.getMobileNo(), business.getEmail(), paid ->
                                    Toast.makeText(this, "Payment of Rs. " + selectedPackage.getAmount() + " for "
                                            + business.getBusinessName() + (paid ? " successful" : " not completed"),
                                            Toast.LENGTH_SHORT).show());
                } else {
                    Toast.makeText(this, "Select a package", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "No business to pay for", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Up and back both replace this screen with the dashboard.
        startActivity(new Intent(this, AppDashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
