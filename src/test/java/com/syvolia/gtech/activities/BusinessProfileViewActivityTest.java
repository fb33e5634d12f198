/*
 * Robolectric tests of the business profile screen, opened for the business code that open puts in
 * ItemSelection. They check the toolbar title, shown texts, today's hours, comments, view count,
 * cover, logo and gallery images, the hours toggle and gallery dialog, the contact links, and the
 * edit and best-deal buttons with back and up navigation. open waits until no shown dialog is
 * still showing. tap clicks a view or the up item and returns the started intent. image and texts
 * read what is on screen.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.SelectedActivityName;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.stub.ApiServer;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessProfileViewActivityTest {

    /**
     * Kept so a test can read what the screen stored, such as the view count.
     */
    private ApiServer server;
    /**
     * Set by open and used by tap and image.
     */
    private BusinessProfileViewActivity activity;

    @Before
    public void setUp() {
        server = TestHost.server();
    }

    @Test
    public void showsTheBusinessWithItsHoursCommentsAndGallery() throws Exception {
        open("B1001");
        ViewGroup gallery = activity.findViewById(R.id.rv_activity_business_profile_view_business_images);
        // Picasso hands its images over after a delay on its own looper, which runs on the device's clock.
        TestHost.waitFor(() -> {
            // Each poll moves the device clock 50 ms, so delayed image deliveries can run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return image(R.id.iv_business_profile_view_activity_cover_image) != null && image(R.id.civ_activity_business_profile_view_business_logo) != null
                    && gallery.getChildCount() > 1 && ((ImageView) gallery.getChildAt(1).findViewById(R.id.iv_row_business_images)).getDrawable() != null;
        });

        assertEquals("Bean There Cafe", ((Toolbar) activity.findViewById(R.id.business_profile_toolbar)).getTitle());
        ViewGroup week = activity.findViewById(R.id.ll_activity_business_profile_view_all_time_root);
        // All non-empty texts of the content view joined by spaces in layout order, so each
        // expected string below must appear as one contiguous run.
        String screen = texts(activity.findViewById(android.R.id.content));
        // The second string ends with today's row of the weekly hours. getDayOfWeek().getValue()
        // runs from 1 for Monday to 7 for Sunday, so minus one gives child index 0 to 6; on a
        // Wednesday, value 3 picks child 2.
        for (String shown : new String[]{"Indiranagar 4.5 2 Ratings", "coffee espresso pastries Small-batch roasts and fresh pastries. "
                + "9876543210 hello@beanthere.example beanthere.example Today - " + texts(week.getChildAt(LocalDate.now().getDayOfWeek().getValue() - 1)),
                "Indiranagar 12 Lake View 100 Feet Road Near metro station Bengaluru Karnataka",
                "******3210 5 Great coffee and friendly staff. 2026-11-02 Ravi 4 Cosy place, a bit noisy. 2026-11-20"}) {
            // The failure message is the whole screen text.
            assertTrue(screen, screen.contains(shown));
        }
        // The view is counted while the details load: they show the count from before or after it.
        assertTrue(screen.matches("(?s).* 2 Ratings 4[12] coffee .*"));
        // After this single visit the stored count is 42, one more than 41.
        assertEquals(42, server.business("B1001").getInt("TotalView"));

        // The first click shows the weekly hours and the second hides them again.
        activity.findViewById(R.id.tv_activity_business_profile_view_hours_timing).performClick();
        assertEquals(View.VISIBLE, week.getVisibility());
        activity.findViewById(R.id.tv_activity_business_profile_view_hours_timing).performClick();
        assertEquals(View.GONE, week.getVisibility());

        // Tapping a gallery image opens a dialog.
        gallery.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inlineImagesShowAMissingGalleryHidesAndTheLinksOpenTheirApps() {
        open("B1002");
        // B1002's cover and logo are checked straight after open, with no polling, and both are
        // 96-pixel-wide bitmaps.
        assertEquals(96, image(R.id.iv_business_profile_view_activity_cover_image).getWidth());
        assertEquals(96, image(R.id.civ_activity_business_profile_view_business_logo).getWidth());
        // Without gallery images, the gallery is hidden and a toast says so.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_activity_business_profile_view_business_images).getVisibility());
        assertTrue(ShadowToast.showedToast("No images found"));

        // Website, email and mobile open as http, mailto and tel URIs.
        assertEquals("http://brewbrothers.example", tap(R.id.tv_activity_business_profile_view_website).getDataString());
        assertEquals("mailto:brew@brothers.example", tap(R.id.tv_activity_business_profile_view_email).getDataString());
        assertEquals("tel:9811112222", tap(R.id.tv_activity_business_profile_view_mobile_number).getDataString());
        // The edit flag is not set in this test, so the edit button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_activity_business_profile_view_edit_option).getVisibility());
        Intent bestDeal = tap(R.id.fab_activity_business_profile_view_best_deal);
        assertEquals(BestDealActivity.class.getName(), bestDeal.getComponent().getClassName());
        // The best-deal screen gets the business name as an extra.
        assertEquals("Brew Brothers", bestDeal.getStringExtra("BusinessName"));
    }

    @Test
    public void aBusinessWithoutInlineImagesShowsItsDetailsWithoutThem() {
        open("B1004");
        // Monday's opening time shows hour and minute without zero padding.
        assertEquals("9:0", ((TextView) activity.findViewById(R.id.tv_activity_business_profile_monday_from)).getText().toString());
        assertEquals(null, image(R.id.iv_business_profile_view_activity_cover_image));
        assertEquals(null, image(R.id.civ_activity_business_profile_view_business_logo));
    }

    @Test
    public void fromMyProfileTheEditButtonShowsAndBackAndUpReturnWhereTheProfileCameFrom() {
        // The edit flag and source screen are set as My profile leaves them: the edit button shows
        // and best deal hides.
        TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE = true;
        SelectedActivityName.activityName = "MyProfileActivity";
        open("B1005");
        assertEquals(View.GONE, activity.findViewById(R.id.fab_activity_business_profile_view_best_deal).getVisibility());
        assertEquals(BusinessProfileViewEditActivity.class.getName(), tap(R.id.fab_activity_business_profile_view_edit_option).getComponent().getClassName());

        activity.onBackPressed();
        // Back clears the edit flag, finishes the screen and returns to My profile.
        assertTrue(!TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE && activity.isFinishing());
        assertEquals(MyProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The up arrow follows SelectedActivityName: SearchActivity goes to search, and an empty
        // name goes to the business list.
        SelectedActivityName.activityName = "SearchActivity";
        assertEquals(SearchActivity.class.getName(), tap(android.R.id.home).getComponent().getClassName());
        SelectedActivityName.activityName = "";
        assertEquals(BusinessListingsActivity.class.getName(), tap(android.R.id.home).getComponent().getClassName());
    }

    private void open(String bcode) {
        ItemSelection.selected_business_id = bcode;
        activity = Robolectric.setupActivity(BusinessProfileViewActivity.class);
        // Polls until every dialog shown so far has closed, so the details have loaded.
        TestHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Taps the view, or the up arrow, and returns what that started. */
    private Intent tap(int id) {
        // android.R.id.home is the action bar's up item, not a view findViewById can find, so it
        // goes through clickMenuItem.
        if (id == android.R.id.home) {
            shadowOf(activity).clickMenuItem(id);
        } else {
            activity.findViewById(id).performClick();
        }
        // Removes the returned intent from the queue, so each tap reads its own start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Bitmap image(int id) {
        Object drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        // Null when the view has no drawable or one that is not a bitmap.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The non-empty texts shown in the view, in order. */
    private static String texts(View view) {
        // A TextView returns its text as is. A group joins its children's non-empty texts with
        // single spaces, depth first, and any other view gives an empty string. For example,
        // children "4.5", "" and "2 Ratings" give "4.5 2 Ratings".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // Testing instanceof in the loop condition makes a view that is not a group run no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            text.append(child.isEmpty() ? "" : " " + child);
        }
        return text.toString().trim();
    }
}
