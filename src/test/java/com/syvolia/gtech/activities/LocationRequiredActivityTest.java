/*
 * Tests for the start-up screen, run with the stub server prepared and the GPS provider switched
 * on. When USERLOGIN holds a saved login, the screen signs in again with it and fills GlobalStore
 * before opening the dashboard. A wrong saved password shows a toast and starts nothing. Without a
 * saved login, the dashboard opens straight away.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.util.GlobalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationRequiredActivityTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
        // Turned on in the shadow LocationManager so that every test starts with GPS available.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void savedLoginIsRestoredBeforeTheDashboard() {
        saveLogin("9876543210", "secret1");
        LocationRequiredActivity activity = Robolectric.setupActivity(LocationRequiredActivity.class);

        // Peeking waits for the start without consuming the intent that is read later.
        TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Asha Rao", GlobalStore.name);
        assertEquals("1", GlobalStore.userId);
        assertEquals("9876543210", GlobalStore.mobileNumber);
        assertEquals("https://api.example/Images/Profile/1.png", GlobalStore.profilePic);
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedLoginWithAWrongPasswordIsRefused() {
        saveLogin("9876543210", "wrong-password");
        LocationRequiredActivity activity = Robolectric.setupActivity(LocationRequiredActivity.class);

        // A refused saved login shows this general message rather than the login screen's
        // wrong-password text.
        TestHost.waitFor(() -> ShadowToast.showedToast("Something went wrong"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", GlobalStore.userId);
    }

    @Test
    public void withoutASavedLoginTheDashboardOpensDirectly() {
        LocationRequiredActivity activity = Robolectric.setupActivity(LocationRequiredActivity.class);

        // No wait is needed: without a saved login, the dashboard is started during setup.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes the same keys that a successful login stores; commit is synchronous, so the values
     * are on disk before the activity reads them.
     */
    private void saveLogin(String user, String password) {
        app.getSharedPreferences("USERLOGIN", 0).edit().putString("STATUS", "TRUE").putString("USERNAME", user)
                .putString("PASSWORD", password).commit();
    }
}
