/*
 * Robolectric tests of the dashboard screen. They cover its category grid, slider, location line
 * and drawer header, the rating prompt, where each drawer item goes with and without a saved
 * login, sign-out and the feedback link. setUp grants fine location, enables the GPS provider with
 * a last known fix, and puts one address into DeviceGeocoder.ADDRESSES; that address's getLocality
 * records each calling thread in lookups. Tests build fresh activities with
 * Robolectric.setupActivity. The helpers drawer and started pick a drawer item and then check that
 * the activity finished exactly when it started a screen with a component. A login here is only
 * the USERLOGIN preference's STATUS set to TRUE.
 */
package com.syvolia.gtech.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import java.util.concurrent.CopyOnWriteArrayList;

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

    /**
     * The application from RuntimeEnvironment, used for its preferences, package manager and
     * location service shadows.
     */
    private Application app;
    /** The threads that read the geocoder's answer. */
    private final List<Thread> lookups = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Called for its setup only; this class never uses the returned server.
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
        // The fix's coordinates stay at their defaults, so only the address list below decides
        // what locality and admin area the dashboard shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        // The anonymous subclass records the thread of every getLocality call, so a test can check
        // that a lookup happened and on which thread.
        Address address = new Address(Locale.getDefault()) {
            @Override
            public String getLocality() {
                lookups.add(Thread.currentThread());
                return super.getLocality();
            }
        };
        address.setLocality("Mumbai");
        address.setAdminArea("Maharashtra");
        // Cleared before adding so the static list holds just this one address, whatever an
        // earlier test left in it.
        DeviceGeocoder.ADDRESSES.clear();
        DeviceGeocoder.ADDRESSES.add(address);
    }

    @Test
    public void categoriesSliderLocalityAndHeaderShowAndACategoryOpensItsSubCategories() {
        // The drawer header is expected to show these two values.
        GlobalStore.name = "Asha Rao";
        GlobalStore.mobileNumber = "9876543210";
        AppDashboardActivity activity = Robolectric.setupActivity(AppDashboardActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rv_activity_app_dashboard_category);
        SliderLayout slider = activity.findViewById(R.id.my_slider_fragment_home);
        // Polls until the grid has three category tiles, the slider's pager indicator has two
        // children and the bottom location text ends with the locality set in setUp.
        TestHost.waitFor(() -> grid.getChildCount() == 3 && slider.getPagerIndicator().getChildCount() == 2
                && text(grid.getRootView(), R.id.tv_activity_app_dashboard_current_location_bottom).endsWith("Mumbai"));
        // The lookup blocks on the network on a device, so it stays off the main thread.
        assertFalse(lookups.isEmpty() || lookups.contains(Looper.getMainLooper().getThread()));
        // The grid opens with three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View header = ((NavigationView) activity.findViewById(R.id.nav_view_app_dashboard)).getHeaderView(0);
        // One joined string checks four values at once: the bottom location text,
        // TempStoreData.currentLocation (the admin area, Maharashtra), and the header's name and
        // mobile texts. Any mismatch shows the whole line in the failure.
        assertEquals("Current location - Mumbai Maharashtra Asha Rao 9876543210", text(grid.getRootView(), R.id.tv_activity_app_dashboard_current_location_bottom)
                + " " + TempStoreData.currentLocation + " " + text(header, R.id.tv_nav_header_user_image) + " " + text(header, R.id.tv_nav_header_user_mobile_number));
        // The header image view must have a background set.
        assertNotNull(header.findViewById(R.id.iv_nav_header_user_image).getBackground());

        // The second tile (index 1) opens SubCategoryListActivity and leaves that category's id
        // and name, C2 and Health, in ItemSelection.
        grid.getChildAt(1).performClick();
        assertEquals(SubCategoryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("C2 Health", ItemSelection.category_id + " " + ItemSelection.category_name);

        // The toggle first swaps the grid for a layout manager that is not a grid. A second press
        // brings back a grid with two columns, not the three the screen opened with.
        View toggle = activity.findViewById(R.id.ll_activity_app_dashboard_change_view);
        toggle.performClick();
        assertFalse(grid.getLayoutManager() instanceof GridLayoutManager);
        // Waits for the three categories to be laid out again under the new layout manager.
        TestHost.waitFor(() -> grid.getChildCount() == 3);
        toggle.performClick();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void noOnTheRatingPromptStopsItForGood() {
        Robolectric.setupActivity(AppDashboardActivity.class);
        ratePrompt().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so work posted by the No click runs before the second dashboard is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.setupActivity(AppDashboardActivity.class);
        assertEquals(null, ratePrompt());
    }

    @Test
    public void drawerItemsGoWhereTheCodeSaysBehindTheirLoginGates() {
        // Without a login, each of these nine items starts EndUserLoginActivity, and started also
        // checks that the dashboard finishes each time.
        for (int item : new int[] {R.id.nav_drawer_find_user, R.id.nav_drawer_view_your_profile, R.id.nav_drawer_advertise,
                R.id.nav_drawer_register_your_business, R.id.nav_drawer_who_we_are, R.id.nav_drawer_terms_of_use,
                R.id.nav_drawer_our_working_policy, R.id.nav_drawer_sign_out, R.id.nav_drawer_feedback}) {
            assertEquals(EndUserLoginActivity.class.getName(), started(drawer(item)));
        }
        // Only the latest toast is read, which comes from the feedback item, the last one in the
        // loop.
        assertEquals("Please login to continue.", ShadowToast.getTextOfLatestToast());
        // These two items open their screens without any login.
        assertEquals(PackagePaymentActivity.class.getName(), started(drawer(R.id.nav_drawer_package_services)));
        assertEquals(ContactUsActivity.class.getName(), started(drawer(R.id.nav_drawer_contact_us)));

        // From here on, every dashboard that drawer builds reads the saved login.
        login();
        assertEquals(MyProfileActivity.class.getName(), started(drawer(R.id.nav_drawer_view_your_profile)));
        assertEquals(AdvertiseWithUsActivity.class.getName(), started(drawer(R.id.nav_drawer_advertise)));
        assertEquals(BusinessRegistrationFirstActivity.class.getName(), started(drawer(R.id.nav_drawer_register_your_business)));
        assertEquals(WhoWeAreActivity.class.getName(), started(drawer(R.id.nav_drawer_who_we_are)));
        assertEquals(TermsOfUseActivity.class.getName(), started(drawer(R.id.nav_drawer_terms_of_use)));
        assertEquals(PrivacyPolicyActivity.class.getName(), started(drawer(R.id.nav_drawer_our_working_policy)));
        // When logged in, find-user starts nothing and the dashboard stays open; started checks
        // both.
        assertEquals(null, started(drawer(R.id.nav_drawer_find_user)));
        assertEquals("You are already logged in", ShadowToast.getTextOfLatestToast());
        // Favourite is not behind the login and only shows a toast.
        assertEquals(null, started(drawer(R.id.nav_drawer_favourite)));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutAsksThenClearsTheLoginAndOpensTheLoginScreen() {
        // The login and user fields give the header a picture to load, and the poll below waits
        // until the image view holds a drawable.
        login();
        GlobalStore.userId = "1";
        GlobalStore.profilePic = "https://api.example/Images/Profile/1.png";
        AppDashboardActivity activity = Robolectric.setupActivity(AppDashboardActivity.class);
        ImageView picture = activity.findViewById(R.id.iv_nav_header_user_image);
        TestHost.waitFor(() -> picture.getDrawable() != null);

        ((NavigationView) activity.findViewById(R.id.nav_view_app_dashboard)).getMenu().performIdentifierAction(R.id.nav_drawer_sign_out, 0);
        // Picking sign out only shows a confirmation: nothing has started yet and the activity is
        // not finishing.
        assertEquals(null, started(activity));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the stored state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FALSE", app.getSharedPreferences("USERLOGIN", 0).getString("STATUS", ""));
        // The concatenation is empty only if both userId and profilePic were cleared.
        assertEquals("", GlobalStore.userId + GlobalStore.profilePic);
        assertEquals(EndUserLoginActivity.class.getName(), started(activity));
    }

    @Test
    public void feedbackOpensTheStoreAppWhenThereIsOneElseTheWebPage() {
        login();
        String page = "details?id=com.syvolia.gtech";
        // With no app registered for the market link, the started intent carries the web page of
        // the same details path.
        assertEquals("https://play.google.com/store/apps/" + page, shadowOf(drawer(R.id.nav_drawer_feedback)).getNextStartedActivity().getDataString());

        // A ResolveInfo registered for exactly this ACTION_VIEW market intent makes it resolvable,
        // as an installed store app would.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)), store);
        // drawer builds a new dashboard, so this pick runs with the resolvable market link.
        Intent opened = shadowOf(drawer(R.id.nav_drawer_feedback)).getNextStartedActivity();
        // The intent must carry the market URI and target the store package as its component.
        assertEquals("market://" + page + " com.android.vending", opened.getDataString() + " " + opened.getComponent().getPackageName());
    }

    private void login() {
        // commit writes synchronously, so any activity built afterwards reads STATUS as TRUE.
        app.getSharedPreferences("USERLOGIN", 0).edit().putString("STATUS", "TRUE").commit();
    }

    /**
     * Returns the first dialog that is still showing and is an AlertDialog but not a
     * ProgressDialog. ProgressDialog extends AlertDialog, so a loading dialog would match
     * otherwise. Returns null when no dialog qualifies.
     */
    private static AlertDialog ratePrompt() {
        return (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)).findFirst().orElse(null);
    }

    /** A fresh dashboard after the drawer item was picked. */
    private static AppDashboardActivity drawer(int item) {
        // performIdentifierAction with flags 0 runs the item's selection handling as a tap would.
        AppDashboardActivity activity = Robolectric.setupActivity(AppDashboardActivity.class);
        ((NavigationView) activity.findViewById(R.id.nav_view_app_dashboard)).getMenu().performIdentifierAction(item, 0);
        return activity;
    }

    /** The screen the activity started, which then closed; or null when it stays. */
    private static String started(AppDashboardActivity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Ties finishing to having started an intent with a component: a component-less intent,
        // such as the feedback link, must leave the dashboard open.
        assertEquals(next != null && next.getComponent() != null, activity.isFinishing());
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
