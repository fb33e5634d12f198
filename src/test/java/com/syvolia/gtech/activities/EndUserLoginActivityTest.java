/*
 * Tests for signing in, all against the TestHost stub server. logIn opens the login screen, and
 * fillIn enters a mobile number and a password and presses the login button. next consumes the
 * most recent started intent, checks where it leads and builds that screen from it, so the tests
 * can walk from one screen to the next; other test classes import both helpers. The assertions
 * read the session fields in GlobalStore and the USERLOGIN shared preferences, covering a good
 * login, the business path through the login options, a wrong password, empty fields, and Back or
 * Up.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.util.GlobalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndUserLoginActivityTest {

    @Before
    public void setUp() {
        // The return value is unused here; the call only prepares the stub these screens talk to.
        TestHost.server();
    }

    @Test
    public void loginFillsTheSessionAndOpensTheDashboard() {
        EndUserLoginActivity activity = logIn("9876543210", "secret1");

        // Login completes asynchronously, and finishing the screen is the sign that the session
        // has been filled.
        TestHost.waitFor(activity::isFinishing);
        assertEquals("Asha Rao", GlobalStore.name);
        assertEquals("1", GlobalStore.userId);
        // The profile picture is stored as the stub host followed by the image path.
        assertEquals("https://api.example/Images/Profile/1.png", GlobalStore.profilePic);
        // Mode 0 is Context.MODE_PRIVATE; STATUS, USERNAME and PASSWORD are the keys
        // LocationRequiredActivityTest writes to stand in for a saved login.
        SharedPreferences login = activity.getSharedPreferences("USERLOGIN", 0);
        assertEquals("TRUE", login.getString("STATUS", ""));
        assertEquals("9876543210", login.getString("USERNAME", ""));
        assertEquals("secret1", login.getString("PASSWORD", ""));
        assertTrue(ShadowToast.showedToast("Login successful"));
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void businessUserLogsInFromTheLoginOptions() {
        EndUserLoginActivity login = Robolectric.setupActivity(EndUserLoginActivity.class);
        login.findViewById(R.id.tv_activity_end_user_login_login_options).performClick();
        LoginOptionsActivity options = next(login, LoginOptionsActivity.class);
        options.findViewById(R.id.tv_activity_login_options_business_user).performClick();
        // fillIn only accepts subclasses of EndUserLoginActivity, so the business screen shares
        // the login screen's field and button ids.
        BusinessLoginActivity activity = fillIn(next(options, BusinessLoginActivity.class), "9811112222", "brewer9");

        TestHost.waitFor(activity::isFinishing);
        assertEquals("Vikram Das", GlobalStore.name);
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        EndUserLoginActivity activity = logIn("9876543210", "wrong1");

        TestHost.waitFor(() -> ShadowToast.showedToast("Wrong username or password"));
        // After a refusal the screen stays open, starts nothing, and leaves both the session and
        // the saved STATUS empty.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", GlobalStore.userId);
        assertEquals("", activity.getSharedPreferences("USERLOGIN", 0).getString("STATUS", ""));
    }

    @Test
    public void emptyFieldsAreFlaggedOneAtATime() {
        EndUserLoginActivity activity = logIn("", "");
        EditText mobile = activity.findViewById(R.id.tie_activity_end_user_login_mobile_number);
        EditText password = activity.findViewById(R.id.tie_activity_end_user_login_password);
        // Only the first empty field is flagged; the password error stays null until the mobile
        // number is filled and login is pressed again.
        assertEquals("Enter mobile number", mobile.getError());
        assertNull(password.getError());

        mobile.setText("9876543210");
        activity.findViewById(R.id.btn_activity_end_user_login).performClick();
        assertEquals("Enter password", password.getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAndUpLeadToTheDashboard() {
        EndUserLoginActivity activity = Robolectric.setupActivity(EndUserLoginActivity.class);
        // Back and Up each start the dashboard and finish this screen; each case uses its own
        // activity because finishing cannot be undone.
        activity.onBackPressed();
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(EndUserLoginActivity.class);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Consumes the intent, so a second call sees the next one; the screen is built from that
     * intent so its extras reach it.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static EndUserLoginActivity logIn(String user, String password) {
        return fillIn(Robolectric.setupActivity(EndUserLoginActivity.class), user, password);
    }

    /**
     * Returns the same activity, so calls can be chained and the result waited on.
     */
    static <T extends EndUserLoginActivity> T fillIn(T activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.tie_activity_end_user_login_mobile_number)).setText(user);
        ((EditText) activity.findViewById(R.id.tie_activity_end_user_login_password)).setText(password);
        activity.findViewById(R.id.btn_activity_end_user_login).performClick();
        return activity;
    }
}
