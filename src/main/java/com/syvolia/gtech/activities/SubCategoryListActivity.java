/*
 * Shows one level of a category tree fetched from a sub-category API and lets the user walk down
 * and back up through it. onCreate loads the top level for ItemSelection.category_id. Tapping a
 * row, allowed only when the stored login STATUS is "TRUE", records the choice in static
 * ItemSelection fields and requests that row's children. Up and Back request the parent level
 * using parentScId. Every request goes through getCategoryList, which clears and refills the
 * mArrayList the adapter displays; when a response is an empty array, buttonPressed decides
 * whether to move on to BusinessListingsActivity or return to AppDashboardActivity.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.adapters.SubCategoryListAdapter;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.CategoryListSetGet;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.parsers.GetDataParserArray;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryListActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRv_subCategoryList;
    private LinearLayout mLl_changeView, mLl_dataNotFound;
    private ImageView mIv_changeView, mIv_bannerImage;
    private TextView mTv_toolbarTitle;
    private Toolbar mToolbar;

    private CategoryListSetGet categoryListSetGet;
    private ArrayList<CategoryListSetGet> mArrayList;
    private SubCategoryListAdapter subCategoryListAdapter;
    private SharedPreferences sharedPreferences;

    /**
     * Either "grid" or "list"; onClick flips it on each tap of mLl_changeView and picks the
     * matching layout manager and icon.
     */
    private String currentView = "grid";
    /**
     * PARENT_SCID of the last row parsed by getCategoryList; Up and Back send it as parentid to
     * fetch the level above the one on screen.
     */
    private String parentScId = "";
    /**
     * Set to "forward" on a row tap and to "backward" on Up or Back. getCategoryList reads it only
     * when a response is empty; while it is still "" from the first load, an empty response
     * neither navigates nor changes any view.
     */
    private String buttonPressed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_list);

        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            mTv_toolbarTitle.setText(ItemSelection.category_name);
        }

        // STATUS in this preference file decides whether row taps are allowed; a value other than
        // "TRUE" or "FALSE" makes a tap do nothing.
        sharedPreferences = getSharedPreferences("USERLOGIN", MODE_PRIVATE);

        mArrayList = new ArrayList<>();
        LinearLayoutManager lLayout = new LinearLayoutManager(SubCategoryListActivity.this);
        mRv_subCategoryList.setLayoutManager(lLayout);
        // First load fills only catId and uses type "catid", e.g. category_id 7 gives a query
        // ending in catId=7&scid=&parentid=&type=catid.
        getCategoryList(APILinks.SUB_CATEGORY_LIST_API_NEW + "catId=" + ItemSelection.category_id + "&scid=" + "&parentid=" + "&type=" + "catid");

        // The adapter holds the same mArrayList that getCategoryList clears and refills, and it is
        // attached to the RecyclerView again after each response arrives.
        subCategoryListAdapter = new SubCategoryListAdapter(SubCategoryListActivity.this, mArrayList);
        subCategoryListAdapter.setOnClick(new Listener() {
            @Override
            public void onClickMessage(int position) {

            }

            @Override
            public void onClickCall(int position) {

            }

            @Override
            public void onClick(int position) {
                // Rows are navigable only for a logged-in user; otherwise this screen is replaced
                // by the login screen.
                if (sharedPreferences.getString("STATUS", "FALSE").equals("TRUE")) {
                    buttonPressed = "forward";
                    // These static fields keep the tapped row's values after mArrayList is cleared
                    // by the request below.
                    ItemSelection.selected_sub_category = mArrayList.get(position).getSlNo();
                    ItemSelection.selected_sub_category_name = mArrayList.get(position).getsName();
                    ItemSelection.selected_sub_category_image = mArrayList.get(position).getSmallImage();
                    ItemSelection.selected_sub_category_scid = mArrayList.get(position).getSlNo();

                    // Requests the children of the tapped row by its SCID with type "scid"; if
                    // none come back, the empty-response branch opens BusinessListingsActivity
                    // because buttonPressed is now "forward".
                    getCategoryList(APILinks.SUB_CATEGORY_LIST_API_NEW + "catId=" + "&scid=" + mArrayList.get(position).getSlNo() + "&parentid=" + "&type=" + "scid");

                } else if (sharedPreferences.getString("STATUS", "FALSE").equals("FALSE")) {
                    Toast.makeText(SubCategoryListActivity.this, "Please login to view services", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SubCategoryListActivity.this, EndUserLoginActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });

        // The banner path from ItemSelection is appended to a fixed host; the loading drawable
        // shows until Picasso finishes, and the not-found drawable shows if loading fails.
        Picasso.with(SubCategoryListActivity.this).load("https://service-portal.example" + ItemSelection.category_banner_image).placeholder(getResources().getDrawable(R.drawable.ic_loading)).error(getResources().getDrawable(R.drawable.ic_not_found)).into(mIv_bannerImage);
    }

    private void bindEventHandlers() {

        mLl_changeView.setOnClickListener(this);
    }

    private void setViewReferences() {
        mRv_subCategoryList = findViewById(R.id.rv_activity_sub_category_list);
        mLl_changeView = findViewById(R.id.ll_activity_app_dashboard_change_view);
        mIv_changeView = findViewById(R.id.iv_activity_app_dashboard_change_view_image);
        mIv_bannerImage = findViewById(R.id.iv_activity_sub_category_list_banner_image);
        mLl_dataNotFound = findViewById(R.id.ll_activity_sub_category_list_no_data_found_root);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.custom_toolbar);
    }

    @Override
    public void onClick(View mView) {
        // Only the view-toggle row is wired to this listener, in bindEventHandlers.
        if (mView == mLl_changeView) {
            if (currentView.equals("grid")) {
                mIv_changeView.setBackgroundResource(R.drawable.ic_recycler_grid);
                LinearLayoutManager mLinearLayout = new LinearLayoutManager(SubCategoryListActivity.this);
                mRv_subCategoryList.setLayoutManager(mLinearLayout);
                currentView = "list";
            } else if (currentView.equals("list")) {
                mIv_changeView.setBackgroundResource(R.drawable.ic_recycler_list);
                // Grid mode shows two columns.
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(SubCategoryListActivity.this, 2);
                mRv_subCategoryList.setLayoutManager(mGridLayoutManager);
                currentView = "grid";
            }
        }
    }

    /**
     * Fetches one level from mUrl and rebuilds mArrayList from the returned JSON array. The list
     * is cleared before the request is sent, so each response starts from an empty list.
     */
    private void getCategoryList(String mUrl) {
        mArrayList.clear();

        new GetDataParserArray(SubCategoryListActivity.this, mUrl, true, (data) -> {
            if (data != null) {
                try {
                    if (data.length() > 0) {

                        // Each array element becomes one CategoryListSetGet; getString and
                        // getBoolean throw JSONException when a key is missing or has the wrong
                        // type, which lands in the catch and shows the no-data view.
                        for (int i = 0; i < data.length(); i++) {
                            if (i == 0) {
                                JSONObject messageObject = data.getJSONObject(0);
                                if (messageObject.has("Messege") && messageObject.getString("Messege").equals("Messege")) {
                                    Toast.makeText(SubCategoryListActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                                }
                            }

                            categoryListSetGet = new CategoryListSetGet();
                            JSONObject jsonObject = data.getJSONObject(i);


                            categoryListSetGet.setSlNo(jsonObject.getString("SCID"));
                            categoryListSetGet.setCatId(jsonObject.getString("CatID"));
                            categoryListSetGet.setsName(jsonObject.getString("SName"));
                            categoryListSetGet.setsDescription(jsonObject.getString("SDescription"));
                            categoryListSetGet.setsLink(jsonObject.getString("SLink"));
                            categoryListSetGet.setParentScId(jsonObject.getString("PARENT_SCID"));
                            // Overwritten on every row, so after the loop it holds the last row's
                            // parent id, e.g. rows with PARENT_SCID 12, 12 and 15 leave 15.
                            parentScId = jsonObject.getString("PARENT_SCID");
                            // Booleans are kept as the strings "true" or "false".
                            categoryListSetGet.setStatus(String.valueOf(jsonObject.getBoolean("Status")));
                            categoryListSetGet.setIsTrands(String.valueOf(jsonObject.getBoolean("isTrands")));

                            mArrayList.add(categoryListSetGet);
                        }

                        mRv_subCategoryList.setVisibility(View.VISIBLE);
                        mLl_dataNotFound.setVisibility(View.GONE);
                    } else {

                        // No deeper level: go on to listings, or back to the dashboard
                        if (buttonPressed.equals("forward")) {
                            startActivity(new Intent(SubCategoryListActivity.this, BusinessListingsActivity.class));
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else if (buttonPressed.equals("backward")) {
                            startActivity(new Intent(SubCategoryListActivity.this, AppDashboardActivity.class));
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }

                    }

                    // Runs for both non-empty and empty responses, setting the adapter again so
                    // the RecyclerView draws the refilled list.
                    mRv_subCategoryList.setAdapter(subCategoryListAdapter);
                } catch (JSONException e) {
                    // A malformed response hides the list and shows the no-data view instead.
                    mRv_subCategoryList.setVisibility(View.GONE);
                    mLl_dataNotFound.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up behaves like Back: it requests the parent level with type "back" instead of
        // finishing, and still passes the item to the default handler.
        if (id == android.R.id.home) {
            buttonPressed = "backward";
            getCategoryList(APILinks.SUB_CATEGORY_LIST_API_NEW + "catId=" + "&scid=" + "&parentid=" + parentScId + "&type=" + "back");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super, so Back never finishes the activity directly; leaving happens only when
     * the parent request comes back empty and the backward branch opens AppDashboardActivity.
     */
    @Override
    public void onBackPressed() {
        buttonPressed = "backward";
        getCategoryList(APILinks.SUB_CATEGORY_LIST_API_NEW + "catId=" + "&scid=" + "&parentid=" + parentScId + "&type=" + "back");
    }
}
