/*
 * Opens the terms-of-use screen and checks its toolbar title and its body text, then checks that
 * Up starts the dashboard and finishes the screen.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.syvolia.gtech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @Test
    public void aScreenShowsItsTitleAndTextAndUpReturnsToTheDashboard() {
        TermsOfUseActivity activity = Robolectric.setupActivity(TermsOfUseActivity.class);
        assertEquals("Terms of use", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The body is compared with the string resource rather than a literal, so changes to the
        // wording do not break the test.
        assertEquals(activity.getString(R.string.terms_of_use_text),
                ((TextView) activity.findViewById(R.id.tv_activity_information_text)).getText().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(AppDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
