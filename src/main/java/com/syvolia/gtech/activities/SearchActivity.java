/*
 * Live business search for the Search screen. Every non-blank change of the query text sends a GET
 * with the encoded text, and the answer becomes suggestions under the search view; a blank query
 * clears them. Each answer is checked against the current query, so only the latest text's results
 * are shown. Picking a suggestion stores its business code and this screen's name in static
 * fields, opens the profile screen and closes this one. Up and back return to the dashboard.
 */
package com.syvolia.gtech.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.syvolia.gtech.R;
import com.syvolia.gtech.model.SearchResultSetGet;
import com.syvolia.gtech.model.SearchSuggestionSetGet;
import com.syvolia.gtech.others.APILinks;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.SelectedActivityName;
import com.syvolia.gtech.parsers.GetDataParserArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches businesses by name or keyword as the user types; choosing one opens its profile.
 */
public class SearchActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private FloatingSearchView mFsv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbarTitle.setText("Search");
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mFsv_search = findViewById(R.id.fsv_activity_search);
    }

    private void bindEventHandlers() {
        mFsv_search.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // Each change that leaves non-blank text starts its own request, so typing "cafe"
                // letter by letter sends four and several may be in flight at once.
                if (newQuery.trim().length() > 0) {
                    getSearchResults(newQuery);
                } else {
                    mFsv_search.clearSuggestions();
                }
            }
        });
        mFsv_search.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // The business code travels through static fields rather than the intent. The cast
                // relies on each suggestion being created as a SearchSuggestionSetGet, as
                // getSearchResults does.
                ItemSelection.selected_business_id = ((SearchSuggestionSetGet) searchSuggestion).getSearchResultSetGet().getBCode();
                SelectedActivityName.activityName = "SearchActivity";
                // The profile's back starts a new search screen, so this one closes.
                startActivity(new Intent(SearchActivity.this, BusinessProfileViewActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            @Override
            public void onSearchAction(String currentQuery) {
            }
        });
    }

    private void getSearchResults(final String query) {
        // Shown for each request and hidden at the start of every answer, stale or not.
        mFsv_search.showProgress();
        // Uri.encode percent-encodes the query, e.g. "tea shop" becomes "tea%20shop", so spaces
        // and symbols don't break the URL.
        new GetDataParserArray(this, APILinks.GET_BUSINESS_SEARCH_NEW + "SearchText=" + Uri.encode(query), false, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                mFsv_search.hideProgress();
                // An answer to an older query arriving late must not replace the current one.
                if (!query.equals(mFsv_search.getQuery())) {
                    return;
                }
                ArrayList<SearchSuggestionSetGet> suggestions = new ArrayList<>();
                // The try wraps the whole loop, so a row missing a key stops parsing there, and
                // rows parsed before it are still shown.
                try {
                    // A null answer yields an empty list, which clears the suggestions.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SearchResultSetGet searchResultSetGet = new SearchResultSetGet();
                        searchResultSetGet.setBusinessName(jsonObject.getString("BusinessName"));
                        searchResultSetGet.setBCode(jsonObject.getString("BCode"));
                        searchResultSetGet.setBArea(jsonObject.getString("BArea"));
                        searchResultSetGet.setBCity(jsonObject.getString("BCity"));
                        searchResultSetGet.setBKeyword(jsonObject.getString("BKeyword"));
                        suggestions.add(new SearchSuggestionSetGet(searchResultSetGet));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // swapSuggestions replaces the shown list rather than adding to it.
                mFsv_search.swapSuggestions(suggestions);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up and back both go to the dashboard, not to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, AppDashboardActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AppDashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
