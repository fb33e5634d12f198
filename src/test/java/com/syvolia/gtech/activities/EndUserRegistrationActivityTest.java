/*
 * Registration tests, each reaching the registration screen through the login screen's register
 * link. The first test walks the OTP flow. A number the stub already holds is refused with a toast
 * and the OTP section stays hidden. A new number makes the stub issue an OTP and shows the OTP
 * entry and register button. A wrong code is refused before any user is created, and the right
 * code registers, signs in and opens the dashboard. The second test clicks continue after each
 * partial fill to check that fields are validated in a fixed order.
 */
package com.syvolia.gtech.activities;

import static com.syvolia.gtech.activities.EndUserLoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.stub.ApiServer;
import com.syvolia.gtech.util.GlobalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndUserRegistrationActivityTest {

    private ApiServer server;
    private EndUserRegistrationActivity activity;

    @Before
    public void setUp() {
        server = TestHost.server();
        EndUserLoginActivity login = Robolectric.setupActivity(EndUserLoginActivity.class);
        login.findViewById(R.id.tv_activity_end_user_login_register).performClick();
        activity = next(login, EndUserRegistrationActivity.class);
    }

    @Test
    public void newUserRegistersWithTheSentOtpAndLandsOnTheDashboard() {
        fill("9876543210", "Meera Iyer", "secret7", "secret7");
        click(R.id.tv_activity_end_user_registration_continue);
        // This number is the stub's existing user, the same one the login tests sign in with.
        TestHost.waitFor(() -> ShadowToast.showedToast("Mobile number already taken."));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_activity_end_user_registration_enter_otp).getVisibility());

        field(R.id.tie_activity_end_user_registration_mobile_number).setText("9000012345");
        click(R.id.tv_activity_end_user_registration_continue);
        // Both conditions are needed: the stub records the OTP before the screen reveals the
        // section for entering it.
        TestHost.waitFor(() -> server.otpFor("9000012345") != null
                && activity.findViewById(R.id.ll_activity_end_user_registration_enter_otp).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_activity_end_user_registration_register).getVisibility());

        EditText otp = field(R.id.tie_activity_end_user_registration_enter_otp);
        // Picks a code that cannot equal the sent one: if the OTP is 1234 it enters 4321,
        // otherwise 1234.
        otp.setText(server.otpFor("9000012345").equals("1234") ? "4321" : "1234");
        click(R.id.tv_activity_end_user_registration_register);
        // The error is read straight after the click and no user exists yet, so a mismatch is
        // caught before any registration request.
        assertEquals("OTP doesn't match", otp.getError());
        assertNull(server.user("9000012345"));

        otp.setText(server.otpFor("9000012345"));
        click(R.id.tv_activity_end_user_registration_register);
        TestHost.waitFor(activity::isFinishing);
        // Successful registration also signs the user in, filling the session and the saved STATUS
        // the same way login does.
        assertEquals("Meera Iyer", GlobalStore.name);
        assertEquals("TRUE", activity.getSharedPreferences("USERLOGIN", 0).getString("STATUS", ""));
        assertTrue(ShadowToast.showedToast("Login successful"));
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        assertContinueFlags(R.id.tie_activity_end_user_registration_mobile_number, "Enter mobile number");
        fill("98765", "", "", "");
        // Five digits is flagged as invalid, while the ten-digit number used next passes.
        assertContinueFlags(R.id.tie_activity_end_user_registration_mobile_number, "Invalid mobile number");
        fill("9000012345", "", "", "");
        assertContinueFlags(R.id.tie_activity_end_user_registration_full_name, "Enter full name");
        fill("9000012345", "Meera Iyer", "", "");
        assertContinueFlags(R.id.tie_activity_end_user_registration_password, "Enter password");
        fill("9000012345", "Meera Iyer", "abc12", "");
        // A five-character password is too short and the seven-character one used next is
        // accepted.
        assertContinueFlags(R.id.tie_activity_end_user_registration_password, "Password is too short");
        fill("9000012345", "Meera Iyer", "secret7", "");
        assertContinueFlags(R.id.tie_activity_end_user_registration_confirm_password, "Confirm password");
        fill("9000012345", "Meera Iyer", "secret7", "secret8");
        assertContinueFlags(R.id.tie_activity_end_user_registration_confirm_password, "Password doesn't match");
        // Every continue failed validation, so no OTP was ever requested for the number.
        assertNull(server.otpFor("9000012345"));
    }

    private void assertContinueFlags(int fieldId, String error) {
        click(R.id.tv_activity_end_user_registration_continue);
        assertEquals(error, field(fieldId).getError());
    }

    /**
     * All four fields are set on every call, so the fields earlier in the order keep valid values
     * while a later one is tested.
     */
    private void fill(String mobile, String name, String password, String confirm) {
        field(R.id.tie_activity_end_user_registration_mobile_number).setText(mobile);
        field(R.id.tie_activity_end_user_registration_full_name).setText(name);
        field(R.id.tie_activity_end_user_registration_password).setText(password);
        field(R.id.tie_activity_end_user_registration_confirm_password).setText(confirm);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }
}
