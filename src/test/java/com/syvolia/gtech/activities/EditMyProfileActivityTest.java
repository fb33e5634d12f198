/*
 * Tests for the profile editing screen, built on helpers from MyProfileActivityTest for signing
 * in, reading view text, following the next intent, picking an image and fetching served bytes.
 * The first test goes from the profile screen into the edit screen through the floating button's
 * intent. It saves edited values and follows the save intent back to a new profile screen to check
 * what it shows. The second test clicks save repeatedly to see each invalid field flagged in turn,
 * then checks that Up and Back both lead to the profile screen. The third test grants the image
 * permissions, picks a picture and compares the stored file with the served one.
 */
package com.syvolia.gtech.activities;

import static com.syvolia.gtech.activities.MyProfileActivityTest.next;
import static com.syvolia.gtech.activities.MyProfileActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.TempProfileData;
import com.syvolia.gtech.stub.ApiServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditMyProfileActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Every test starts signed in, and keeps the stub server that signedIn returns for later
        // lookups.
        server = MyProfileActivityTest.signedIn();
    }

    @Test
    public void editedDetailsAreSavedAndShownByMyProfile() {
        MyProfileActivity profile = Robolectric.setupActivity(MyProfileActivity.class);
        // Loading the profile is asynchronous, so the test waits until the stub user's website has
        // reached TempProfileData before opening the editor.
        TestHost.waitFor(() -> TempProfileData.website.equals("asharao.example"));
        profile.findViewById(R.id.fab_activity_my_profile).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Built from the button's intent, so whatever it carries reaches the editor, which then
        // starts with the current name filled in.
        EditMyProfileActivity edit = Robolectric.buildActivity(EditMyProfileActivity.class, intent).setup().get();
        assertEquals("Asha Rao", text(edit, R.id.tie_activity_edit_my_profile_name));

        type(edit, R.id.tie_activity_edit_my_profile_name, "Asha R. Rao");
        type(edit, R.id.tie_activity_edit_my_profile_address, "7 Hill Road, Mysuru");
        // Clearing the website checks that an empty value is saved as empty instead of keeping the
        // old one.
        type(edit, R.id.tie_activity_edit_my_profile_website, "");
        edit.findViewById(R.id.btn_activity_edit_my_profile_save).performClick();
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity can still consume it.
        TestHost.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);

        intent = shadowOf(edit).getNextStartedActivity();
        MyProfileActivity shown = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        // The profile screen reloads asynchronously, so the test waits on the address before
        // checking the remaining fields.
        TestHost.waitFor(() -> text(shown, R.id.tv_activity_my_profile_address).equals("7 Hill Road, Mysuru"));
        assertEquals("Asha R. Rao", text(shown, R.id.toolbar_title));
        assertEquals("", text(shown, R.id.tv_activity_my_profile_website));
        assertEquals("", TempProfileData.website);
    }

    @Test
    public void fieldsAreCheckedOneAtATimeAndBackAndUpReturnToMyProfile() {
        // Started without an intent, so the fields begin empty and the first save flags the name.
        EditMyProfileActivity edit = Robolectric.setupActivity(EditMyProfileActivity.class);
        assertError(edit, R.id.tie_activity_edit_my_profile_name, "Enter full name");
        type(edit, R.id.tie_activity_edit_my_profile_name, "Vikram");
        // Five digits is too short for a mobile number, while the ten-digit value set next passes.
        type(edit, R.id.tie_activity_edit_my_profile_mobile_number, "98111");
        assertError(edit, R.id.tie_activity_edit_my_profile_mobile_number, "Invalid mobile number");
        type(edit, R.id.tie_activity_edit_my_profile_mobile_number, "9811112222");
        // The address is never set, yet the check goes on to the email, so the address is not
        // required.
        type(edit, R.id.tie_activity_edit_my_profile_email, "vikram@");
        assertError(edit, R.id.tie_activity_edit_my_profile_email, "Invalid Email");
        // Every save failed validation, so no screen was started.
        assertNull(shadowOf(edit).getNextStartedActivity());

        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertEquals(MyProfileActivity.class.getName(), next(edit));
        edit.onBackPressed();
        assertEquals(MyProfileActivity.class.getName(), next(edit));
    }

    @Test
    public void anUploadedPictureIsTheNextLoginsPicture() throws Exception {
        EditMyProfileActivity edit = Robolectric.setupActivity(EditMyProfileActivity.class);
        edit.findViewById(R.id.civ_activity_edit_my_profile_image).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The zero-filled array reads as PackageManager.PERMISSION_GRANTED for each of the two
        // requested permissions.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        File picked = MyProfileActivityTest.pick(edit, Color.MAGENTA);
        // The upload completes in the background, and the success toast is the signal that it has
        // finished.
        TestHost.waitFor(() -> ShadowToast.showedToast("Profile picture updated"));

        // What the next login hands over as ProfilePicLink.
        String link = server.user("9876543210").getString("ProfilePicLink");
        // ProfilePicLink is a path, so it is joined to the stub host before the served bytes are
        // compared, byte for byte, with the picked file.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), MyProfileActivityTest.served("https://api.example" + link));
    }

    private static void type(EditMyProfileActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /**
     * Save validates the fields in order and stops at the first invalid one, which gets the error
     * and the focus; the test checks both.
     */
    private static void assertError(EditMyProfileActivity edit, int id, String error) {
        edit.findViewById(R.id.btn_activity_edit_my_profile_save).performClick();
        EditText field = edit.findViewById(id);
        assertEquals(error, String.valueOf(field.getError()));
        assertTrue(field.isFocused());
    }
}
