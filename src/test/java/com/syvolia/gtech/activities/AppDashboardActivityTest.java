package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;
import com.syvolia.gtech.R;
import com.syvolia.gtech.TestHost;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.start.DeviceGeocoder;
import com.syvolia.gtech.util.GlobalStore;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDashboardActivityTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        Address address = new Address(Locale.getDefault());
        address.setLocality("Mumbai");
        address.setAdminArea("Maharashtra");
        DeviceGeocoder.ADDRESSES.clear();
        DeviceGeocoder.ADDRESSES.add(address);
    }

    @Test
    public void categoriesSliderLocalityAndHeaderShowAndACategoryOpensItsSubCategories() {
        GlobalStore.name = "Asha Rao";
        GlobalStore.mobileNumber = "9876543210";
        AppDashboardActivity activity = Robolectric.setupActivity(AppDashboardActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rv_activity_app_dashboard_category);
        SliderLayout slider = activity.findViewById(R.id.my_slider_fragment_home);
        TestHost.waitFor(() -> grid.getChildCount() == 3 && slider.getPagerIndicator().getChildCount() == 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Health", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_row_category_thumbnail_category_title)).getText().toString());
        assertEquals("Current location - Mumbai", text(activity.getWindow().getDecorView(), R.id.tv_activity_app_dashboard_current_location_bottom));
        assertEquals("Maharashtra", TempStoreData.currentLocation);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view_app_dashboard)).getHeaderView(0);
        assertEquals("Asha Rao 9876543210", text(header, R.id.tv_nav_header_user_image) + " " + text(header, R.id.tv_nav_header_user_mobile_number));
        assertNotNull(header.findViewById(R.id.iv_nav_header_user_image).getBackground());

        grid.getChildAt(1).performClick();
        assertEquals(SubCategoryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("C2 Health /Images/Banner/health.png",
                ItemSelection.category_id + " " + ItemSelection.category_name + " " + ItemSelection.category_banner_image);

        View toggle = activity.findViewById(R.id.ll_activity_app_dashboard_change_view);
        toggle.performClick();
        assertFalse(grid.getLayoutManager() instanceof GridLayoutManager);
        toggle.performClick();
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void noOnTheRatingPromptStopsItForGood() {
        Robolectric.setupActivity(AppDashboardActivity.class);
        ratePrompts().get(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.setupActivity(AppDashboardActivity.class);
        assertEquals(1, ratePrompts().size());
    }

    @Test
    public void drawerItemsGoWhereTheCodeSaysBehindTheirLoginGates() {
        int[] gated = {R.id.nav_drawer_find_user, R.id.nav_drawer_view_your_profile, R.id.nav_drawer_advertise,
                R.id.nav_drawer_register_your_business, R.id.nav_drawer_who_we_are, R.id.nav_drawer_terms_of_use,
                R.id.nav_drawer_our_working_policy, R.id.nav_drawer_sign_out, R.id.nav_drawer_feedback};
        for (int item : gated) {
            assertEquals(EndUserLoginActivity.class.getName(), opened(item));
        }
        assertEquals("Please login to continue.", ShadowToast.getTextOfLatestToast());
        assertEquals(PackagePaymentActivity.class.getName(), opened(R.id.nav_drawer_package_services));
        assertEquals(ContactUsActivity.class.getName(), opened(R.id.nav_drawer_contact_us));
        assertNull(opened(R.id.nav_drawer_favourite));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        login();
        assertEquals(MyProfileActivity.class.getName(), opened(R.id.nav_drawer_view_your_profile));
        assertEquals(AdvertiseWithUsActivity.class.getName(), opened(R.id.nav_drawer_advertise));
        assertEquals(BusinessRegistrationFirstActivity.class.getName(), opened(R.id.nav_drawer_register_your_business));
        assertEquals(WhoWeAreActivity.class.getName(), opened(R.id.nav_drawer_who_we_are));
        assertEquals(TermsOfUseActivity.class.getName(), opened(R.id.nav_drawer_terms_of_use));
        assertEquals(PrivacyPolicyActivity.class.getName(), opened(R.id.nav_drawer_our_working_policy));
        assertNull(opened(R.id.nav_drawer_find_user));
        assertEquals("You are already logged in", ShadowToast.getTextOfLatestToast());
        assertNull(opened(R.id.nav_drawer_privacy_settings));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutAsksThenClearsTheLoginAndOpensTheLoginScreen() {
        login();
        GlobalStore.userId = "1";
        GlobalStore.name = "Asha Rao";
        GlobalStore.profilePic = "https://api.example/Images/Profile/1.png";
        AppDashboardActivity activity = Robolectric.setupActivity(AppDashboardActivity.class);
        ImageView picture = activity.findViewById(R.id.iv_nav_header_user_image);
        TestHost.waitFor(() -> picture.getDrawable() != null);

        select(activity, R.id.nav_drawer_sign_out);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FALSE", app.getSharedPreferences("USERLOGIN", 0).getString("STATUS", ""));
        assertEquals("", GlobalStore.userId + GlobalStore.name + GlobalStore.profilePic);
        assertEquals(EndUserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackOpensTheStoreAppWhenThereIsOneElseTheWebPage() {
        login();
        Intent web = shadowOf(select(Robolectric.setupActivity(AppDashboardActivity.class), R.id.nav_drawer_feedback)).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.syvolia.gtech", web.getDataString());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Uri market = Uri.parse("market://details?id=com.syvolia.gtech");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        Intent opened = shadowOf(select(Robolectric.setupActivity(AppDashboardActivity.class), R.id.nav_drawer_feedback)).getNextStartedActivity();
        assertEquals(market, opened.getData());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
    }

    private static List<AlertDialog> ratePrompts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog))
                .map(d -> (AlertDialog) d).collect(Collectors.toList());
    }

    private void login() {
        app.getSharedPreferences("USERLOGIN", 0).edit().putString("STATUS", "TRUE").commit();
    }

    private static AppDashboardActivity select(AppDashboardActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view_app_dashboard)).getMenu().performIdentifierAction(item, 0);
        return activity;
    }

    /** The screen a fresh dashboard's drawer item starts, or null when it stays. */
    private static String opened(int item) {
        AppDashboardActivity activity = select(Robolectric.setupActivity(AppDashboardActivity.class), item);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(next != null, activity.isFinishing());
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
