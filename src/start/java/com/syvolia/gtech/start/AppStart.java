/*
 * Builds a device state in Robolectric, launches the app's launcher screen and drives it through
 * scripted steps, printing each screen it reaches. The screens list works as a back stack: open
 * pushes each started screen with its request code, shows it and then follows whatever it started
 * in turn. perform acts on the top screen, runs the main looper through settle until the server is
 * idle, and then either follows a newly started screen or pops finished ones, passing their
 * results down. settle must run before anything is printed or followed, because answers come from
 * background threads and reach the paused main looper only when it is idled.
 */
package com.syvolia.gtech.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;
import com.syvolia.gtech.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way Android does, with Robolectric as the device: starts the stand-in server,
 * resolves the launcher activity from the manifest, launches it, lets its answers arrive, follows
 * each screen it opens and prints what every screen shows. Not a test: run it with the README's
 * start command. The closed drawer shows only its header. Options (system properties): start.user
 * and start.password, a saved login; start.lat, start.lng, the device's fix; start.city and
 * start.state, the address its geocoder gives; start.steps, what the user then does, steps separated
 * by ";" (see perform).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Opened screens, newest last; perform always acts on the last one and removes finished ones
     * from the end.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * The request code each screen was started with; a plain startActivity records -1, which means
     * no result is handed back when it closes.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * The last started intent with no component; pick answers it with its request code, so pick
     * only works after a step has opened such an intent.
     */
    private ShadowActivity.IntentForResult outside;
    private ApiServer server;
    /**
     * How many toasts have already been printed, so show prints a toast only when a newer one has
     * appeared.
     */
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        server = ApiServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();

        // Grants both location permissions and enables GPS before any screen is built, because
        // GPSTracker reads the fix once, when it is created, and returns 0,0 without a permission
        // or an enabled provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("start.lat", "12.9716")));
        fix.setLongitude(Double.parseDouble(System.getProperty("start.lng", "77.5946")));
        // The fix is stamped with the current time; GPSTracker keeps the newest fix across the
        // enabled providers.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.getDefault());
        address.setLocality(System.getProperty("start.city", "Bengaluru"));
        address.setAdminArea(System.getProperty("start.state", "Karnataka"));
        address.setAddressLine(0, address.getLocality() + ", " + address.getAdminArea());
        // The list is static and outlives a run in the same JVM, so it is cleared before the one
        // configured address is added.
        DeviceGeocoder.ADDRESSES.clear();
        DeviceGeocoder.ADDRESSES.add(address);
        // A mail app, as a device has one.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers an activity that accepts text/plain ACTION_SEND, so an app share intent
        // resolves to something outside the app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);

        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            // These preferences are written only when start.user is non-empty, so by default the
            // app starts with no saved login; commit writes them before the launcher screen is
            // built.
            app.getSharedPreferences("USERLOGIN", 0).edit().putString("STATUS", "TRUE").putString("USERNAME", user)
                    .putString("PASSWORD", System.getProperty("start.password", "")).commit();
        }

        // -1 marks the launcher screen as wanting no result, so nothing is delivered when it
        // finishes.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        // An unset property splits to one empty piece, and trailing or doubled separators give
        // blank pieces, so those run no step.
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (!step.isBlank()) {
                System.out.println("\n>> " + step.trim());
                perform(step.trim());
            }
        }
    }

    /** Opens the screen the intent names, then whatever that one opens in turn. */
    private void open(Intent intent, int requestCode) throws Exception {
        // setup drives the new activity through create, start and resume, and the intent is passed
        // so the screen can read its extras.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        screens.add(activity);
        requestCodes.put(activity, requestCode);
        show(activity);
        follow(activity);
    }

    /** Follows what the activity started, if anything: a screen of the app, or one outside it. */
    private boolean follow(Activity activity) throws Exception {
        // Only one started activity is taken per call; a screen opened by open is followed in
        // turn, so a chain of screens is walked to its end.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Removes the same start from the plain queue as well, so the two queues stay in step for
        // the next call.
        shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return false;
        }
        if (started.intent.getComponent() == null) {
            System.out.println("  opens outside the app: " + describe(started.intent));
            outside = started;
        } else {
            open(started.intent, started.requestCode);
        }
        return true;
    }

    private static String describe(Intent intent) {
        // Prints the action, then the data, then each extra; an Intent extra is described
        // recursively in braces and a String array is joined with commas.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getDataString() != null) {
            text.append(" ").append(intent.getDataString());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                text.append(" ").append(key).append("=").append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
                        : value instanceof String[] ? String.join(",", (String[]) value) : value);
            }
        }
        return text.toString();
    }

    /**
     * One step: click:TEXT taps the shown view with that text (a dialog's first), id:NAME taps the
     * view with that id (a dialog's first), type:NAME=TEXT fills a field as typing does (or sets a
     * rating bar), sms:NAME=PHONE fills it with the one-time password sent to that phone,
     * select:NAME=TEXT picks a spinner's item, time:H:M sets the shown time picker (click:OK takes
     * it), menu:NAME picks an options item (menu:home is the up arrow), drawer:NAME a drawer item,
     * back presses back, allow grants the permissions the screen asked for, pick answers the image
     * picker with a new picture.
     */
    private void perform(String step) throws Exception {
        // Every step acts on the topmost screen.
        Activity activity = screens.get(screens.size() - 1);
        // The text after the first colon, so for time:9:30 the argument is 9:30; steps without a
        // colon leave the whole step here, which they ignore.
        String argument = step.substring(step.indexOf(':') + 1);
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("allow")) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // The new int array is all zeros, which equals PERMISSION_GRANTED, so each requested
            // permission is reported as granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        } else if (step.equals("pick")) {
            File picture = File.createTempFile("picked", ".png", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A blank 640 by 480 PNG written into the screen's cache directory, delivered as a
                // file Uri like a picker result.
                Bitmap.createBitmap(new int[640 * 480], 640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(activity).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        } else if (step.startsWith("click:")) {
            View view = null;
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Searches showing dialogs newest first, so a dialog on top of the screen wins over
            // the screen's own views; the activity is searched only when no dialog matches.
            for (int i = dialogs.size() - 1; view == null && i >= 0; i--) {
                view = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), argument) : null;
            }
            click(view != null ? view : find(activity.getWindow().getDecorView(), argument), step);
        } else if (step.startsWith("id:")) {
            View view = null;
            // Unlike click, this keeps the first showing dialog in shown order, oldest first, that
            // has the id.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                view = view == null && dialog.isShowing() ? dialog.findViewById(id(argument)) : view;
            }
            click(view != null ? view : activity.findViewById(id(argument)), step);
        } else if (step.startsWith("type:") || step.startsWith("sms:")) {
            // The split keeps at most two parts, so the text may itself contain "=": type:name=a=b
            // fills name with a=b.
            String[] field = argument.split("=", 2);
            View view = activity.findViewById(id(field[0]));
            // The server's one-time password for the given phone number.
            String text = step.startsWith("sms:") ? server.otpFor(field[1]) : field[1];
            if (view instanceof RatingBar) {
                ((RatingBar) view).setRating(Float.parseFloat(text));
            } else if (view instanceof EditText) {
                // Replacing the text as typing does also clears the field's error.
                view.requestFocus();
                ((EditText) view).getText().replace(0, ((EditText) view).length(), text);
            } else {
                ((TextView) view).setText(text);
            }
        } else if (step.startsWith("select:")) {
            String[] item = argument.split("=", 2);
            Spinner spinner = activity.findViewById(id(item[0]));
            // Searches from the last item back, so if several items share the text the last one is
            // chosen.
            int position = spinner.getCount() - 1;
            while (position >= 0 && !String.valueOf(spinner.getItemAtPosition(position)).equals(item[1])) {
                position--;
            }
            if (position < 0) {
                throw new IllegalArgumentException("nothing to select for " + step);
            }
            spinner.setSelection(position, false); // as a tap in its list; setSelection(i) fires twice here
        } else if (step.startsWith("time:")) {
            // Hour and minute as given; time:14:05 sets hour of day 14 and minute 5.
            String[] time = argument.split(":");
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        } else if (step.startsWith("menu:")) {
            // Menu ids are resolved by name; only "home" maps to the platform's up-arrow id.
            shadowOf(activity).clickMenuItem(argument.equals("home") ? android.R.id.home : id(argument));
        } else if (step.startsWith("drawer:")) {
            NavigationView drawer = activity.findViewById(id("nav_view_app_dashboard"));
            drawer.getMenu().performIdentifierAction(id(argument), 0);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        // Settling first lets answers arrive that may start another screen before the check below.
        settle(server);
        // A newly opened screen has already been printed by open, so nothing more is shown here.
        if (follow(activity)) {
            return;
        }
        // Screens that have closed hand their result to the one below, which shows again.
        while (activity.isFinishing() && screens.size() > 1) {
            screens.remove(activity);
            Activity below = screens.get(screens.size() - 1);
            // Only screens started for a result, with a code of 0 or more, hand their result code
            // and data to the one below.
            if (requestCodes.get(activity) >= 0) {
                shadowOf(below).callOnActivityResult(requestCodes.get(activity), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
                settle(server);
            }
            // The loop continues when the screen below has also finished, for example inside its
            // onActivityResult.
            activity = below;
        }
        // Prints the first unfinished screen, or the bottom one marked as finished when every
        // screen has closed.
        show(activity);
        follow(activity);
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static void click(View view, String step) {
        // Climbs to the nearest clickable ancestor, so a text inside a clickable row taps the row;
        // reaching the root without one throws.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap for " + step);
        }
        view.performClick();
    }

    /** The shown view whose text is the given one. */
    private static View find(View view, String text) {
        // Hidden or gone views and their whole subtree are skipped; the search is depth-first and
        // returns the first match in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; buttons are TextViews, so they are found by their
        // label.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the screen's answers arrive, then prints it with the toasts and dialogs it showed. */
    private void show(Activity activity) throws InterruptedException {
        settle(server);
        System.out.println("\n== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        // When several toasts appeared since the last print, only the latest one's text is
        // printed.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, hence the isShowing check; progress
            // dialogs are left out.
            if (!(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                List<String> texts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), texts);
                System.out.println("  dialog: " + String.join(" | ", texts));
            }
        }
    }

    /** Runs the main looper until no request is being answered and no progress dialog shows. */
    private static void settle(ApiServer server) throws InterruptedException {
        // Gives up silently after 15 seconds, the same span as HttpRequest's connect and read
        // timeouts.
        long deadline = System.currentTimeMillis() + 15000;
        // Needs five quiet rounds in a row about 50 ms apart, because a request may start just
        // after a looper pass; one busy round resets the count, so busy, quiet, quiet, busy starts
        // counting again.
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
        // Only the drawer's header texts are printed, not its menu items.
        if (view instanceof NavigationView) {
            List<String> header = new ArrayList<>();
            collect(((NavigationView) view).getHeaderView(0), header);
            System.out.println(indent + "drawer: " + String.join(" | ", header));
        } else if (view instanceof SliderLayout) {
            List<String> slides = new ArrayList<>();
            collect(view, slides);
            // Repeated slide texts are dropped, keeping the order in which they first appear.
            System.out.println(indent + "slides: " + String.join(" | ", new LinkedHashSet<>(slides)));
        } else if (view instanceof RecyclerView) {
            // A RecyclerView's children are only the rows it has laid out, so each of those is
            // printed as one line.
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                System.out.println(indent + "- " + String.join(" | ", texts));
            }
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            // An empty field prints its hint inside the brackets; a set error follows it.
            System.out.println(indent + "[" + (field.getText().length() > 0 ? field.getText() : field.getHint()) + "]"
                    + (field.getError() != null ? " error: " + field.getError() : ""));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text views with empty text print nothing.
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
        // A TextView's text is taken as a whole, and empty ones are skipped; only ViewGroups are
        // descended into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
