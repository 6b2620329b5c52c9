/*
 * Shows a seven-day weather forecast for up to two places: the coordinates configured in
 * AppService and the device's own position. onCreateView styles the unit buttons and, once coarse
 * location permission is granted, calls getLocations. getLocations builds the forecast URLs and
 * passes them to getWeathersData. getWeathersData downloads and parses each URL on a worker
 * thread, then on the UI thread fills a city spinner and a forecast list. The static units field
 * is set before the fetch and read by the parser and the button styling. Pressing a unit button
 * stores the new unit and swaps in a fresh instance, so the whole flow runs again.
 */
package usa.app.unitedgospelradio.Weather;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.GPSTracker;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

public class WeatherFragment extends Fragment{

    /**
     * Argument key that newInstance writes the toolbar subtitle under and onCreate reads it back
     * from.
     */
    private static final String RESPONSENAME = "name";
    private String nameParam;
    View view;
    /**
     * Preferences file where the last usable position is saved as "lat&lng" under the key
     * "weatherposition".
     */
    public static final String PREFS_NAME = "prefs3ds";
    /**
     * Replaced with a new list for each parsed response; that list is then stored in weatherData
     * under the city's index.
     */
    static ArrayList<HashMap<String, String>> weatherList;
    static String TAG = "App";
    String appid;
    static ProgressWheel wheel;
    Button celcius;
    Button fahrenheit;
    /**
     * Either the value from AppService.getWeatherUnits or "metric" when that is empty. The worker
     * thread picks the temperature and speed suffixes from it, so it must be set before
     * getWeathersData starts.
     */
    static String units;
    Spinner spinner;

