package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.SelectedActivityName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests the search screen. Text typed into the search bar queries the stub server and fills the
 * suggestions list; choosing a suggestion records the business and opens its profile, and back or
 * Up returns to the dashboard. setUp builds a fresh screen for each test and keeps its suggestions
 * RecyclerView. type focuses the bar and then sets its text.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView suggestions;

    @Before
    public void setUp() {
        TestHost.server();
        activity = Robolectric.setupActivity(SearchActivity.class);
        suggestions = activity.findViewById(R.id.suggestions_list);
    }

    @Test
    public void typingABusinessNameListsItAndChoosingItOpensItsProfile() {
        // A lower-case query still matches "Bean There Cafe".
        type("bean there");
        TestHost.waitFor(() -> suggestions.getChildCount() == 1);
        assertEquals("Bean There Cafe", ((TextView) suggestions.getChildAt(0).findViewById(R.id.body)).getText().toString());

        suggestions.getChildAt(0).performClick();
        // Before the profile opens, the business id B1001 and the source screen's name are
        // recorded; the search screen then finishes.
        assertEquals("B1001", ItemSelection.selected_business_id);
        assertEquals("SearchActivity", SelectedActivityName.activityName);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessProfileViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQueryThatMatchesNothingOrAnEmptyOneLeavesNoSuggestions() {
        type("Bean");
        TestHost.waitFor(() -> suggestions.getChildCount() == 1);
        // A query that matches nothing clears the row left by the previous one.
        type("Bakery");
        TestHost.waitFor(() -> suggestions.getChildCount() == 0);

        type("Bean");
        TestHost.waitFor(() -> suggestions.getChildCount() == 1);
        // An empty query clears the list rather than listing everything.
        type("");
        TestHost.waitFor(() -> suggestions.getChildCount() == 0);

        // An answer that arrives after the query was emptied is dropped.
        type("Bean");
        type("");
        // The progress bar being gone marks that the request has finished. Idling the main looper
        // then runs any answer still queued, and the list must stay empty.
        View progress = activity.findViewById(R.id.search_bar_search_progress);
        TestHost.waitFor(() -> progress.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, suggestions.getChildCount());
    }

    @Test
    public void backAndUpReturnToTheDashboard() {
        activity.onBackPressed();
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second screen is used for Up, since the first is already finishing after back.
        SearchActivity other = Robolectric.setupActivity(SearchActivity.class);
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing() && other.isFinishing());
    }

    private void type(String text) {
        EditText input = activity.findViewById(R.id.search_bar_text);
        input.requestFocus();
        input.setText(text);
    }
}
