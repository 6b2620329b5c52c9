/*
 * Plays the selected radio stream in a background service and also holds, in static fields, the
 * configuration, theme colours, localized labels and content lists that the rest of the app reads.
 * onCreate stores the service instance, registers a call-state listener, requests audio focus and
 * builds a media notification whose title, text and icon come from the station and stream metadata
 * fields. setSong picks ExoPlayer for "aac" and "mp3" codecs and MediaPlayer for the rest, then
 * starts a connectivity check every 5 seconds and, when enabled, an ICY metadata poll every 8
 * seconds; stopStreaming cancels both timers and tears the players down. getMenu fills the static
 * fields from the local database helpers for the current language and builds the side-menu groups.
 * The static helpers that call getSystemService or pass the service as a listener depend on
 * mInstance, so they work only after onCreate has run.
 */
package usa.app.unitedgospelradio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import androidx.core.app.TaskStackBuilder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;
import usa.app.unitedgospelradio.RecentlyPlayed.RecentlyPlayedFragment;
import usa.app.unitedgospelradio.Stations.Player.PlayerFragment;
import usa.app.unitedgospelradio.db.AboutUsDM;
import usa.app.unitedgospelradio.db.AdministratorAreaDM;
import usa.app.unitedgospelradio.db.AuthorsDM;
import usa.app.unitedgospelradio.db.BannersDM;
import usa.app.unitedgospelradio.db.GVCategoriesDM;
import usa.app.unitedgospelradio.db.GalleriesCategoriesDM;
import usa.app.unitedgospelradio.db.GalleriesDM;
import usa.app.unitedgospelradio.db.GeneralViewsDM;
import usa.app.unitedgospelradio.db.LanguagesDM;
import usa.app.unitedgospelradio.db.MenuDM;
import usa.app.unitedgospelradio.db.PricelistDM;
import usa.app.unitedgospelradio.db.RecentlyPlayedDM;
import usa.app.unitedgospelradio.db.SettingsDM;
import usa.app.unitedgospelradio.db.StationsCategoriesDM;
import usa.app.unitedgospelradio.db.StationsDM;
import usa.app.unitedgospelradio.db.ThemeStyleDM;
import usa.app.unitedgospelradio.db.URLsDM;
import usa.app.unitedgospelradio.db.UniversalDM;
import usa.app.unitedgospelradio.widgets.DateTimeFormat;
import usa.app.unitedgospelradio.widgets.IcyStreamMeta;
import usa.app.unitedgospelradio.widgets.IcyURLStreamHandler;
import usa.app.unitedgospelradio.widgets.PlayerEventListener;

