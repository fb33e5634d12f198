/*
 * Checks that each of the three login choices starts its own screen with the slide-in-left and
 * slide-out-right transition.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvolia.gtech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginOptionsActivityTest {

    @Test
    public void eachChoiceStartsItsScreenWithTheSlide() {
        assertChoiceOpens(R.id.tv_activity_login_options_find_user, EndUserLoginActivity.class);
        assertChoiceOpens(R.id.tv_activity_login_options_business_user, BusinessLoginActivity.class);
        assertChoiceOpens(R.id.btn_activity_login_options_skip, AppDashboardActivity.class);
    }

    /**
     * A fresh activity per choice, because reading the started intent consumes it and the pending
     * transition is recorded on that activity.
     */
    private void assertChoiceOpens(int viewId, Class<?> screen) {
        LoginOptionsActivity activity = Robolectric.setupActivity(LoginOptionsActivity.class);
        activity.findViewById(viewId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(R.anim.slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
