package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the sub-category screen for category C1. Rows load from the stub server; tapping a row
 * either opens its children in the same list or, at a leaf, opens the business listings. Up steps
 * back one level, and without a stored login a tap sends the user to log in. setUp chooses the
 * category through the static ItemSelection fields, and the login state is the STATUS flag in the
 * USERLOGIN preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryListActivityTest {

    @Before
    public void setUp() {
        TestHost.server();
        ItemSelection.category_id = "C1";
        ItemSelection.category_name = "Restaurants";
    }

    @Test
    public void theTreeLeadsForwardToListingsAndBackToTheDashboard() {
        // commit writes synchronously, so the flag is in place when the screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("USERLOGIN", 0).edit().putString("STATUS", "TRUE").commit();
        SubCategoryListActivity activity = Robolectric.setupActivity(SubCategoryListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_activity_sub_category_list);
        waitForRows(list, "Cafes", "Fine dining");

        // "Cafes" has children, so the tap replaces the rows in place. Up then returns to the
        // first level instead of leaving the screen.
        tap(list, 0);
        waitForRows(list, "Coffee shops", "Tea houses");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitForRows(list, "Cafes", "Fine dining");
        // "Fine dining" is a leaf. Tapping it opens the listings and records its id "12" and its
        // name.
        tap(list, 1);
        assertOpens(activity, BusinessListingsActivity.class);
        assertEquals("12", ItemSelection.selected_sub_category);
        assertEquals("Fine dining", ItemSelection.selected_sub_category_name);

        // A fresh screen is needed, since the previous one finished.
        activity = Robolectric.setupActivity(SubCategoryListActivity.class);
        list = activity.findViewById(R.id.rv_activity_sub_category_list);
        waitForRows(list, "Cafes", "Fine dining");
        activity.findViewById(R.id.ll_activity_app_dashboard_change_view).performClick();
        activity.findViewById(R.id.ll_activity_app_dashboard_change_view).performClick();
        // The cast throws if the list is not in a GridLayoutManager after the two taps.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        activity.onBackPressed();
        assertOpens(activity, AppDashboardActivity.class);
    }

    @Test
    public void withoutALoginATapAsksForIt() {
        SubCategoryListActivity activity = Robolectric.setupActivity(SubCategoryListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_activity_sub_category_list);
        waitForRows(list, "Cafes", "Fine dining");
        tap(list, 0);
        assertEquals("Please login to view services", ShadowToast.getTextOfLatestToast());
        assertEquals(EndUserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Polls until the visible rows' titles equal the given names in order; a missing, extra or
     * reordered row keeps it waiting.
     */
    private static void waitForRows(RecyclerView list, String... names) {
        TestHost.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_row_subcategory_list_category_title)).getText().toString());
            }
            return shown.equals(Arrays.asList(names));
        });
    }

    private static void tap(RecyclerView list, int row) {
        // Returns null for a row that is not laid out, so callers wait for the rows first.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static void assertOpens(Activity activity, Class<?> screen) {
        // peekNextStartedActivity leaves the intent queued for the get below; the wait covers a
        // start that happens only after later work runs.
        TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
