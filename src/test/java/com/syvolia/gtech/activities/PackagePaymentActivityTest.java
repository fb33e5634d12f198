package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.util.GlobalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.PaymentService;

/**
 * Tests the package payment screen against the stub server and the billing stub. Spinners for
 * package, category and business change the amount and description shown, and the pay button
 * reports the outcome in a toast. The billing stub answers unpaid unless answerPaidOnce has armed
 * the next payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PackagePaymentActivityTest {

    private PackagePaymentActivity activity;

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void choosingAPackageShowsItsAmountAndPayingReportsTheOutcome() {
        GlobalStore.userName = "9876543210";
        activity = Robolectric.setupActivity(PackagePaymentActivity.class);
        TextView amount = activity.findViewById(R.id.tv_activity_package_payment_amount);
        TextView description = activity.findViewById(R.id.tv_activity_package_payment_description);
        // With the initial selections the amount is Rs. 499; package 1 gives 1299, and then
        // category 1 gives 999 with the slider description.
        TestHost.waitFor(() -> amount.getText().toString().equals("Amount : Rs. 499"));
        assertEquals("Top of the listings for 30 days", description.getText().toString());

        select(R.id.sp_activity_package_payment_package, 1);
        TestHost.waitFor(() -> amount.getText().toString().equals("Amount : Rs. 1299"));
        select(R.id.sp_activity_package_payment_package_category, 1);
        TestHost.waitFor(() -> amount.getText().toString().equals("Amount : Rs. 999"));
        assertEquals("An ad in the home slider for 30 days", description.getText().toString());

        select(R.id.sp_activity_package_payment_business, 1);
        pay("Payment of Rs. 999 for Spice Route not completed");
        // Only the next payment is paid. pay clears the flag, so the third attempt is unpaid
        // again.
        PaymentService.answerPaidOnce();
        pay("Payment of Rs. 999 for Spice Route successful");
        pay("Payment of Rs. 999 for Spice Route not completed");
    }

    @Test
    public void withoutABusinessNothingIsPaid() {
        activity = Robolectric.setupActivity(PackagePaymentActivity.class);
        // The amount taking any text marks that the data has loaded, so the pay button is pressed
        // with nothing pending.
        TestHost.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_activity_package_payment_amount)).length() > 0);
        pay("No business to pay for");
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        TestHost.waitFor(() -> true);
    }

    private void pay(String outcome) {
        activity.findViewById(R.id.btn_activity_package_payment_pay).performClick();
        // This reads the latest toast, so each press must show a new one. The check at 304 passes
        // only because the success toast came in between.
        assertEquals(outcome, ShadowToast.getTextOfLatestToast());
    }
}
