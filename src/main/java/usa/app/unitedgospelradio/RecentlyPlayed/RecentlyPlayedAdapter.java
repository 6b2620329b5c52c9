/*
 * Binds recently played tracks to list rows, styling each row from the colors, fonts and theme
 * held in AppService and sizing text by screen density. Rows are reused through a ViewHolder. The
 * view lookups and styling run only when a row is inflated, while text, station visibility and
 * click handlers are set again on every bind. Each row can share the track with a store link
 * through a chooser, and can open a video search for the track through an ACTION_VIEW intent when
 * a network is available.
 */
package usa.app.unitedgospelradio.RecentlyPlayed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.TinyUrl;

public class RecentlyPlayedAdapter extends ArrayAdapter<RecentlyPlayedItem> {
    String TAG = "App";

    private int txtSize;
    private int txtSizeMoto;
    private int layoutResourceId;
    private Context context;
    private Activity activity;
    private ArrayList<RecentlyPlayedItem> data = new ArrayList<RecentlyPlayedItem>();
    /**
     * When false, the share button is hidden on every bind.
     */
    private boolean hasShare;
    private String hasBlur;
    /**
     * When true, each row shows its station name; otherwise the station view is blanked but keeps
     * its space.
     */
    private boolean isNetwork;

    //ImageLoader
    private ImageLoader imageLoader;

    private String theme;

    public RecentlyPlayedAdapter(Activity activity, Context context, int layoutResourceId,
                                 ArrayList<RecentlyPlayedItem> data, boolean share, String blur, boolean isNetwork) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.activity = activity;
        this.data = data;
        this.hasShare = share;
        this.hasBlur = blur;
        this.isNetwork = isNetwork;
        this.theme = AppService.maintheme;

        //Universal Image Loader
        this.imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with the library defaults each time an
        // adapter is built.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

        //txt size condition base on px quality
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Titles grow above 240 dpi and secondary text shrinks at or below it: 320 dpi gives 19
        // and 17, while 240 dpi gives 17 and 15.
        this.txtSize = dm.densityDpi > 240 ? 19 : 17;
        this.txtSizeMoto = dm.densityDpi <= 240 ? 15 : 17;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final RecentlyPlayedAdapter.ViewHolder holder;
        // Only a fresh row is inflated and styled; a recycled row reuses the holder stored in its
        // tag, so the styling set here stays with that row for its lifetime.
        if(convertView == null) {
            holder = new RecentlyPlayedAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            holder.rowLnr = (LinearLayout) row.findViewById(R.id.rowLnr);
            holder.artist = (TextView) row.findViewById(R.id.artist);
            holder.song = (TextView) row.findViewById(R.id.song);
            holder.date = (TextView) row.findViewById(R.id.date);
            holder.station = (TextView) row.findViewById(R.id.station);
            holder.searchBtn = (ImageView) row.findViewById(R.id.searchBtn);
            holder.shareBtn = (ImageView) row.findViewById(R.id.shareBtn);
            holder.time = (TextView) row.findViewById(R.id.time);
            holder.timeLnr = (LinearLayout) row.findViewById(R.id.timeLnr);
            holder.timeIcon = (ImageView) row.findViewById(R.id.timeIcon);
            holder.artist.setTextSize(txtSize);
            holder.artist.setTypeface(App.font_bold);
            holder.artist.setTextColor(Color.parseColor(AppService.listtitle));
            holder.song.setTypeface(App.font_light);
            holder.song.setTextSize(txtSizeMoto);
            holder.song.setTextColor(Color.parseColor(AppService.listtitle));
            holder.station.setTypeface(App.font_light);
            holder.station.setTextSize(txtSizeMoto);
            holder.station.setTextColor(Color.parseColor(AppService.listtitle));
            holder.date.setTypeface(App.font_light);
            holder.date.setTextSize(txtSizeMoto);
            holder.date.setTextColor(Color.parseColor(AppService.listtitle));
            holder.time.setTypeface(App.font_bold);
            holder.time.setTextSize(txtSizeMoto);
            holder.time.setTextColor(Color.parseColor(AppService.maintitle));
            holder.timeLnr.setBackgroundColor(Color.parseColor(AppService.mainbackground));
            String enablevideosearch = AppService.enablevideosearch;
            // The video search button is shown only when the setting is exactly "yes"; a null
            // setting hides it.
            if(enablevideosearch != null && enablevideosearch.equals("yes")){
                holder.searchBtn.setVisibility(View.VISIBLE);
            } else {
                holder.searchBtn.setVisibility(View.GONE);
            }
            holder.searchBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));
            // A "light" theme takes the dark icon variants; any other value, including null, takes
            // the default ones.
            if(theme != null && theme.equals("light")){
                holder.timeIcon.setImageResource(R.drawable.recently_music_dark);
	            holder.searchBtn.setImageResource(R.drawable.video_icon_dark);
            } else {
                holder.timeIcon.setImageResource(R.drawable.recently_music);
	            holder.searchBtn.setImageResource(R.drawable.video_icon);
            }
            row.setTag(holder);
        } else {
            holder = (RecentlyPlayedAdapter.ViewHolder)row.getTag();
        }
        // Set again on every bind because recycled rows move between positions.
        holder.rowLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
        RecentlyPlayedItem item = data.get(position);
        final String artist = item.getArtist();
        final String song = item.getSong();
        holder.artist.setText(artist);
        holder.song.setText(song);
        holder.date.setText(item.getDate());
        holder.time.setText(item.getTime());
        if(isNetwork) {
            holder.station.setText(item.getStation());
            holder.station.setVisibility(View.VISIBLE);
        } else {
            holder.station.setText("");
            holder.station.setVisibility(View.INVISIBLE);
        }
        // The click listener is replaced on each bind so it captures this row's artist and song.
        if(hasShare){
            holder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on a worker thread because the link is shortened over the network. The
                    // text becomes the app name, then "Artist - Song" if an artist is set, then
                    // "Google Play: " followed by the short link, each on its own line.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String googlePlayId = App.getContext().getPackageName();
                            String googlePlay = "https://play.google.com/store/apps/details?id=" + googlePlayId;
                            String shareBody = AppService.applicationname + "\n";
                            if (artist != null && artist.length() > 0)
                                shareBody += artist + " - " + song + "\n";
                            String bitlyUrl = TinyUrl.getTinyUrl(googlePlay);
                            shareBody += "Google Play: " + bitlyUrl;
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                sendIntent.setType("text/plain");
                                // The chooser has an empty title; if no app can take the intent,
                                // only the stack trace is printed.
                                activity.startActivity(Intent.createChooser(sendIntent, ""));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
        } else {
            holder.shareBtn.setVisibility(View.GONE);
        }
        // Set on every bind, whether or not the button is visible, so it always searches for this
        // row's track.
        holder.searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = artist + " - " + song;
                // The query "artist - song" is percent-encoded by Uri.encode, so spaces and
                // symbols are escaped in the URL.
                String webLink = "https://www.youtube.com/results?search_query=" + Uri.encode(query);
                boolean network = InternetAvailability.isNetworkAvailable();
                if(network) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    // Without a network no intent is started, and the no-internet message shows as
                    // a crouton instead.
                    MenuActivity.setCrouton(AppService.nointernet, "error");
                }
            }
        });
        return row;
    }
    /**
     * Holds a row's views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder{
        LinearLayout rowLnr, timeLnr;
        ImageView searchBtn, shareBtn, timeIcon;
        TextView artist, song, date, station, time;
    }
}
