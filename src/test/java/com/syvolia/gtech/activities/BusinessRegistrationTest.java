/*
 * Robolectric tests of the four-step business registration. Step one takes names, numbers and
 * email; step two the address; step three category, sub-category, weekly hours and keywords; step
 * four the banner and logo before submitting. Each step finishes and starts the next, and next
 * rebuilds the started activity from its intent so extras carry through the chain. setUp sets the
 * user id and profile picture and a GPS fix at 12.97, 77.61, which the full run finds stored as
 * the latitude. The helpers drive fields, spinners, time pickers, the image sheet, permission and
 * cropper as a user would.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.stub.ApiServer;
import com.syvolia.gtech.util.GlobalStore;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessRegistrationTest {

    /**
     * The seven second-step fields in the order the screen checks them; an empty form flags the
     * building field first.
     */
    private static final int[] SECOND_FIELDS = {R.id.tie_activity_business_registration_second_building,
            R.id.tie_activity_business_registration_second_street, R.id.tie_activity_business_registration_second_area,
            R.id.tie_activity_business_registration_second_city, R.id.tie_activity_business_registration_second_state,
            R.id.tie_activity_business_registration_second_contact_person, R.id.tie_activity_business_registration_second_description};

    /**
     * Read after submitting to check the stored business.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
        // The stored business's User must come out as this id.
        GlobalStore.userId = "1";
        GlobalStore.profilePic = "https://api.example/Images/Profile/1.png";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.61);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void fourStepsStoreTheBusinessPendingForTheUser() throws Exception {
        BusinessRegistrationFirstActivity first = Robolectric.setupActivity(BusinessRegistrationFirstActivity.class);
        type(first, R.id.tie_activity_business_registration_business_name, "Green Leaf Tea");
        type(first, R.id.tie_activity_business_registration_mobile_number, "9800011111");
        type(first, R.id.tie_activity_business_registration_business_contact_number, "9800022222");
        type(first, R.id.tie_activity_business_registration_first_email, "green@leaf.example");
        click(first, R.id.ll_activity_business_registration_first_continue);

        // next also asserts that step one finished.
        Activity second = next(first);
        for (int field : SECOND_FIELDS) {
            type(second, field, "Bengaluru");
        }
        click(second, R.id.ll_activity_business_registration_second_continue);

        Activity third = next(second);
        // Category and sub-category lists are loaded, so select waits for items before choosing
        // one.
        select(third, R.id.sp_activity_business_registration_third_category, "Restaurants");
        select(third, R.id.sp_activity_business_registration_third_sub_category, "Tea houses");
        // The times are 9:00 to 18:30. Set time applies them to the checked Monday, then Sunday is
        // checked and marked closed, giving 9:0 and Off below.
        setTime(third, R.id.tv_activity_business_registration_third_from, 9, 0);
        setTime(third, R.id.tv_activity_business_registration_third_to, 18, 30);
        click(third, R.id.cb_activity_business_registration_third_mon);
        click(third, R.id.btn_activity_business_registration_third_set_time);
        click(third, R.id.cb_activity_business_registration_third_sun);
        click(third, R.id.btn_activity_business_registration_third_activity_set_close);
        // The keywords contain a comma; the third-step test shows a keyword without one is
        // refused.
        type(third, R.id.tie_activity_business_registration_business_keyword, "tea, green tea");
        click(third, R.id.ll_activity_business_registration_third_continue);

        Activity fourth = next(third);
        // Each pick goes through the bottom sheet, the camera permission on first use, and the
        // cropper.
        pickImage(fourth, R.id.btn_activity_business_registration_fourth_upload_business_banner);
        pickImage(fourth, R.id.btn_activity_business_registration_fourth_upload_business_logo);
        assertNotNull(((ImageView) fourth.findViewById(R.id.iv_activity_business_registration_fourth_banner_image)).getDrawable());
        assertNotNull(((ImageView) fourth.findViewById(R.id.iv_activity_business_registration_fourth_logo_image)).getDrawable());
        click(fourth, R.id.ll_activity_business_registration_fourth_submit);

        // Submitting ends in an AppCompat AlertDialog; its positive button finishes the step and
        // opens the dashboard.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(fourth::isFinishing);
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(fourth).getNextStartedActivity().getComponent().getClassName());

        // The new business is stored under B1006, not approved, with the fix's latitude, the Tea
        // houses sub-category 112, and Monday and Sunday hours as set above.
        JSONObject stored = server.business("B1006");
        assertEquals("Green Leaf Tea", stored.getString("BusinessName"));
        assertEquals("1", stored.getString("User"));
        assertFalse(stored.getBoolean("IsApprove"));
        // Compared with a tolerance of 1e-9, since the latitude is a double.
        assertEquals(12.97, stored.getDouble("BLAT"), 1e-9);
        assertEquals("112", stored.getString("BScategory"));
        assertEquals("9:0", stored.getString("MOpening"));
        assertEquals("Off", stored.getString("SuOpening"));

        // My profile's business list now has a third row, the new business, marked as pending
        // approval.
        MyProfileActivity profile = Robolectric.setupActivity(MyProfileActivity.class);
        click(profile, R.id.tv_activity_my_profile_my_business_listing);
        RecyclerView list = profile.findViewById(R.id.rv_activity_my_profile_my_business_listing);
        TestHost.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Green Leaf Tea", ((TextView) list.getChildAt(2).findViewById(R.id.tv_row_my_business_list_business_name)).getText());
        assertTrue(list.getChildAt(2).findViewById(R.id.tv_row_my_business_list_pending_approval).isShown());
    }

    @Test
    public void secondStepFlagsOneEmptyFieldAtATimeAndGoesBackToTheFirst() {
        BusinessRegistrationSecondActivity second = Robolectric.setupActivity(BusinessRegistrationSecondActivity.class);
        // With every field empty, only the first one, building, gets an error and the next has
        // none.
        click(second, R.id.ll_activity_business_registration_second_continue);
        assertEquals("Enter building", error(second, SECOND_FIELDS[0]));
        assertNull(error(second, SECOND_FIELDS[1]));

        for (int field : SECOND_FIELDS) {
            // Every field gets "x" except state, which gets one space; the state error shows that
            // text of only whitespace counts as empty, and focus moves there.
            type(second, field, field == R.id.tie_activity_business_registration_second_state ? " " : "x");
        }
        click(second, R.id.ll_activity_business_registration_second_continue);
        assertEquals("Enter state", error(second, R.id.tie_activity_business_registration_second_state));
        assertTrue(second.findViewById(R.id.tie_activity_business_registration_second_state).hasFocus());
        assertNull(shadowOf(second).getNextStartedActivity());

        // Up goes back to step one and finishes this step.
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertEquals(BusinessRegistrationFirstActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void thirdStepRefusesMondayBeforeItsTimesAndKeywordsWithoutAComma() {
        BusinessRegistrationThirdActivity third = Robolectric.setupActivity(BusinessRegistrationThirdActivity.class);
        CheckBox monday = third.findViewById(R.id.cb_activity_business_registration_third_mon);
        // Checking Monday before any times are chosen shows a toast and leaves the box unchecked
        // but still enabled.
        monday.performClick();
        assertEquals("Select opening and closing time", ShadowToast.getTextOfLatestToast());
        assertTrue(!monday.isChecked() && monday.isEnabled());

        select(third, R.id.sp_activity_business_registration_third_category, "Health");
        select(third, R.id.sp_activity_business_registration_third_sub_category, "Pharmacies");
        // A keyword without a comma is rejected and the step starts nothing.
        type(third, R.id.tie_activity_business_registration_business_keyword, "pharmacy");
        click(third, R.id.ll_activity_business_registration_third_continue);

        assertEquals("Invalid keyword", error(third, R.id.tie_activity_business_registration_business_keyword));
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void fourthStepAsksForEachImageThatThisScreenWasNotGiven() throws Exception {
        BusinessRegistrationFourthActivity fourth = Robolectric.setupActivity(BusinessRegistrationFourthActivity.class);
        // Only the banner is given, so submitting asks for the logo and stores no business.
        pickImage(fourth, R.id.btn_activity_business_registration_fourth_upload_business_banner);
        click(fourth, R.id.ll_activity_business_registration_fourth_submit);

        assertEquals("Please upload Business Logo", ShadowToast.getTextOfLatestToast());
        assertNull(server.business("B1006"));

        // A new instance starts with neither image, and the banner is asked for first.
        BusinessRegistrationFourthActivity reopened = Robolectric.setupActivity(BusinessRegistrationFourthActivity.class);
        click(reopened, R.id.ll_activity_business_registration_fourth_submit);
        assertEquals("Please upload business banner", ShadowToast.getTextOfLatestToast());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        // Null when the field has no error.
        return ((TextView) activity.findViewById(id)).getError();
    }

    /**
     * Takes the started intent, asserts that the sender finished, and builds the activity named by
     * its component from that intent. asSubclass throws if the class is not an Activity.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Picks the item as a tap in the spinner's list does, once its answer has arrived. */
    private static void select(Activity activity, int id, String item) {
        // The wait for more than one item means the loaded list has arrived.
        Spinner spinner = activity.findViewById(id);
        TestHost.waitFor(() -> spinner.getCount() > 1);
        // Every position is scanned, so if several match, the last one is selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i, false);
            }
        }
        // If no item matched, the selected item never changes to the requested one and this wait
        // cannot succeed.
        TestHost.waitFor(() -> spinner.getSelectedItem().toString().equals(item));
    }

    private static void setTime(Activity activity, int id, int hour, int minute) {
        // The click opens a TimePickerDialog, taken as the latest dialog.
        click(activity, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the field shows the chosen time.
        TestHost.waitFor(() -> ((TextView) activity.findViewById(id)).length() > 0);
    }

    /** The bottom sheet's image, the permission request, then the cropper with a picked PNG. */
    private static void pickImage(Activity fourth, int button) throws Exception {
        // Read before the click, because the flow grants the permission. In the full run the
        // banner pick asks and the logo pick does not.
        boolean asks = fourth.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        click(fourth, button);
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_bottom_sheet_select_image).performClick();
        if (asks) {
            ShadowActivity.PermissionsRequest request = shadowOf(fourth).getLastRequestedPermission();
            shadowOf(fourth).getNextStartedActivityForResult();
            // The permission is granted in the shadow application first. The zero-filled result
            // array then reports every permission as granted, since PERMISSION_GRANTED is 0.
            shadowOf(fourth.getApplication()).grantPermissions(request.requestedPermissions);
            fourth.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        // The cropper is built from the step's intent and itself starts a picker for a result.
        ShadowActivity.IntentForResult crop = shadowOf(fourth).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(cropper).getNextStartedActivityForResult();
        // A 200x100 PNG written to the step's cache directory is what the picker returns.
        File png = File.createTempFile("picked", ".png", fourth.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result goes to the cropper, and the cropper's result code and intent go
        // back to the step, which then shows the image.
        shadowOf(cropper).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(fourth).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
