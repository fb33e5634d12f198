package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.stub.ApiServer;
import com.syvolia.gtech.util.GlobalStore;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tests the profile screen against the stub ApiServer. Details load into the screen, and the
 * business-listing link either fills a RecyclerView with the signed-in user's businesses or shows
 * a dialog offering registration. setUp signs in user "1"; tests that need a different listing
 * change a business's "User" owner on the server before building the screen. signedIn, text, next,
 * pick and served are package-private static helpers, unlike logo and assertRow, which are
 * private.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Each test starts from a fresh server, with user "1" signed in through the GlobalStore
        // fields.
        server = signedIn();
    }

    @Test
    public void detailsAndBusinessesShowAndABusinessOpensForEditing() {
        MyProfileActivity activity = Robolectric.setupActivity(MyProfileActivity.class);
        // The website field taking its value marks that the profile details have arrived.
        TestHost.waitFor(() -> text(activity, R.id.tv_activity_my_profile_website).equals("asharao.example"));

        activity.findViewById(R.id.tv_activity_my_profile_my_business_listing).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_activity_my_profile_my_business_listing);
        // Picasso hands its images over in batches after a delay on Robolectric's clock.
        TestHost.waitFor(() -> {
            // The condition needs both rows and both logos, so the row checks below never run
            // against a half-bound list.
            SystemClock.sleep(250);
            return list.getChildCount() == 2 && logo(list.getChildAt(0)) != null && logo(list.getChildAt(1)) != null;
        });
        assertRow(list.getChildAt(0), "Bean There Cafe", true);
        assertRow(list.getChildAt(1), "Spice Route", false);

        // The second row is B1005. Opening it records that id and turns on the edit option on the
        // business profile.
        list.getChildAt(1).performClick();
        assertEquals(BusinessProfileViewActivity.class.getName(), next(activity));
        assertEquals("B1005", ItemSelection.selected_business_id);
        assertTrue(TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE);
    }

    @Test
    public void aBusinessWithoutALogoIsListedOnceHoweverOftenTheListIsAskedFor() throws Exception {
        // Giving B1004 to user "1" makes three businesses. Its row, "City Care Clinic", has no
        // logo.
        server.business("B1004").put("User", "1");
        MyProfileActivity activity = Robolectric.setupActivity(MyProfileActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_activity_my_profile_my_business_listing);
        // Asking twice checks that a second answer replaces the list rather than appending to it:
        // the count stays at 3. Waiting until the latest dialog is closed ensures each answer has
        // been applied.
        for (int tap = 0; tap < 2; tap++) {
            activity.findViewById(R.id.tv_activity_my_profile_my_business_listing).performClick();
            TestHost.waitFor(() -> {
                SystemClock.sleep(250);
                return !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() == 3 && logo(list.getChildAt(0)) != null;
            });
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertRow(list.getChildAt(1), "City Care Clinic", true);
        assertEquals(null, logo(list.getChildAt(1)));

        // The first row's view, recycled for the business without a logo.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        assertEquals(null, logo(list.getChildAt(0)));
    }

    @Test
    public void withoutBusinessesTheDialogOffersRegistration() throws Exception {
        // Moving user "1"'s two businesses, B1001 and B1005, to user "2" leaves the listing empty.
        server.business("B1001").put("User", "2");
        server.business("B1005").put("User", "2");
        MyProfileActivity activity = Robolectric.setupActivity(MyProfileActivity.class);
        activity.findViewById(R.id.tv_activity_my_profile_my_business_listing).performClick();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("You don't have any registered business."));
        // AlertDialog delivers button clicks through a Handler message, so the main looper is
        // idled before the started activity is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BusinessRegistrationFirstActivity.class.getName(), next(activity));
    }

    private static Object logo(View row) {
        // Null until an image has been set on the row's logo view.
        return ((ImageView) row.findViewById(R.id.civ_row_my_business_list_logo_image)).getDrawable();
    }

    private static void assertRow(View row, String name, boolean approved) {
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_row_my_business_list_business_name)).getText().toString());
        assertEquals(approved, row.findViewById(R.id.tv_row_my_business_list_approved).getVisibility() == View.VISIBLE);
        assertEquals(!approved, row.findViewById(R.id.tv_row_my_business_list_pending_approval).getVisibility() == View.VISIBLE);
    }

    /** The stand-in server, with Asha Rao logged in as the login leaves her. */
    static ApiServer signedIn() {
        ApiServer server = TestHost.server();
        // The user id is what each business's "User" field is matched against, as the put("User",
        // ...) changes in the tests show.
        GlobalStore.userId = "1";
        GlobalStore.name = "Asha Rao";
        GlobalStore.profilePic = "https://api.example/Images/Profile/1.png";
        return server;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The class of the screen the activity started last. */
    static String next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // gives the next start or null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Answers the cropper the screen opened with a picture of one colour; returns the file handed back. */
    static File pick(Activity screen, int color) throws IOException {
        // The screen starts the cropper for a result. Robolectric also lists that start among
        // plain started activities, so the next line drops it there, keeping later next() calls
        // from seeing it.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        // The cropper is built from the screen's intent and in turn starts a picker for a result,
        // which is drained the same way.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Intent picker = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).getNextStartedActivity();
        // A 64 x 48 PNG filled with one colour is written to the screen's cache directory.
        File picked = File.createTempFile("picked", ".png", screen.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI goes to the cropper as the picker's answer. The cropper's own result intent
        // and code are then forwarded to the screen as the answer to its crop request.
        shadowOf(cropper).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent result = shadowOf(cropper).getResultIntent();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), result);
        return new File(result.getData().getPath());
    }

    /**
     * Reads the whole body at the URL into memory.
     */
    static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
