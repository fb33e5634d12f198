/*
 * Tests that two mail-form screens refuse to send until every field holds text, then start a
 * chooser wrapping a send intent with the expected address, subject and body. setUp registers a
 * fake compose activity with Robolectric's package manager. fill drives the field-by-field
 * validation and returns the wrapped mail intent, which each test then checks.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.syvolia.gtech.R;
import com.syvolia.gtech.util.GlobalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** BestDealActivity and AdvertiseWithUsActivity. */
@RunWith(RobolectricTestRunner.class)
public class MailFormsTest {

    @Before
    public void setUp() throws Exception {
        // The compose activity is registered for ACTION_SEND with type text/plain in the default
        // category. Implicit intents are resolved with CATEGORY_DEFAULT added, so without that
        // category a lookup for the mail intent would find nothing.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(mail, send);
    }

    @Test
    public void bestDealChecksItsFieldsThenMailsTheDeal() {
        // The BusinessName extra is the business the deal is for; it appears both in the subject
        // and in the "Business name" line of the body checked below.
        Activity screen = Robolectric.buildActivity(BestDealActivity.class,
                new Intent().putExtra("BusinessName", "Bean There Cafe")).setup().get();
        // Field ids are listed in the order the screen validates them, and each error text sits at
        // the same index as its field.
        Intent mail = fill(screen, R.id.btn_activity_best_deal_post,
                new int[]{R.id.et_activity_best_deal_your_name, R.id.et_activity_best_deal_mobile_number, R.id.et_activity_best_deal_description},
                new String[]{"Enter your name", "Enter mobile number", "Enter description"},
                "Ravi", "9000000001", "Two coffees for one");
        assertEquals("Best Deal (App) - Bean There Cafe", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Name : Ravi\n\nMobile number : 9000000001\n\nBusiness name : Bean There Cafe\n\nDeal description : Two coffees for one",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void advertiseChecksItsFieldsThenMailsTheRequest() {
        // The subject "Advertisement - Asha Rao" comes from this GlobalStore name, while the
        // body's "Name : Asha" comes from the typed field.
        GlobalStore.name = "Asha Rao";
        Activity screen = Robolectric.setupActivity(AdvertiseWithUsActivity.class);
        Intent mail = fill(screen, R.id.btn_activity_advertise_with_us_send,
                new int[]{R.id.et_activity_advertise_with_us_advertisement_name, R.id.et_activity_advertise_with_us_advertisement_description,
                        R.id.et_activity_advertise_with_us_advertisement_customer_name, R.id.et_activity_advertise_with_us_contact_no,
                        R.id.et_activity_advertise_with_us_location},
                new String[]{"Enter adv. name", "Enter desc", "Enter name", "Enter number", "Enter location"},
                "Diwali sale", "Banner for a week", "Asha", "9876543210", "Indiranagar");
        assertEquals("Advertisement - Asha Rao", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Unlike the deal body, the name and mobile lines here are joined by a single newline.
        assertEquals("Name : Asha\nMobile number : 9876543210\n\nAdvertisement name : Diwali sale\n\nDesc : Banner for a week\n\n"
                + "Location for advertisement : Indiranagar", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Up starts the dashboard and finishes this screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Sends with the fields filled one by one: each time only the first empty one gets its error and the focus. */
    private static Intent fill(Activity screen, int send, int[] fieldIds, String[] errors, String... values) {
        // On pass i, fields before i hold their values, field i holds a single space and later
        // fields are still empty. The send must flag only field i, which shows that
        // whitespace-only text counts as empty and that validation stops at the first empty field.
        for (int i = 0; i < fieldIds.length; i++) {
            EditText field = screen.findViewById(fieldIds[i]);
            field.setText(" ");
            screen.findViewById(send).performClick();
            // String.valueOf turns a missing (null) error into the text "null", so it fails as a
            // mismatch rather than with a NullPointerException.
            assertEquals(errors[i], String.valueOf(field.getError()));
            assertTrue(field.isFocused() && shadowOf(screen).getNextStartedActivity() == null);
            // The next field must carry no error yet; for the last field both sides are null and
            // the check passes trivially.
            assertNull(i + 1 < fieldIds.length ? ((EditText) screen.findViewById(fieldIds[i + 1])).getError() : null);
            field.setText(values[i]);
        }
        // Every field is filled now, so this send goes through.
        screen.findViewById(send).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mailbox.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        return mail;
    }
}
