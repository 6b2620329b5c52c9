/*
 * Runs the launch screen of a radio app. It finds the server domain, checks that the server
 * answers, and compares the local update id with the server's. When the server's id is newer, it
 * refreshes the locally stored content sections one after another, then picks the next screen.
 * Control moves in a fixed chain: onCreate starts a background probe, a one-shot timer calls
 * preUpdateProcedure, that calls checkLanguageContent and then updateProcedure, and
 * updateProcedure sets one flag per section and starts callAboutUs. Each call method downloads on
 * its own thread and, in its finally block, posts the next method to the UI thread; the chain ends
 * in callUI, which saves the update id and routes through hideProgressIndicator and
 * showStartupAct. The section flags, the local modification dates, appDomain, the endpoint URLs
 * and the online update fields are instance state written early in the chain and read later, so
 * the order of calls matters.
 */
package usa.app.unitedgospelradio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.Languages.LanguagesActivity;
import usa.app.unitedgospelradio.db.AboutUsDM;
import usa.app.unitedgospelradio.db.AdministratorAreaDM;
import usa.app.unitedgospelradio.db.AuthorsCategoriesDM;
import usa.app.unitedgospelradio.db.AuthorsDM;
import usa.app.unitedgospelradio.db.BannersDM;
import usa.app.unitedgospelradio.db.ChartsDM;
import usa.app.unitedgospelradio.db.DBAdapter;
import usa.app.unitedgospelradio.db.GVCategoriesDM;
import usa.app.unitedgospelradio.db.GalleriesCategoriesDM;
import usa.app.unitedgospelradio.db.GalleriesDM;
import usa.app.unitedgospelradio.db.GeneralViewsDM;
import usa.app.unitedgospelradio.db.LanguagesDM;
import usa.app.unitedgospelradio.db.MenuDM;
import usa.app.unitedgospelradio.db.PricelistCategoriesDM;
import usa.app.unitedgospelradio.db.PricelistDM;
import usa.app.unitedgospelradio.db.ProducersDM;
import usa.app.unitedgospelradio.db.ProgramDM;
import usa.app.unitedgospelradio.db.SettingsDM;
import usa.app.unitedgospelradio.db.StationsCategoriesDM;
import usa.app.unitedgospelradio.db.StationsDM;
import usa.app.unitedgospelradio.db.ThemeStyleDM;
import usa.app.unitedgospelradio.db.URLsDM;
import usa.app.unitedgospelradio.db.UniversalDM;
import usa.app.unitedgospelradio.db.UpdateDM;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

