/*
 * Tests of the screens beyond the main menu: authors and price list categories, About Us, messages
 * and push notifications, weather, and the alternative home screens. Before each test the backend
 * serves English only with no start-up advert. Most tests then change the served content or the
 * device's permissions, location or weather units before launching the app. Intents meant for
 * other apps collect in Drive.external, so taps on links, phone numbers and addresses are checked
 * by counting and reading them. Afterwards the radio and the backend stop.
 */
package usa.app.unitedgospelradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import usa.app.unitedgospelradio.AboutUs.AboutFragment;
import usa.app.unitedgospelradio.Messages.MessagesFragment;
import usa.app.unitedgospelradio.News.NewsItemActivity;
import usa.app.unitedgospelradio.PushNotifications.PushNotificationsActivity;
import usa.app.unitedgospelradio.Universal.CanalDoDevotos.UniversalCanalDoDevotosFragment;
import usa.app.unitedgospelradio.Universal.ClickDoBem.UniversalClickDoBemFragment;
import usa.app.unitedgospelradio.Universal.Energia97FM.UniversalEnergia2Fragment;
import usa.app.unitedgospelradio.Universal.Energia97FM.UniversalEnergiaFragment;
import usa.app.unitedgospelradio.Universal.FazendaDaEsperanca.UniversalFazendaFragment;
import usa.app.unitedgospelradio.Universal.StavrosApp.UniversalStavrosAppFragment;
import usa.app.unitedgospelradio.Universal.UniversalFragment;
import usa.app.unitedgospelradio.Weather.WeatherFragment;
import usa.app.unitedgospelradio.WebView.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MoreTest {

    @Before
    public void start() throws Exception {
        Drive.startPlainBackend();
    }

    @After
    public void stop() {
        Drive.stop();
    }

    @Test
    public void authorsAndPriceListShowTheirItems() {
        // a second category holding a subcategory, in each
        Drive.add(Drive.records("Authors/category"), "id", "3", "ordering", "2", "name", "Guests");
        // Choir's parent is 3, which makes it a subcategory of Guests.
        Drive.add(Drive.records("Authors/category"), "id", "2", "parent", "3", "name", "Choir");
        // Category ids are a comma-separated list: this author belongs to categories 1, 2 and 3.
        Drive.records("Authors").get(1).put("category_id", "1,2,3");
        // and an empty one, whose id is a part of an author's category 14
        Drive.add(Drive.records("Authors/category"), "id", "4", "ordering", "3", "name", "Interns");
        Drive.records("Authors").get(0).put("category_id", "1,14");
        Drive.add(Drive.records("Pricelist/category"), "id", "3", "ordering", "2", "name", "Gifts");
        Drive.add(Drive.records("Pricelist/category"), "id", "2", "parent", "3", "name", "Books");
        Drive.add(Drive.records("Pricelist"), "online_id", "3", "category_id", "2,3", "title", "Study Bible");
        Drive.add(Drive.records("Pricelist/category"), "id", "4", "ordering", "3", "name", "Vouchers");
        Drive.records("Pricelist").get(1).put("category_id", "1,14");
        // and the subcategories as entries of the menu's Tools
        Drive.add(Drive.menu(), "item_id", "120", "title", "Guest Choir", "parent_id", "114", "level", "2", "zoo_application_id", "25", "zoo_category_id", "2", "link", "", "ordering", "0020");
        Drive.add(Drive.menu(), "item_id", "121", "title", "Book Shop", "parent_id", "114", "level", "2", "zoo_application_id", "24", "zoo_category_id", "2", "link", "", "ordering", "0021");
        // The app is launched only after the content changes, so what it loads includes them.
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.open("Our Team");
        Drive.until(() -> Drive.shows("Presenters") && Drive.shows("Guests"));
        // a subcategory's list gives way to its parent's again
        Drive.tap("Guests");
        // Choir is the only subcategory of Guests, and the parent level's other categories leave
        // the list.
        Drive.until(() -> Drive.shows("Choir") && !Drive.shows("Presenters"));
        Drive.back();
        Drive.until(() -> Drive.shows("Our Team") && Drive.shows("Presenters") && Drive.shows("Guests"));
        // Interns has no authors and no subcategory, so it is left out even though its id 4 occurs
        // as text within "14".
        assertFalse(Drive.shows("Interns"));
        Drive.tap("Presenters");
        Drive.until(() -> Drive.shows("Pastor John") && Drive.shows("Mary Singer") && Drive.shows("Choir director"));
        ViewGroup links = Drive.activity.findViewById(R.id.socialView);
        // The first social link opens WebViewActivity inside the app, so Drive starts it as the
        // current screen rather than recording it as external.
        links.getChildAt(0).performClick();
        Drive.until(() -> Drive.activity instanceof WebViewActivity && Drive.shows("Website"));
        // Finishing it lets Drive's step drop it from its stack and return to the screen below.
        Drive.activity.finish();
        Drive.until(() -> Drive.activity instanceof MenuActivity);
        // a category's authors are its own again after another's
        Drive.open("Tools", "Guest Choir");
        // Only the author listed in 1,2,3 belongs to category 2; the author in 1,14 does not.
        Drive.until(() -> Drive.shows("Mary Singer") && !Drive.shows("Pastor John"));
        // Back restores the Presenters list with both its authors, not the filtered one.
        Drive.back();
        Drive.until(() -> Drive.shows("Pastor John") && Drive.shows("Mary Singer"));

        Drive.open("Price List");
        Drive.until(() -> Drive.shows("Store") && Drive.shows("Gifts"));
        Drive.tap("Gifts");
        Drive.until(() -> Drive.shows("Books") && !Drive.shows("Store"));
        Drive.back();
        Drive.until(() -> Drive.shows("Price List") && Drive.shows("Store") && Drive.shows("Gifts"));
        assertFalse(Drive.shows("Vouchers"));
        Drive.tap("Store");
        // Prices are shown with a dollar sign and two decimals.
        Drive.until(() -> Drive.shows("Live CD") && Drive.shows("$12.00") && Drive.shows("T-shirt") && Drive.shows("$20.00"));
        // so are a category's prices
        Drive.open("Tools", "Book Shop");
        // Only Study Bible, in categories 2 and 3, belongs to category 2.
        Drive.until(() -> Drive.shows("Study Bible") && !Drive.shows("Live CD"));
        Drive.back();
        Drive.until(() -> Drive.shows("Live CD") && !Drive.shows("Study Bible"));
    }

    @Test
    public void aboutUsOpensPhoneMailMapAndDeveloperLink() {
        // The permission is granted before launch; the phone tap then yields an intent with a tel:
        // link.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.open("About Us");
        Drive.until(() -> Drive.content() instanceof AboutFragment && Drive.shows("+1 407 555 0100") && Drive.shows("Developed by"));
        Drive.tap("+1 407 555 0100");
        // Each tap adds one intent, and waiting for the count keeps their order for the assertions
        // below.
        Drive.until(() -> Drive.external.size() == 1);
        Drive.tap("info@localhost");
        Drive.until(() -> Drive.external.size() == 2);
        Drive.tap("Orlando, FL");
        Drive.until(() -> Drive.external.size() == 3);
        Drive.activity.findViewById(R.id.developerLink).performClick();
        Drive.until(() -> Drive.external.size() == 4);
        assertEquals("tel:+1 407 555 0100", Drive.external.get(0).getDataString());
        // The mail address is carried in the EXTRA_EMAIL array, not in the intent's data.
        assertEquals("info@localhost", Drive.external.get(1).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("geo:28.5383,-81.3792", Drive.external.get(2).getDataString());
        assertEquals("http://localhost/developer.html", Drive.external.get(3).getDataString());
    }

    @Test
    public void messagesOpenAndAPushOpensTheAppOnItsMessage() throws Exception {
        Drive.start(() -> Drive.shows("Gospel One"));
        // The messages button is hidden at first, so the test waits until it becomes visible.
        Drive.until(() -> Drive.activity.findViewById(R.id.messagesImg).getVisibility() == View.VISIBLE);
        Drive.activity.findViewById(R.id.messagesImg).performClick();
        Drive.until(() -> Drive.content() instanceof MessagesFragment && Drive.shows("Easter concert"));
        // two pulls to refresh at once list each message once
        SwipeRefreshLayout refresh = Drive.activity.findViewById(R.id.swipeRefreshLayout);
        // The listener is read from the layout's private field by reflection, and two calls in a
        // row stand for simultaneous pulls.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        listener.onRefresh();
        listener.onRefresh();
        Drive.idle(1000);
        // The list must have exactly as many rows as the backend serves messages, so neither
        // refresh adds duplicates.
        assertEquals(((List<?>) Drive.backend.content.get("messages")).size(), ((ListView) Drive.activity.findViewById(R.id.listView)).getAdapter().getCount());
        Drive.tap("Easter concert");
        Drive.until(() -> Drive.activity instanceof NewsItemActivity && Drive.shows("Easter concert"));

        // The data holds the message's application and id, a colour, and the notification as JSON
        // with a title and a body.
        RemoteMessage push = new RemoteMessage.Builder("android").addData("application_id", "12").addData("id", "1").addData("color", "#1A237E")
                .addData("notification", "{\"title\":\"Praise Night tonight\",\"body\":\"Starts at 18:00\",\"click_action\":\"\",\"image\":\"\",\"icon\":\"\"}").build();
        // The service is built directly and handed the message, as Firebase Messaging would
        // deliver it.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Praise Night tonight", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's saved intent relaunches the app as tapping it would, and this run
        // must end on the push screen.
        Drive.start(shadowOf(n.contentIntent).getSavedIntent(),
                () -> Drive.activity instanceof PushNotificationsActivity && Drive.shows("Praise Night tonight") && Drive.shows("Orlando"));
        // an event's message has its comments
        assertEquals(View.VISIBLE, Drive.activity.findViewById(R.id.commentsBtn).getVisibility());
    }

    @Test
    public void weatherOfTheDeviceWhenTheServiceRefusesTheConfiguredPlace() {
        ((Map<String, Object>) ((Map<String, Object>) Drive.backend.content.get("modules")).get("AboutUs")).put("locationraw", "95.0,-81.3792");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Drive.position(-23.55, -46.63);
        // Metric units make temperatures show in °C.
        AppService.setWeatherUnits("metric");
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.open("Tools", "Weather");
        Drive.until(() -> Drive.content() instanceof WeatherFragment && Drive.shows("São Paulo (BR)") && Drive.shows("26.0°C\nclear sky"));
        // The refused place is dropped, leaving only the device's place in the spinner.
        assertEquals(1, ((Spinner) Drive.activity.findViewById(R.id.spinner)).getCount());
    }

    @Test
    public void weatherForTheConfiguredPlaceAndTheDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppService.setWeatherUnits("metric");
        Drive.start(() -> Drive.shows("Gospel One"));
        Drive.open("Tools", "Weather");
        // no position: the app asks to turn the location on
        Drive.until(() -> Drive.content() instanceof WeatherFragment && Drive.shows("26.0°C\nclear sky"));
        assertEquals("Your position is currently unavailable.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The position is given only now, so the next reload can find the device's place.
        Drive.position(-23.55, -46.63);
        Drive.tap("°F");
        // 26.0°C converts to 78.8°F: 26 × 9/5 + 32 = 78.8.
        Drive.until(() -> Drive.content() instanceof WeatherFragment && Drive.shows("78.8°F\nclear sky"));
        Spinner places = Drive.activity.findViewById(R.id.spinner);
        // The configured place is at index 0 and the device's place at index 1.
        assertEquals(2, places.getCount());
        assertEquals("São Paulo (BR)", places.getItemAtPosition(1));
        ImageView icon = Drive.activity.findViewById(R.id.icon);
        assertTrue(icon.getDrawable() != null);
        // the device's place chosen, the screen opened again shows it
        places.setSelection(1);
        Drive.until(() -> AppService.getWeatherPosition() == 1);
        // Switching back to °C reloads the screen, which keeps the chosen device place.
        Drive.tap("°C");
        Drive.until(() -> Drive.content() instanceof WeatherFragment && Drive.shows("26.0°C\nclear sky") && Drive.shows("São Paulo (BR)"));
    }

    @Test
    public void universalHomeShowsItsSliderAndLinks() {
        // With this application type the app opens on UniversalFragment instead of the station
        // list.
        Drive.backend.content.put("applicationType", "Universal");
        Drive.start(() -> Drive.content() instanceof UniversalFragment && Drive.shows("Visit our website"));
        Drive.tap("Visit our website");
        Drive.until(() -> Drive.activity instanceof WebViewActivity && Drive.shows("Visit our website"));
    }

    @Test
    public void clientHomeScreensShowInTheContentFrame() {
        Drive.start(() -> Drive.shows("Gospel One"));
        Supplier<?>[] screens = {UniversalCanalDoDevotosFragment::newInstance, UniversalClickDoBemFragment::newInstance,
                UniversalEnergiaFragment::newInstance, UniversalEnergia2Fragment::newInstance, UniversalFazendaFragment::newInstance,
                UniversalStavrosAppFragment::newInstance};
        for (Supplier<?> screen : screens) {
            Fragment fragment = (Fragment) screen.get();
            // Each screen is swapped into the content frame through MenuActivity's shared fragment
            // manager and waited for until it has a view.
            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
            Drive.until(() -> Drive.content() == fragment && fragment.getView() != null);
            // The idle gives each screen's loading time to run before the next replacement.
            Drive.idle(500);
        }
        // Cleared so that only the playlists tap's intent is counted.
        Drive.external.clear();
        Fragment energia = UniversalEnergiaFragment.newInstance();
        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, energia).commit();
        Drive.until(() -> Drive.content() == energia && energia.getView() != null);
        energia.getView().findViewById(R.id.playlists).performClick();
        // The playlists button goes to another app, while the live radio button switches the frame
        // to the station screen.
        Drive.until(() -> !Drive.external.isEmpty());
        energia.getView().findViewById(R.id.radioaovivo).performClick();
        Drive.until(() -> Drive.content() instanceof usa.app.unitedgospelradio.Stations.StationFragment);
    }
}
