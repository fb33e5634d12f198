/*
 * Robolectric tests of the business list for the sub-category held in ItemSelection (111, Coffee
 * shops) and the region in TempStoreData.currentLocation. They check row texts and logos, the
 * call, message and open actions, back navigation, a business with an empty logo, and a region
 * with no match. Each test sets the region, builds the activity and polls with TestHost.waitFor
 * until rows and images arrive.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BusinessListingsActivityTest {

    /**
     * Kept so a test can edit a stored business's JSON before the activity loads the list.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
        // Chooses which sub-category is listed; its name also appears as the toolbar title.
        ItemSelection.selected_sub_category = "111";
        ItemSelection.selected_sub_category_name = "Coffee shops";
    }

    @Test
    public void theLocalBusinessesShowAndCallMessageAndOpen() {
        // Two businesses of this sub-category are expected here, while Maharashtra in a later test
        // gives none.
        TempStoreData.currentLocation = "Karnataka";
        BusinessListingsActivity activity = Robolectric.setupActivity(BusinessListingsActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_activity_business_listings);
        // Picasso hands its images over after a delay on Robolectric's clock.
        TestHost.waitFor(() -> {
            // In Robolectric, SystemClock.sleep advances the fake clock, here by 50 ms on each
            // poll, so the delayed image hand-over can run.
            SystemClock.sleep(50);
            return list.getChildCount() == 2 && logo(list, 0) && logo(list, 1);
        });
        assertEquals("Coffee shops", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        // A row reads name, address, average text, bar rating and rating count; a business without
        // ratings shows 0.0 twice and 0 ratings.
        assertEquals("Bean There Cafe Indiranagar 4.5 4.5 2 ratings", row(list.getChildAt(0)));
        assertEquals("Brew Brothers Koramangala 0.0 0.0 0 ratings", row(list.getChildAt(1)));

        // The call action uses ACTION_DIAL with the first row's number.
        list.getChildAt(0).findViewById(R.id.ll_row_business_lists_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:8040001001", call.getAction() + " " + call.getData());
        list.getChildAt(1).findViewById(R.id.ll_row_business_lists_message).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:8040001002", sms.getDataString());
        assertEquals("Quick Connect - Mobile App \n\n", sms.getStringExtra("sms_body"));
        // Tapping a row saves its business id in ItemSelection before the profile opens.
        list.getChildAt(1).findViewById(R.id.ll_row_business_list_row).performClick();
        assertEquals(BusinessProfileViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("B1002", ItemSelection.selected_business_id);

        // Back opens the sub-category list and finishes this screen.
        activity.onBackPressed();
        assertEquals(SubCategoryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBusinessWithoutALogoIsListedAndNoOtherLogoShowsInItsRow() throws Exception {
        // The blank logo is set before the activity is built, so the list loads B1002 without one.
        server.business("B1002").put("BLogo", "");
        TempStoreData.currentLocation = "Karnataka";
        BusinessListingsActivity activity = Robolectric.setupActivity(BusinessListingsActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_activity_business_listings);
        // Waits only for the first logo, because the second row never gets one.
        TestHost.waitFor(() -> {
            SystemClock.sleep(50);
            return list.getChildCount() == 2 && logo(list, 0);
        });
        assertFalse(logo(list, 1));

        // The first row's view, recycled for the business without a logo.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        // Passes only if binding a business that has no logo clears the drawable the holder showed
        // before.
        assertFalse(logo(list, 0));
    }

    @Test
    public void noBusinessOfTheSubCategoryHereShowsNoData() {
        TempStoreData.currentLocation = "Maharashtra";
        BusinessListingsActivity activity = Robolectric.setupActivity(BusinessListingsActivity.class);
        // The latest dialog is expected to be the loading dialog; once it is no longer showing,
        // the empty answer has been applied.
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An empty result hides the list and shows the no-data layout instead.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_activity_business_listings).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_activity_business_listing_no_data_found_root).getVisibility());
    }

    /**
     * True once the row's image view holds a drawable.
     */
    private static boolean logo(RecyclerView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.iv_row_business_list_image)).getDrawable() != null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Joins a row's name, address, average text, bar rating and rating count with single spaces.
     */
    private static String row(View row) {
        return text(row, R.id.tv_row_business_lists_business_name) + " " + text(row, R.id.tv_row_business_lists_address) + " "
                + text(row, R.id.tv_row_business_lists_avg_rating) + " "
                + ((RatingBar) row.findViewById(R.id.rb_row_business_list_rating)).getRating() + " " + text(row, R.id.tv_row_business_lists_number_of_rating);
    }
}
