/*
 * Runs the radio player screen for the station chosen in AppService. onCreateView reads the
 * station's stream links and feature flags, picks the primary or second stream from saved
 * preferences, and starts or resumes playback through AppService. It also wires the play/stop
 * toggle, the volume seek bar and the rate and share buttons. Once playback runs, startMetaParsing
 * polls fetchNowOnAirInfo on a Timer, which shows either stream metadata or the current program
 * from ProgramDM. Both routes end in setNowOnAirInfo, which animates the old text out and calls
 * setNowOnAirInfoAa to animate the new text in. Views and state are static fields, so the static
 * methods act on the views of the most recent onCreateView.
 */
package usa.app.unitedgospelradio.Stations.Player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MainActivity;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.News.NewsItem;
import usa.app.unitedgospelradio.News.NewsItemActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Rate.RateActivity;
import usa.app.unitedgospelradio.Stations.Program.ProgramItem;
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.db.ProgramDM;
import usa.app.unitedgospelradio.db.UpdateDM;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;
import usa.app.unitedgospelradio.widgets.TinyUrl;
import usa.app.unitedgospelradio.widgets.Vcontrol;

/**
 * Implements the volume listener so that volume changes made outside the seek bar move it. The
 * listener is registered in onCreateView and removed in onDestroyView.
 */
public class PlayerFragment extends Fragment implements Vcontrol.VolumeChangeListener {


    /**
     * One-shot retry timer used by clearMetadata while an in-animation is still running; it is
     * cancelled and replaced on each retry.
     */
    static Timer tmpTimer;
    /**
     * Captured in onCreateView so that static methods running on Timer or worker threads can post
     * view work with runOnUiThread; every such use checks it for null first.
     */
    static Activity activity;
    MediaPlayer mp;
    LinearLayout metadataLnrLt;
    static ImageButton rateBtn, shareBtn;
    /**
     * When true, parseMetaInfo and fetchMetaAlbum refresh even if artist and title are unchanged;
     * fetchMetaAlbum sets it back to false once it is used.
     */
    static Boolean runningAgain = false;
    public static ToggleButton playStopBtn;
    static LinearLayout nowonairLnr, main_lnr;
    View view;
    /**
     * The initializer applies only to metaalbumlink; the other strings stay null until
     * onCreateView fills them. oldArtist and oldTitle hold the song whose cover art was last
     * requested, and currentArtist and currentSong are what the rate request sends.
     */
    static String station, stationId, streaming, codec, streamingTitle, streamingTitle2nd, streaming2nd, codec2nd, logo, oldArtist, oldTitle, oldProgramTitle,
            currentSong, currentArtist, moto, player_theme, metaalbumlink = "";
    String theme;
    /**
     * streamingPosition is the saved stream index (0 primary, 1 second) and canVote holds the
     * "voted" value returned by the rate request, with 0 meaning no vote allowed.
     */
    static int streamingPosition = 0, canVote = 0;
    public static int NOTIFICATION_ID = 9160;
    static TextView nowonairTxt, metaArtist, metaSong;
    /**
     * Side length in pixels of the square logo and border, computed once the logo has been laid
     * out.
     */
    int widthSize = 0;
    static ImageView img, programImg, logoBorder;
    /**
     * Last logo bitmap that loaded; it fills the popup player when a later logo load is cancelled.
     */
    static Bitmap logoBitmapTmp;
    static ProgressWheel wheel;
    static Animation animationArtist, animationSong, animationArtistClear, animationSongClear, animationNowOnAir, animationNowOnAirClear, animationRate,
            animationRateClear, animationShare, animationShareClear, animationImageClear;
    static View div1, div2;
    static ImageLoader imageLoader;
    /**
     * The two option sets differ only in disk caching, and both show a transparent color for a
     * failed load or an empty URI.
     */
    static DisplayImageOptions options, optionsNoCache;
    /**
     * Each flag is true only when its AppService setting is exactly "yes"; a null or any other
     * value turns the feature off. They are recomputed on every onCreateView.
     */
    static boolean hasShare, hasMetadata, hasCoverArt, hasRate, hasProgram, isTablet;
    /**
     * True while the user drags the seek bar, so volumeChanged does not move the thumb under the
     * user's finger.
     */
    boolean volumeSeekBarBeingAdjusted = false;

    SeekBar seekBar;

    public PlayerFragment() {
    }

    public static PlayerFragment newInstance() {
        return new PlayerFragment();
    }

    /**
     * imageLink is written by the cover-art worker thread and read by the UI runnable it posts;
     * "noArtwork" is the marker for no usable image.
     */
    static String imageLink, TAG = "App";
    /**
     * Counts how often parseMetaInfo has shown the station fallback for missing metadata; with the
     * j < 1 check it runs once per view creation.
     */
    static int j = 0;

