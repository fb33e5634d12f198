/*
 * Robolectric tests for the contact form, each run against the stub server from TestHost and a
 * freshly created ContactUsActivity. The first test fills all four fields and presses send. It
 * waits for the screen to finish, then checks the toast, the dashboard intent and the JSON body
 * the stub recorded. The second test leaves the email blank and checks three things: the error
 * lands on that field, nothing reaches the server and no screen is started.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.stub.ApiServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    private ApiServer server;
    private ContactUsActivity activity;

    @Before
    public void setUp() {
        // Taken before the activity is built, so the stub is in place by the time the screen
        // starts.
        server = TestHost.server();
        activity = Robolectric.setupActivity(ContactUsActivity.class);
    }

    @Test
    public void sendPostsTheMessageAndReturnsToTheDashboard() throws Exception {
        type(R.id.et_activity_contact_us_name, "Asha Rao");
        type(R.id.et_activity_contact_us_mobile_number, "9876543210");
        type(R.id.et_activity_contact_us_email, "asha@mail.example");
        type(R.id.et_activity_contact_us_message, "Please list my shop");
        activity.findViewById(R.id.btn_activity_contact_us_send).performClick();

        // Sending does not complete within the click, so the test waits until the screen finishes
        // before reading the toast, the intent or the server.
        TestHost.waitFor(() -> activity.isFinishing());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the first recorded message is read, and its keys are the names the form posts:
        // Name, MobileNo, Email and Message.
        JSONObject message = server.messages().get(0);
        assertEquals("Asha Rao", message.getString("Name"));
        assertEquals("9876543210", message.getString("MobileNo"));
        assertEquals("asha@mail.example", message.getString("Email"));
        assertEquals("Please list my shop", message.getString("Message"));
    }

    @Test
    public void aMissingFieldIsMarkedAndNothingIsSent() {
        type(R.id.et_activity_contact_us_name, "Asha Rao");
        type(R.id.et_activity_contact_us_mobile_number, "9876543210");
        type(R.id.et_activity_contact_us_message, "Please list my shop");
        activity.findViewById(R.id.btn_activity_contact_us_send).performClick();

        EditText email = activity.findViewById(R.id.et_activity_contact_us_email);
        // getError returns a CharSequence, and String.valueOf turns a missing error into "null",
        // so a missing error fails the equality check rather than throwing.
        assertEquals("Enter email", String.valueOf(email.getError()));
        assertTrue(email.hasFocus());
        // The message field is filled, so it carries no error; only the empty email is marked.
        assertNull(((EditText) activity.findViewById(R.id.et_activity_contact_us_message)).getError());
        // The condition is already true, so this only gives pending work a turn before the test
        // checks that the server received nothing.
        TestHost.waitFor(() -> true);
        assertTrue(server.messages().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Sets the text directly rather than typing keys, which is enough for the form to read the
     * value on send.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
