package usa.app.unitedgospelradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import backend.Backend;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the backend stand-in and drives the app as Android would: its looper, the activities and services it starts, a user's taps */
public class Drive {

    public static Backend backend;
    public static Activity activity;
    /** What the app asked other apps to do: view a link, dial, share... */
    public static final List<Intent> external = new ArrayList<>();
    /** The app's own screens, in the order they were started */
    public static final List<String> visited = new ArrayList<>();
    /**
     * Screens pushed by step(), in start order; the launcher from start() is not among them.
     */
    private static final List<Activity> stack = new ArrayList<>();

    /** Starts the backend stand-in on port 80 with its content as shipped */
    public static Backend startBackend() throws Exception {
        // A backend from an earlier call is stopped first, so port 80 is free for the new one.
        if (backend != null) {
            backend.stop();
        }
        backend = new Backend(new File("stubs/backend"));
        backend.start(80);
        return backend;
    }

    /** Stops the radio, as a user leaving the app would, and the backend stand-in */
    public static void stop() {
        // A null or false status leaves the player alone.
        if (Boolean.TRUE.equals(AppService.getPlayerStatus())) {
            AppService.stopStreaming();
        }
        // startBackend() must have run first; otherwise backend is null here.
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> records(String module) {
        return (List<Map<String, Object>>) ((Map<String, Object>) backend.content.get("modules")).get(module);
    }

    /** The entries of the menu served in the first language */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> menu() {
        return (List<Map<String, Object>>) records("Menu").get(0).get("items");
    }

    /** Adds to the module a copy of its first record with the fields given as name, value, ...; a text of the languages in English */
    public static Map<String, Object> add(List<Map<String, Object>> records, String... fields) {
        // The first record must exist, and fields must come in pairs; an odd count throws on
        // fields[i + 1]. The copy is shallow, but each field given gets a fresh value.
        Map<String, Object> record = new LinkedHashMap<>(records.get(0));
        for (int i = 0; i < fields.length; i += 2) {
            Map<String, Object> english = new LinkedHashMap<>();
            english.put("en-GB", fields[i + 1]);
            // A field that holds a per-language map in the first record gets {"en-GB": value}. Any
            // other field, including one the record lacks, gets the plain string.
            record.put(fields[i], record.get(fields[i]) instanceof Map ? english : fields[i + 1]);
        }
        records.add(record);
        return record;
    }

    /** Starts the backend stand-in serving English only and no start-up advert: the app goes straight to its menu */
    public static void startPlainBackend() throws Exception {
        startBackend();
        englishOnly();
        // Every banner with catid "17" is removed. A banner with no catid would throw here.
        records("Banners").removeIf(b -> b.get("catid").equals("17"));
    }

    /** Taps the entries in turn, as the drawer menu shows them */
    public static void open(String... entries) {
        // Entries are tapped in order with 500 ms between taps, so a later entry can be a child
        // that the earlier tap expanded.
        openMenu();
        for (String entry : entries) {
            tap(entry);
            idle(500);
        }
    }

    /** Serves the content in English only: the app then asks for no language */
    public static void englishOnly() {
        Map<String, Object> languages = new LinkedHashMap<>();
        languages.put("0", "en-GB");
        backend.content.put("languages", languages);
    }

    /** Gives the device a known position: its location on, the network provider's last location there */
    public static void position(double latitude, double longitude) {
        // Only the network provider gets a position; other providers are left as they are.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Launches the app's launcher and drives it until the condition holds */
    public static Activity start(BooleanSupplier until) {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), until);
    }

    /** Launches the app's launcher with the intent (a notification's, say) */
    public static Activity start(Intent intent, BooleanSupplier until) {
        // Both lists restart with each launch, so indexes in tests count from this start.
        external.clear();
        visited.clear();
        // a device has an id, Robolectric's has none until one is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return until(until);
    }

    /** Drives the main looper (its clock with the real time), starting what the app starts, until the condition holds */
    public static Activity until(BooleanSupplier condition) {
        // The condition is checked before each tick, so one that already holds returns at once.
        // Past 30 s of real time the current texts go into the failure.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there; on screen: " + texts());
            }
            step();
        }
        return activity;
    }

    /** Drives the app for the given real time */
    public static Activity idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This goes through until(), whose 30 s deadline starts after end is fixed, so an idle of
        // 30000 ms or more fails with an AssertionError.
        return until(() -> System.currentTimeMillis() > end);
    }

    /**
     * One tick advances the looper by 20 ms and then sleeps 20 ms of real time, so looper time
     * roughly keeps up with the wall clock. After that it handles at most one started service and
     * one started activity.
     */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // the drawer slides in the draw pass, which Robolectric does not run
        View drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.computeScroll();
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // a finished screen gives way to the one under it
        while (activity.isFinishing() && stack.size() > 1 && stack.indexOf(activity) > 0) {
            stack.remove(activity);
            activity = stack.get(stack.size() - 1);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Only AppService is created and run. Any other started service is taken off the queue and
        // dropped.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && service.getComponent().getClassName().equals(AppService.class.getName())) {
            Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // An intent with no component, or aimed at another package, is recorded as external and
        // not launched. Intents for the app's own package are built, set up and become the current
        // screen.
        if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName()))) {
            external.add(next);
        } else if (next != null) {
            try {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                visited.add(activity.getClass().getSimpleName());
                stack.add(activity);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** @return the fragment shown in the menu's content frame */
    public static Fragment content() {
        // MenuActivity.fm is static, so this only works once a MenuActivity has set it.
        return MenuActivity.fm.findFragmentById(R.id.content_frame);
    }

    /** @return the texts shown on the current screen */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The shown text is trimmed and must equal the argument exactly. The argument is not trimmed,
     * and part of a text does not count.
     */
    public static boolean shows(String text) {
        for (String shown : texts()) {
            if (shown.trim().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the back key as a user does, once the screen has settled */
    public static void back() {
        idle(500);
        activity.onBackPressed();
        idle(300);
    }

    /** Opens the drawer menu as the toolbar's menu button does */
    public static void openMenu() {
        idle(500);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle(500);
    }

    /** Taps the text on screen (or in the drawer menu) as a user would: the list row or the clickable view that holds it */
    public static void tap(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // A Spinner entry is tried only when no visible TextView carries the text. Choosing one
        // returns without a click.
        if (view == null && choose(activity.getWindow().getDecorView(), text)) {
            return;
        }
        if (view == null && activity.findViewById(R.id.drawer_layout) != null) {
            // not on the screen: the user looks for it in the drawer menu
            openMenu();
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no '" + text + "' on screen: " + texts());
        }
        // A clickable view is clicked itself. Otherwise the nearest list row is item-clicked, or
        // the nearest clickable ancestor is clicked. Only when neither exists does the view get
        // performClick.
        if (view.isClickable()) {
            view.performClick();
            return;
        }
        View child = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; child = (View) parent, parent = parent.getParent()) {
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // The position comes from the list's direct child, the row, not from the text view
                // inside it.
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (((View) parent).isClickable()) {
                ((View) parent).performClick();
                return;
            }
        }
        view.performClick();
    }

    /** Picks the text among the entries of a drop-down list (a Spinner), as a user does from its opened list */
    private static boolean choose(View view, String text) {
        if (view instanceof Spinner) {
            for (int i = 0; i < ((Spinner) view).getCount(); i++) {
                if (text.equals(String.valueOf(((Spinner) view).getItemAtPosition(i)))) {
                    ((Spinner) view).setSelection(i);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (choose(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This returns the first depth-first match among visible views.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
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
}