public class AppService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Default UI labels; getMenu replaces each one with the non-empty value from the languages
     * table for the current language, so these literals show only until a translation is loaded.
     */
    public static String home = "Home";
    public static String browse = "Browse";
    public static String charts = "Charts";
    public static String languagesTitle = "Languages";
    public static String languages_str = "Languages";
    public static String news = "News";
    public static String messages = "Messages";
    public static String player = "Player";
    /**
     * Settings, admin-area and about-us values start empty and are overwritten by getMenu; a null
     * database column can leave a field null rather than empty.
     */
    public static String applicationname = "";
    public static String interstitial = "";
    public static String banner = "";
    public static String metaalbumlink = "";
    public static String about_sdesc = "";
    public static String about_desc = "";
    public static String phone = "";
    public static String email = "";
    public static String location = "";
    public static String locationname = "";
    public static String locationraw = "";
    public static String urls = "";
    public static String image = "";
    /**
     * Theme colours are stored as hex strings and themes as "light" or "dark"; getMenu overwrites
     * them with theme-table values, and splitIcon checks menutheme against "light".
     */
    public static String interstitialbackground = "#000000";
    public static String bannerbackground = "#000000";
    public static String mainbackground = "#000000";
    public static String maintitle = "#ffffff";
    public static String maintheme = "light";
    public static String menubackgroundimage = "";
    public static String logo = "";
    public static String logobackground = "#ffffff";
    public static String background = "";
    public static String blurredbackground = "";
    public static String mobileplayerbackground = "#ffffff";
    public static String mobileplayertheme = "dark";
    public static String rec = "REC";
    public static String disqusshortname = "";
    /**
     * URL of the stream currently loaded; setSong compares it to skip restarting the same stream,
     * and the metadata task reads it on every tick.
     */
    private static String mUrl;
    /**
     * Codec of the current stream; "aac" and "mp3" select ExoPlayer, and any other value selects
     * MediaPlayer.
     */
    private static String mCodec;
    /**
     * Arguments of the last setSong call, kept so that the connectivity check and the call-state
     * listener can restart the same stream after stopStreaming.
     */
    static String urlNetwork;
    static String codecNetwork;
    static String stationNetwork;
    public static String photogallery = "";
    public static String photogalleryTitle = "Photo Gallery";
    public static String videogallery = "";
    public static String nointernet = "No Internet Available.";
    public static String noitems = "No Items Available.";
    public static String nogps = "Your position is currently unavailable.";
    public static String gpsdisabled = "GPS is disabled. Move to device settings to enable.";
    public static String updating = "Updating... Please don't close the app until the procedure is complete.";
    public static String novote = "You aren't allowed to vote the same song twice today";
    public static boolean appLifecycle = false;
    public static String mainrsslink = "";
    public static boolean isTablet;
    /**
     * MediaPlayer used for codecs other than aac and mp3; stopStreaming and setSong stop and reset
     * it rather than setting it to null.
     */
    private static MediaPlayer mMediaPlayer;
    public static ArrayList<HashMap<String, String>> galleryCategoriesList;
    public static ArrayList<HashMap<String, String>> pricelistList;
    public static ArrayList<HashMap<String, String>> galleryList;
    public static ArrayList<HashMap<String, String>> urlsList;
    public static ArrayList<HashMap<String, String>> generalViewsCategoriesList;
    public static ArrayList<HashMap<String, String>> authorsList;
    public static ArrayList<HashMap<String, String>> adsList;
    public static ArrayList<HashMap<String, String>> rssList;
    public static ArrayList<HashMap<String, String>> stationCategoriesList;
    public static ArrayList<HashMap<String,String>> stationsList;
    public static HashMap<String, String> universalInfo;
    public static HashMap<String, String> selectedStation;
    /**
     * Null until playback is first prepared or stopped; in this class onPrepared sets it true and
     * stopStreaming sets it false, so callers must check for null before unboxing.
     */
    public static Boolean playerStatus;
    /**
     * Set true when setSong starts a stream and false when stopStreaming runs.
     */
    static Boolean checkPlaying = false;
    /**
     * Latches after the first connectivity check so that tempNetStatus captures the first network
     * type seen.
     */
    static Boolean tmpStatusHolder = false;
    /**
     * Starts true; it is set true again whenever a ringing or off-hook call stops playback, and an
     * IDLE call state then resumes the saved stream once and clears it.
     */
    static Boolean checkCalls = true;
    /**
     * netStatus is 0 with no network, 1 on Wi-Fi and 2 on any other active network; tempNetStatus
     * is the type playback last started on, and a change restarts the stream.
     */
    public static int netStatus, tempNetStatus;
    public static boolean userStoppedAudio;
    /**
     * Counts consecutive checks with no network; it resets to zero as soon as any network is seen.
     */
    static int noNetworkCounter;
    /**
     * Stream artist and title; setSong resets both to empty and the metadata task updates them,
     * and the notification falls back to station info while both are empty.
     */
    static String artistMeta, songMeta;
    /**
     * Cover-art URL; the notification uses it unless it is null, empty or the marker "noArtwork".
     */
    public static String coverArtImage;
    public static String nowonair = "Now on air";
    public static String enabledatetime = "no";
    public static String languageSelection = "en-GB";
    public static String radiop = "Radio";
    public static String authors = "Authors";
    public static String producers = "Producers";
    public static String program = "Program";
    public static String programtimezone = "";
    public static String set = "SET";
    public static String futuredate = "Select a Future Date";
    public static String wakeupnotification = "Wake Up Notification";
    public static String sleeptimer = "Sleep Timer";
    public static String pushapplicationid = "";
    public static String activeapp = "no";
    public static String activeappdescription = "";
    public static String apikeyLastfm = "";
    public static String rssdescription = "both";
    public static String reply = "Reply";
    public static String leaveacomment = "Leave a comment";
    public static String commentsinfo = "Comments are getting reviewed before publication";
    public static String nameTitle = "NAME";
    public static String emailTitle = "E-MAIL";
    public static String submit = "Sumbit Comment";
    public static String play = "PLAY";
    public static String byvotes = "By Votes";
    public static String byrate = "By Rate";
    public static String toprated = "Top Rated";
    public static String min = "MIN: ";
    public static String max = "MAX: ";
    public static String humidity = "Humidity: ";
    public static String windspeed = "Wind Speed: ";
    public static String sharinginfo = "Share via...";
    public static String recordinfo = "You can record up to 20 sec. Press the REC button to record your audio.";
    public static String recordemail = "";
    public static String weatherapikey = "";
    public static String languagesicon = "";
    public static String radioicon = "";
    public static String homeicon = "";
    public static String browseicon = "";
    public static String related = "Related";
    public static String developedbylink = "";
    public static String developedbyimage = "";
    public static String developedbytext = "";
    public static String privacypolicytext = "";
    public static String privacypolicylink = "";
    public static String privacypolicyicon = "";
    public static String enableinterstitial = "";
    public static String enablepush = "";
    public static String enablerss = "no";
    public static String enableradio = "no";
    public static String enablecomments = "no";
    public static String enableprogram = "no";
    public static String enableshare = "no";
    public static String enablemetadata = "no";
    public static String enablecharts = "no";
    public static String enablecoverart = "no";
    public static String enablebanner = "no";
    public static String enablevideosearch = "no";
    public static String menubackground = "#000000";
    public static String menutitle = "#ffffff";
    public static String headertitle = "#ffffff";
    public static String headerbackground = "#000000";
    public static String listtitle = "#ffffff";
    public static String listbackground = "#000000";
    public static String itembackground = "#ffffff";
    public static String itembackgroundstrict = "#ffffff";
    public static String itemtitle = "#000000";
    public static String menutheme = "dark";
    public static String mobileheadertheme = "dark";
    public static String mobileitemtheme = "dark";
    public static String mobilelisttheme = "light";
    public static ArrayList<GeneralViewsItem> generalViewsList;
    public static String weatherUnits;
    public static int weatherPosition;
    public static String gvParentCategId;
    /**
     * Each is replaced on every setSong call and cancelled by stopStreaming, so at most one of
     * each is scheduled at a time.
     */
    static Timer networkStatusTimer, metadataTimer;
    static PhoneStateListener phoneStateListener;
    public static String enablerecentlyplayed = "no";
    /**
     * Set in onCreate and used by the static helpers that need a Context or a listener object.
     */
    private static AppService mInstance;
    /**
     * Recreated by setSong for each aac or mp3 stream and released and set to null on stop, so it
     * is null whenever MediaPlayer is in use.
     */
    private static ExoPlayer exoPlayer;
    private static final int PLAYBACK_NOTIFICATION_ID = 1;
    private static final String PLAYBACK_CHANNEL_ID = "playback_channel";
    /**
     * Created once in onCreate and shared by setSong and the metadata task, which rebind and
     * refresh it.
     */
    private static PlayerNotificationManager playerNotificationManager;
    static String TAG = "App";
    /**
     * Holds the most recent notification icon bitmap delivered by the image loader; it stays null
     * until the first load completes.
     */
    Bitmap loadedImage2;
    /**
     * appDomain is filled lazily by getAppDomain; appType and appPlan start empty and gate the
     * Browse entry in getMenu.
     */
    static String appDomain, appType = "", appPlan = "";

    // ============================================================================================
    // Overrides
    // ============================================================================================
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself carries no commands here.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // Must come before checkPhoneState and startAudioFocus, because both call getSystemService
        // on mInstance.
        mInstance = this;
        // Set a PhoneStateListener to detect Phone Call interruptions.
        checkPhoneState();
        // Requests transient audio focus once per service creation; its listener stops playback on
        // loss.
        startAudioFocus();
        // The adapter reads the static station and metadata fields each time the notification is
        // rebuilt, and the listener keeps the service in the foreground while the notification is
        // shown.
        playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(
                App.getContext(),
                PLAYBACK_CHANNEL_ID,
                R.string.app_name,
                PLAYBACK_NOTIFICATION_ID,
                new PlayerNotificationManager.MediaDescriptionAdapter() {

                    @Override
                    public String getCurrentContentTitle(Player player) {
                        // Title shows the artist as soon as any metadata exists; with no artist
                        // and no song it shows the selected station's "name", or stays empty when
                        // the station map is empty.
                        String text = "";
				        if (artistMeta.isEmpty() && songMeta.isEmpty()) {
					        HashMap<String, String> map = AppService.getSelectedStation();
					        if (!map.isEmpty()) {
						        text = map.get("name");
					        }
                        } else {
					        text = artistMeta;
				        }
				        return text;
                    }

                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        // Tapping the notification opens MenuActivity on top of its declared
                        // parent stack, so Back behaves as if the user had navigated there.
                        final Intent appIntent = new Intent(App.getContext(), MenuActivity.class);
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getContext());
                        stackBuilder.addParentStack(MenuActivity.class);
                        // Adds the Intent that starts the Activity to the top of the stack
                        stackBuilder.addNextIntent(appIntent);

                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
                        // refreshes its extras on each rebuild.
                        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Override
                    public String getCurrentContentText(Player player) {
                        // Text mirrors the title logic: song title when metadata exists, otherwise
                        // the station's "moto" field.
                        String text = "";
				        if (artistMeta.isEmpty() && songMeta.isEmpty()) {
					        HashMap<String, String> map = AppService.getSelectedStation();
					        if (!map.isEmpty()) {
						        text = map.get("moto");
					        }
                        } else {
					        text = songMeta;
				        }
				        return text;
                    }

                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, final PlayerNotificationManager.BitmapCallback callback) {
                        /*
                         * Displays the largeIcon on the notification.
                         * The bitmap is loaded asynchronously, so the last loaded one is returned.
                         * */
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        // Re-initialises the shared loader with the default configuration on every
                        // icon request before loading.
                        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnFail(android.R.color.transparent)
                                .showImageForEmptyUri(android.R.color.transparent)
                                .resetViewBeforeLoading(false)
                                .cacheOnDisk(false)
                                .build();
                        // Icon precedence: usable cover art first, then the selected station's
                        // logo prefixed with the app_domain resource, and finally the theme logo
                        // that getMenu already prefixed with the domain.
                        String imageUrl = logo;
                        if ((coverArtImage != null) && (!coverArtImage.isEmpty()) && (!coverArtImage.equals("noArtwork"))) {
                            imageUrl = coverArtImage;
                        } else {
                            HashMap<String, String> map = AppService.getSelectedStation();
                            if (!map.isEmpty()) {
                                if (!map.get("logo").isEmpty()) {
                                    imageUrl = App.getContext().getResources().getString(R.string.app_domain) + map.get("logo");
                                }
                            }
                        }
                        SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Only a successful load changes the field; failures and
                                // cancellations keep the previous bitmap, and the metadata task's
                                // invalidate every 8 seconds makes the notification pick up the
                                // new one.
                                loadedImage2 = loadedImage;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        };
                        imageLoader.loadImage(imageUrl, options, simpleImageLoadingListener);
                        // Returns whatever finished earlier, which is null on the very first
                        // request, so the notification then shows no large icon.
                        return loadedImage2;
                    }
                }, new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                // Every post promotes the service to the foreground with the player notification,
                // which keeps it alive while the app is in the background.
                startForeground(notificationId, notification);
            }

            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                // Stops the service when the notification goes away, whether the user dismissed it
                // or the player was detached.
                stopSelf();
            }
        });
        // A live stream has no queue or seek range, so navigation actions are hidden and zero
        // increments remove the rewind and fast-forward buttons.
        playerNotificationManager.setUseNavigationActions(false);
        playerNotificationManager.setRewindIncrementMs(0);
        playerNotificationManager.setFastForwardIncrementMs(0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Returning false reports the error as unhandled to MediaPlayer; nothing else is done
        // here.
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means the service can only be started, never bound.
        return null;
    }

    // ============================================================================================
    // Methods
    // ============================================================================================

    public static AppService getInstance() {
        // Null until the service's onCreate has run.
        return mInstance;
    }

    /**
     * Loads settings, theme, localized labels, admin-area values, about-us data and content lists
     * from the local database into the static fields, then builds the side-menu groups in a fixed
     * order: Home, Browse when allowed, Languages when more than one exists, the level-1 menu
     * items with their children, and Privacy Policy when configured. Per-language tables are
     * queried with getLanguageSelection, so setLanguageSelection must run first, and a language
     * switch needs another call. Labels keep their previous value when the new language lacks one.
     */
    public static ArrayList<GroupItem> getMenu() {
        // Read once here to prefix the settings icons; later sections call getAppDomain again.
        String domain = getAppDomain();
        SettingsDM settings = new SettingsDM(App.getContext());
        settings.open();
        // Cursors are read at the position getInfo returns them in, so the helper must already
        // have moved them to the row.
        if (settings.getInfo() != null) {
            if (settings.getInfo().getCount() > 0) {
                Cursor cursor = settings.getInfo();
                // Icon paths are prefixed with the domain without checking for an empty column,
                // unlike logo and background below.
                homeicon = domain + cursor.getString(cursor.getColumnIndex("homeicon"));
                languagesicon = domain + cursor.getString(cursor.getColumnIndex("languagesicon"));
                browseicon = domain + cursor.getString(cursor.getColumnIndex("browseicon"));
                recordemail = cursor.getString(cursor.getColumnIndex("recordemail"));
                enableprogram = cursor.getString(cursor.getColumnIndex("enableprogram"));
                enablecharts = cursor.getString(cursor.getColumnIndex("enablecharts"));
                enablerss = cursor.getString(cursor.getColumnIndex("enablerss"));
                enableshare = cursor.getString(cursor.getColumnIndex("enableshare"));
                enableradio = cursor.getString(cursor.getColumnIndex("enableradio"));
                enablecomments = cursor.getString(cursor.getColumnIndex("enablecomments"));
                enablemetadata = cursor.getString(cursor.getColumnIndex("enablemetadata"));
                enablecoverart = cursor.getString(cursor.getColumnIndex("enablecoverart"));
                enablevideosearch = cursor.getString(cursor.getColumnIndex("enablevideosearch"));
                disqusshortname = cursor.getString(cursor.getColumnIndex("disqusshortname"));
                applicationname = cursor.getString(cursor.getColumnIndex("applicationname"));
                mainrsslink = cursor.getString(cursor.getColumnIndex("mainrsslink"));
                enabledatetime = cursor.getString(cursor.getColumnIndex("enabledatetime"));
            }
        }
        settings.close();

        // Theme values overwrite the default colours on every call, including with null when a
        // column is null.
        ThemeStyleDM theme = new ThemeStyleDM(App.getContext());
        theme.open();
        if (theme.getInfo() != null) {
            if (theme.getInfo().getCount() > 0) {
                Cursor cursor = theme.getInfo();
                menutitle = cursor.getString(cursor.getColumnIndex("menutitle"));
                menubackground = cursor.getString(cursor.getColumnIndex("menubackground"));
                headertitle = cursor.getString(cursor.getColumnIndex("headertitle"));
                headerbackground = cursor.getString(cursor.getColumnIndex("headerbackground"));
                listtitle = cursor.getString(cursor.getColumnIndex("listtitle"));
                listbackground = cursor.getString(cursor.getColumnIndex("listbackground"));
                interstitialbackground = cursor.getString(cursor.getColumnIndex("interstitialbackground"));
                bannerbackground = cursor.getString(cursor.getColumnIndex("bannerbackground"));
                mainbackground = cursor.getString(cursor.getColumnIndex("mainbackground"));
                maintitle = cursor.getString(cursor.getColumnIndex("maintitle"));
                maintheme = cursor.getString(cursor.getColumnIndex("maintheme"));
                menubackgroundimage = cursor.getString(cursor.getColumnIndex("menubackgroundimage"));
                logobackground = cursor.getString(cursor.getColumnIndex("logobackground"));
                blurredbackground = cursor.getString(cursor.getColumnIndex("blurredbackground"));
                mobileplayerbackground = cursor.getString(cursor.getColumnIndex("mobileplayerbackground"));
                mobileplayertheme = cursor.getString(cursor.getColumnIndex("mobileplayertheme"));
                itembackground = cursor.getString(cursor.getColumnIndex("itembackground"));
                itembackgroundstrict = cursor.getString(cursor.getColumnIndex("itembackgroundstrict"));
                itemtitle = cursor.getString(cursor.getColumnIndex("itemtitle"));
                menutheme = cursor.getString(cursor.getColumnIndex("menutheme"));
                mobileheadertheme = cursor.getString(cursor.getColumnIndex("mobileheadertheme"));
                mobileitemtheme = cursor.getString(cursor.getColumnIndex("mobileitemtheme"));
                logo = cursor.getString(cursor.getColumnIndex("logo"));
                background = cursor.getString(cursor.getColumnIndex("backgroundimage"));
                mobilelisttheme = cursor.getString(cursor.getColumnIndex("mobilelisttheme"));
                // ================================================================================
                // $(DOMAIN) change
                // ================================================================================
                logo = ((logo != null) && (logo.length() > 0)) ? getAppDomain() + logo : "";
                background = ((background != null) && (background.length() > 0)) ? getAppDomain() + background : "";
                // ================================================================================
                cursor.close();
            }
        }
        theme.close();

        // Replaces universalInfo with the map for the current language.
        UniversalDM universal = new UniversalDM(App.getContext());
        universal.open();
        universalInfo = universal.getInfo(getLanguageSelection());
        universal.close();

        // Each label below overrides its field only when the column is non-null and non-empty, and
        // nothing resets the fields first, so a label missing in a newly chosen language keeps the
        // text from the previously loaded one.
        LanguagesDM languages = new LanguagesDM(App.getContext());
        languages.open();
        if (languages.getInfo(getLanguageSelection()) != null) {
            if (languages.getInfo(getLanguageSelection()).getCount() > 0) {
                Cursor cursor = languages.getInfo(getLanguageSelection());
                String homeDM = cursor.getString(cursor.getColumnIndex("home"));
                // Example: an empty "home" column leaves home as "Home" (or the earlier
                // translation), while a non-empty one replaces it.
                if (homeDM != null)
                    if (homeDM.length() > 0)
                        home = homeDM;
                String browseDM = cursor.getString(cursor.getColumnIndex("browse"));
                if (browseDM != null)
                    if (browseDM.length() > 0)
                        browse = browseDM;
                String languagetitleDM = cursor.getString(cursor.getColumnIndex("languagetitle"));
                if (languagetitleDM != null)
                    if (languagetitleDM.length() > 0)
                        languagesTitle = languagetitleDM;
                String languagesDM = cursor.getString(cursor.getColumnIndex("languages"));
                if (languagesDM != null)
                    if (languagesDM.length() > 0)
                        languages_str = languagesDM;
                String maxtempDM = cursor.getString(cursor.getColumnIndex("maxtemp"));
                if (maxtempDM != null)
                    if (maxtempDM.length() > 0)
                        max = maxtempDM;
                String mintempDM = cursor.getString(cursor.getColumnIndex("mintemp"));
                if (mintempDM != null)
                    if (mintempDM.length() > 0)
                        min = mintempDM;
                String humidityDM = cursor.getString(cursor.getColumnIndex("humidity"));
                if (humidityDM != null)
                    if (humidityDM.length() > 0)
                        humidity = humidityDM;
                String windspeedDM = cursor.getString(cursor.getColumnIndex("windspeed"));
                if (windspeedDM != null)
                    if (windspeedDM.length() > 0)
                        windspeed = windspeedDM;
                String recordinfoDM = cursor.getString(cursor.getColumnIndex("recordinfo"));
                if (recordinfoDM != null)
                    if (recordinfoDM.length() > 0)
                        recordinfo = recordinfoDM;
                String recDM = cursor.getString(cursor.getColumnIndex("rec"));
                if (recDM != null)
                    if (recDM.length() > 0)
                        rec = recDM;
                String newsDM = cursor.getString(cursor.getColumnIndex("news"));
                if (newsDM != null)
                    if (newsDM.length() > 0)
                        news = newsDM;
                String nointernetDM = cursor.getString(cursor.getColumnIndex("nointernet"));
                if (nointernetDM != null)
                    if (nointernetDM.length() > 0)
                        nointernet = nointernetDM;
                String noitemsDM = cursor.getString(cursor.getColumnIndex("noitems"));
                if (noitemsDM != null)
                    if (noitemsDM.length() > 0)
                        noitems = noitemsDM;
                String messagesDM = cursor.getString(cursor.getColumnIndex("messages"));
                if (messagesDM != null)
                    if (messagesDM.length() > 0)
                        messages = messagesDM;
                String nogpsDM = cursor.getString(cursor.getColumnIndex("nogps"));
                if (nogpsDM != null)
                    if (nogpsDM.length() > 0)
                        nogps = nogpsDM;
                String gpsdisabledDM = cursor.getString(cursor.getColumnIndex("gpsdisabled"));
                if (gpsdisabledDM != null)
                    if (gpsdisabledDM.length() > 0)
                        gpsdisabled = gpsdisabledDM;
                String playerDM = cursor.getString(cursor.getColumnIndex("player"));
                if (playerDM != null)
                    if (playerDM.length() > 0)
                        player = playerDM;
                String chartsDM = cursor.getString(cursor.getColumnIndex("charts"));
                if (chartsDM != null)
                    if (chartsDM.length() > 0)
                        charts = chartsDM;
                String topratedDM = cursor.getString(cursor.getColumnIndex("toprated"));
                if (topratedDM != null)
                    if (topratedDM.length() > 0)
                        toprated = topratedDM;
                String programDM = cursor.getString(cursor.getColumnIndex("program"));
                if (programDM != null)
                    if (programDM.length() > 0)
                        program = programDM;
                String producersDM = cursor.getString(cursor.getColumnIndex("producers"));
                if (producersDM != null)
                    if (producersDM.length() > 0)
                        producers = producersDM;
                String setbtnDM = cursor.getString(cursor.getColumnIndex("setbtn"));
                if (setbtnDM != null)
                    if (setbtnDM.length() > 0)
                        set = setbtnDM;
                String futuredateDM = cursor.getString(cursor.getColumnIndex("futuredate"));
                if (futuredateDM != null)
                    if (futuredateDM.length() > 0)
                        futuredate = futuredateDM;
                String wakeupnotificationDM = cursor.getString(cursor.getColumnIndex("wakeupnotification"));
                if (wakeupnotificationDM != null)
                    if (wakeupnotificationDM.length() > 0)
                        wakeupnotification = wakeupnotificationDM;
                String sleeptimerDM = cursor.getString(cursor.getColumnIndex("sleeptimer"));
                if (sleeptimerDM != null)
                    if (sleeptimerDM.length() > 0)
                        sleeptimer = sleeptimerDM;
                String photogalleryDM = cursor.getString(cursor.getColumnIndex("photogallery"));
                if (photogalleryDM != null)
                    if (photogalleryDM.length() > 0)
                        photogalleryTitle = photogalleryDM;
                String nowonairDM = cursor.getString(cursor.getColumnIndex("nowonair"));
                if (nowonairDM != null)
                    if (nowonairDM.length() > 0)
                        nowonair = nowonairDM;
                String replyDM = cursor.getString(cursor.getColumnIndex("reply"));
                if (replyDM != null)
                    if (replyDM.length() > 0)
                        reply = replyDM;
                String leaveacommentDM = cursor.getString(cursor.getColumnIndex("leaveacomment"));
                if (leaveacommentDM != null)
                    if (leaveacommentDM.length() > 0)
                        leaveacomment = leaveacommentDM;
                String commentsinfoDM = cursor.getString(cursor.getColumnIndex("commentsinfo"));
                if (commentsinfoDM != null)
                    if (commentsinfoDM.length() > 0)
                        commentsinfo = commentsinfoDM;
                // The name and email labels go to nameTitle and emailTitle so they do not
                // overwrite the contact email loaded from about-us.
                String nameDM = cursor.getString(cursor.getColumnIndex("name"));
                if (nameDM != null)
                    if (nameDM.length() > 0)
                        nameTitle = nameDM;
                String emailDM = cursor.getString(cursor.getColumnIndex("email"));
                if (emailDM != null)
                    if (emailDM.length() > 0)
                        emailTitle = emailDM;
                String submitDM = cursor.getString(cursor.getColumnIndex("submit"));
                if (submitDM != null)
                    if (submitDM.length() > 0)
                        submit = submitDM;
                String updatingDM = cursor.getString(cursor.getColumnIndex("updating"));
                if (updatingDM != null)
                    if (updatingDM.length() > 0)
                        updating = updatingDM;
                String novoteDM = cursor.getString(cursor.getColumnIndex("novote"));
                if (novoteDM != null)
                    if (novoteDM.length() > 0)
                        novote = novoteDM;
                String byrateDM = cursor.getString(cursor.getColumnIndex("byrate"));
                if (byrateDM != null)
                    if (byrateDM.length() > 0)
                        byrate = byrateDM;
                String byvotesDM = cursor.getString(cursor.getColumnIndex("byvotes"));
                if (byvotesDM != null)
                    if (byvotesDM.length() > 0)
                        byvotes = byvotesDM;
                String playDM = cursor.getString(cursor.getColumnIndex("play"));
                if (playDM != null)
                    if (playDM.length() > 0)
                        play = playDM;
                String sharinginfoDM = cursor.getString(cursor.getColumnIndex("sharinginfo"));
                if (sharinginfoDM != null)
                    if (sharinginfoDM.length() > 0)
                        sharinginfo = sharinginfoDM;
                String authorsDM = cursor.getString(cursor.getColumnIndex("authors"));
                if (authorsDM != null)
                    if (authorsDM.length() > 0)
                        authors = authorsDM;
                String relatedDM = cursor.getString(cursor.getColumnIndex("related"));
                if (relatedDM != null)
                    if (relatedDM.length() > 0)
                        related = relatedDM;
                cursor.close();
            }
        }
        languages.close();

        // Admin-area values are copied as stored, with no empty checks, apart from the policy link
        // and icon, which get the policy domain prefix.
        AdministratorAreaDM adminArea = new AdministratorAreaDM(App.getContext());
        adminArea.open();
        if (adminArea.getInfo() != null) {
            if (adminArea.getInfo().getCount() > 0) {
                Cursor cursor = adminArea.getInfo();
                // Policy URLs are built from the app domain followed by the app_domain_prsr
                // resource string.
                String policyDomain = getAppDomain() + App.getContext().getResources().getString(R.string.app_domain_prsr);
                banner = cursor.getString(cursor.getColumnIndex("banner"));
                interstitial = cursor.getString(cursor.getColumnIndex("interstitial"));
                pushapplicationid = cursor.getString(cursor.getColumnIndex("pushapplicationid"));
                metaalbumlink = cursor.getString(cursor.getColumnIndex("metaalbumlink"));
                programtimezone = cursor.getString(cursor.getColumnIndex("programtimezone"));
                developedbylink = cursor.getString(cursor.getColumnIndex("developedbylink"));
                developedbyimage = cursor.getString(cursor.getColumnIndex("developedbyimage"));
                developedbytext = cursor.getString(cursor.getColumnIndex("developedbytext"));
                weatherapikey = cursor.getString(cursor.getColumnIndex("weatherapikey"));
                enablebanner = cursor.getString(cursor.getColumnIndex("enablebanner"));
                enableinterstitial = cursor.getString(cursor.getColumnIndex("enableinterstitial"));
                enablepush = cursor.getString(cursor.getColumnIndex("enablepushplatform"));
                rssdescription = cursor.getString(cursor.getColumnIndex("rssdescription"));
                activeapp = cursor.getString(cursor.getColumnIndex("activeapp"));
                activeappdescription = cursor.getString(cursor.getColumnIndex("activeappdescription"));
                apikeyLastfm = cursor.getString(cursor.getColumnIndex("apikeylastfm"));
                // ====================================================================================
                privacypolicytext = cursor.getString(cursor.getColumnIndex("privacypolicytext"));
                // Prefixed even when the column is empty; the menu entry at the end also requires
                // privacypolicytext to be non-empty.
                privacypolicylink = policyDomain + cursor.getString(cursor.getColumnIndex("privacypolicylink"));
                privacypolicyicon = policyDomain + cursor.getString(cursor.getColumnIndex("privacypolicyicon"));
                // ====================================================================================
                enablerecentlyplayed = cursor.getString(cursor.getColumnIndex("enablerecentlyplayed"));
                cursor.close();
            }
        }
        adminArea.close();

        BannersDM ads = new BannersDM(App.getContext());
        ads.open();
        adsList = ads.getInfo(18);
        ads.close();

        AboutUsDM aboutUs = new AboutUsDM(App.getContext());
        aboutUs.open();
        if (aboutUs.getInfo(getLanguageSelection()) != null) {
            if (aboutUs.getInfo(getLanguageSelection()).getCount() > 0) {
                Cursor cursor = aboutUs.getInfo(getLanguageSelection());
                about_sdesc = cursor.getString(cursor.getColumnIndex("shortdescription"));
                about_desc = cursor.getString(cursor.getColumnIndex("description"));
                phone = cursor.getString(cursor.getColumnIndex("phone"));
                email = cursor.getString(cursor.getColumnIndex("email"));
                urls = cursor.getString(cursor.getColumnIndex("urls"));
                location = cursor.getString(cursor.getColumnIndex("location"));
                locationname = cursor.getString(cursor.getColumnIndex("location_name"));
                image = cursor.getString(cursor.getColumnIndex("image"));
                // Unlike the other about-us fields, the image path gains the domain prefix, and
                // only when non-empty.
                image = ((image != null) && (image.length() > 0)) ? getAppDomain() + image : image;
                photogallery = cursor.getString(cursor.getColumnIndex("photogallery"));
                videogallery = cursor.getString(cursor.getColumnIndex("videogallery"));
                locationraw = cursor.getString(cursor.getColumnIndex("locationraw"));
                cursor.close();
            }
        }
        aboutUs.close();

        // Each content list is replaced wholesale with the rows for the current language.
        GalleriesCategoriesDM galleriesCategories = new GalleriesCategoriesDM(App.getContext());
        galleriesCategories.open();
        galleryCategoriesList = galleriesCategories.getGalleriesCategories(getLanguageSelection());
        galleriesCategories.close();

        GalleriesDM galleries = new GalleriesDM(App.getContext());
        galleries.open();
        galleryList = galleries.getGalleriesInfo(getLanguageSelection());
        galleries.close();

        URLsDM urls = new URLsDM(App.getContext());
        urls.open();
        urlsList = urls.getUrlsInfo(getLanguageSelection());
        urls.close();

        AuthorsDM authors = new AuthorsDM(App.getContext());
        authors.open();
        authorsList = authors.getInfo(getLanguageSelection());
        authors.close();

        PricelistDM pricelist = new PricelistDM(App.getContext());
        pricelist.open();
        pricelistList = pricelist.getInfo(getLanguageSelection());
        pricelist.close();

        GVCategoriesDM generalViewsCategories = new GVCategoriesDM(App.getContext());
        generalViewsCategories.open();
        generalViewsCategoriesList = generalViewsCategories.getCategories(getLanguageSelection());
        generalViewsCategories.close();

        GeneralViewsDM generalViews = new GeneralViewsDM(App.getContext());
        generalViews.open();
        generalViewsList = generalViews.getInfo(getLanguageSelection());
        generalViews.close();

        // object that will store the parent items, starting with Home
        ArrayList<GroupItem> parents = new ArrayList<>();
        GroupItem hp = new GroupItem();
        hp.groupTitle = home;
        hp.groupImage = splitIcon(homeicon, menutheme);
        hp.groupPosition = 0;
        parents.add(hp);

        // Browse appears only for the "Radio" type on the "Network" plan, and only when at least
        // one top-level station category exists and there is more than one station; e.g. a single
        // station gives no Browse entry.
        if (getApplicationType().equals("Radio") && getApplicationPlan().equals("Network")) {
            StationsCategoriesDM stationsCategories = new StationsCategoriesDM(App.getContext());
            stationsCategories.open();
            // Parent id "0" selects the top-level station categories.
            stationCategoriesList = stationsCategories.getParentCategory("0", getLanguageSelection());
            stationsCategories.close();

            StationsDM stations = new StationsDM(App.getContext());
            stations.open();
            stationsList = stations.getStationsInfo(getLanguageSelection());
            setStationsList(stationsList);
            stations.close();
            if ((stationCategoriesList != null) && (stationCategoriesList.size() > 0))
                if ((stationsList != null) && (stationsList.size() > 1)) {
                    GroupItem bp = new GroupItem();
                    bp.groupTitle = browse;
                    bp.groupImage = splitIcon(browseicon, menutheme);
                    bp.groupPosition = 0;
                    parents.add(bp);
                }
        }

        // The languages helper is reopened after being closed earlier; the group is added only
        // when there is a choice, i.e. more than one language.
        GroupItem ap = new GroupItem();
        languages.open();
        ArrayList<HashMap<String, String>> languagesList = languages.getLanguages();
        languages.close();
        if ((languagesList != null) && (languagesList.size() > 1)) {
            ap.groupTitle = languages_str;
            ap.groupImage = splitIcon(languagesicon, menutheme);
            ap.groupPosition = 0;
            parents.add(ap);
        }

        MenuDM items = new MenuDM(App.getContext());
        items.open();
        ArrayList<HashMap<String, String>> itemlist = items.getInfo(getLanguageSelection());
        items.close();

        // first-level menu items become parents, items pointing at them become their children
        for (int i = 0; i < itemlist.size(); i++) {
            if (itemlist.get(i).get("level").equals("1")) {
                GroupItem pp = new GroupItem();
                pp.groupTitle = itemlist.get(i).get("title");
                pp.groupImage = splitIcon(itemlist.get(i).get("icon"), menutheme);
                pp.groupPosition = 0;
                pp.groupCategoryId = itemlist.get(i).get("zoo_category_id");
                pp.groupApplicationId = itemlist.get(i).get("zoo_application_id");
                pp.groupItemId = itemlist.get(i).get("zoo_item_id");
                pp.groupLink = itemlist.get(i).get("link");
                pp.groupRssLink = itemlist.get(i).get("rsslink");
                pp.groupEnableDatetime = itemlist.get(i).get("enabledatetime");
                pp.groupLayoutview = itemlist.get(i).get("layoutview");
                parents.add(pp);
                for (int j = 0; j < itemlist.size(); j++) {
                    if (itemlist.get(j).get("parent_id").equals(itemlist.get(i).get("item_id"))) {
                        ChildItem cp = new ChildItem();
                        cp.childTitle = itemlist.get(j).get("title");
                        cp.childImage = splitIcon(itemlist.get(j).get("icon"), menutheme);
                        cp.childPosition = 0;
                        cp.childCategoryId = itemlist.get(j).get("zoo_category_id");
                        cp.childApplicationId = itemlist.get(j).get("zoo_application_id");
                        cp.childItemId = itemlist.get(j).get("zoo_item_id");
                        cp.childLink = itemlist.get(j).get("link");
                        cp.childRssLink = itemlist.get(j).get("rsslink");
                        cp.childEnableDatetime = itemlist.get(j).get("enabledatetime");
                        cp.childLayoutview = itemlist.get(j).get("layoutview");
                        pp.items.add(cp);
                    }
                }
            }
        }

        // ====================================================================================
        // Privacy Policy Link
        // ====================================================================================
        if ((privacypolicytext != null) && (privacypolicytext.length() > 0)) {
            if ((privacypolicylink != null) && (privacypolicylink.length() > 0)) {
                GroupItem ppp = new GroupItem();
                ppp.groupTitle = privacypolicytext;
                ppp.groupImage = splitIcon(privacypolicyicon, menutheme);
                ppp.groupPosition = 0;
                parents.add(ppp);
            }
        }
        // ====================================================================================

        return parents;
    }

    /**
     * Language code used as the key for every per-language query in getMenu; defaults to "en-GB".
     */
    public static void setLanguageSelection(String lang) {
        languageSelection = lang;
    }

    public static String getLanguageSelection() {
        return languageSelection;
    }

    /**
     * Stores the caller's map itself; the notification and player code read it as the current
     * station.
     */
    public static void setSelectedStation(HashMap<String, String> station) {
        selectedStation = station;
    }

    public static HashMap<String, String> getSelectedStation() {
        return selectedStation;
    }

    /**
     * Converts program start and end times, given as minutes after midnight in programtimezone,
     * into the device time zone using today's date and the device's 12- or 24-hour setting.
     * Example: 540 and 600 with a program zone two hours behind the device give "11:00 - 12:00" in
     * 24-hour mode. TimeZone.getTimeZone maps an unrecognised zone ID to GMT. On a parse failure
     * the unconverted times are returned instead.
     */
    public static String convertProgramTime(int start_min, int end_min) {
        DecimalFormat df = new DecimalFormat("00");
        // Integer division and modulo split minutes into zero-padded parts, e.g. 605 gives "10"
        // and "05".
        String start_hr = df.format(start_min / 60);
        String start_mn = df.format(start_min % 60);
        String end_hr = df.format(end_min / 60);
        String end_mn = df.format(end_min % 60);
        try {
            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            SimpleDateFormat sdf;
            // A 12-hour device gets "hh:mm aa", e.g. "09:00 AM"; otherwise "HH:mm".
            if(!DateFormat.is24HourFormat(App.getContext())){
                sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
            }else {
                sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            }

            df3.setTimeZone(TimeZone.getTimeZone(programtimezone));
            sdf.setTimeZone(TimeZone.getDefault());

            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int date = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            // Built without zero padding for month and day, which the "yyyy-MM-dd" pattern still
            // parses.
            String fullDate = year + "-" + month + "-" + date;

            String start = sdf.format(df3.parse(fullDate + " " + start_hr + ":" + start_mn));
            // A program ending at 23:59 is shown as ending at midnight
            if (end_hr.equals("23") && end_mn.equals("59")) {
                // Example: end_min 1439 gives "23" and "59", which are replaced so the end is
                // parsed as 00:00 on the same date.
                end_hr = "00";
                end_mn = "00";
            }
            String end = sdf.format(df3.parse(fullDate + " " + end_hr + ":" + end_mn));

            return start + " - " + end;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fallback keeps the original program-zone times, e.g. "09:00 - 10:00" for 540 and 600.
        return start_hr + ":" + start_mn + " - " + end_hr + ":" + end_mn;
    }

    /**
     * Starts playback of a stream unless that exact URL is already playing. It saves the arguments
     * for later restarts, restarts the connectivity timer, releases any previous player and builds
     * the one chosen by codec, and optionally starts the metadata poll. It must be called on a
     * thread with a Looper, since it creates a Handler there to run connectivity checks.
     */
    public static void setSong(String url, String codec, String station) {
        // Rewrites the icy scheme to http, so both players and the metadata reader connect over
        // plain HTTP.
        if (url.startsWith("icy")) {
            url = url.replace("icy","http");
        }
        // playerStatus is null before any playback; when it is true and the URL is unchanged, the
        // call does nothing at all, timers included.
        if (playerStatus != null) {
            if (playerStatus && url.equals(mUrl))
                return;
        }
        // Saved before anything else so a restart after a network change or a phone call replays
        // the same stream and station.
        urlNetwork = url;
        codecNetwork = codec;
        stationNetwork = station;
        // Cancelling and purging the earlier timer keeps checks from stacking when setSong is
        // called repeatedly.
        if (networkStatusTimer != null) {
            networkStatusTimer.cancel();
            networkStatusTimer.purge();
        }
        networkStatusTimer = new Timer();
        // The TimerTask runs on the timer's own thread; posting through this Handler runs
        // getConnectivityStatus on the thread that called setSong.
        final Handler mHandler = new Handler();
        final Runnable mUpdateResult = new Runnable() {
            public void run() {
                if (App.getContext() != null) {
                    getConnectivityStatus();
                }
            }
        };
        networkStatusTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(mUpdateResult);
            }

        }, 5000, 5000);
        mUrl = url;
        mCodec = codec;
        // Clearing the metadata makes the notification show station info until the first poll
        // returns.
        artistMeta = "";
        songMeta = "";
        checkPlaying = true;
        // Tears down whichever player is active so only one stream plays at a time.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if ((mCodec.equals("aac")) || (mCodec.equals("mp3"))) {
            try {
                // The JVM allows this factory to be set only once, so later calls throw and land
                // in the catch below; returning null for any protocol other than "icy" leaves the
                // default handlers in charge.
                URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                    @Override
                    public URLStreamHandler createURLStreamHandler(String protocol) {
                        if (("icy".equals(protocol))) {
                            return new IcyURLStreamHandler();
                        }
                        return null;
                    }
                });

            } catch (Throwable t) {
                Log.w(TAG, "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
            }

            exoPlayer = new SimpleExoPlayer.Builder(App.getContext()).setTrackSelector(new DefaultTrackSelector()).build();
            String userAgent = Util.getUserAgent(App.getContext(), App.getContext().getResources().getString(R.string.app_name));
            boolean allowCrossProtocolRedirects = true;
            // Connect and read timeouts are 8000 ms each, and redirects may switch between http
            // and https.
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000,
                    8000, allowCrossProtocolRedirects);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(App.getContext(), null, httpDataSourceFactory);
            // Progressive source with the default extractors, for a continuous stream with no
            // manifest.
            ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(mUrl));
            exoPlayer.prepare(audioSource);
            exoPlayer.addListener(new PlayerEventListener());
            exoPlayer.setPlayWhenReady(true);
            // Binding the new player makes the notification follow its state and show its
            // controls.
            playerNotificationManager.setPlayer(exoPlayer);
        } else {
            // Other codecs are played by the MediaPlayer
            mMediaPlayer = new MediaPlayer();
            // The service instance is the listener, so onPrepared, onError and onBufferingUpdate
            // need onCreate to have run.
            mMediaPlayer.setOnPreparedListener(getInstance());
            mMediaPlayer.setOnErrorListener(getInstance());
            mMediaPlayer.setOnBufferingUpdateListener(getInstance());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // An IOException here is only logged; execution continues to prepareAsync.
                mMediaPlayer.setDataSource(mUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Playback starts in onPrepared
            mMediaPlayer.prepareAsync();
        }
        // Polling runs when either metadata display or recently-played history is enabled, since
        // both need the artist and title.
        if (((enablemetadata != null) && (enablemetadata.equals("yes"))) || ((enablerecentlyplayed != null) && (enablerecentlyplayed.equals("yes")))) {
            if (metadataTimer != null) {
                metadataTimer.cancel();
                metadataTimer.purge();
            }
            metadataTimer = new Timer();
            // Runs at once and then every 8 seconds with fixed delay, on the timer thread.
            metadataTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Opens a new metadata request against mUrl on every tick, so it always
                        // reads whichever stream is current.
                        IcyStreamMeta meta = new IcyStreamMeta(new java.net.URL(mUrl));
                        // Only a change of artist or title is processed, so the same track is not
                        // added to the history twice in a row.
                        if (!artistMeta.equals(meta.getArtist()) || !songMeta.equals(meta.getTitle())) {
                            artistMeta = meta.getArtist();
                            songMeta = meta.getTitle();
                            // A history row needs history enabled and both a non-empty artist and
                            // title; the station label comes from this setSong call.
                            if ((enablerecentlyplayed != null) && (enablerecentlyplayed.equals("yes")) && (artistMeta != null)
                                    && (artistMeta.length() > 0) && (songMeta != null) && (songMeta.length() > 0)) {
                                RecentlyPlayedDM items = new RecentlyPlayedDM(App.getContext());
                                items.open();
                                items.addTransaction(artistMeta, songMeta, station, DateTimeFormat.parseDate(new Date(), false), DateTimeFormat.parseTime(new Date()));
                                items.close();
                                RecentlyPlayedFragment.notifyList();
                            }
                        }
                    } catch (IOException e) {
                        // On a read failure the metadata is cleared, so the notification falls
                        // back to station info on this tick.
                        artistMeta = "";
                        songMeta = "";
                    }
                    // Rebuilds the notification on every tick, refreshing title, text and the icon
                    // loaded in the background.
                    playerNotificationManager.invalidate();
                }
            }, 0, 8000);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts only once async preparation finishes; this is also the point where
        // playerStatus becomes true for MediaPlayer streams.
        mMediaPlayer.start();
        PlayerFragment.closeDialog();
        playerStatus = true;
    }

    /**
     * Can return null, so callers must test for null before unboxing.
     */
    public static Boolean getPlayerStatus() {
        return playerStatus;
    }

    /**
     * Stops playback completely: both timers are cancelled, so no connectivity check restarts it,
     * while urlNetwork and its codec and station stay saved for a later setSong.
     */
    public static void stopStreaming() {
        if (networkStatusTimer != null) {
            networkStatusTimer.cancel();
            networkStatusTimer.purge();
        }
        if (metadataTimer != null) {
            metadataTimer.cancel();
            metadataTimer.purge();
        }
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        checkPlaying = false;
        playerStatus = false;
        PlayerFragment.closeDialog();
    }

    /**
     * Both getters below and returnStreaming can return null before the first setSong.
     */
    public static String returnArtist() {
        return artistMeta;
    }

    public static String returnSong() {
        return songMeta;
    }

    public static String returnStreaming() {
        return mUrl;
    }

    /**
     * Checks the active network every 5 seconds via the timer set in setSong and returns 0, 1 or
     * 2. Example: playback starts on Wi-Fi (baseline 1); a switch to mobile data gives 2, which
     * differs from 1, so the stream is restarted and the baseline becomes 2. With no network the
     * counter rises each check, and the fifth consecutive check stops streaming after about 25
     * seconds; that also cancels this timer, so playback does not resume by itself.
     */
    public static int getConnectivityStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (null != activeNetwork) {
            // Any active network other than Wi-Fi, such as mobile or ethernet, counts as 2.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                netStatus = 1;
            else
                netStatus = 2;
        } else {
            netStatus = 0;
        }

        // Remember the first network type seen
        if (!tmpStatusHolder) {
            tmpStatusHolder = true;
            tempNetStatus = netStatus;
        }

        // While the network is down the baseline is kept, so a return to the same type within four
        // checks continues without a restart.
        if (netStatus == 0) {
            noNetworkCounter++;
            if (noNetworkCounter > 4) {
                stopStreaming();
            }
        } else {
            noNetworkCounter = 0;
            if (netStatus != tempNetStatus) {
                // stopStreaming sets playerStatus false first, so setSong does not skip the same
                // URL, and it creates a fresh timer.
                stopStreaming();
                setSong(urlNetwork, codecNetwork, stationNetwork);
                tempNetStatus = netStatus;
            }
        }
        return netStatus;
    }

    /**
     * Registers a listener that stops playback on a ringing or off-hook call and resumes the saved
     * stream when the call state returns to idle. Example: playing, a ring arrives, streaming
     * stops and checkCalls becomes true; the call ends, IDLE replays urlNetwork and clears
     * checkCalls. A call that arrives while nothing is playing leaves checkCalls unchanged.
     */
    public static void checkPhoneState() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if ((getPlayerStatus() != null) && (getPlayerStatus())) {
                        stopStreaming();
                        checkCalls = true;
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // Resumes only when a URL and a codec have been saved; checkCalls is cleared
                    // either way.
                    if (checkCalls) {
                        if (urlNetwork != null) {
                            if (codecNetwork != null) {
                                setSong(urlNetwork, codecNetwork, stationNetwork);
                            }
                        }
                        checkCalls = false;
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if ((getPlayerStatus() != null) && (getPlayerStatus())) {
                        stopStreaming();
                        checkCalls = true;
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Uses the service instance as the Context, so this must run after onCreate sets
        // mInstance.
        TelephonyManager manager = (TelephonyManager) mInstance.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Requests transient audio focus for music once; on permanent or transient loss it stops
     * streaming, clears the player metadata and hides the now-playing bar. Other focus changes,
     * such as a gain or a can-duck loss, are ignored, so playback does not restart when focus
     * comes back.
     */
    public static void startAudioFocus() {
        AudioManager audioManager = (AudioManager) mInstance.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if ((focusChange == AudioManager.AUDIOFOCUS_LOSS) || (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)) {
                    AppService.stopStreaming();
                    PlayerFragment.clearMetadata();
                    MenuActivity.showNowPlaying(false);
                }
            }
        };
        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void setIsTablet(boolean status) {
        isTablet = status;
    }

    public static boolean getIsTablet() {
        return isTablet;
    }

    public static void setWeatherUnits(String wu) {
        weatherUnits = wu;
    }

    public static String getWeatherUnits() {
        return weatherUnits;
    }

    public static void setWeatherPosition(int weatherPos) {
        weatherPosition = weatherPos;
    }

    public static int getWeatherPosition() {
        return weatherPosition;
    }

    public static void setGvParentCategId(String gvParent) {
        gvParentCategId = gvParent;
    }

    public static String getGvParentCategId() {
        return gvParentCategId;
    }

    public static void setStationsList(ArrayList<HashMap<String, String>> list) {
        stationsList = list;
    }

    public static ArrayList<HashMap<String, String>> getStationsList() {
        return stationsList;
    }

    /**
     * For the "light" theme, rewrites an icon URL to use the "-dark" variant of its parent folder;
     * e.g. "media/icons/home.png" has parent folder "icons" and becomes
     * "media/icons-dark/home.png". Null or empty icons, and any theme other than "light", are
     * returned unchanged.
     */
    public static String splitIcon(String icn, String theme) {
        String icon = icn;
        if ((icon != null) && (icon.length() > 0)) {
            if ((icon.length() > 0)) {
                if ((theme != null) && (theme.equals("light"))) {
                    // The light theme uses icons from the "-dark" variant of the icon folder
                    String[] names = icon.split("/");
                    // The second-to-last path segment is the folder that holds the icon file.
                    String fName = names[names.length - 2];
                    try {
                        icon = icon.replace(fName, fName + "-dark");
                    } catch (Exception e) {
                    }
                }
            }
        }
        return icon;
    }

    /**
     * Runs when the user removes the app's task and cancels the notification with PlayerFragment's
     * id.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager nMgr = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(PlayerFragment.NOTIFICATION_ID);
    }

    /**
     * Type and plan are compared with "Radio" and "Network" in getMenu; until set they are empty,
     * so no Browse entry is built.
     */
    public static void setApplicationType(String type) {
        appType = type;
    }

    public static String getApplicationType() {
        return appType;
    }

    public static void setApplicationPlan(String plan) {
        appPlan = plan;
    }

    public static String getApplicationPlan() {
        return appPlan;
    }

    public static boolean getAppLifecycle() {
        return appLifecycle;
    }

    public static void setAppLifecycle(boolean process) {
        appLifecycle = process;
    }

    /**
     * Falls back to the app_domain resource whenever the field is null or empty, so setAppDomain
     * with an empty string restores the resource value; this prefix is put in front of relative
     * image paths.
     */
    public static String getAppDomain() {
        if ((appDomain == null) || (appDomain.length() == 0)) {
            appDomain = App.getContext().getResources().getString(R.string.app_domain);
        }
        return appDomain;
    }

    public static void setAppDomain(String domain) {
        appDomain = domain;
    }
}