/**
 * Its fields fill in as the startup chain moves forward. Every route out of showStartupAct starts
 * another activity and finishes this one, so none of this state outlives a single launch attempt
 * except the two static fields.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file. This class reads the saved "language" key from it and
     * reads and clears the "downloadAndroid" first-run flag in it.
     */
    public static final String PREFS_NAME = "prefs3ds";
    /**
     * Static flag that preUpdateProcedure sets to false. Nothing else in this class writes or
     * reads it.
     */
    public static Boolean isMetaRunning;
    /**
     * Period of the update timer in milliseconds. The timer task cancels the timer on its first
     * tick, so only that first tick reaches preUpdateProcedure and the period never leads to a
     * second call.
     */
    final static int SECOND_MS = 1000;
    /**
     * Static so the anonymous TimerTask can reach it and cancel it. It is created on the UI thread
     * in onCreate, only after the server has been found reachable.
     */
    static Timer updateTimer;
    /**
     * Looked up in preUpdateProcedure. It stays null on the paths that never run that method, such
     * as no network or an unreachable server, and hideProgressIndicator checks for that null.
     */
    ProgressWheel wheel;
    /**
     * Values read by column name from the administrator-area cursor in showStartupAct. They stay
     * null when no such row exists. A null or "no" activeapp sends the user to the out-of-service
     * screen.
     */
    String activeapp;
    String activeappadmob;
    String activeappdescription;
    /**
     * Server base URL: the resolved domain followed by the app_domain_prsr resource. Every
     * endpoint URL and the banner impression URL is built from it, so onCreate must set it before
     * preUpdateProcedure or storeBannerImpressions use it.
     */
    String appDomain;
    /**
     * Suffix appended after each section folder to form its endpoint. It is read from resources in
     * preUpdateProcedure.
     */
    String appDomainExt;
    /**
     * Copy of the "downloadAndroid" preference. It defaults to true on a fresh install, which
     * triggers the one-time download report.
     */
    boolean downloadAndroid;
    /**
     * "yes" sends the user to InterstitialActivity, using interstitialAndroid as the publisher id
     * extra.
     */
    String enableInterstitial;
    /**
     * When this equals "no" and a network is present, showStartupAct reports impressions for the
     * banners returned by BannersDM.getInfo.
     */
    String enablebanner;
    String interstitialAndroid;
    /**
     * Label under the progress wheel. preUpdateProcedure fills it with the translated update
     * title, and it is hidden together with the wheel.
     */
    TextView updateTxt;
    /**
     * Endpoint URLs, all assigned in preUpdateProcedure from appDomain. The call methods read them
     * from their background threads, so preUpdateProcedure must have run before the chain starts.
     */
    String urlAboutUs;
    String urlAdministratorArea;
    String urlAuthors;
    String urlAuthorsCategories;
    String urlBanners;
    String urlCharts;
    String urlDownload;
    String urlGVCategories;
    String urlGalleries;
    String urlGalleryCategories;
    String urlGeneralViews;
    String urlLanguages;
    String urlMenu;
    String urlPricelist;
    String urlPricelistCategories;
    String urlProducers;
    String urlProgram;
    String urlSettings;
    String urlStationCategories;
    String urlStations;
    String urlThemeStyle;
    String urlUniversal;
    String urlUpdate;
    String urlUrls;
    /**
     * Set from the update response in updateProcedure and saved by callUI. The default "0"
     * matters: if the response never sets it, the integer comparisons in updateProcedure's catch
     * and finally blocks take the no-update path whenever the local id is zero or more.
     */
    String updateIdOnline = "0";
    /**
     * Empty until an update response has been parsed. callUI writes the update row only when this
     * is non-empty, so a failed request leaves the stored row as it was.
     */
    String applicationTypeOnline = "";
    String applicationPlanOnline = "";
    /**
     * JSON text of the server's language map, keyed "0", "1" and so on, each mapped to a language
     * code. Every per-language loop in the call methods parses it again, so it must be set before
     * callAboutUs starts.
     */
    String languagesOnline = "";
    /**
     * One flag per content section. updateProcedure sets a flag to true when the server's
     * modification date for that section is strictly later than the local one. Most call methods
     * download only when their flag is set, and the category steps reuse their parent section's
     * flag.
     */
    Boolean aboutusBool = false;
    Boolean themeStyleBool = false;
    Boolean administratorAreaBool = false;
    Boolean urlsBool = false;
    Boolean bannersBool = false;
    Boolean stationsBool = false;
    Boolean programBool = false;
    Boolean producersBool = false;
    Boolean generalviewsBool = false;
    Boolean chartsBool = false;
    Boolean languagesBool = false;
    Boolean universalBool = false;
    Boolean galleriesBool = false;
    Boolean authorsBool = false;
    Boolean pricelistBool = false;
    Boolean menuBool = false;
    /**
     * Local modification dates, read from each section's data manager in updateProcedure (callMenu
     * reads its own). They start as "0", and several call methods send them as the date_modified
     * request field.
     */
    String aboutusModifiedMob = "0";
    String globalcolorsModifiedMob = "0";
    String administratorAreaModifiedMob = "0";
    String urlsModifiedMob = "0";
    String bannersModifiedMob = "0";
    String stationsModifiedMob = "0";
    String stationsCategoriesModifiedMob = "0";
    String programModifiedMob = "0";
    String producersModifiedMob = "0";
    String generalviewsModifiedMob = "0";
    String generalviewsCategoriesModifiedMob = "0";
    String chartsModifiedMob = "0";
    String languagesModifiedMob = "0";
    String universalModifiedMob = "0";
    String galleriesModifiedMob = "0";
    String galleriesCategoriesModifiedMob = "0";
    String authorsModifiedMob = "0";
    String pricelistModifiedMob = "0";
    String menuModifiedMob = "0";
    String TAG = "App";
    /**
     * Result of the socket probe in onCreate's background thread. It decides whether the update
     * timer starts or callUI runs at once with stored data.
     */
    boolean isReachable = false;
    /**
     * Notification fields copied from the launching intent. Each is null when the intent lacks
     * that extra, and all three are forwarded unchanged to whichever activity is started next.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";
    /**
     * Set by checkLanguageContent's thread when the local language codes differ from the server's.
     * It is read in updateProcedure only after that thread has posted updateProcedure to the UI
     * thread.
     */
    boolean dropTables = false;
    /**
     * Cached give_permission resource value. preUpdateProcedure sets it, and updateProcedure reads
     * it from its background thread.
     */
    String permission;
    /**
     * Used only to open the database before DBAdapter.dropTables. The call methods declare local
     * variables with the same name for their own data managers, and those locals shadow this
     * field.
     */
    private DBAdapter DBAd;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Determine if a network service is reachable.
     *
     * @param address The network address to connect to.
     * @param port The port to connect to.
     * @param timeout The timeout for the operation.
     * @return True if the service can be reached.
     */
    private static boolean isReachable(String address, int port, int timeout) {
        // Opens a plain TCP connection, with the timeout in milliseconds. Any IOException counts
        // as unreachable, including a refused connection and SocketTimeoutException. A successful
        // connect only shows that something accepted on that port.
        try {
            Socket socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(address, port);
            socket.connect(socketAddress, timeout);
            return true;
        } catch (IOException exception) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initializes Firebase before the analytics, instance-id and messaging calls below use it.
        FirebaseApp.initializeApp(this);
        // Initializes the Google Mobile Ads SDK with the application id given here, before any ad
        // screen can be opened.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Reports this launch screen to Firebase Analytics under the name "Home".
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Home", null);

        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {

                }
            }
        });
        // Enables automatic generation of the messaging token and subscribes the device to the
        // "android" topic, so pushes sent to that topic reach it.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().subscribeToTopic("android");

        // Holds the adapter that updateProcedure opens before dropping tables when the server's
        // language set has changed.
        DBAd = new DBAdapter(MainActivity.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.getContext());
        mFirebaseAnalytics.setCurrentScreen(this, "Update", null);

        // Copies the notification fields so every onward route can forward them. Each
        // getStringExtra returns null when that extra is absent.
        if (getIntent() != null) {
            fcm_id = getIntent().getStringExtra("id");
            fcm_application_id = getIntent().getStringExtra("application_id");
            fcm_click_action = getIntent().getStringExtra("click_action");
        }

        // With no network, callUI runs straight away on the UI thread and routes using whatever
        // content is already stored.
        if (InternetAvailability.isNetworkAvailable()) {
            // The domain lookup and the socket probe run on a new thread, because Android rejects
            // network access on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The response is JSON whose "0" key holds the domain. An empty value
                        // falls back to the app_domain resource. A missing key makes getString
                        // throw JSONException, and the catch block then uses the same fallback.
                        String domainJsonResponse = JSONRetriever.mainGet(App.getContext().getResources().getString(R.string.app_domain_request));
                        if (domainJsonResponse != null) {
                            JSONObject appDomainJSON = new JSONObject(domainJsonResponse);
                            String appDomainStr = appDomainJSON.getString("0");
                            if (appDomainStr == null || appDomainStr.length() <= 0) {
                                appDomainStr = getResources().getString(R.string.app_domain);
                            }
                            // appDomain gets the app_domain_prsr suffix, while AppService receives
                            // the bare domain. For example, domain "d" and suffix "p" give
                            // appDomain "dp" and AppService "d".
                            appDomain = appDomainStr + getResources().getString(R.string.app_domain_prsr);
                            AppService.setAppDomain(appDomainStr);
                        }
                    } catch (JSONException e) {
                        // Fallback when the domain response is not valid JSON or lacks the "0"
                        // key: the built-in domain plus the same suffix.
                        appDomain = getResources().getString(R.string.app_domain) + getResources().getString(R.string.app_domain_prsr);
                    }
                    //Check if the server is online.
                    try {
                        // Resolves the host of appDomain to an IP address and probes port 80 with
                        // a 5000 ms timeout. A failed DNS lookup throws UnknownHostException, an
                        // IOException, so it counts as unreachable.
                        String host = InetAddress.getByName(new URL(appDomain).getHost()).getHostAddress();
                        isReachable = isReachable(host, 80, 5000);
                    } catch (IOException e) {
                        isReachable = false;
                    } finally {
                        //Start countdown
                        if (isReachable) {
                            // The timer is created on the UI thread, and its first tick comes 1000
                            // ms after scheduling.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateTimer = new Timer();
                                    updateTimer.scheduleAtFixedRate(new TimerTask() {
                                        public void run() {
                                            // The first tick purges and cancels the timer before
                                            // doing any work, which turns the fixed-rate schedule
                                            // into one delayed call. preUpdateProcedure therefore
                                            // runs once, on the timer's own thread rather than the
                                            // UI thread.
                                            if (updateTimer != null) {
                                                updateTimer.purge();
                                                updateTimer.cancel();
                                            }
                                            preUpdateProcedure();

                                        }
                                    }, 1000, SECOND_MS);
                                }
                            });
                        } else {
                            // Unreachable server: skip every download and route with the stored
                            // content, on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callUI();
                                }
                            });
                        }
                    }
                }
            }).start();
        } else {
            // Same stored-content route when no network was reported at launch.
            callUI();
        }

    }

    private void preUpdateProcedure() {
        // Runs on the timer thread. It caches the wheel so hideProgressIndicator can later stop it
        // and hide it.
        wheel = (ProgressWheel) findViewById(R.id.wheel);

        isMetaRunning = false;

        // Reads the stored language rows. Each data manager is opened just for its query and
        // closed right after.
        LanguagesDM languagesDM = new LanguagesDM(MainActivity.this);
        languagesDM.open();
        ArrayList<HashMap<String, String>> languages = languagesDM.getLanguages();
        languagesDM.close();

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String language = prefs.getString("language", "");

        // Picks the language. Exactly one stored language wins over the saved preference: one row
        // with code "en" selects "en". Zero or several rows use the saved "language" value, which
        // is "" if the user never chose one.
        if (languages != null && languages.size() == 1) {
            AppService.setLanguageSelection(languages.get(0).get("code"));
        } else {
            AppService.setLanguageSelection(language);
        }
        languagesDM.open();
        // Reads the update caption in the selected language. The same data manager is opened a
        // second time because it was closed after the first read.
        String updateTitle = languagesDM.getUpdateTitle(AppService.getLanguageSelection());
        languagesDM.close();
        // The caption is set through runOnUiThread because this method runs on the timer thread,
        // and views may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //set update text message with progress wheel
                updateTxt = (TextView) findViewById(R.id.updateTxt);
                updateTxt.setText(updateTitle);

            }
        });

        permission = getResources().getString(R.string.give_permission);
        appDomainExt = getResources().getString(R.string.app_domain_ext);
        // Builds every endpoint from appDomain. Content sections use their folder name followed by
        // appDomainExt. The category lists use a fixed category_ingest.php file instead, and the
        // update check is appDomain plus appDomainExt with no folder.
        urlUpdate = appDomain + appDomainExt;
        urlAboutUs = appDomain + "AboutUs/" + appDomainExt;
        urlAdministratorArea = appDomain + "AdministratorArea/" + appDomainExt;
        urlAuthors = appDomain + "Authors/" + appDomainExt;
        urlAuthorsCategories = appDomain + "Authors/category_ingest.php";
        urlBanners = appDomain + "Banners/" + appDomainExt;
        urlCharts = appDomain + "Charts/" + appDomainExt;
        urlGalleries = appDomain + "Galleries/" + appDomainExt;
        urlGalleryCategories = appDomain + "Galleries/category_ingest.php";
        urlGeneralViews = appDomain + "GeneralViews/" + appDomainExt;
        urlGVCategories = appDomain + "GeneralViews/category_ingest.php";
        urlLanguages = appDomain + "Languages/" + appDomainExt;
        urlPricelist = appDomain + "Pricelist/" + appDomainExt;
        urlPricelistCategories = appDomain + "Pricelist/category_ingest.php";
        urlProducers = appDomain + "Producers/" + appDomainExt;
        urlProgram = appDomain + "Program/" + appDomainExt;
        urlStations = appDomain + "Stations/" + appDomainExt;
        urlStationCategories = appDomain + "Stations/category_ingest.php";
        urlThemeStyle = appDomain + "ThemeStyle/" + appDomainExt;
        urlUniversal = appDomain + "Universal/" + appDomainExt;
        urlUrls = appDomain + "URLs/" + appDomainExt;
        urlSettings = appDomain + "Settings/" + appDomainExt;
        urlMenu = appDomain + "Menu/" + appDomainExt;
        // Endpoint that receives the one-time download report below.
        urlDownload = appDomain + "acommon/store_android_download.php";

        // Defaults to true, so a fresh install sends the report once.
        downloadAndroid = prefs.getBoolean("downloadAndroid", true);

        if(downloadAndroid) {
            // The flag is cleared before the report is sent, so a failed request is not retried on
            // a later launch. apply() writes to disk asynchronously, but later reads in this
            // process already see false.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("downloadAndroid", false);
            editor.apply();

            // Sends the device's ANDROID_ID as device_token in a URL-encoded form body, together
            // with the permission value. The response is ignored and failures are only printed.
            final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            new Thread(new Runnable() {
                public void run() {

                    try {
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&device_token=" + URLEncoder.encode(androidId, "UTF-8");
                        JSONRetriever.main(urlDownload, data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // Checks the network again, because time has passed since onCreate's check.
        if (InternetAvailability.isNetworkAvailable()) {
            // A null or false player status means the refresh runs. If the player is already
            // running, the update is skipped and the menu opens straight away with the
            // notification extras.
            if (AppService.getPlayerStatus() == null || !AppService.getPlayerStatus()) {
                checkLanguageContent();
            } else {
                Intent intent = new Intent(MainActivity.this, MenuActivity.class);
                intent.putExtra("fcm_id", fcm_id);
                intent.putExtra("fcm_application_id", fcm_application_id);
                intent.putExtra("fcm_click_action", fcm_click_action);
                startActivity(intent);
                finish();
            }
        } else {
            callUI();
        }

    }

    private void checkLanguageContent() {

        // The local language codes are read on the calling thread before the network thread
        // starts, and the final list is captured by the runnable.
        LanguagesDM languagesDM = new LanguagesDM(MainActivity.this);
        languagesDM.open();
        final ArrayList<String> languageCodes = languagesDM.getLanguageCodes();
        languagesDM.close();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // dt is the current Unix time in whole seconds. For example, 1700000000123 ms
                    // becomes 1700000000.
                    long unixTime = System.currentTimeMillis() / 1000L;
                    String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                            "&platform=" + URLEncoder.encode("android", "UTF-8") +
                            "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                    // Posts to the update endpoint without an update_id. Only the "languages"
                    // object of this reply is used here.
                    String json = JSONRetriever.main(urlUpdate, data);
                    if (json != null) {
                        JSONObject response = new JSONObject(json);

                        // The "languages" object maps index strings to codes, for example
                        // {"0":"en","1":"de"}. A reply without it throws JSONException, and
                        // dropTables then stays false.
                        JSONObject languageCodesOnlineJson = response.getJSONObject("languages");
                        // Tables are dropped when the counts differ or when any online code is
                        // missing locally. Local [en] against {"0":"en","1":"de"} drops on count.
                        // Local [en, de] against {"0":"en","1":"fr"} drops because "fr" is
                        // missing. Local [en, de] against {"0":"en","1":"en"} keeps the tables.
                        if (languageCodes.size() == languageCodesOnlineJson.length()) {
                            for (int i = 0; i < languageCodesOnlineJson.length(); i++) {
                                String languageCodesOnline = languageCodesOnlineJson.getString(String.valueOf(i));
                                if (!languageCodes.contains(languageCodesOnline)) {
                                    dropTables = true;
                                }
                            }
                        } else {
                            dropTables = true;
                        }
                    }
                } catch (IOException | JSONException e) {
                    // On a network or JSON failure dropTables keeps its previous value, false on a
                    // fresh launch, and the finally block still moves on.
                    e.printStackTrace();
                } finally {
                    // updateProcedure is posted to the UI thread whether or not this check
                    // succeeded, so the update step is never skipped by a failed language check.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProcedure();
                        }
                    });
                }

            }
        }).start();

    }

    private void updateProcedure() {
        // Runs only after the language check found a mismatch. The adapter is opened first and
        // then the static dropTables clears the stored content, so the sections that follow are
        // rebuilt from the server.
        if(dropTables) {
            DBAd.open();
            DBAdapter.dropTables();
        }

        // The local update id is read on the UI thread and captured as a final value before the
        // network thread starts.
        UpdateDM DBAdUpdate = new UpdateDM(MainActivity.this);
        DBAdUpdate.open();
        final String updateid = DBAdUpdate.getUpdateId();
        DBAdUpdate.close();


        new Thread(new Runnable() {
            public void run() {
                try {

                    // Sends the local update id with the permission value. The reply carries the
                    // server's update id and one entry per content section.
                    String data = "give_permission=" + URLEncoder.encode(permission, "UTF-8") + "&update_id=" + URLEncoder.encode(updateid, "UTF-8");
                    String body = JSONRetriever.main(urlUpdate, data);
                    // A null or empty body skips the whole refresh and routes through callUI with
                    // stored data. updateIdOnline then keeps its default "0".
                    if (body != null && body.length() > 0) {
                        JSONObject response = new JSONObject(body);

                        // All four meta fields are read before the comparison. A missing one
                        // throws JSONException, and the catch and finally blocks then decide with
                        // whatever updateIdOnline holds.
                        updateIdOnline = response.getString("updateId");
                        applicationTypeOnline = response.getString("applicationType");
                        applicationPlanOnline = response.getString("applicationPlan");
                        languagesOnline = response.getString("languages");

                        // The ids are compared as integers rather than as strings. Local "9" and
                        // server "10" count as newer, which a text comparison would get wrong.
                        // Local "12" and server "12" skip the scan and go to callUI.
                        if (Integer.parseInt(updateIdOnline) > Integer.parseInt(updateid)) {

                            // Every key except the four meta keys is taken as a section entry, so
                            // new meta keys added to the reply would also have to be excluded
                            // here.
                            Iterator<?> keys = response.keys();

                            while (keys.hasNext()) {
                                String key = (String) keys.next();

                                if (!key.equals("updateId") && !key.equals("applicationType") && !key.equals("applicationPlan") && !key.equals("languages")) {

                                    // Each section entry is an object with an application_id that
                                    // chooses the section and a date_modified compared against the
                                    // local date.
                                    String applicationId = response.getJSONObject(key).getString("application_id");
                                    String modifiedDate = response.getJSONObject(key).getString("date_modified");

                                    // Maps application_id to the data manager of one section. Ids
                                    // without a case fall through untouched and set no flag.
                                    switch (Integer.parseInt(applicationId)) {
                                        case 3:

                                            // Pattern for every case: open the section's data
                                            // manager, read its local entry date, and set the flag
                                            // only when the server date is strictly greater. Equal
                                            // dates, such as 1650 and 1650, leave the flag false
                                            // and that section is not downloaded.
                                            AboutUsDM DBAdAboutUs = new AboutUsDM(MainActivity.this);
                                            DBAdAboutUs.open();
                                            aboutusModifiedMob = DBAdAboutUs.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(aboutusModifiedMob)) {
                                                aboutusBool = true;
                                            }

                                            DBAdAboutUs.close();
                                            break;

                                        case 16:

                                            // The theme section's local date is kept in
                                            // globalcolorsModifiedMob. That name differs from the
                                            // section's flag name, themeStyleBool.
                                            ThemeStyleDM DBAdThemeStyle = new ThemeStyleDM(MainActivity.this);
                                            DBAdThemeStyle.open();
                                            globalcolorsModifiedMob = DBAdThemeStyle.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(globalcolorsModifiedMob)) {
                                                themeStyleBool = true;
                                            }

                                            DBAdThemeStyle.close();
                                            break;

                                        case 14:

                                            AdministratorAreaDM DBAdAdministratorArea = new AdministratorAreaDM(MainActivity.this);
                                            DBAdAdministratorArea.open();
                                            administratorAreaModifiedMob = DBAdAdministratorArea.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(administratorAreaModifiedMob)) {
                                                administratorAreaBool = true;
                                            }

                                            DBAdAdministratorArea.close();
                                            break;

                                        case 4:

                                            URLsDM DBAdURLs = new URLsDM(MainActivity.this);
                                            DBAdURLs.open();
                                            urlsModifiedMob = DBAdURLs.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(urlsModifiedMob)) {
                                                urlsBool = true;
                                            }

                                            DBAdURLs.close();
                                            break;

                                        case 18:

                                            StationsDM DBAdStations = new StationsDM(MainActivity.this);
                                            DBAdStations.open();
                                            stationsModifiedMob = DBAdStations.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(stationsModifiedMob)) {
                                                stationsBool = true;
                                            }

                                            DBAdStations.close();

                                            // Reads the station categories' local date with no
                                            // comparison. It is sent later as date_modified by
                                            // callStationCategories, which runs under
                                            // stationsBool.
                                            StationsCategoriesDM DBAdStationsCategories = new StationsCategoriesDM(MainActivity.this);
                                            DBAdStationsCategories.open();
                                            stationsCategoriesModifiedMob = DBAdStationsCategories.getEntryDate();
                                            DBAdStationsCategories.close();
                                            break;

                                        case 6:

                                            ProgramDM DBAdProgram = new ProgramDM(MainActivity.this);
                                            DBAdProgram.open();
                                            programModifiedMob = DBAdProgram.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(programModifiedMob)) {
                                                programBool = true;
                                            }

                                            DBAdProgram.close();
                                            break;

                                        case 7:

                                            ProducersDM DBAdProducers = new ProducersDM(MainActivity.this);
                                            DBAdProducers.open();
                                            producersModifiedMob = DBAdProducers.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(producersModifiedMob)) {
                                                producersBool = true;
                                            }

                                            DBAdProducers.close();
                                            break;

                                        case 12:

                                            GeneralViewsDM DBAdGeneralViews = new GeneralViewsDM(MainActivity.this);
                                            DBAdGeneralViews.open();
                                            generalviewsModifiedMob = DBAdGeneralViews.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(generalviewsModifiedMob)) {
                                                generalviewsBool = true;
                                            }

                                            DBAdGeneralViews.close();

                                            // Reads the general-view categories' date the same
                                            // way: it has no flag of its own and is used later by
                                            // callGVCategories under generalviewsBool.
                                            GVCategoriesDM DBAdGVCategories = new GVCategoriesDM(MainActivity.this);
                                            DBAdGVCategories.open();
                                            generalviewsCategoriesModifiedMob = DBAdGVCategories.getEntryDate();
                                            DBAdGVCategories.close();
                                            break;

                                        case 5:

                                            ChartsDM DBAdCharts = new ChartsDM(MainActivity.this);
                                            DBAdCharts.open();
                                            chartsModifiedMob = DBAdCharts.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(chartsModifiedMob)) {
                                                chartsBool = true;
                                            }

                                            DBAdCharts.close();
                                            break;

                                        case 17:

                                            LanguagesDM DBAdLanguages = new LanguagesDM(MainActivity.this);
                                            DBAdLanguages.open();
                                            languagesModifiedMob = DBAdLanguages.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(languagesModifiedMob)) {
                                                languagesBool = true;
                                            }

                                            DBAdLanguages.close();
                                            break;

                                        case 22:

                                            UniversalDM DBAdUniversal = new UniversalDM(MainActivity.this);
                                            DBAdUniversal.open();
                                            universalModifiedMob = DBAdUniversal.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(universalModifiedMob)) {
                                                universalBool = true;
                                            }

                                            DBAdUniversal.close();
                                            break;

                                        case 20:

                                            GalleriesDM DBAdGalleries = new GalleriesDM(MainActivity.this);
                                            DBAdGalleries.open();
                                            galleriesModifiedMob = DBAdGalleries.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(galleriesModifiedMob)) {
                                                galleriesBool = true;
                                            }

                                            DBAdGalleries.close();

                                            // Reads the gallery categories' date for
                                            // callGalleriesCategories, which shares galleriesBool.
                                            GalleriesCategoriesDM DBAdGalleriesCategories = new GalleriesCategoriesDM(MainActivity.this);
                                            DBAdGalleriesCategories.open();
                                            galleriesCategoriesModifiedMob = DBAdGalleriesCategories.getEntryDate();
                                            DBAdGalleriesCategories.close();
                                            break;

                                        case 24:

                                            // With the fall-through into the next case, one
                                            // pricelist entry also compares its date with the
                                            // authors' local date. For example, a pricelist date
                                            // of 200 against an authors date of 150 sets
                                            // authorsBool as well as possibly pricelistBool.
                                            PricelistDM DBAdPricelist = new PricelistDM(MainActivity.this);
                                            DBAdPricelist.open();
                                            pricelistModifiedMob = DBAdPricelist.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(pricelistModifiedMob)) {
                                                pricelistBool = true;
                                            }

                                            DBAdPricelist.close();

                                            // falls through to the authors check
                                        case 25:

                                            AuthorsDM DBAdAuthors = new AuthorsDM(MainActivity.this);
                                            DBAdAuthors.open();
                                            authorsModifiedMob = DBAdAuthors.getEntryDate();

                                            if (Integer.parseInt(modifiedDate) > Integer.parseInt(authorsModifiedMob)) {
                                                authorsBool = true;
                                            }

                                            DBAdAuthors.close();

                                            break;

                                    }
                                }

                            }
                        } else {
                            // The server id is not newer, so the app routes with stored content.
                            // This callUI runs on the network thread, and callUI passes control to
                            // the UI thread through hideProgressIndicator.
                            callUI();
                        }

                    } else {
                        // Empty reply: routes directly with stored content, on this thread.
                        callUI();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // no update to follow: the app starts on the content it has
                    if (Integer.parseInt(updateIdOnline) <= Integer.parseInt(updateid))
                        callUI();
                } finally {
                    // Starts the section chain only when the server id is newer. If parsing failed
                    // midway after updateIdOnline was set, the chain still starts and uses only
                    // the flags gathered before the failure.
                    if (Integer.parseInt(updateIdOnline) > Integer.parseInt(updateid)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callAboutUs();
                            }
                        });

                    }
                }

            }
        }).start();

    }

    private void callAboutUs() {

        // Downloads only when updateProcedure found a newer About Us date. Otherwise control
        // passes straight to the next step.
        if (aboutusBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // This request sends no date_modified, so the whole About Us record comes
                        // back.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&platform=" + URLEncoder.encode("android", "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlAboutUs, data);

                        // The first character of the body is dropped before parsing. The same is
                        // done in callAdministratorArea, callAuthors, callAuthorsCategories,
                        // callBanners and callPricelistCategories, while the other sections parse
                        // the whole body.
                        JSONObject response = new JSONObject(body.substring(1));

                        AboutUsDM DBAd = new AboutUsDM(MainActivity.this);
                        DBAd.open();
                        // Ids already stored locally. They decide the exist flag that manageEntry
                        // receives for each row.
                        ArrayList<String> aboutUsIds = DBAd.getAboutUsId();
                        DBAd.close();

                        // The reply is one object rather than a map of entries. Its
                        // language-independent fields are read once before the per-language loop.
                        String id = response.getString("online_id");
                        String entryDate = response.getString("modifiedAt");
                        String phone = String.valueOf(response.getString("phone"));
                        String email = String.valueOf(response.getString("email"));
                        String urls = String.valueOf(response.getString("urls"));
                        String image = response.getString("image");
                        String location = response.getString("location");
                        String locationName = response.getString("location_name");
                        String rawLocation = response.getString("locationraw");
                        String photoGallery = response.getString("photogallery");
                        String videoGallery = response.getString("videogallery");

                        // Writes one row per language. With {"0":"en","1":"de"}, manageEntry is
                        // called twice with the same id, using title.en and then title.de. A
                        // missing translation throws JSONException, which abandons the remaining
                        // languages.
                        JSONObject languageCodes = new JSONObject(languagesOnline);

                        for (int i = 0; i < languageCodes.length(); i++) {

                            String languageCode = languageCodes.getString(String.valueOf(i));
                            String title = response.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                            String shortDescription = response.getJSONObject("shortdescription").getString(languageCodes.getString(String.valueOf(i)));
                            String description = response.getJSONObject("description").getString(languageCodes.getString(String.valueOf(i)));
                            // exist comes from the id list read before the loop, so for a new id
                            // every language row is passed 0.
                            int exist = aboutUsIds.contains(id) ? 1 : 0;

                            // The data manager is opened and closed around each row.
                            DBAd.open();
                            DBAd.manageEntry(exist, id, entryDate, languageCode, phone, email, urls, location, locationName, image, photoGallery, videoGallery, rawLocation, title, shortDescription, description);
                            DBAd.close();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success or failure alike, so a broken section never stops the
                        // chain.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callAdministratorArea();
                            }
                        });

                    }
                }
            }).start();
        } else {

            // When the flag is false the next step is still posted through runOnUiThread. Called
            // from the UI thread, runOnUiThread runs it at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callAdministratorArea();
                }
            });

        }


    }

    private void callAdministratorArea() {

        if (administratorAreaBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&platform=" + URLEncoder.encode("android", "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        // No date is sent, so every administrator-area entry comes back.
                        String body = JSONRetriever.main(urlAdministratorArea, data);

                        JSONObject response = new JSONObject(body.substring(1));

                        AdministratorAreaDM DBAd = new AdministratorAreaDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> mobileExtraInfoIds = DBAd.getMobileExtraInfoId();
                        DBAd.close();

                        // Each key maps to one entry object. The fields are not translated, so
                        // each entry gives exactly one manageEntry call.
                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject mobileExtraInfo = response.getJSONObject(temp_id);

                            String id = mobileExtraInfo.getString("online_id");
                            String entryDate = mobileExtraInfo.getString("modifiedAt");
                            String programTimezone = mobileExtraInfo.getString("programtimezone");
                            String pushApplicationId = mobileExtraInfo.getString("pushapplicationid");
                            String pushRestApiKey = mobileExtraInfo.getString("pushrestapikey");
                            String metaAlbumLink = mobileExtraInfo.getString("metaalbumlink");
                            String apiKeyLastFm = mobileExtraInfo.getString("apikeylastfm");
                            String developedByLink = mobileExtraInfo.getString("developedbylink");
                            String developedByImage = mobileExtraInfo.getString("developedbyimage");
                            String developedByText = mobileExtraInfo.getString("developedbytext");
                            String weatherApiKey = mobileExtraInfo.getString("weatherapikey");
                            String privacyPolicyText = mobileExtraInfo.getString("privacypolicytext");
                            String privacyPolicyLink = mobileExtraInfo.getString("privacypolicylink");
                            String privacyPolicyIcon = mobileExtraInfo.getString("privacypolicyicon");
                            String banner = mobileExtraInfo.getString("banner");
                            String interstitial = mobileExtraInfo.getString("interstitial");
                            String rssDescription = mobileExtraInfo.getString("rssdescription");
                            String enableBanner = mobileExtraInfo.getString("enablebanner");
                            String enableInterstitial = mobileExtraInfo.getString("enableinterstitial");
                            String activeApp = mobileExtraInfo.getString("activeapp");
                            String enablePushPlatform = mobileExtraInfo.getString("enablepushplatform");
                            String activeAppDescription = mobileExtraInfo.getString("activeappdescription");
                            String activeAppAdmob = mobileExtraInfo.getString("activeappadmob");
                            String enableRecentlyPlayed = mobileExtraInfo.getString("enablerecentlyplayed");

                            // 1 if this online_id is already stored locally, otherwise 0.
                            int exists = mobileExtraInfoIds.contains(id) ? 1 : 0;

                            DBAd.open();
                            // The argument order differs from the order the fields are read in
                            // above. It has to match manageEntry's parameter list, so a new field
                            // must be placed at the matching position.
                            DBAd.manageEntry(exists, id, entryDate, banner, interstitial, pushApplicationId, pushRestApiKey, metaAlbumLink, programTimezone, developedByLink, developedByImage, developedByText, weatherApiKey, enableBanner, enableInterstitial, enablePushPlatform, activeApp, activeAppDescription, activeAppAdmob, apiKeyLastFm, privacyPolicyText, privacyPolicyLink, privacyPolicyIcon, rssDescription, enableRecentlyPlayed);
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callAuthors();
                            }
                        });

                    }

                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callAuthors();
                }
            });


        }

    }

    private void callAuthors() {

        if (authorsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the local authors date as date_modified. That date was read in
                        // updateProcedure's authors case, or its pricelist case through the
                        // fall-through.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(authorsModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlAuthors, data);

                        JSONObject response = new JSONObject(body.substring(1));

                        AuthorsDM DBAd = new AuthorsDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> authorsIds = DBAd.getAuthorsIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject authors = response.getJSONObject(temp_id);

                            String id = authors.getString("online_id");
                            // A state of 1 keeps the entry: it is inserted or updated once per
                            // language. Any other state deletes the local rows for that online_id.
                            int state = authors.getInt("state");

                            DBAd.open();
                            if (state == 1) {
                                String entryDate = authors.getString("modifiedAt");
                                String image = authors.getString("image");
                                String urls = authors.getString("urls");
                                String categoryId = authors.getString("category_id");
                                String priority = authors.getString("priority");
                                // Left-pads priority to four characters so that text ordering
                                // matches numeric ordering. "7" becomes "0007", "42" becomes
                                // "0042" and "123" becomes "0123". Values of four or more
                                // characters are kept as they are.
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }

                                // Each author's title and short description are looked up per
                                // language code from languagesOnline.
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {

                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = authors.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String shortDescription = authors.getJSONObject("shortdescription").getString(languageCodes.getString(String.valueOf(i)));

                                    // Same for every language of this author, because the id list
                                    // was read before the loop.
                                    int exist = authorsIds.contains(id) ? 1 : 0;

                                    DBAd.manageEntry(exist, id, entryDate, languageCode, title, shortDescription, image, urls, categoryId, priority);

                                }
                            } else {
                                // Removes the author whose state is not 1, matched by online_id.
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callAuthorsCategories();
                            }
                        });
                    }

                }
            }).start();

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callAuthorsCategories();
                }
            });

        }

    }

    private void callAuthorsCategories() {

        // Shares authorsBool, so the category list is refreshed whenever the authors are.
        if (authorsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlAuthorsCategories, data);


                        // The body is parsed before the table is touched, so a failed request or
                        // unparsable body leaves the old categories in place.
                        JSONObject response = new JSONObject(body.substring(1));

                        Iterator<?> ids = response.keys();
                        AuthorsCategoriesDM DBAd = new AuthorsCategoriesDM(MainActivity.this);
                        DBAd.open();
                        // Clears the whole category table before inserting. Because the list is
                        // rebuilt completely, createEntry is used and no exist flag or state is
                        // needed.
                        DBAd.deleteFrom();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject authorsCategories = response.getJSONObject(temp_id);

                            String id = authorsCategories.getString("id");
                            String parent = authorsCategories.getString("parent");
                            String ordering = authorsCategories.getString("ordering");
                            // Same four-character left padding as the priorities, so that ordering
                            // sorts as text. For example, "5" becomes "0005".
                            if (ordering.length() == 1) {
                                ordering = "000" + ordering;
                            } else if (ordering.length() == 2) {
                                ordering = "00" + ordering;
                            } else if (ordering.length() == 3) {
                                ordering = "0" + ordering;
                            }

                            JSONObject languageCodes = new JSONObject(languagesOnline);

                            for (int i = 0; i < languageCodes.length(); i++) {
                                String languageCode = languageCodes.getString(String.valueOf(i));
                                String name = authorsCategories.getJSONObject("name").getString(languageCodes.getString(String.valueOf(i)));
                                String image = authorsCategories.getJSONObject("image").getString(languageCodes.getString(String.valueOf(i)));

                                // One row per category per language. Name and image are both
                                // translated.
                                DBAd.createEntry(id, name, parent, ordering, languageCode, image);

                            }
                        }
                        DBAd.close();


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBanners();
                            }
                        });
                    }

                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBanners();
                }
            });

        }

    }

    private void callBanners() {

        if (bannersBool = true) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends bannersModifiedMob as date_modified along with the timestamp.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(bannersModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlBanners, data);

                        JSONObject response = new JSONObject(body.substring(1));

                        BannersDM DBAd = new BannersDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> bannersIds = DBAd.getBannersIds();
                        DBAd.close();

                        // Entries are keyed "0" to length-1 and read by index. A gap in that
                        // numbering throws JSONException at the missing key, and the banners after
                        // it are not stored.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject banners = response.getJSONObject(String.valueOf(i));

                            String id = banners.getString("id");
                            String entryDate = banners.getString("modifiedAt");
                            // A state of 1 inserts or updates the banner. Any other state deletes
                            // it by id.
                            int status = banners.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String catId = banners.getString("catid");
                                String clickUrl = banners.getString("clickurl");
                                String imageLink = banners.getString("imagelink");
                                String publishUp = banners.getString("publish_up");
                                String publishDown = banners.getString("publish_down");

                                // The banner is not translated, so it produces one row with an
                                // exist flag from the ids stored before this loop.
                                int exist = bannersIds.contains(id) ? 1 : 0;
                                DBAd.manageEntry(exist, id, entryDate, catId, clickUrl, imageLink, publishUp, publishDown);
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callCharts();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callCharts();
                }
            });

        }

    }

    private void callCharts() {

        if (chartsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // The chart request carries only the permission value and the timestamp,
                        // with no date, so the full chart list comes back.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlCharts, data);

                        // The whole body is parsed here, without dropping a first character.
                        JSONObject response = new JSONObject(body);

                        ChartsDM DBAd = new ChartsDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> chartsIds = DBAd.getChartsIds();
                        DBAd.close();

                        // Charts are keyed "0" to length-1, like the banners, so a missing index
                        // throws JSONException.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject charts = response.getJSONObject(String.valueOf(i));

                            String id = charts.getString("online_id");
                            String entryDate = charts.getString("modifiedAt");
                            int status = charts.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String artist = charts.getString("artist");
                                String song = charts.getString("song");
                                String videoLink = charts.getString("videolink");
                                String stations = charts.getString("stations");
                                // Same four-character padding of the priority. For example, "12"
                                // becomes "0012".
                                String priority = charts.getString("priority");
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }

                                // Chart rows are not translated: one manageEntry call per chart.
                                int exist = chartsIds.contains(id) ? 1 : 0;
                                DBAd.manageEntry(exist, id, entryDate, priority, artist, song, videoLink, stations);
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callGalleries();
                            }
                        });
                    }
                }
            }).start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callGalleries();
                }
            });
        }
    }

    private void callGalleries() {

        if (galleriesBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the local galleries date read in updateProcedure's case 20.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(galleriesModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlGalleries, data);

                        JSONObject response = new JSONObject(body);

                        GalleriesDM DBAd = new GalleriesDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> galleriesIds = DBAd.getGalleriesIds();
                        DBAd.close();

                        // Gallery entries are read from a map by key rather than by index, so
                        // their keys need not be consecutive.
                        Iterator<?> ids = response.keys();
                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject galleries = response.getJSONObject(temp_id);

                            String id = galleries.getString("online_id");
                            String entryDate = galleries.getString("modifiedAt");
                            int status = galleries.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String type = galleries.getString("type");
                                String categoryId = galleries.getString("category_id");
                                String content = galleries.getString("content");
                                String priority = galleries.getString("priority");
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }
                                String image = galleries.getString("image");

                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = galleries.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String shortDescription = galleries.getJSONObject("shortdescription").getString(languageCodes.getString(String.valueOf(i)));

                                    // For a new gallery, exist is 0 for every language row.
                                    int exist = galleriesIds.contains(id) ? 1 : 0;

                                    // The argument order here differs from the order the fields
                                    // are read in, for example content before type. It must match
                                    // manageEntry's parameter list.
                                    DBAd.manageEntry(exist, id, entryDate, title, content, type, languageCode, categoryId, priority, image, shortDescription);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callGalleriesCategories();
                            }
                        });
                    }
                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callGalleriesCategories();
                }
            });

        }

    }

    private void callGalleriesCategories() {

        // Shares galleriesBool with the gallery items.
        if (galleriesBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the gallery categories' date read in updateProcedure without its
                        // own comparison.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(galleriesCategoriesModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlGalleryCategories, data);

                        JSONObject response = new JSONObject(body);

                        GalleriesCategoriesDM DBAd = new GalleriesCategoriesDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> galleryCategoriesIds = DBAd.getGalleryCategoriesIds();
                        DBAd.close();

                        // Unlike the authors and pricelist categories, this list is not cleared
                        // first. Each category is inserted or updated when its state is 1, or
                        // deleted otherwise.
                        Iterator<?> ancestorCategoriesIds = response.keys();
                        while (ancestorCategoriesIds.hasNext()) {
                            String temp_id = (String) ancestorCategoriesIds.next();

                            JSONObject galleriesCategories = response.getJSONObject(temp_id);

                            String id = galleriesCategories.getString("id");
                            String entryDate = galleriesCategories.getString("modifiedAt");
                            int status = galleriesCategories.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String parent = galleriesCategories.getString("parent");
                                String ordering = galleriesCategories.getString("ordering");
                                if (ordering.length() == 1) {
                                    ordering = "000" + ordering;
                                } else if (ordering.length() == 2) {
                                    ordering = "00" + ordering;
                                } else if (ordering.length() == 3) {
                                    ordering = "0" + ordering;
                                }

                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String image = galleriesCategories.getJSONObject("image").getString(languageCodes.getString(String.valueOf(i)));
                                    String name = galleriesCategories.getJSONObject("name").getString(languageCodes.getString(String.valueOf(i)));

                                    // Computed against the ids read before the loop, once per
                                    // language row.
                                    int exist = galleryCategoriesIds.contains(id) ? 1 : 0;

                                    DBAd.manageEntry(exist, id, entryDate, parent, ordering, languageCode, name, image);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callGeneralViews();
                            }
                        });
                    }
                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callGeneralViews();
                }
            });
        }

    }

    private void callGeneralViews() {

        if (generalviewsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the general views' local date as date_modified.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(generalviewsModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlGeneralViews, data);

                        JSONObject response = new JSONObject(body);

                        GeneralViewsDM DBAd = new GeneralViewsDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> generalViewsIds = DBAd.getGeneralViewsIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject generalViews = response.getJSONObject(temp_id);

                            String id = generalViews.getString("online_id");
                            String entryDate = generalViews.getString("modifiedAt");
                            int status = generalViews.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                // The language-independent fields are read first. Any missing key
                                // throws JSONException and stops processing the remaining entries.
                                String rawLocation = generalViews.getString("rawlocation");
                                String photoGallery = generalViews.getString("photogallery");
                                String videoGallery = generalViews.getString("videogallery");
                                String phone = generalViews.getString("phone");
                                String email = generalViews.getString("email");
                                String location = generalViews.getString("location");
                                String locationName = generalViews.getString("location_name");
                                String events = generalViews.getString("events");
                                String eventStart = generalViews.getString("eventstart");
                                String eventEnd = generalViews.getString("eventend");
                                String image = generalViews.getString("image");
                                String categoryId = generalViews.getString("category_id");
                                String path = generalViews.getString("path");
                                String related = generalViews.getString("related");
                                String priority = generalViews.getString("priority");
                                String urls = generalViews.getString("urls");
                                String sliderUrl = generalViews.getString("sliderurl");
                                String authors = generalViews.getString("authors");
                                // Pads the priority after all fields have been read. The padding
                                // is the same as elsewhere: "3" becomes "0003".
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }

                                // Five fields are translated, from title to form. Each language
                                // produces one manageEntry call.
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = generalViews.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String shortDescription = generalViews.getJSONObject("shortdescription").getString(languageCodes.getString(String.valueOf(i)));
                                    String description = generalViews.getJSONObject("description").getString(languageCodes.getString(String.valueOf(i)));
                                    String formTitle = generalViews.getJSONObject("formtitle").getString(languageCodes.getString(String.valueOf(i)));
                                    String form = generalViews.getJSONObject("form").getString(languageCodes.getString(String.valueOf(i)));

                                    int exist = generalViewsIds.contains(id) ? 1 : 0;

                                    // The long argument list has to keep the order manageEntry
                                    // expects. A new field must be added at the matching position
                                    // in both places.
                                    DBAd.manageEntry(exist, id, entryDate, title, shortDescription, description, image, form, events, eventStart, eventEnd, phone, email, location, locationName, rawLocation, photoGallery, videoGallery, priority, languageCode, categoryId, formTitle, path, related, urls, sliderUrl, authors);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callGVCategories();
                            }
                        });
                    }
                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callGVCategories();
                }
            });

        }

    }

    private void callGVCategories() {

        // Shares generalviewsBool with the general views.
        if (generalviewsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the categories' date that updateProcedure's case 12 read without
                        // comparing it.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(generalviewsCategoriesModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlGVCategories, data);

                        JSONObject response = new JSONObject(body);

                        GVCategoriesDM DBAd = new GVCategoriesDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> gvCategoriesIds = DBAd.getGVCategoriesIds();
                        DBAd.close();

                        // Each category object carries "id" rather than "online_id", like the
                        // other category lists.
                        Iterator<?> ancestorCategoriesIds = response.keys();

                        while (ancestorCategoriesIds.hasNext()) {
                            String temp_id = (String) ancestorCategoriesIds.next();

                            JSONObject gVCategories = response.getJSONObject(temp_id);

                            String id = gVCategories.getString("id");
                            String entryDate = gVCategories.getString("modifiedAt");
                            int status = gVCategories.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String parent = gVCategories.getString("parent");
                                String ordering = gVCategories.getString("ordering");
                                // Same left padding of ordering to four characters: "10" becomes
                                // "0010".
                                if (ordering.length() == 1) {
                                    ordering = "000" + ordering;
                                } else if (ordering.length() == 2) {
                                    ordering = "00" + ordering;
                                } else if (ordering.length() == 3) {
                                    ordering = "0" + ordering;
                                }
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String image = gVCategories.getJSONObject("image").getString(languageCodes.getString(String.valueOf(i)));
                                    String name = gVCategories.getJSONObject("name").getString(languageCodes.getString(String.valueOf(i)));

                                    // 1 when the category id is already stored, otherwise 0.
                                    int exist = gvCategoriesIds.contains(id) ? 1 : 0;

                                    DBAd.manageEntry(exist, id, entryDate, parent, ordering, languageCode, name, image);
                                }

                            } else {
                                DBAd.deleteEntry(id);
                            }

                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callLanguages();
                            }
                        });
                    }

                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callLanguages();
                }
            });

        }
    }

    private void callLanguages() {

        // Downloads only when case 17 found a newer language-strings date.
        if (languagesBool) {

            new Thread(new Runnable() {
                public void run() {

                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&platform=" + URLEncoder.encode("android", "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlLanguages, data);

                        // The reply is a single object. Every interface string in it is a map from
                        // language code to text.
                        JSONObject response = new JSONObject(body);

                        LanguagesDM DBAd = new LanguagesDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> languagesId = DBAd.getLanguagesIds();
                        DBAd.close();

                        String id = response.getString("online_id");
                        String entryDate = response.getString("modifiedAt");

                        // One row per language. With {"0":"en","1":"de"}, each label is read
                        // twice, once under "en" and once under "de".
                        JSONObject languageCodes = new JSONObject(languagesOnline);

                        for (int i = 0; i < languageCodes.length(); i++) {
                            String languageCode = languageCodes.getString(String.valueOf(i));
                            String languageTitle = response.getJSONObject("languagetitle").getString(languageCodes.getString(String.valueOf(i)));
                            String home = response.getJSONObject("home").getString(languageCodes.getString(String.valueOf(i)));
                            String browse = response.getJSONObject("browse").getString(languageCodes.getString(String.valueOf(i)));
                            String news = response.getJSONObject("news").getString(languageCodes.getString(String.valueOf(i)));
                            String messages = response.getJSONObject("messages").getString(languageCodes.getString(String.valueOf(i)));
                            String player = response.getJSONObject("player").getString(languageCodes.getString(String.valueOf(i)));
                            String charts = response.getJSONObject("charts").getString(languageCodes.getString(String.valueOf(i)));
                            String topRated = response.getJSONObject("toprated").getString(languageCodes.getString(String.valueOf(i)));
                            String program = response.getJSONObject("program").getString(languageCodes.getString(String.valueOf(i)));
                            String producers = response.getJSONObject("producers").getString(languageCodes.getString(String.valueOf(i)));
                            String photoGallery = response.getJSONObject("photogallery").getString(languageCodes.getString(String.valueOf(i)));
                            String nowOnAir = response.getJSONObject("nowonair").getString(languageCodes.getString(String.valueOf(i)));
                            String update = response.getJSONObject("update").getString(languageCodes.getString(String.valueOf(i)));
                            String noInternet = response.getJSONObject("nointernet").getString(languageCodes.getString(String.valueOf(i)));
                            String noItems = response.getJSONObject("noitems").getString(languageCodes.getString(String.valueOf(i)));
                            String gpsDisabled = response.getJSONObject("gpsdisabled").getString(languageCodes.getString(String.valueOf(i)));
                            String noGps = response.getJSONObject("nogps").getString(languageCodes.getString(String.valueOf(i)));
                            String noVote = response.getJSONObject("novote").getString(languageCodes.getString(String.valueOf(i)));
                            String byRate = response.getJSONObject("byrate").getString(languageCodes.getString(String.valueOf(i)));
                            String byVotes = response.getJSONObject("byvotes").getString(languageCodes.getString(String.valueOf(i)));
                            String sharingInfo = response.getJSONObject("sharinginfo").getString(languageCodes.getString(String.valueOf(i)));
                            String set = response.getJSONObject("set").getString(languageCodes.getString(String.valueOf(i)));
                            String futureDate = response.getJSONObject("futuredate").getString(languageCodes.getString(String.valueOf(i)));
                            String wakeUpNotification = response.getJSONObject("wakeupnotification").getString(languageCodes.getString(String.valueOf(i)));
                            String sleepTimer = response.getJSONObject("sleeptimer").getString(languageCodes.getString(String.valueOf(i)));
                            String reply = response.getJSONObject("reply").getString(languageCodes.getString(String.valueOf(i)));
                            String leaveAComment = response.getJSONObject("leaveacomment").getString(languageCodes.getString(String.valueOf(i)));
                            String commentsInfo = response.getJSONObject("commentsinfo").getString(languageCodes.getString(String.valueOf(i)));
                            String name = response.getJSONObject("name").getString(languageCodes.getString(String.valueOf(i)));
                            String email = response.getJSONObject("email").getString(languageCodes.getString(String.valueOf(i)));
                            String submit = response.getJSONObject("submit").getString(languageCodes.getString(String.valueOf(i)));
                            String recordInfo = response.getJSONObject("recordinfo").getString(languageCodes.getString(String.valueOf(i)));
                            String rec = response.getJSONObject("rec").getString(languageCodes.getString(String.valueOf(i)));
                            String play = response.getJSONObject("play").getString(languageCodes.getString(String.valueOf(i)));
                            String max = response.getJSONObject("max").getString(languageCodes.getString(String.valueOf(i)));
                            String min = response.getJSONObject("min").getString(languageCodes.getString(String.valueOf(i)));
                            String humidity = response.getJSONObject("humidity").getString(languageCodes.getString(String.valueOf(i)));
                            String windSpeed = response.getJSONObject("windspeed").getString(languageCodes.getString(String.valueOf(i)));
                            String languages = response.getJSONObject("languages").getString(languageCodes.getString(String.valueOf(i)));
                            String authors = response.getJSONObject("authors").getString(languageCodes.getString(String.valueOf(i)));
                            String related = response.getJSONObject("related").getString(languageCodes.getString(String.valueOf(i)));

                            // The id list was read before the loop, so all language rows of a new
                            // id get 0.
                            int exist = languagesId.contains(id) ? 1 : 0;

                            DBAd.open();
                            // The argument order must match manageEntry's parameters exactly.
                            // Adding a label means adding it both to the reads above and at the
                            // same position here.
                            DBAd.manageEntry(exist, id, entryDate, languageCode, languageTitle, home, browse, news, messages, player, charts, topRated, program, producers, photoGallery, nowOnAir, update, noInternet, noItems, gpsDisabled, noGps, noVote, byRate, byVotes, sharingInfo, set, futureDate, wakeUpNotification, sleepTimer, reply, leaveAComment, commentsInfo, name, email, submit, recordInfo, rec, play, max, min, humidity, windSpeed, languages, authors, related);
                            DBAd.close();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callMenu();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callMenu();
                }
            });

        }
    }

    private void callMenu() {

        if (menuBool = true) {
            new Thread(new Runnable() {
                public void run() {
                    try {

                        // The menu reads its own local date on this background thread, rather than
                        // taking it from updateProcedure as most sections do.
                        MenuDM DBAd = new MenuDM(MainActivity.this);
                        DBAd.open();
                        menuModifiedMob = DBAd.getEntryDate();
                        DBAd.close();

                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends that freshly read date as date_modified along with the timestamp.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(menuModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlMenu, data);

                        JSONObject response = new JSONObject(body);

                        // These ids are menu item ids, matched below against each item's item_id.
                        DBAd.open();
                        ArrayList<String> menuIds = DBAd.getMenuIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        // The menu's data manager stays open for the whole loop and is closed once
                        // after it, unlike the per-entry open and close in other sections.
                        DBAd.open();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject menu = response.getJSONObject(temp_id);

                            // Each menu object carries its own id and a single language code. Its
                            // items are keyed "0" to length-1.
                            String id = menu.getString("id");
                            String languageCode = menu.getString("language_code");

                            // A menu object without an "items" key is skipped entirely.
                            if (menu.has("items")) {
                                JSONObject itemsJSON = menu.getJSONObject("items");

                                for (int i = 0; i < itemsJSON.length(); i++) {

                                    JSONObject items = itemsJSON.getJSONObject(String.valueOf(i));

                                    int status = items.getInt("state");

                                    String itemId = items.getString("item_id");

                                    if (status == 1) {
                                        String title = items.getString("title");
                                        String parentId = items.getString("parent_id");
                                        String level = items.getString("level");
                                        String icon = items.getString("icon");
                                        String zooApplicationId = items.getString("zoo_application_id");
                                        String zooCategoryId = items.getString("zoo_category_id");
                                        String zooItemId = items.getString("zoo_item_id");
                                        String layoutview = items.getString("layoutview");
                                        String enabledateTime = items.getString("enabledatetime");
                                        String ordering = items.getString("ordering");
                                        String entry_date = items.getString("modifiedAt");
                                        String link = items.getString("link");
                                        String rssLink = items.getString("rsslink");

                                        // exist and deletion are keyed by item_id, while the row
                                        // also stores the parent menu id and that menu's language
                                        // code.
                                        int exist = menuIds.contains(itemId) ? 1 : 0;
                                        DBAd.manageEntry(exist, id, entry_date, languageCode, itemId, title, parentId, level, icon, zooApplicationId, zooCategoryId, zooItemId, layoutview, enabledateTime, ordering, link, rssLink);
                                    } else {
                                        // Deletes the item by its item_id when its state is not 1.
                                        DBAd.deleteEntry(itemId);
                                    }
                                }
                            }
                        }
                        DBAd.close();

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callPricelist();
                            }
                        });
                    }
                }
            }).start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callPricelist();
                }
            });
        }

    }

    private void callPricelist() {

        // Gated by pricelistBool, which updateProcedure's case 24 sets.
        if (pricelistBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the local pricelist date as date_modified.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(pricelistModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlPricelist, data);

                        JSONObject response = new JSONObject(body);

                        PricelistDM DBAd = new PricelistDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> pricelistIds = DBAd.getPricelistIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject pricelist = response.getJSONObject(temp_id);

                            String id = pricelist.getString("online_id");
                            // Only the state is read before branching. For deleted entries,
                            // modifiedAt and the other fields are never read, so they may be
                            // absent.
                            int status = pricelist.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String entry_date = pricelist.getString("modifiedAt");
                                String image = pricelist.getString("image");
                                String categoryId = pricelist.getString("category_id");
                                String priority = pricelist.getString("priority");
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = pricelist.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String subtitle = pricelist.getJSONObject("subtitle").getString(languageCodes.getString(String.valueOf(i)));
                                    // Title, subtitle and price are all translated per language.
                                    String price = pricelist.getJSONObject("price").getString(languageCodes.getString(String.valueOf(i)));

                                    // The exist flag comes from the ids read before this loop.
                                    int exists = pricelistIds.contains(id) ? 1 : 0;

                                    DBAd.manageEntry(exists, id, entry_date, languageCode, title, subtitle, price, image, categoryId, priority);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callPricelistCategories();
                            }
                        });
                    }
                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callPricelistCategories();
                }
            });

        }

    }

    private void callPricelistCategories() {

        // Shares pricelistBool with the pricelist items.
        if (pricelistBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlPricelistCategories, data);

                        // Parsed before the table is cleared, so a failed request keeps the old
                        // categories.
                        JSONObject response = new JSONObject(body.substring(1));

                        Iterator<?> ids = response.keys();
                        PricelistCategoriesDM DBAd = new PricelistCategoriesDM(MainActivity.this);
                        DBAd.open();
                        // Clears the table and rebuilds it with createEntry, the same way as the
                        // authors categories.
                        DBAd.deleteFrom();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject pricelistCategories = response.getJSONObject(temp_id);

                            String id = pricelistCategories.getString("id");
                            String parent = pricelistCategories.getString("parent");
                            String ordering = pricelistCategories.getString("ordering");
                            if (ordering.length() == 1) {
                                ordering = "000" + ordering;
                            } else if (ordering.length() == 2) {
                                ordering = "00" + ordering;
                            } else if (ordering.length() == 3) {
                                ordering = "0" + ordering;
                            }
                            JSONObject languageCodes = new JSONObject(languagesOnline);

                            for (int i = 0; i < languageCodes.length(); i++) {
                                String languageCode = languageCodes.getString(String.valueOf(i));
                                String name = pricelistCategories.getJSONObject("name").getString(languageCodes.getString(String.valueOf(i)));
                                String image = pricelistCategories.getJSONObject("image").getString(languageCodes.getString(String.valueOf(i)));

                                // Inserts one row per category per language, with the padded
                                // ordering.
                                DBAd.createEntry(id, name, parent, ordering, languageCode, image);

                            }
                        }
                        DBAd.close();


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callProducers();
                            }
                        });
                    }
                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callProducers();
                }
            });

        }

    }

    private void callProducers() {

        // Gated by producersBool, which updateProcedure's case 7 sets.
        if (producersBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the local producers date as date_modified.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(producersModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlProducers, data);

                        JSONObject response = new JSONObject(body);

                        ProducersDM DBAd = new ProducersDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> producerIds = DBAd.getProducerIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject producers = response.getJSONObject(temp_id);

                            String id = producers.getString("online_id");
                            String entry_date = producers.getString("modifiedAt");
                            int status = producers.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String image = producers.getString("image");
                                String stations = producers.getString("stations");
                                // Pads the priority to four characters after it is read: "8"
                                // becomes "0008".
                                String priority = producers.getString("priority");
                                String urls = producers.getString("urls");
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = producers.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String shortdescription = producers.getJSONObject("shortdescription").getString(languageCodes.getString(String.valueOf(i)));
                                    String description = producers.getJSONObject("description").getString(languageCodes.getString(String.valueOf(i)));

                                    int exist = producerIds.contains(id) ? 1 : 0;

                                    // The argument order differs from the read order and has to
                                    // match manageEntry's parameters.
                                    DBAd.manageEntry(exist, id, entry_date, title, shortdescription, description, image, stations, priority, languageCode, urls);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callProgram();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callProgram();
                }
            });

        }
    }

    private void callProgram() {

        // Gated by programBool, which updateProcedure's case 6 sets.
        if (programBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the local program date as date_modified.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(programModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlProgram, data);

                        JSONObject response = new JSONObject(body);

                        ProgramDM DBAd = new ProgramDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> programIds = DBAd.getProgramIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject program = response.getJSONObject(temp_id);

                            String id = program.getString("online_id");
                            String entry_date = program.getString("modifiedAt");

                            int status = program.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String image = program.getString("image");
                                String stations = program.getString("stations");
                                String priority = program.getString("priority");
                                String urls = program.getString("urls");
                                // Start time, end time and day are not translated and are shared
                                // by every language row of the entry.
                                String timeStart = program.getString("timestart");
                                String timeEnd = program.getString("timeend");
                                String day = program.getString("day");
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = program.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String shortdescription = program.getJSONObject("shortdescription").getString(languageCodes.getString(String.valueOf(i)));
                                    String description = program.getJSONObject("description").getString(languageCodes.getString(String.valueOf(i)));

                                    int exist = programIds.contains(id) ? 1 : 0;

                                    // One manageEntry call per language, with the padded priority
                                    // and the exist flag from the ids read before the loop.
                                    DBAd.manageEntry(exist, id, entry_date, title, shortdescription, description, timeStart, timeEnd, day, image, stations, languageCode, priority, urls);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callSettings();
                            }
                        });
                    }
                }
            }).start();

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callSettings();
                }
            });

        }
    }

    private void callSettings() {

        // Has no flag of its own; it runs when universalBool is set, which happens in
        // updateProcedure's case 22.
        if (universalBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&platform=" + URLEncoder.encode("android", "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        // Sends no date_modified, so every settings entry comes back.
                        String body = JSONRetriever.main(urlSettings, data);

                        JSONObject response = new JSONObject(body);

                        SettingsDM DBAd = new SettingsDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> settingsId = DBAd.getSettingsIds();
                        DBAd.close();

                        // Each settings entry gives one row. There is no state field, so nothing
                        // is deleted here.
                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject universal = response.getJSONObject(temp_id);

                            String id = universal.getString("online_id");
                            String entry_date = universal.getString("modifiedAt");
                            String email = universal.getString("recordemail");
                            String disqusShortname = universal.getString("disqusshortname");
                            String applicationname = universal.getString("applicationname");
                            String mainRssLink = universal.getString("mainrsslink");
                            String homeicon = universal.getString("homeicon");
                            String languagesicon = universal.getString("languagesicon");
                            String browseicon = universal.getString("browseicon");
                            String enablecomments = universal.getString("enablecomments");
                            String enabledatetime = universal.getString("enabledatetime");
                            String enablevideosearch = universal.getString("enablevideosearch");
                            String enableradio = universal.getString("enableradio");
                            String enablemetadata = universal.getString("enablemetadata");
                            String enablecoverart = universal.getString("enablecoverart");
                            String enableshare = universal.getString("enableshare");
                            String enablecharts = universal.getString("enablecharts");
                            String enableprogram = universal.getString("enableprogram");
                            String enablerss = universal.getString("enablerss");

                            // 1 when this online_id is already stored locally, otherwise 0.
                            int exists = settingsId.contains(id) ? 1 : 0;

                            DBAd.open();
                            DBAd.manageEntry(exists, id, entry_date, email, disqusShortname, applicationname, mainRssLink, homeicon, languagesicon, browseicon, enablecomments, enabledatetime, enablevideosearch, enableradio, enablemetadata, enablecoverart, enableshare, enablecharts, enableprogram, enablerss);
                            DBAd.close();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callStations();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callStations();
                }
            });

        }
    }

    private void callStations() {

        // Gated by stationsBool, which updateProcedure's case 18 sets.
        if (stationsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // The request sends the station date, the platform and the timestamp.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(stationsModifiedMob, "UTF-8") +
                                "&platform=" + URLEncoder.encode("android", "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");

                        String body = JSONRetriever.main(urlStations, data);

                        JSONObject response = new JSONObject(body);

                        StationsDM DBAd = new StationsDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> stationIds = DBAd.getStationIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject stations = response.getJSONObject(temp_id);

                            String id = stations.getString("online_id");
                            String entry_date = stations.getString("modifiedAt");
                            // A state of 1 inserts or updates the station. Any other state deletes
                            // it by online_id.
                            int status = stations.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                // Logo, priority, flags, codecs and gallery are read once per
                                // station and shared across its language rows.
                                String logo = stations.getString("logo");
                                String priority = stations.getString("priority");
                                String rssenabled = stations.getString("enablerss");
                                String ratingenabled = stations.getString("enablerating");
                                String filters = stations.getString("filters");
                                String urls = stations.getString("urls");
                                String streamingcodec_1 = stations.getString("streamingcodec");
                                String streamingcodec_2 = stations.getString("streamingcodec2nd");
                                String photoGallery = stations.getString("photogallery");
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }

                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                // Seven fields are translated, including both streaming URLs, so
                                // each language row can point to a different stream.
                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = stations.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String rssLink = stations.getJSONObject("rsslink").getString(languageCodes.getString(String.valueOf(i)));
                                    String streamingTitle_1 = stations.getJSONObject("streamingtitle").getString(languageCodes.getString(String.valueOf(i)));
                                    String motto = stations.getJSONObject("motto").getString(languageCodes.getString(String.valueOf(i)));
                                    String streamingTitle_2 = stations.getJSONObject("streamingtitle2nd").getString(languageCodes.getString(String.valueOf(i)));
                                    String streamingUrl_1 = stations.getJSONObject("streamingurl").getString(languageCodes.getString(String.valueOf(i)));
                                    String streamingUrl_2 = stations.getJSONObject("streamingurl2nd").getString(languageCodes.getString(String.valueOf(i)));

                                    int exist = stationIds.contains(id) ? 1 : 0;

                                    // The argument order has to match manageEntry's parameter
                                    // list.
                                    DBAd.manageEntry(exist, id, entry_date, title, motto, streamingTitle_1, streamingUrl_1, streamingcodec_1, streamingTitle_2, streamingUrl_2, streamingcodec_2, logo, priority, rssLink, photoGallery, filters, urls, ratingenabled, rssenabled, languageCode);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callStationCategories();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callStationCategories();
                }
            });

        }
    }

    private void callStationCategories() {

        // Shares stationsBool with the stations.
        if (stationsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the categories' date read in updateProcedure's case 18 as
                        // date_modified.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(stationsCategoriesModifiedMob) +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlStationCategories, data);

                        JSONObject response = new JSONObject(body);

                        StationsCategoriesDM DBAd = new StationsCategoriesDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> stationsCategoriesIds = DBAd.getStationsCategoriesIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject stationsCategories = response.getJSONObject(temp_id);

                            // Categories are keyed by "id". A state of 1 inserts or updates the
                            // category, and any other state deletes it.
                            String id = stationsCategories.getString("id");
                            String entry_date = stationsCategories.getString("modifiedAt");
                            int status = stationsCategories.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String parent = stationsCategories.getString("parent");
                                String ordering = stationsCategories.getString("ordering");
                                if (ordering.length() == 1) {
                                    ordering = "000" + ordering;
                                } else if (ordering.length() == 2) {
                                    ordering = "00" + ordering;
                                } else if (ordering.length() == 3) {
                                    ordering = "0" + ordering;
                                }
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String name = stationsCategories.getJSONObject("name").getString(languageCodes.getString(String.valueOf(i)));

                                    int exist = stationsCategoriesIds.contains(id) ? 1 : 0;

                                    // Only the category name is translated.
                                    DBAd.manageEntry(exist, id, entry_date, parent, ordering, languageCode, name);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callThemeStyle();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callThemeStyle();
                }
            });

        }
    }

    private void callThemeStyle() {

        // Gated by themeStyleBool, which updateProcedure's case 16 sets.
        if (themeStyleBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&platform=" + URLEncoder.encode("android", "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlThemeStyle, data);

                        // The whole body is parsed as a map of theme entries.
                        JSONObject response = new JSONObject(body);

                        ThemeStyleDM DBAd = new ThemeStyleDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> globalColorsId = DBAd.getGlobalColorsId();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject globalColors = response.getJSONObject(temp_id);

                            String id = globalColors.getString("online_id");
                            String entry_date = globalColors.getString("modifiedAt");
                            // The JSON keys do not always match the variable names. For example,
                            // "mobileplayerbackground" goes into itemBackgroundColor and
                            // "itembackground" into itemBackgroundColorId.
                            String menuTitleColor = globalColors.getString("menutitle");
                            String menuBackgroundColor = globalColors.getString("menubackground");
                            String headerTitleColor = globalColors.getString("headertitle");
                            String headerBackgroundColor = globalColors.getString("headerbackground");
                            String listTitleColor = globalColors.getString("listtitle");
                            String listBackgroundColor = globalColors.getString("listbackground");
                            String interstitialBackground = globalColors.getString("interstitialbackground");
                            String bannerBackground = globalColors.getString("bannerbackground");
                            String mainScreenBackground = globalColors.getString("mainbackground");
                            String mainScreenTitleColor = globalColors.getString("maintitle");
                            String mainScreenTheme = globalColors.getString("maintheme");
                            String menuBackground = globalColors.getString("menubackgroundimage");
                            String logoBackground = globalColors.getString("logobackground");
                            String backgroundImage = globalColors.getString("backgroundimage");
                            String backgroundImageBlurred = globalColors.getString("blurredbackground");
                            String logoImage = globalColors.getString("logo");
                            String mediaControllerTheme = globalColors.getString("mobileplayertheme");
                            String itemTitleColor = globalColors.getString("itemtitle");
                            String itemBackgroundColor = globalColors.getString("mobileplayerbackground");
                            String itemBackgroundColorId = globalColors.getString("itembackground");
                            String menuTheme = globalColors.getString("menutheme");
                            String mobileHeaderTheme = globalColors.getString("mobileheadertheme");
                            String mobileItemTheme = globalColors.getString("mobileitemtheme");
                            String mobileListTheme = globalColors.getString("mobilelisttheme");
                            String itemBackgroundImage = globalColors.getString("itembackgroundstrict");

                            // Theme entries are not translated and have no state: one insert or
                            // update per entry.
                            int exist = globalColorsId.contains(id) ? 1 : 0;

                            DBAd.open();
                            // The argument order must match manageEntry's parameter list exactly.
                            DBAd.manageEntry(exist, id, entry_date, menuTitleColor, menuBackgroundColor, headerTitleColor, headerBackgroundColor, listTitleColor, listBackgroundColor, interstitialBackground, bannerBackground, mainScreenBackground, mainScreenTitleColor, mainScreenTheme, menuBackground, logoBackground, backgroundImage, backgroundImageBlurred, logoImage, mediaControllerTheme, itemTitleColor, itemBackgroundColor, itemBackgroundColorId, menuTheme, mobileHeaderTheme, mobileItemTheme, mobileListTheme, itemBackgroundImage);
                            DBAd.close();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callUniversal();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callUniversal();
                }
            });

        }
    }

    private void callUniversal() {

        // Gated by universalBool, which updateProcedure's case 22 sets.
        if (universalBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") +
                                "&platform=" + URLEncoder.encode("android", "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlUniversal, data);

                        JSONObject response = new JSONObject(body);

                        UniversalDM DBAd = new UniversalDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> universalIds = DBAd.getUniversalIds();
                        DBAd.close();

                        // Each universal entry gives one row per language. There is no state
                        // field, so no deletes happen here.
                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject universal = response.getJSONObject(temp_id);

                            String id = universal.getString("online_id");
                            String entry_date = universal.getString("modifiedAt");
                            String openInApp = universal.getString("urlopeninapp");
                            String location = universal.getString("location");
                            String phone = universal.getString("phone");
                            String email = universal.getString("email");
                            String urlIcon = universal.getString("urlicon");
                            String enableUrls = universal.getString("enableurls");
                            String enableImageTitles = universal.getString("enableimagetitles");
                            String related = universal.getString("related");
                            String horizontalUrls = universal.getString("horizontal_urls");
                            String verticalUrls = universal.getString("vertical_urls");

                            // The data manager stays open across all language rows of one entry
                            // and closes after them.
                            DBAd.open();

                            JSONObject languageCodes = new JSONObject(languagesOnline);

                            for (int i = 0; i < languageCodes.length(); i++) {
                                String languageCode = languageCodes.getString(String.valueOf(i));
                                // The URL title and link are translated and come from the
                                // "urltitle" and "urllink" maps.
                                String title = universal.getJSONObject("urltitle").getString(languageCodes.getString(String.valueOf(i)));
                                String link = universal.getJSONObject("urllink").getString(languageCodes.getString(String.valueOf(i)));

                                int exist = universalIds.contains(id) ? 1 : 0;
                                DBAd.manageEntry(exist, id, entry_date, languageCode, title, link, openInApp, location, enableUrls, enableImageTitles, urlIcon, phone, email, related, horizontalUrls, verticalUrls);
                            }

                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callUrls();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callUrls();
                }
            });

        }
    }

    private void callUrls() {

        // Gated by urlsBool, which updateProcedure's case 4 sets.
        if (urlsBool) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long unixTime = System.currentTimeMillis() / 1000L;
                        // Sends the local URL-list date as date_modified.
                        String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&date_modified=" + URLEncoder.encode(urlsModifiedMob, "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(unixTime), "UTF-8");
                        String body = JSONRetriever.main(urlUrls, data);

                        JSONObject response = new JSONObject(body);

                        URLsDM DBAd = new URLsDM(MainActivity.this);
                        DBAd.open();
                        ArrayList<String> urlsIds = DBAd.getURLsIds();
                        DBAd.close();

                        Iterator<?> ids = response.keys();

                        while (ids.hasNext()) {
                            String temp_id = (String) ids.next();

                            JSONObject urls = response.getJSONObject(temp_id);

                            String id = urls.getString("online_id");
                            String entry_date = urls.getString("modifiedAt");
                            // A state of 1 inserts or updates the entry. Any other state deletes
                            // it by online_id.
                            int status = urls.getInt("state");

                            DBAd.open();
                            if (status == 1) {
                                String openInApp = urls.getString("openinapp");
                                String icon = urls.getString("icon");
                                String priority = urls.getString("priority");
                                if (priority.length() == 1) {
                                    priority = "000" + priority;
                                } else if (priority.length() == 2) {
                                    priority = "00" + priority;
                                } else if (priority.length() == 3) {
                                    priority = "0" + priority;
                                }
                                JSONObject languageCodes = new JSONObject(languagesOnline);

                                for (int i = 0; i < languageCodes.length(); i++) {
                                    String languageCode = languageCodes.getString(String.valueOf(i));
                                    String title = urls.getJSONObject("title").getString(languageCodes.getString(String.valueOf(i)));
                                    String link = urls.getJSONObject("link").getString(languageCodes.getString(String.valueOf(i)));

                                    int exist = urlsIds.contains(id) ? 1 : 0;

                                    // One row per language, with the padded priority.
                                    DBAd.manageEntry(exist, id, entry_date, languageCode, title, link, openInApp, icon, priority);
                                }
                            } else {
                                DBAd.deleteEntry(id);
                            }
                            DBAd.close();
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The last step of the chain: once the URL list is done, routing begins
                        // through callUI.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callUI();
                            }
                        });
                    }
                }
            }).start();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callUI();
                }
            });


        }
    }

    private void callUI() {

        // callUI is reached from the UI thread or from updateProcedure's network thread. Only its
        // final step moves work onto the UI thread.
        if (InternetAvailability.isNetworkAvailable()) {
            // applicationTypeOnline is non-empty only after an update response was parsed. Only
            // then is the update row stored, so the next launch sends this updateIdOnline and
            // compares against it.
            if (applicationTypeOnline != null && applicationTypeOnline.length() > 0) {
                UpdateDM DBAdUpdate = new UpdateDM(MainActivity.this);
                DBAdUpdate.open();
                DBAdUpdate.createEntry(updateIdOnline, applicationTypeOnline, applicationPlanOnline, languagesOnline);
                DBAdUpdate.close();
            }
        }

        // Reads the stored application type and plan back, whether they were just written or kept
        // from an earlier launch, and passes them to AppService.
        UpdateDM dbAdUpdate = new UpdateDM(App.getContext());
        dbAdUpdate.open();
        HashMap<String, String> appDetails = dbAdUpdate.getApplicationType();
        dbAdUpdate.close();

        AppService.setApplicationType(appDetails.get("type"));
        AppService.setApplicationPlan(appDetails.get("plan"));

        // Hides the wheel and routes onward. Both happen through runOnUiThread inside
        // hideProgressIndicator.
        hideProgressIndicator();

    }

    void hideProgressIndicator() {
        // Posts to the UI thread because callUI can be running on a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // wheel is null when preUpdateProcedure never ran, as on the no-network and
                // unreachable paths. In that case only the routing happens.
                if (wheel != null) {
                    wheel.setProgress(1);
                    wheel.setVisibility(View.INVISIBLE);
                    updateTxt.setVisibility(View.INVISIBLE);
                }
                // Routing runs after the indicator is hidden, inside the same UI-thread runnable.
                showStartupAct();
            }
        });
    }

    void showStartupAct() {
        // Reads the stored languages. They decide the selection below and whether the language
        // picker opens.
        LanguagesDM DBAdLanguages = new LanguagesDM(MainActivity.this);
        DBAdLanguages.open();
        ArrayList<HashMap<String, String>> languages = DBAdLanguages.getLanguages();
        DBAdLanguages.close();

        // Starts the player service when its status is null or false. An already running player is
        // left alone.
        if (AppService.getPlayerStatus() == null || !AppService.getPlayerStatus()) {
            startService(new Intent(MainActivity.this, AppService.class));
        }

        // Becomes true once the interstitial route is taken, so the banner and menu route is
        // skipped.
        boolean played = false;
        AdministratorAreaDM adminArea = new AdministratorAreaDM(MainActivity.this);
        adminArea.open();
        // The administrator-area cursor gives the ad and activity settings, read by column name.
        // With no row, all six fields stay null and the null activeapp sends the user to the
        // out-of-service screen.
        if (adminArea.getInterstitial() != null && adminArea.getInterstitial().getCount() > 0) {
            Cursor c = adminArea.getInterstitial();
            enableInterstitial = c.getString(c.getColumnIndex("enableinterstitial"));
            interstitialAndroid = c.getString(c.getColumnIndex("interstitial"));
            activeapp = c.getString(c.getColumnIndex("activeapp"));
            activeappdescription = c.getString(c.getColumnIndex("activeappdescription"));
            activeappadmob = c.getString(c.getColumnIndex("activeappadmob"));
            enablebanner = c.getString(c.getColumnIndex("enablebanner"));
            c.close();
        }

        adminArea.close();

        // Same language rule as preUpdateProcedure: a single stored language wins, and otherwise
        // the saved preference is used.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String language = prefs.getString("language", "");

        if (languages.size() == 1) {
            AppService.setLanguageSelection(languages.get(0).get("code"));
        } else {
            AppService.setLanguageSelection(language);
        }

        if (InternetAvailability.isNetworkAvailable()) {
            // With banners turned off in the settings, impressions are still reported for the
            // banners that getInfo returns for 18, but only when a network is present.
            if (enablebanner != null && enablebanner.equals("no")) {
                BannersDM DBAdBanners = new BannersDM(App.getContext());
                DBAdBanners.open();
                ArrayList<HashMap<String, String>> banners = DBAdBanners.getInfo(18);
                DBAdBanners.close();
                String ids = "";
                // Joins the banner ids with commas. Ids 4 and 9 give "4,9," and the trailing comma
                // is cut below to give "4,9". An empty list sends "".
                for (int i = 0; i < banners.size(); i++) {
                    ids = ids + banners.get(i).get("id") + ",";
                }
                storeBannerImpressions(ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids);
            }
        }

        // A null or "no" activeapp opens the out-of-service screen with the stored description and
        // ad value, and no other route is taken.
        if (activeapp == null || activeapp.equals("no")) {
            Intent outOfServiceIntent = new Intent(MainActivity.this, OutOfServiceActivity.class);
            outOfServiceIntent.putExtra("title", activeappdescription);
            outOfServiceIntent.putExtra("admob", activeappadmob);
            startActivity(outOfServiceIntent);
            finish();
        } else {
            // With more than one stored language and no saved choice, the language picker opens
            // and gets the list and the notification extras.
            if (languages.size() > 1 && language.length() == 0) {
                AppService.setLanguageSelection(language);
                Intent languagesIntent = new Intent(MainActivity.this, LanguagesActivity.class);
                languagesIntent.putExtra("languages", languages);
                languagesIntent.putExtra("fcm_id", fcm_id);
                languagesIntent.putExtra("fcm_application_id", fcm_application_id);
                languagesIntent.putExtra("fcm_click_action", fcm_click_action);
                startActivity(languagesIntent);
                finish();
            } else {
                // With interstitials turned on, the interstitial screen opens with the publisher
                // id and the notification extras.
                if (enableInterstitial != null && enableInterstitial.equals("yes")) {
                    Intent interstitialIntent = new Intent(MainActivity.this, InterstitialActivity.class);
                    interstitialIntent.putExtra("pubid", interstitialAndroid);
                    interstitialIntent.putExtra("fcm_id", fcm_id);
                    interstitialIntent.putExtra("fcm_application_id", fcm_application_id);
                    interstitialIntent.putExtra("fcm_click_action", fcm_click_action);
                    startActivity(interstitialIntent);
                    finish();
                    played = true;
                }

                // Without an interstitial, a stored startup banner opens the splash screen;
                // otherwise the menu opens directly.
                if (!played) {

                    BannersDM DBAdBanners = new BannersDM(MainActivity.this);
                    DBAdBanners.open();
                    HashMap<String, String> banner = DBAdBanners.getStartUp();
                    DBAdBanners.close();

                    // The impression is recorded only when online. The splash screen opens either
                    // way, with the banner's image, click URL and id.
                    if (banner != null && banner.size() > 0) {
                        if (InternetAvailability.isNetworkAvailable()) {
                            storeBannerImpressions(banner.get("id"));
                        }
                        Intent splashIntent = new Intent(MainActivity.this, SplashScreenActivity.class);
                        splashIntent.putExtra("imagelink", banner.get("imagelink"));
                        splashIntent.putExtra("clickurl", banner.get("clickurl"));
                        splashIntent.putExtra("id", banner.get("id"));
                        splashIntent.putExtra("fcm_id", fcm_id);
                        splashIntent.putExtra("fcm_application_id", fcm_application_id);
                        splashIntent.putExtra("fcm_click_action", fcm_click_action);
                        startActivity(splashIntent);
                        finish();
                    } else {
                        Intent menuIntent = new Intent(MainActivity.this, MenuActivity.class);
                        menuIntent.putExtra("fcm_id", fcm_id);
                        menuIntent.putExtra("fcm_application_id", fcm_application_id);
                        menuIntent.putExtra("fcm_click_action", fcm_click_action);
                        startActivity(menuIntent);
                        finish();
                    }
                }
            }
        }

        // Finishes this activity after whichever route ran, so it is not left in the back stack.
        finish();
    }

    private void storeBannerImpressions(String ads) {

        // Builds the impression endpoint from appDomain when the method is called, not when the
        // thread runs.
        final String url = appDomain + "acommon/store_banner_impression.php";

        new Thread(new Runnable() {
            public void run() {

                try {
                    // Sends the ids as the "ads" field of a URL-encoded form, for example "4,9".
                    // The response is ignored and failures are only printed.
                    String data = "give_permission=" + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8") + "&ads=" + URLEncoder.encode(ads, "UTF-8");
                    JSONRetriever.main(url, data);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Not calling super keeps the system back action from closing the activity while the startup
     * chain is still running.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen
    }

}
