/*
 * Robolectric tests of the screen that replaces a business's four gallery images, reached through
 * the profile's edit button. setUp signs in through MyProfileActivityTest.signedIn, sets the
 * business, edit flag and source screen as My profile leaves them, and grants camera and storage.
 * Picking and reading served images reuse MyProfileActivityTest.pick and served. SLOTS and COLORS
 * pair by index, so slot i gets an image of color i.
 */
package com.syvolia.gtech.activities;

import static com.syvolia.gtech.activities.MyProfileActivityTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.SelectedActivityName;
import com.syvolia.gtech.others.TempStoreData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessProfileViewEditActivityTest {

    /**
     * The four image slots in gallery order; index i matches the upload's image i + 1.
     */
    private static final int[] SLOTS = {R.id.iv_activity_business_profile_view_edit_image_one, R.id.iv_activity_business_profile_view_edit_image_two,
            R.id.iv_activity_business_profile_view_edit_image_three, R.id.iv_activity_business_profile_view_edit_image_four};
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Before
    public void setUp() {
        MyProfileActivityTest.signedIn();
        // As My profile leaves them when one of the user's businesses is tapped.
        ItemSelection.selected_business_id = "B1005";
        TempStoreData.SHOW_EDIT_OPTION_IN_BUSINESS_PROFILE = true;
        SelectedActivityName.activityName = "MyProfileActivity";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void fourPickedImagesBecomeTheGalleryOfTheReopenedProfile() throws Exception {
        // Opening through the profile's edit button gives the edit screen the intent that button
        // builds.
        BusinessProfileViewActivity profile = Robolectric.setupActivity(BusinessProfileViewActivity.class);
        profile.findViewById(R.id.fab_activity_business_profile_view_edit_option).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        BusinessProfileViewEditActivity edit = Robolectric.buildActivity(BusinessProfileViewEditActivity.class, intent).setup().get();
        File[] picked = new File[4];
        // Each slot is clicked before its pick, and each picked file is kept so its bytes can be
        // compared with what is served.
        for (int i = 0; i < 4; i++) {
            edit.findViewById(SLOTS[i]).performClick();
            picked[i] = MyProfileActivityTest.pick(edit, COLORS[i]);
        }
        edit.findViewById(R.id.btn_activity_business_profile_view_edit_upload).performClick();
        // peekNextStartedActivity leaves the intent queued, so it can be taken below.
        TestHost.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);

        intent = shadowOf(edit).getNextStartedActivity();
        // The reopened profile loads the gallery into TempStoreData.IMAGE_ONE to IMAGE_FOUR, and
        // the wait is on the fourth.
        Robolectric.buildActivity(BusinessProfileViewActivity.class, intent).setup();
        TestHost.waitFor(() -> !TempStoreData.IMAGE_FOUR.equals(""));
        String[] gallery = {TempStoreData.IMAGE_ONE, TempStoreData.IMAGE_TWO, TempStoreData.IMAGE_THREE, TempStoreData.IMAGE_FOUR};
        for (int i = 0; i < 4; i++) {
            // Each served gallery image must equal the bytes of the file picked for that slot.
            assertArrayEquals(Files.readAllBytes(picked[i].toPath()), MyProfileActivityTest.served(gallery[i]));
        }
    }

    @Test
    public void anUploadWithASlotMissingIsRefusedAndBackAndUpReturnToTheProfile() throws Exception {
        BusinessProfileViewEditActivity edit = Robolectric.setupActivity(BusinessProfileViewEditActivity.class);
        // Fills slots 1, 2 and 4 (indexes 0, 1, 3); the toast names the empty one by its 1-based
        // number, 3.
        for (int i : new int[]{0, 1, 3}) {
            edit.findViewById(SLOTS[i]).performClick();
            MyProfileActivityTest.pick(edit, COLORS[i]);
        }
        edit.findViewById(R.id.btn_activity_business_profile_view_edit_upload).performClick();
        assertEquals("Please choose image 3", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Both the up arrow and back return to the profile; next reads the class of the started
        // screen.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertEquals(BusinessProfileViewActivity.class.getName(), next(edit));
        edit.onBackPressed();
        assertEquals(BusinessProfileViewActivity.class.getName(), next(edit));
    }
}