    /**
     * The title travels in the arguments Bundle, so it survives the fragment being recreated. The
     * unit buttons call this to rebuild the screen with the same title.
     */
    public static WeatherFragment newInstance(String name) {
        WeatherFragment fragment = new WeatherFragment();

        Bundle args = new Bundle();
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments are attached by newInstance instead.
     */
    public WeatherFragment() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the constructor is called directly; nameParam then stays null
        // and the toolbar gets a null subtitle.
        if (getArguments() != null) {
        	nameParam = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Kept in a field because the UI callbacks posted from the worker thread look up the list
        // view through it later.
        view =  inflater.inflate(R.layout.fragment_weather, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, nameParam);
        MenuActivity.hideFavoriteIcon(false);

        wheel = (ProgressWheel)view.findViewById(R.id.progress_wheel);
        celcius = (Button)view.findViewById(R.id.celcius);
        fahrenheit = (Button)view.findViewById(R.id.fahrenheit);
        // Celsius starts in the highlighted scheme (background colour as text, title colour as
        // fill) and Fahrenheit in the plain one. Both are restyled after data loads to match the
        // real unit.
        celcius.setTypeface(App.font_light);
        celcius.setTextSize(20f);
        celcius.setTextColor(Color.parseColor(AppService.mainbackground));
        celcius.setBackgroundColor(Color.parseColor(AppService.maintitle));
        fahrenheit.setTypeface(App.font_light);
        fahrenheit.setTextSize(20f);
        fahrenheit.setBackgroundColor(Color.parseColor(AppService.mainbackground));
        fahrenheit.setTextColor(Color.parseColor(AppService.maintitle));
        spinner = (Spinner)view.findViewById(R.id.spinner);
        appid = AppService.weatherapikey;

        //check permission location for Android M
        if (ActivityCompat.checkSelfPermission(App.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // On this branch nothing is fetched during this call; only the granted branch reaches
            // getLocations.
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }else{
            getLocations();//get locations
        }
        return view;
    }

    //Build the forecast urls from the configured location and the GPS position
    private void getLocations(){
        // Order matters: the configured location is added first and so becomes spinner index 0,
        // and the GPS location becomes index 1.
        ArrayList<String> locationsArr = new ArrayList<String>();
        String locations = AppService.locationraw;
        if (locations != null && locations.length() > 0){
            // Expects "lat,lng". For example, "40.7,-74.0" yields lat 40.7 and lng -74.0. A value
            // without a comma gives one part and adds no URL.
            String locationsplit[] = locations.split(",");
            if (locationsplit.length > 1) {
                Double lat = Double.parseDouble(locationsplit[0]);
                Double lng = Double.parseDouble(locationsplit[1]);
                units = AppService.getWeatherUnits();
                if (units == null || units.length() <= 0) { units = "metric"; }
                // cnt=7 asks for seven daily entries, and units is passed through unchanged as the
                // API's unit system.
                locationsArr.add("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + lat + "&lon=" + lng + "&cnt=7&units=" + units + "&mode=json&APPID=" + appid);
            }
        }

        // create class object (GPS Position)
        GPSTracker gps = new GPSTracker(getActivity());
        // check if GPS enabled
        if(gps.canGetLocation()){
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            SharedPreferences sp = getActivity().getSharedPreferences(PREFS_NAME, 0);
            //fall back to the last saved position if no latitude is available
            if (latitude == 0) {
                String list = sp.getString("weatherposition", "0.0&0.0");
                String[] listArray = list.split("&");
                latitude = Double.parseDouble(listArray[0]);
                longitude = Double.parseDouble(listArray[1]);
            }
            // Both coordinates must be nonzero. The pair is saved so that a later run without a
            // fix can reuse it.
            if (latitude != 0 && longitude != 0){
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("weatherposition",  latitude+"&"+longitude);
                editor.apply();
                units = AppService.getWeatherUnits();
                if (units == null || units.length() <= 0) { units = "metric"; }
                locationsArr.add("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + latitude + "&lon=" + longitude + "&cnt=7&units=" + units + "&mode=json&APPID=" + appid);
            }
        }else{
            // can't get location GPS not ready or network issue
            gps.showSettingsAlert();
        }
        // If neither source produced a URL, nothing is fetched and the progress wheel never spins.
        if (locationsArr.size() > 0){
            getWeathersData(locationsArr);
        }
    }

    //Get weather list from url array
    private void getWeathersData(final ArrayList<String> locationsArr) {
        // citiesList and weatherData are filled by the worker thread and read by the UI callbacks.
        // weatherData keys are string indices ("0", "1") that line up with spinner positions.
        final List<String> citiesList= new ArrayList<String>();
        final HashMap<String, ArrayList<HashMap<String, String>>> weatherData = new HashMap<String, ArrayList<HashMap<String, String>>>();
        // Read before the thread starts; it is restored below only when it is a valid index for
        // the cities that loaded.
        final int weatherPosition = AppService.getWeatherPosition();
        if (InternetAvailability.isNetworkAvailable()){ //wifi or data available, launch thread
            wheel.spin();
            new Thread(new Runnable() {
                public void run() {
                    // URLs are fetched one after another. The finally block posts a UI refresh
                    // after every URL, whether parsing succeeded or not, so the spinner is rebuilt
                    // as each city arrives.
                    for (int i = 0; i < locationsArr.size(); i++) {
                        String data = JSONRetriever.mainGet(locationsArr.get(i));
                        try {
                            // A null download becomes the text "null". That is not a JSON object,
                            // so the constructor throws a JSONException, which the catch below
                            // handles.
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            JSONObject city = jsonObject.getJSONObject("city");
                            // Combines name and country code, for example "London (GB)".
                            String cityname = city.getString("name") + " (" + city.getString("country") + ")";
                            citiesList.add(cityname);
                            JSONArray array = jsonObject.getJSONArray("list");
                            weatherList = new ArrayList<HashMap<String, String>>();
                            for (int i2 = 0; i2 < array.length(); i2++) {
                                JSONObject object = array.getJSONObject(i2);
                                String day = object.getJSONObject("temp").getString("day");
                                String max = object.getJSONObject("temp").getString("max");
                                String min = object.getJSONObject("temp").getString("min");
                                String dt = object.getString("dt");
                                String icon = object.getJSONArray("weather").getJSONObject(0).getString("icon");
                                String desc = object.getJSONArray("weather").getJSONObject(0).getString("description");
                                String humidity = object.getString("humidity");
                                String speed = object.getString("speed");
                                // Metric gives the string resource c with " mps"; any other unit
                                // keeps f with " mph".
                                String unit = App.getContext().getResources().getString(R.string.f);
                                String speedunit = " mph";
                                if (units != null && units.equals("metric")) {
                                    unit = App.getContext().getResources().getString(R.string.c);
                                    speedunit = " mps";
                                }
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("icon", icon);
                                map.put("dt",dt);
                                map.put("max", max);
                                map.put("min", min);
                                // The list row shows the day temperature with its unit, a line
                                // break, then the description, for example "21.5" + unit +
                                // "\nclear sky".
                                map.put("degree", day + unit+"\n"+desc);
                                map.put("humidity", humidity + "%");
                                map.put("speed", speed + speedunit);

                                weatherList.add(map);

                            }
                            // The key comes from citiesList's size after the add. The first city
                            // parsed is stored under "0" and the second under "1".
                            weatherData.put(String.valueOf(citiesList.size() - 1), weatherList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            //If activity is still active
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        final ListView listView = (ListView) view.findViewById(R.id.listView);
                                        // Below API 21 the list gets a transparent selector, so
                                        // tapped rows show no highlight.
                                        if (Build.VERSION.SDK_INT < 21) {
                                            listView.setSelector(App.getContext().getResources().getDrawable(android.R.color.transparent));
                                        }
                                        // The spinner, listeners and button styling are set up
                                        // only once index 0 has data. Otherwise the pass only
                                        // stops the progress wheel.
                                        if (weatherData.get("0") != null) {
                                            ArrayAdapter<String> spinnercities = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, citiesList);
                                            spinner.setAdapter(spinnercities);
                                            // A saved position from an earlier session is applied
                                            // only when that many cities loaded. For example,
                                            // saved 1 with one city keeps index 0.
                                            if (weatherPosition < citiesList.size()) spinner.setSelection(weatherPosition);
                                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // Saving the position lets a rebuilt fragment reopen
                                                    // on the same city. Each selection creates a new
                                                    // WeatherAdapter over that city's rows.
                                                    AppService.setWeatherPosition(position);
                                                    WeatherAdapter adapter = new WeatherAdapter(getActivity(), R.layout.weather_row, weatherData.get(String.valueOf(position)));
                                                    listView.setAdapter(adapter);
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {
                                                }
                                            });
                                            //Highlight the button of the active unit
                                            if (units != null && units.equals("metric")) {
                                                celcius.setEnabled(false);
                                                fahrenheit.setEnabled(true);
                                                fahrenheit.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                                                fahrenheit.setTextColor(Color.parseColor(AppService.maintitle));
                                                celcius.setTextColor(Color.parseColor(AppService.mainbackground));
                                                celcius.setBackgroundColor(Color.parseColor(AppService.maintitle));
                                            } else {
                                                celcius.setEnabled(true);
                                                fahrenheit.setEnabled(false);
                                                celcius.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                                                celcius.setTextColor(Color.parseColor(AppService.maintitle));
                                                fahrenheit.setTextColor(Color.parseColor(AppService.mainbackground));
                                                fahrenheit.setBackgroundColor(Color.parseColor(AppService.maintitle));
                                            }
                                            celcius.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Stores the unit and then replaces this screen with
                                                    // a fresh instance, which fetches again with the new
                                                    // units. Adding to the back stack lets Back return
                                                    // to the previous unit's view.
                                                    AppService.setWeatherUnits("metric");
                                                    WeatherFragment fragment = WeatherFragment.newInstance(nameParam);
                                                    MenuActivity.fm.beginTransaction()
                                                            .replace(R.id.content_frame, fragment)
                                                            .addToBackStack(null)
                                                            .commit();
                                                }
                                            });
                                            fahrenheit.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Same flow as the Celsius button, but stores
                                                    // "imperial", which the parser maps to the f unit
                                                    // and " mph".
                                                    AppService.setWeatherUnits("imperial");
                                                    WeatherFragment fragment = WeatherFragment.newInstance(nameParam);
                                                    MenuActivity.fm.beginTransaction()
                                                            .replace(R.id.content_frame, fragment)
                                                            .addToBackStack(null)
                                                            .commit();
                                                }
                                            });
                                        }
                                        // Runs on every UI pass; the wheel is shown as complete
                                        // and then hidden, even when no data was parsed.
                                        if (wheel != null) {
                                            wheel.setProgress(1.0f);
                                            wheel.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }).start();
        }else{
            // Without network no thread starts, and only an error message is shown.
            MenuActivity.setCrouton(AppService.nointernet, "error");
        }
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
