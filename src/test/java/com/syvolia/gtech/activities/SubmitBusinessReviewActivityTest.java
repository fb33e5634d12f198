package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.util.GlobalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the review screen as reached from a business profile. rate selects a business, opens its
 * profile and sets the rating bar, which makes the profile start the review screen. next builds
 * each started screen from its intent and waits until no dialog is showing. With a stored login a
 * posted review shows on the profile; an empty comment or a missing login stops the post.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitBusinessReviewActivityTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void aPostedReviewShowsOnTheProfile() {
        // STATUS "TRUE" marks a stored login. userName is the reviewer's number, which the profile
        // later shows masked as "******2222", the last four digits only.
        RuntimeEnvironment.getApplication().getSharedPreferences("USERLOGIN", 0).edit().putString("STATUS", "TRUE").commit();
        GlobalStore.userName = "9811112222";
        // The four stars set on the profile carry over to the review screen's rating bar, checked
        // below.
        SubmitBusinessReviewActivity review = rate("B1002", 4);
        assertEquals("Brew Brothers", text(review, R.id.tv_activity_submit_business_review_activity_business_title));
        assertNotNull(cover(review));
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.rb_activity_business_profile_comment_rating)).getRating(), 0);

        ((EditText) review.findViewById(R.id.et_activity_submit_business_review_activity_review_text)).setText("Strong cold brew");
        review.findViewById(R.id.tv_activity_submit_business_review_submit).performClick();
        // showedToast matches any toast shown so far, not only the latest.
        TestHost.waitFor(() -> ShadowToast.showedToast("Review successfully submitted"));
        // After posting, the review screen starts the profile. next waits for that profile's
        // loads, so the new average, count and comment are in place.
        Activity profile = next(review, BusinessProfileViewActivity.class);
        // With a single review of 4 stars the average is "4.0" and the count "1 Ratings".
        assertEquals("4.0 1 Ratings ******2222 4.0 Strong cold brew", text(profile, R.id.tv_activity_business_profile_view_avg,
                R.id.tv_activity_business_profile_view_number_of_ratings, R.id.tv_row_business_comment_full_name,
                R.id.tv_row_business_comment_rating, R.id.tv_row_business_comment_text_comment));
        // A business with image paths has no banner to hand on, not even the one shown before.
        assertNull(cover(rate("B1001", 3)));
    }

    @Test
    public void anEmptyCommentIsRefusedAndWithoutALoginTheLoginScreenOpens() {
        // Opened directly: no business is selected and no login is stored, since Robolectric gives
        // each test fresh preferences.
        SubmitBusinessReviewActivity review = Robolectric.setupActivity(SubmitBusinessReviewActivity.class);
        EditText text = review.findViewById(R.id.et_activity_submit_business_review_activity_review_text);
        // Spaces alone count as an empty comment: an error is set and nothing is started.
        text.setText("   ");
        review.findViewById(R.id.tv_activity_submit_business_review_submit).performClick();
        assertEquals("Please enter something", text.getError().toString());
        assertNull(shadowOf(review).getNextStartedActivity());

        // A real comment without a stored login opens the login screen and finishes the review
        // screen.
        text.setText("Nice");
        review.findViewById(R.id.tv_activity_submit_business_review_submit).performClick();
        assertEquals(EndUserLoginActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        assertTrue(review.isFinishing());
    }

    /** Opens the business's profile and picks the rating, as a user does; returns the review screen it opens. */
    private static SubmitBusinessReviewActivity rate(String bcode, int stars) {
        ItemSelection.selected_business_id = bcode;
        BusinessProfileViewActivity profile = Robolectric.setupActivity(BusinessProfileViewActivity.class);
        // Every dialog shown so far must be closed, so the profile's data has arrived before the
        // rating is set.
        TestHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ((RatingBar) profile.findViewById(R.id.rb_activity_business_profile_comment_rating)).setRating(stars);
        return next(profile, SubmitBusinessReviewActivity.class);
    }

    /** Opens the screen that the activity started, which must be the given one, and lets its answers arrive. */
    private static <T extends Activity> T next(Activity activity, Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        TestHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return next;
    }

    private static Bitmap cover(Activity review) {
        // The cast must succeed even for B1001, whose check expects a BitmapDrawable holding a
        // null bitmap; an unset drawable would throw here instead.
        return ((BitmapDrawable) ((ImageView) review.findViewById(R.id.iv_activity_submit_business_review_activity_business_cover))
                .getDrawable()).getBitmap();
    }

    private static String text(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // Each text gets a leading space, and trim drops the first one. For example, ids
            // showing "4.0" and "1 Ratings" give "4.0 1 Ratings".
            text.append(" ").append(((TextView) activity.findViewById(id)).getText());
        }
        return text.toString().trim();
    }
}