    /**
     * Multiplies by 100, the inverse of the progress / 100 conversion in the seek bar listener, so
     * a volume of 0.35 sets progress 35.
     */
    @Override
    public void volumeChanged(float newVolume) {
        if (!volumeSeekBarBeingAdjusted)
            seekBar.setProgress((int) (newVolume * 100.0F));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_player, container, false);
        // Resets the fallback counter so the new view shows the station branding once if no
        // metadata arrives.
        j = 0;
        nowonairLnr = (LinearLayout) view.findViewById(R.id.nowonairLnr);
        rateBtn = (ImageButton) view.findViewById(R.id.rateButton);
        shareBtn = (ImageButton) view.findViewById(R.id.shareBtn);
        div1 = view.findViewById(R.id.div1);
        div2 = view.findViewById(R.id.div2);
        metadataLnrLt = (LinearLayout) view.findViewById(R.id.metadataLnrLt);
        // Rate, share and both dividers stay hidden until setNowOnAirInfoAa animates them in.
        rateBtn.setVisibility(View.INVISIBLE);
        shareBtn.setVisibility(View.INVISIBLE);
        div1.setVisibility(View.INVISIBLE);
        div2.setVisibility(View.INVISIBLE);
        theme = AppService.maintheme;
        player_theme = AppService.mobileplayertheme;
        isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);
        activity = getActivity();
        // The empty old and current values mean the first non-empty metadata always differs and
        // triggers a cover-art request.
        firstTimeMetadataAnim = true;
        oldArtist = "";
        oldTitle = "";
        oldProgramTitle = "";
        currentSong = "";
        currentArtist = "";
        // Universal Image Loader is a process-wide singleton and is initialised with its default
        // configuration before any load below.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(App.getContext());
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent).showImageForEmptyUri(android.R.color.transparent).resetViewBeforeLoading(true).cacheOnDisk(true).build();
        optionsNoCache = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent).showImageForEmptyUri(android.R.color.transparent).resetViewBeforeLoading(true).cacheOnDisk(false).build();

        // hasRate also needs metadata, because a rating sends the current artist and song that
        // only metadata supplies.
        hasShare = AppService.enableshare != null && AppService.enableshare.equals("yes");
        hasRate = AppService.enablemetadata != null && AppService.enablemetadata.equals("yes") && StationFragment.enablerating != null && StationFragment.enablerating.equals("yes");
        hasMetadata = AppService.enablemetadata != null && AppService.enablemetadata.equals("yes");
        hasCoverArt = AppService.enablecoverart != null && AppService.enablecoverart.equals("yes");
        hasProgram = AppService.enableprogram != null && AppService.enableprogram.equals("yes");
        animationArtist = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_left_in);
        animationSong = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_right_in);
        animationNowOnAir = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
        animationRate = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_left_in);
        animationShare = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_right_in);
        animationArtistClear = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_left_out);
        animationSongClear = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_right_out);
        animationNowOnAirClear = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_down_pl);
        animationRateClear = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_right_out);
        animationShareClear = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_left_out);
        animationImageClear = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_left_out);

        // The station map is read with fixed keys; any missing key leaves the matching field null,
        // and the checks below treat null as absent.
        final HashMap<String, String> selectedStation = AppService.getSelectedStation();
        streamingTitle = selectedStation.get("streamingtitle");
        streaming = selectedStation.get("streaminglink");
        codec = selectedStation.get("codec");
        streamingTitle2nd = selectedStation.get("streamingtitle2nd");
        streaming2nd = selectedStation.get("streaminglink2nd");
        codec2nd = selectedStation.get("codec2nd");
        logo = selectedStation.get("logo");
        station = selectedStation.get("name");
        stationId = selectedStation.get("onlineid");
        moto = selectedStation.get("moto");

        // The "prefs3ds" preferences hold the stream choice that the streamings dialog saves.
        final SharedPreferences settings = App.getContext().getSharedPreferences("prefs3ds", 0);
        streamingPosition = settings.getInt("streamingPosition", 0);
        String streamingTitleTmp = settings.getString("streamingTitle", "");
        // Switches to the second stream only if the saved title matches one of this station's two
        // titles, the saved index is not 0, and a second link exists. Example: index 1 saved with
        // this station's streamingtitle2nd selects streaming2nd and codec2nd, while a title saved
        // for another station keeps the primary stream.
        if (streamingTitleTmp != null && (streamingTitleTmp.equals(streamingTitle) || streamingTitleTmp.equals(streamingTitle2nd)) && streamingPosition != 0 && streaming2nd != null && streaming2nd.length() > 0) {
            streaming = streaming2nd;
            codec = codec2nd;
        }
        ImageButton streamingsBtn = (ImageButton) view.findViewById(R.id.streamingsBtn);
        // Picks the button drawable from the player theme; the button is shown only when a second
        // link exists.
        if (player_theme.equals("light"))
            streamingsBtn.setBackgroundResource(R.drawable.streaming2nd);
        else
            streamingsBtn.setBackgroundResource(R.drawable.streaming2nd_light);
        if (streaming2nd != null && streaming2nd.length() > 0)
            streamingsBtn.setVisibility(View.VISIBLE);
        else
            streamingsBtn.setVisibility(View.GONE);
        streamingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the two dialog rows, with an empty string standing in for a missing
                // title. Both rows carry the current streamingPosition, and the tapped row index
                // "which" is what gets saved.
                final ArrayList<HashMap<String, String>> data = new ArrayList<>();
                String firstTitle = selectedStation.get("streamingtitle");
                String secondTitle = selectedStation.get("streamingtitle2nd");
                if (firstTitle == null || firstTitle.length() <= 0)
                    firstTitle = "";
                if (secondTitle == null || secondTitle.length() <= 0)
                    secondTitle = "";
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("title", firstTitle);
                hashMap.put("position", String.valueOf(streamingPosition));
                data.add(hashMap);
                hashMap = new HashMap<>();
                hashMap.put("title", secondTitle);
                hashMap.put("position", String.valueOf(streamingPosition));
                data.add(hashMap);

                PlayerStreamingsAdapter adapter = new PlayerStreamingsAdapter(App.getContext(), R.layout.playerstreaming_row, data);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the chosen index (0 or 1) and its title, which the stream check
                        // near the start of onCreateView reads. It then replaces the content frame
                        // with a new StationFragment on the back stack.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("streamingPosition", which);
                        editor.putString("streamingTitle", data.get(which).get("title"));
                        editor.apply();
                        StationFragment fr = StationFragment.newInstance();
                        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fr).addToBackStack(null).commit();
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Station logos are stored as paths relative to the app domain, so the domain is prefixed;
        // an empty or null logo is left as is.
        if (logo != null && logo.length() > 0)
            logo = AppService.getAppDomain() + logo;

        LinearLayout bg = (LinearLayout) view.findViewById(R.id.player_lnr);
        // Colors arrive as strings from AppService, and Color.parseColor throws if one is
        // malformed.
        bg.setBackgroundColor(Color.parseColor(AppService.mobileplayerbackground));

        rateBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));

        if (theme != null && theme.equals("light"))
            rateBtn.setImageResource(R.drawable.rate_icon_dark);
        else
            rateBtn.setImageResource(R.drawable.rate_icon);

        // The now-on-air label, artist and song views start invisible; setNowOnAirInfo uses the
        // label's visibility to tell whether info is on screen.
        nowonairTxt = (TextView) view.findViewById(R.id.nowonairTxt);
        nowonairTxt.setTypeface(App.font_bold);
        nowonairTxt.setBackgroundColor(Color.WHITE);
        nowonairTxt.setTextColor(ContextCompat.getColor(App.getContext(), R.color.share_bg));
        nowonairTxt.setText(AppService.nowonair);
        nowonairTxt.setTextSize(16);
        nowonairTxt.setVisibility(View.INVISIBLE);

        metaArtist = (TextView) view.findViewById(R.id.metaArtist);
        metaArtist.setTypeface(App.font_bold);
        metaArtist.setBackgroundColor(Color.parseColor(AppService.mainbackground));
        metaArtist.setTextColor(Color.parseColor(AppService.maintitle));
        metaArtist.setTextSize(17);
        metaArtist.setVisibility(View.INVISIBLE);

        metaSong = (TextView) view.findViewById(R.id.metaSong);
        metaSong.setTypeface(App.font_bold);
        metaSong.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.share_bg));
        metaSong.setTextColor(Color.WHITE);
        metaSong.setTextSize(20);
        metaSong.setVisibility(View.INVISIBLE);

        main_lnr = (LinearLayout) view.findViewById(R.id.main_lnr);
        logoBorder = (ImageView) view.findViewById(R.id.logoBorder);
        wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        programImg = (ImageView) view.findViewById(R.id.programImg);
        seekBar = (SeekBar) view.findViewById(R.id.volumeSeekBar);
        // Tints the progress wheel and seek bar to contrast with the theme. The thumb is tinted
        // only on API 16 and later, because SeekBar.getThumb first appeared in that release.
        if(player_theme.equals("light")){
            wheel.setBarColor(Color.parseColor("#222222"));
            seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#222222"), PorterDuff.Mode.SRC_IN));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                seekBar.getThumb().setColorFilter(Color.parseColor("#222222"), PorterDuff.Mode.SRC_IN);
        }
        else{
            wheel.setBarColor(Color.parseColor("#eeeeee"));
            seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#eeeeee"), PorterDuff.Mode.SRC_IN));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                seekBar.getThumb().setColorFilter(Color.parseColor("#eeeeee"), PorterDuff.Mode.SRC_IN);
        }
        // A fresh MediaPlayer is handed, together with the activity, to the shared Vcontrol
        // instance. This fragment then subscribes to its volume changes and starts its monitor.
        mp = new MediaPlayer();
        Vcontrol.sharedVolumeControl().configure(activity, mp);
        Vcontrol.sharedVolumeControl().addVolumeChangeListener(this);
        Vcontrol.sharedVolumeControl().startVolumeMonitor();
        // Only user drags change the volume: a drag to progress 40 sets 0.4. The fromUser check
        // keeps volumeChanged's setProgress from feeding back into setVolume.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    Vcontrol.sharedVolumeControl().setVolume((float) (progress / 100.00));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeSeekBarBeingAdjusted = false;
            }
        });

        img = (ImageView) view.findViewById(R.id.logo);
        // After the logo loads, it is cached in logoBitmapTmp for popup fallbacks and sized to a
        // square once layout is known.
        imageLoader.loadImage(logo, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                logoBitmapTmp = bmp;
                img.setImageBitmap(bmp);
                widthSize = img.getWidth();
                // When StationFragment.CONTENT holds more than one entry, the width is reduced by
                // 50 dp converted to pixels.
                if (StationFragment.CONTENT.size() > 1) {
                    final float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, App.getContext().getResources().getDisplayMetrics());
                    widthSize = img.getWidth() - (int) (pixels);
                }
                // The final size is taken on the next global layout, because the view's width is
                // only settled after layout. Tablets subtract 150 dp: a 600 px wide view at
                // density 2 loses 300 px and becomes 300×300. The listener removes itself so this
                // runs once.
                img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        widthSize = img.getWidth();
                        if(isTablet){
                            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0f, App.getContext().getResources().getDisplayMetrics());
                            widthSize = img.getWidth() - (int) (pixels);
                        }
                        // Before API 16 only the older removeGlobalOnLayoutListener name exists;
                        // both remove the same listener.
                        if (Build.VERSION.SDK_INT < 16)
                            img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        else
                            img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The logo and its border share one square, centered layout so the border
                        // frames the image exactly.
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(widthSize, widthSize);
                        mParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        logoBorder.setLayoutParams(mParams);
                        img.setLayoutParams(mParams);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                });
            }
        });
        playStopBtn = (ToggleButton) view.findViewById(R.id.playStopBtn);
        // Clears any cover art left from a previous station before playback state is decided.
        AppService.coverArtImage = "";

        // Chooses the start-up state. A user stop keeps audio stopped. With network and a playing
        // service, the same stream just resumes metadata and another stream is restarted. With
        // network and nothing playing, this station starts. Without network the play state is
        // shown.
        if (AppService.userStoppedAudio) {
            clearMetadata();
            MenuActivity.showNowPlaying(false);
            if (player_theme.equals("light"))
                playStopBtn.setBackgroundResource(R.drawable.play);
            else
                playStopBtn.setBackgroundResource(R.drawable.play_light);
            AppService.stopStreaming();
        } else {
            if (InternetAvailability.isNetworkAvailable()) {
                if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus()) {
                    // Links starting with "icy" are rewritten to "http" before being compared with
                    // the stream the service reports.
                    String s = AppService.returnStreaming();
                    if(streaming != null && streaming.startsWith("icy"))
                        streaming = streaming.replace("icy", "http");

                    // The service already plays this stream, so only the UI and metadata polling
                    // restart; no new setSong call interrupts the audio.
                    if (streaming != null && streaming.equals(s)) {
                        MenuActivity.showNowPlaying(true);
                        startMetaParsing();
                        playStopBtn.setChecked(true);
                        if (player_theme.equals("light"))
                            playStopBtn.setBackgroundResource(R.drawable.stop);
                        else
                            playStopBtn.setBackgroundResource(R.drawable.stop_light);
                    } else {
                        // A different stream is playing: it is stopped first, then this station
                        // starts if it has both a link and a codec; otherwise the noitems error is
                        // shown.
                        AppService.stopStreaming();
                        if (streaming != null && streaming.length() > 0 && codec != null && codec.length() > 0) {
                            MenuActivity.showNowPlaying(true);
                            pBarAnimation();
                            AppService.setSong(streaming, codec, station);
                            playStopBtn.setChecked(true);
                            if (player_theme.equals("light"))
                                playStopBtn.setBackgroundResource(R.drawable.stop);
                            else
                                playStopBtn.setBackgroundResource(R.drawable.stop_light);
                            startMetaParsing();
                        } else {
                            MenuActivity.showNowPlaying(false);
                            MenuActivity.setCrouton(AppService.noitems, "error");
                        }
                    }
                } else {
                    // Fills the popup player with the station name, motto and logo, loaded without
                    // disk cache. The launcher icon appears while loading and on failure; a
                    // cancelled load falls back to the last good logo.
                    imageLoader.loadImage(logo, optionsNoCache, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            MenuActivity.setPopUpPlayer(station, moto, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            MenuActivity.setPopUpPlayer(station, moto, arg2);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            if (logoBitmapTmp != null)
                                MenuActivity.setPopUpPlayer(station, moto, logoBitmapTmp);
                            else
                                MenuActivity.setPopUpPlayer(station, moto, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            MenuActivity.setPopUpPlayer(station, moto, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                        }
                    });
                    MenuActivity.showNowPlaying(true);
                    AppService.setSong(streaming, codec, station);
                    playStopBtn.setChecked(true);
                    if (player_theme.equals("light"))
                        playStopBtn.setBackgroundResource(R.drawable.stop);
                    else
                        playStopBtn.setBackgroundResource(R.drawable.stop_light);
                    startMetaParsing();
                }
            } else {
                MenuActivity.showNowPlaying(false);
                playStopBtn.setChecked(false);
                if (player_theme.equals("light"))
                    playStopBtn.setBackgroundResource(R.drawable.play);
                else
                    playStopBtn.setBackgroundResource(R.drawable.play_light);
            }
        }
        // ToggleButton flips its checked state before the click listener runs, so isChecked() true
        // here means the user has just asked to play.
        playStopBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (InternetAvailability.isNetworkAvailable()) {
                    if (playStopBtn.isChecked()) {
                        // Records the user's intent; the next onCreateView reads userStoppedAudio
                        // to decide whether to auto-start.
                        AppService.userStoppedAudio = false;
                        MenuActivity.showNowPlaying(true);
                        // Repeats the popup logo load used at start-up so the popup shows this
                        // station as playback begins.
                        imageLoader.loadImage(logo, optionsNoCache, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                                MenuActivity.setPopUpPlayer(station, moto, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                MenuActivity.setPopUpPlayer(station, moto, arg2);
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {
                                if (logoBitmapTmp != null)
                                    MenuActivity.setPopUpPlayer(station, moto, logoBitmapTmp);
                                else
                                    MenuActivity.setPopUpPlayer(station, moto, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                MenuActivity.setPopUpPlayer(station, moto, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                            }
                        });
                        // Hides the button behind the spinning wheel; closeDialog restores the
                        // button.
                        pBarAnimation();
                        MenuActivity.playStopBtn.setImageResource(R.drawable.stop_light);
                        if (player_theme.equals("light"))
                            playStopBtn.setBackgroundResource(R.drawable.stop);
                        else
                            playStopBtn.setBackgroundResource(R.drawable.stop_light);
                        // Both a link and a codec are required to start; if either is missing only
                        // the noitems error is shown.
                        if (streaming == null || streaming.length() <= 0 || codec == null || codec.length() <= 0)
                            MenuActivity.setCrouton(AppService.noitems, "error");
                        else {
                            AppService.setSong(streaming, codec, station);
                            startMetaParsing();
                        }
                    } else {
                        // Stopping marks a user stop, resets both play buttons to play, hides
                        // now-playing, clears metadata and stops the service.
                        AppService.userStoppedAudio = true;
                        MenuActivity.playStopBtn.setImageResource(R.drawable.play_light);
                        if (player_theme.equals("light"))
                            playStopBtn.setBackgroundResource(R.drawable.play);
                        else
                            playStopBtn.setBackgroundResource(R.drawable.play_light);
                        MenuActivity.showNowPlaying(false);
                        clearMetadata();
                        AppService.stopStreaming();
                    }
                } else
                    MenuActivity.setCrouton(AppService.nointernet, "error");
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rating endpoint is the app domain plus a path from string resources and a
                // fixed script name.
                final String urlRateSong = AppService.getAppDomain() + App.getContext().getResources().getString(R.string.app_domain_prsr) + "acommon/rateSong.php";
                // The request runs on a worker thread because JSONRetriever does network I/O.
                // canVote is reset first, so a failed or empty response counts as no vote.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        canVote = 0;
                        try {
                            String give_permission = App.getContext().getResources().getString(R.string.give_permission);
                            // Form-encoded POST body. The device's Settings.Secure.ANDROID_ID is
                            // sent as deviceToken, and every value is URL-encoded as UTF-8.
                            String data = "give_permission=" + URLEncoder.encode(give_permission, "UTF-8") + "&artist=" + URLEncoder.encode(currentArtist, "UTF-8") + "&song=" + URLEncoder.encode(currentSong, "UTF-8") + "&station_id=" + URLEncoder.encode(stationId, "UTF-8") + "&deviceToken=" + URLEncoder.encode(Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8");
                            String result = JSONRetriever.main(urlRateSong, data);
                            if (result != null && result.length() > 0) {
                                JSONObject obj = new JSONObject(result);
                                // The server's "voted" integer decides the outcome: 1 opens the
                                // rating screen and any other value shows the novote message.
                                canVote = obj.getInt("voted");
                            }

                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The result is delivered in finally, so even after an I/O or JSON
                            // error the user gets the info message. It is skipped when the
                            // fragment is no longer attached to an activity.
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (canVote == 1) {
                                            Intent intent = new Intent(activity, RateActivity.class);
                                            intent.putExtra("artist", currentArtist);
                                            intent.putExtra("song", currentSong);
                                            intent.putExtra("station_id", stationId);
                                            startActivity(intent);
                                        } else
                                            MenuActivity.setCrouton(AppService.novote, "info");
                                    }
                                });
                        }
                    }
                });
                t.start();

            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runs on a worker thread because TinyUrl.getTinyUrl is called while building the
                // text. Example body: "App name\nArtist - Song\nGoogle Play: <short link>"; the
                // artist line appears only when the artist text is not empty.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String marketUrl = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
                        String artist = metaArtist.getText().toString();
                        String song = metaSong.getText().toString();
                        String shareBody = AppService.applicationname + "\n";
                        if (artist.length() > 0)
                            shareBody += artist + " - " + song + "\n";
                        shareBody += "Google Play: " + TinyUrl.getTinyUrl(marketUrl);
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_SEND);
                            i.putExtra(Intent.EXTRA_TEXT, shareBody);
                            i.setType("text/plain");
                            activity.startActivity(Intent.createChooser(i, ""));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                t.start();

            }
        });
        ImageButton shareAppBtn = (ImageButton) view.findViewById(R.id.shareAppBtn);
        if (player_theme.equals("light"))
            shareAppBtn.setImageResource(R.drawable.share);
        else
            shareAppBtn.setImageResource(R.drawable.share_icon);
        // The separate app-share button is shown only when sharing is enabled, and it shares only
        // the app name and store link, without the current song.
        if (hasShare) {
            shareAppBtn.setVisibility(View.VISIBLE);
            shareAppBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String marketUrl = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
                            String shareBody = AppService.applicationname + "\n";
                            shareBody += "Google Play: " + TinyUrl.getTinyUrl(marketUrl);
                            try {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                                i.setType("text/plain");
                                activity.startActivity(Intent.createChooser(i, ""));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    t.start();
                }
            });
        } else
            shareAppBtn.setVisibility(View.GONE);
        return view;
    }

    /**
     * Counterpart of pBarAnimation: stops the wheel and shows the play/stop button again. It is
     * static and null-checked so it can be called before or after this view exists.
     */
    public static void closeDialog() {
        if (wheel != null) {
            wheel.setProgress(1);
            wheel.setVisibility(View.INVISIBLE);
        }
        if (playStopBtn != null)
            playStopBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the spinning wheel in place of the play/stop button while a stream is starting.
     */
    public static void pBarAnimation() {
        if (wheel != null) {
            wheel.setVisibility(View.VISIBLE);
            wheel.spin();
        }
        if (playStopBtn != null)
            playStopBtn.setVisibility(View.INVISIBLE);
    }

    static boolean firstTimeMetadataAnim;
    /**
     * True from the start of setNowOnAirInfoAa until its last in-animation ends; clearMetadata
     * waits while it is set so a reset never cuts into a half-built display.
     */
    private static boolean isSettingMetadata = false;

    /**
     * If no in-animation is running, the reset is posted to the UI thread. Otherwise a retry is
     * scheduled one second later; the task cancels its own timer and calls clearMetadata again, so
     * retries repeat each second until isSettingMetadata clears.
     */
    public static void clearMetadata() {
        if (!isSettingMetadata) {
            // The reset cancels both timers, shows the play state and clears the metadata memory.
            // It then restores the logo, popup and default background and animates the now-on-air
            // block out.
            MainActivity.isMetaRunning = false;
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tmpTimer != null) {
                            tmpTimer.purge();
                            tmpTimer.cancel();
                        }
                        if (playStopBtn != null) {
                            if (player_theme.equals("light"))
                                playStopBtn.setBackgroundResource(R.drawable.play);
                            else
                                playStopBtn.setBackgroundResource(R.drawable.play_light);
                            playStopBtn.setChecked(false);
                        }
                        if (metaTimer != null) {
                            metaTimer.cancel();
                            metaTimer.purge();
                        }
                        // Clearing the remembered song means the same song will fetch its cover
                        // art again after playback resumes.
                        oldArtist = "";
                        oldTitle = "";
                        logoBorder.setVisibility(View.INVISIBLE);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        metaArtist.setText("");
                        metaSong.setText("");
                        // Restores the station logo in place of any cover art, and FIT_CENTER
                        // undoes the CENTER_CROP used for art.
                        imageLoader.displayImage(logo, img, options);
                        MenuActivity.resetPopUp(logo, station, moto);
                        MenuActivity.setBlurredImage(AppService.background, false);
                        // changeInfo is false, so this only animates the current block out and
                        // shows nothing new.
                        setNowOnAirInfo(false, false, "", "", "");
                    }
                });
        } else {
            if (tmpTimer != null) {
                tmpTimer.purge();
                tmpTimer.cancel();
            }
            // A new Timer is needed because a cancelled Timer cannot schedule again.
            tmpTimer = new Timer();
            tmpTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (tmpTimer != null) {
                        tmpTimer.purge();
                        tmpTimer.cancel();
                    }
                    clearMetadata();
                }
            }, 1000, 1000);
        }
    }

    /**
     * Polling timer for now-on-air info; replaced on each startMetaParsing and cancelled by
     * clearMetadata.
     */
    static Timer metaTimer;

    /**
     * Cancels any earlier poll so this field drives only one loop. The first poll runs after 1
     * second and the rest every 8 seconds, on the Timer thread; view work is posted to the UI
     * thread by the methods it calls.
     */
    public static void startMetaParsing() {
        if (metaTimer != null) {
            metaTimer.cancel();
            metaTimer.purge();
        }
        metaTimer = new Timer();
        metaTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetchNowOnAirInfo();
            }
        }, 1000, 8000);
    }

    /**
     * Alternation flag for fetchNowOnAirInfo; it is static and not reset in onCreateView, so the
     * alternation carries over between views.
     */
    static boolean showMetaInfo = true;

    /**
     * With both sources on, each tick alternates. Starting from true, the first tick shows
     * metadata and sets false, the next shows the program and sets true, so each holds about 8
     * seconds. With one source on, only that source is used; with neither, nothing is shown.
     */
    public static void fetchNowOnAirInfo() {
        if (hasMetadata && hasProgram) {
            if (!showMetaInfo) {
                showMetaInfo = true;
                getProgramInfo();
            } else {
                showMetaInfo = false;
                parseMetaInfo();
            }
        } else if (hasMetadata)
            parseMetaInfo();
        else if (hasProgram)
            getProgramInfo();
    }

    /**
     * Runs on the UI thread. It shows metadata only when artist and song are both non-null and at
     * least one is non-empty. Otherwise it clears the current song and shows the station branding
     * once.
     */
    private static void parseMetaInfo() {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String artist = null, song = null;
                    artist = AppService.returnArtist();
                    song = AppService.returnSong();
                    if (artist != null && song != null && (artist.length() != 0 || song.length() != 0)) {
                        // Compares with what is on screen, so after a program slot replaced the
                        // text the same song is shown again on its next turn.
                        if (!artist.equals(metaArtist.getText()) || !song.equals(metaSong.getText()) || runningAgain) {
                            currentArtist = artist;
                            currentSong = song;
                            // The artist goes to the upper metaArtist line and the song to
                            // metaSong; the empty image leaves no program image.
                            setNowOnAirInfo(false, true, artist, song, "");
                            // Cover art is requested only for a song different from the last one
                            // requested, so alternating with program info does not refetch it.
                            if (!artist.equals(oldArtist) || !song.equals(oldTitle) || runningAgain)
                                fetchMetaAlbum(artist, song);
                            // The popup shows the launcher icon at once; fetchMetaAlbum later
                            // replaces it with the art or the logo.
                            MenuActivity.setPopUpPlayer(artist, song, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                        }
                    } else {
                        // Empty current values mean a rating started now would send empty artist
                        // and song.
                        currentArtist = "";
                        currentSong = "";
                        // Runs once per view: sets the blurred default background, shows the popup
                        // with the station name and motto, then swaps in the logo once it loads.
                        if (j < 1) {
                            j++;
                            MenuActivity.setBlurredImage(AppService.background, true);
                            MenuActivity.setPopUpPlayer(station, moto, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
                            imageLoader.loadImage(logo, optionsNoCache, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    MenuActivity.setPopUpPlayer(station, moto, loadedImage);
                                }
                            });
                        }
                    }
                }
            });
    }

    private static void fetchMetaAlbum(final String artist, final String title) {
        // Records the song before any network work, so repeated calls for the same song do not
        // start another fetch. The old values are updated even when cover art is disabled.
        if (!artist.equals(oldArtist) || !title.equals(oldTitle) || runningAgain) {
            runningAgain = false;
            oldArtist = artist;
            oldTitle = title;
            // With a configured cover-art endpoint the app POSTs to it and reads "artworkimage".
            // Otherwise it asks Last.fm track.getInfo, then artist.getInfo if that fails. Any
            // empty response, JSON error or empty link ends as "noArtwork".
            if (hasCoverArt) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reread from AppService on every run, so the Last.fm URL assigned
                            // further down never becomes the endpoint for the next song.
                            metaalbumlink = AppService.metaalbumlink;
                            if (metaalbumlink != null && metaalbumlink.length() > 0) {
                                String give_permission_cover = App.getContext().getResources().getString(R.string.give_permission_cover);
                                // Form-encoded POST with the permission string from resources and
                                // the UTF-8 encoded artist and title.
                                String data = "give_permission=" + URLEncoder.encode(give_permission_cover, "UTF-8") + "&art_string=" + URLEncoder.encode(artist, "UTF-8") + "&tit_string=" + URLEncoder.encode(title, "UTF-8");
                                String result = JSONRetriever.main(metaalbumlink, data);
                                if (result != null && result.length() > 0) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        imageLink = json.getString("artworkimage");

                                    } catch (JSONException e) {
                                        imageLink = "noArtwork";
                                    }
                                } else
                                    imageLink = "noArtwork";
                            } else {
                                // Uri.encode escapes the artist and title for the query string;
                                // the API key comes from AppService.
                                String apikeyLastfm = AppService.apikeyLastfm;
                                metaalbumlink = "https://ws.audioscrobbler.com/2.0/?method=track.getInfo&api_key=" + apikeyLastfm + "&artist=" + Uri.encode(artist) + "&track=" + Uri.encode(title) + "&format=json&autocorrect=1";
                                String requestResponse = JSONRetriever.mainGet(metaalbumlink);
                                if (requestResponse != null && requestResponse.length() > 0) {
                                    try {
                                        JSONObject json = new JSONObject(requestResponse);
                                        // Takes the "#text" of the entry at index 3 of the album's
                                        // image array; a missing key or a shorter array throws
                                        // JSONException and yields "noArtwork".
                                        imageLink = json.getJSONObject("track").getJSONObject("album").getJSONArray("image").getJSONObject(3).getString("#text");

                                    } catch (JSONException e) {
                                        imageLink = "noArtwork";
                                    }
                                } else
                                    imageLink = "noArtwork";
                                // The artist lookup is tried only when the track lookup gave no
                                // image, and it reads index 3 of the artist's image array.
                                if (imageLink.equals("noArtwork")) {
                                    metaalbumlink = "https://ws.audioscrobbler.com/2.0/?method=artist.getInfo&api_key=" + apikeyLastfm + "&artist=" + Uri.encode(artist) + "&format=json&autocorrect=1";
                                    requestResponse = JSONRetriever.mainGet(metaalbumlink);
                                    if (requestResponse != null && requestResponse.length() > 0) {
                                        try {
                                            JSONObject json = new JSONObject(requestResponse);
                                            imageLink = json.getJSONObject("artist").getJSONArray("image").getJSONObject(3).getString("#text");

                                        } catch (JSONException e) {
                                            imageLink = "noArtwork";
                                        }
                                    } else
                                        imageLink = "noArtwork";
                                }
                            }
                            // An empty or null link is treated the same as no artwork.
                            if (imageLink == null || imageLink.length() <= 0)
                                imageLink = "noArtwork";

                            // Publishes the result, or the marker, for other screens through
                            // AppService.
                            AppService.coverArtImage = imageLink;
                            if (activity != null)
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Art found: it is loaded without disk cache and shown in
                                        // the popup. The logo fades out over 100 ms, is replaced
                                        // by the art cropped to fill the square, fades back in,
                                        // and the border appears.
                                        if (imageLink != null && !imageLink.equals("noArtwork"))

                                            imageLoader.loadImage(imageLink, optionsNoCache, new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {
                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                                    MenuActivity.setPopUpPlayer(artist, title, loadedImage);
                                                    final Animation animation_in = AnimationUtils.loadAnimation(App.getContext(), android.R.anim.fade_in);
                                                    final Animation animation_out = AnimationUtils.loadAnimation(App.getContext(), android.R.anim.fade_out);
                                                    animation_in.setDuration(100);
                                                    animation_out.setDuration(100);
                                                    img.startAnimation(animation_out);
                                                    animation_out.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {
                                                            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                            img.setImageBitmap(loadedImage);
                                                            img.startAnimation(animation_in);
                                                            logoBorder.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                        }
                                                    });
                                                    // The same art URL drives the blurred background
                                                    // behind the player.
                                                    MenuActivity.setBlurredImage(imageUri, true);
                                                }
                                            });
                                        else {
                                            // No art: hides the border, restores the default
                                            // background and puts the station logo back fitted
                                            // inside the square.
                                            logoBorder.setVisibility(View.INVISIBLE);
                                            MenuActivity.setBlurredImage(AppService.background, false);
                                            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                            imageLoader.loadImage(logo, optionsNoCache, new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingComplete(String imageUri, View view,
                                                                              Bitmap loadedImage) {
                                                    img.setImageBitmap(loadedImage);
                                                    MenuActivity.setPopUpPlayer(artist, title, loadedImage);
                                                }
                                            });
                                        }
                                    }
                                });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                t.start();
            }
        }
    }

    /**
     * Looks up the program running now in the program's own time zone. Calendar counts Sunday as
     * 1, so Sunday maps to 7 and Monday (2) to 1, giving Monday 1 through Sunday 7. The time is
     * passed as minutes after midnight, so 14:30 becomes 870.
     */
    private static void getProgramInfo() {
        TimeZone tz = TimeZone.getTimeZone(AppService.programtimezone);
        Calendar calendar = Calendar.getInstance(tz);
        int dw = calendar.get(Calendar.DAY_OF_WEEK), currentHour = calendar.get(Calendar.HOUR_OF_DAY), currentMinute = calendar.get(Calendar.MINUTE);
        if (dw == 1)
            dw = 7;
        else
            dw = dw - 1;
        int currentDate = (currentHour * 60) + currentMinute;
        String setApplicationPlan = AppService.getApplicationPlan();
        ProgramDM pDB = new ProgramDM(App.getContext());
        pDB.open();
        // The query filters by station, application plan and selected language; the database is
        // closed straight after the single lookup.
        ProgramItem nextProgramItem = pDB.getByLocalTimeZone(dw, currentDate, stationId, setApplicationPlan, AppService.getLanguageSelection() );
        pDB.close();
        // The schedule text goes on the upper line and the program title on the lower one.
        String schedule = AppService.convertProgramTime(nextProgramItem.getTimestart(), nextProgramItem.getTimeend());
        String logo_cat = nextProgramItem.getImage();
        String title_fil = nextProgramItem.getTitle();
        if (logo_cat != null && logo_cat.length() > 0)
            logo_cat = AppService.getAppDomain() + logo_cat;
        if (title_fil != null && title_fil.length() > 0 && title_fil.length() > 0) {
            // Re-animates only when the lower line shows something else, so an unchanged program
            // stays put while it is polled.
            if (!title_fil.equals(metaSong.getText()))
                setNowOnAirInfo(true, true, schedule, title_fil, logo_cat);
        }
    }

    /**
     * If info is on screen, it runs an out-animation chain and then, when changeInfo is true,
     * calls setNowOnAirInfoAa. The chain is share, then the label and rate, then artist, song and
     * program image. If nothing is on screen, the new info is shown at once. The shared static
     * animations get new listeners on every call.
     */
    private static void setNowOnAirInfo(final boolean isProgram, final Boolean changeInfo, final String title, final String song, final String image) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The label's visibility is the marker for info currently being displayed.
                    if (nowonairTxt != null && nowonairTxt.getVisibility() == View.VISIBLE) {
                        if (isProgram)
                            rateBtn.setVisibility(View.GONE);
                        // With sharing on, the label and rate exits start when the share exit
                        // starts, so they slide out together; without sharing they start at once.
                        if (hasShare) {
                            shareBtn.startAnimation(animationShareClear);
                            animationShareClear.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    nowonairTxt.startAnimation(animationNowOnAirClear);
                                    if (!isProgram && hasRate)
                                        rateBtn.startAnimation(animationRateClear);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    shareBtn.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        } else {
                            nowonairTxt.startAnimation(animationNowOnAirClear);
                            if (!isProgram && hasRate)
                                rateBtn.startAnimation(animationRateClear);
                        }
                        // Rate hides at the end of its exit; it is animated only for metadata with
                        // rating on, and programs hide it immediately above.
                        animationRateClear.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                rateBtn.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // The steps are chained through animation ends, each starting the next
                        // exit. metaArtist exits with animationSongClear and metaSong with
                        // animationArtistClear, matching the slide directions they entered with.
                        animationNowOnAirClear.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                nowonairTxt.setVisibility(View.INVISIBLE);
                                metaArtist.startAnimation(animationSongClear);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        animationSongClear.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                metaArtist.setVisibility(View.INVISIBLE);
                                div2.setVisibility(View.INVISIBLE);
                                metaSong.startAnimation(animationArtistClear);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        animationArtistClear.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                metaSong.setVisibility(View.GONE);
                                div1.setVisibility(View.GONE);
                                programImg.startAnimation(animationImageClear);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        animationImageClear.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                programImg.setVisibility(View.GONE);
                                // With changeInfo false, as from clearMetadata, the area is left
                                // empty.
                                if (changeInfo) {
                                    setNowOnAirInfoAa(isProgram, title, song, image);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    } else if (changeInfo)
                        setNowOnAirInfoAa(isProgram, title, song, image);
                }
            });
        }

    }

    private static void setNowOnAirInfoAa(boolean isProgram, String title, String song, String image) {
        // Blocks clearMetadata until the final in-animation below clears this flag.
        isSettingMetadata = true;
        LinearLayout.LayoutParams layparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Program info sits flush left. Metadata is indented 22 dp converted to pixels, so at
        // density 2 the margin is 44 px.
        if (isProgram)
            layparam.setMargins(0, 2, 0, 2);
        else
            layparam.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, App.getContext().getResources().getDisplayMetrics()), 2, 0, 2);
        nowonairLnr.setGravity(Gravity.LEFT);
        nowonairLnr.setLayoutParams(layparam);
        // Programs hide rate and share at once and show a program image that slides in.
        if (isProgram) {
            shareBtn.setVisibility(View.GONE);
            rateBtn.setVisibility(View.GONE);
            programImg.setVisibility(View.VISIBLE);
            if (image == null || image.length() <= 0)
                image = "drawable://" + R.drawable.program_placeholder;

            imageLoader.displayImage(image, programImg, options);
            Animation animationimage = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_right_in);
            programImg.startAnimation(animationimage);
            // A tap looks up the program running at tap time, which can differ from the one shown.
            // It opens NewsItemActivity with that single program as a one-item list marked
            // "program", and only when the title and description are non-null.
            programImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        // Same weekday mapping as getProgramInfo: Sunday 1 becomes 7 and other
                        // days shift down by one.
                        TimeZone tz = TimeZone.getTimeZone(AppService.programtimezone);
                        Calendar calendar = Calendar.getInstance(tz);
                        int dw = calendar.get(Calendar.DAY_OF_WEEK), currentHour = calendar.get(Calendar.HOUR_OF_DAY), currentMinute = calendar.get(Calendar.MINUTE);
                        if (dw == 1)
                            dw = 7;
                        else
                            dw = dw - 1;
                        int currentDate = (currentHour * 60) + currentMinute;
                        String setApplicationPlan = "";
                        UpdateDM dm = new UpdateDM(App.getContext());
                        dm.open();
                        HashMap<String, String> applicationType = dm.getApplicationType();
                        dm.close();
                        // Here the plan comes from the stored application type in UpdateDM, unlike
                        // getProgramInfo, which asks AppService.getApplicationPlan.
                        setApplicationPlan = applicationType.get("type");
                        ProgramDM pDB = new ProgramDM(App.getContext());
                        pDB.open();

                        ProgramItem nextProgramItem = pDB.getByLocalTimeZone(dw, currentDate, stationId, setApplicationPlan,
                                AppService.getLanguageSelection());
                        pDB.close();
                        String schedule = AppService.convertProgramTime(nextProgramItem.getTimestart(), nextProgramItem.getTimeend());
                        String logo_cat = nextProgramItem.getImage();
                        String title_fil = nextProgramItem.getTitle();
                        if (logo_cat != null && logo_cat.length() > 0)
                            logo_cat = AppService.getAppDomain() + nextProgramItem.getImage();
                        String description = nextProgramItem.getDescription(), urls = nextProgramItem.getUrls();
                        if (nextProgramItem != null && title_fil != null && description != null) {
                            final ArrayList<NewsItem> newsitemCollection = new ArrayList<NewsItem>();
                            newsitemCollection.add(new NewsItem(logo_cat, title_fil, schedule, "", description, "", "", "", "", 0, 0, urls));
                            Intent intent = new Intent(activity, NewsItemActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("list", newsitemCollection);
                            intent.putExtra("src", "program");
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            // For metadata, rate stays invisible but keeps its space until the artist animation
            // ends and decides whether to show it.
            rateBtn.setVisibility(View.INVISIBLE);
            programImg.setVisibility(View.GONE);
        }
        // The text is set before the chain starts so each view already holds its new text as it
        // slides in.
        metaArtist.setText(title);
        metaSong.setText(song);
        animationShare.setDuration(450);
        metaSong.setVisibility(View.VISIBLE);
        metaSong.startAnimation(animationSong);
        // In-chain: metaSong slides in, then div1 and metaArtist appear. When metaArtist lands,
        // the label, rate (metadata with rating only), share (if enabled) and div2 appear.
        animationSong.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                div1.setVisibility(View.VISIBLE);
                metaArtist.setVisibility(View.VISIBLE);
                metaArtist.startAnimation(animationArtist);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationArtist.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nowonairTxt.setVisibility(View.VISIBLE);
                nowonairTxt.startAnimation(animationNowOnAir);
                // Rate appears only for song metadata with rating enabled; programs never show it.
                if (hasRate && !isProgram) {
                    rateBtn.setVisibility(View.VISIBLE);
                    rateBtn.startAnimation(animationRate);
                } else
                    rateBtn.setVisibility(View.GONE);
                if (hasShare) {
                    shareBtn.setVisibility(View.VISIBLE);
                    shareBtn.startAnimation(animationShare);
                }
                div2.setVisibility(View.VISIBLE);
                // The display is complete, so a pending clearMetadata retry can now go ahead.
                isSettingMetadata = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters from the shared volume control so it stops calling volumeChanged after this view
     * and its seek bar are destroyed.
     */
    @Override
    public void onDestroyView() {
        Vcontrol.sharedVolumeControl().removeVolumeChangeListener(this);
        super.onDestroyView();
    }

}
