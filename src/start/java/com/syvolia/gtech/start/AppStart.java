package com.syvolia.gtech.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;
import com.syvolia.gtech.stub.ApiServer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way Android does, with Robolectric as the device: starts the stand-in server,
 * resolves the launcher activity from the manifest, launches it, lets its answers arrive, follows
 * each screen it opens and prints what every screen shows. Not a test: run it with the README's
 * start command. The closed drawer shows only its header. Options (system properties): start.user and start.password, a saved login;
 * start.lat, start.lng, the device's fix; start.city and start.state, the address its geocoder gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("start.lat", "12.9716")));
        fix.setLongitude(Double.parseDouble(System.getProperty("start.lng", "77.5946")));
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.getDefault());
        address.setLocality(System.getProperty("start.city", "Bengaluru"));
        address.setAdminArea(System.getProperty("start.state", "Karnataka"));
        address.setAddressLine(0, address.getLocality() + ", " + address.getAdminArea());
        DeviceGeocoder.ADDRESSES.clear();
        DeviceGeocoder.ADDRESSES.add(address);

        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            app.getSharedPreferences("USERLOGIN", 0).edit().putString("STATUS", "TRUE").putString("USERNAME", user)
                    .putString("PASSWORD", System.getProperty("start.password", "")).commit();
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int toastsSeen = 0;
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle(server);
            System.out.println("\n== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                    ShadowAlertDialog shown = Shadow.extract(dialog);
                    System.out.println("  dialog: " + shown.getTitle() + " - " + shown.getMessage());
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper until no request is being answered and no progress dialog shows. */
    private static void settle(ApiServer server) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loading = server.isBusy();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                loading |= dialog instanceof ProgressDialog && dialog.isShowing();
            }
            quiet = loading ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    /** Prints every shown text, a list's rows one to a line. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof NavigationView) {
            List<String> header = new ArrayList<>();
            collect(((NavigationView) view).getHeaderView(0), header);
            System.out.println(indent + "drawer: " + String.join(" | ", header));
        } else if (view instanceof SliderLayout) {
            List<String> slides = new ArrayList<>();
            collect(view, slides);
            System.out.println(indent + "slides: " + String.join(" | ", new LinkedHashSet<>(slides)));
        } else if (view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                System.out.println(indent + "- " + String.join(" | ", texts));
            }
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[" + (field.getText().length() > 0 ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(indent + text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
