/*
 * Shows one row per top-rated song, with artist, title, average rating and vote count, and wires
 * three row buttons: share, video search and rate. Each new row is styled once, from AppService
 * colour strings, theme and feature flags, and its views are cached in a ViewHolder kept as the
 * row tag. Recycled rows only get their background and text refreshed. The share and search
 * buttons build an Intent on a new thread. The rate button asks the server whether this device may
 * vote and then, on the UI thread, either opens RateActivity or shows a notice.
 */
package usa.app.unitedgospelradio.Stations.TopRated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Rate.RateActivity;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;
import usa.app.unitedgospelradio.widgets.TinyUrl;

/**
 * Backed by the caller's list, which is passed both to ArrayAdapter and to the data field, so
 * positions handed to getView index that same list.
 */
public class TopRatedItemAdapter extends ArrayAdapter<TopRatedItem> {
    private static String TAG = "App";

    private int layoutResourceId;
    private Context context;
    private ArrayList<TopRatedItem> data = new ArrayList<TopRatedItem>();
    private int txtSize, txtSizeMoto;
    private boolean hasShare;
    private Activity activity;
    /**
     * One field for the whole adapter, not per row: each rate request sets it, and the UI-thread
     * callback reads it when that request finishes.
     */
    private int canVote;

    public TopRatedItemAdapter(Activity ac, Context context, int layoutResourceId, ArrayList<TopRatedItem> data, boolean hasShare){
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.activity = ac;
        this.data = data;
        this.hasShare = hasShare;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Denser screens get larger text: at 240 dpi the artist is 20 and the song 18; at 160 dpi
        // or below they are 16 and 14.
        txtSize = (metrics.densityDpi > 160) ? 20 : 16;
        txtSizeMoto = (metrics.densityDpi > 160) ? 18 : 14;
    }

    /**
     * Builds or reuses a row, then fills it from the item at position; the click listeners are
     * replaced on every bind so they capture the current item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;
        // Styling and icon choice happen only here, for a freshly inflated row, so a recycled row
        // keeps the look it was given when it was first created.
        if(row == null){
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);

            holder.rowLnr = (LinearLayout)row.findViewById(R.id.rowLnr);
            holder.artist = (TextView)row.findViewById(R.id.artist);
            holder.song = (TextView)row.findViewById(R.id.song);
            holder.avg = (TextView)row.findViewById(R.id.avg);
            holder.searchBtn = (ImageView)row.findViewById(R.id.searchBtn);
            holder.shareBtn = (ImageView)row.findViewById(R.id.shareBtn);
            holder.votes = (TextView)row.findViewById(R.id.votes);
            holder.votesLnr = (LinearLayout)row.findViewById(R.id.votesLnr);
            holder.avatar = (ImageView)row.findViewById(R.id.avatar);
            holder.rateBtn = (ImageView)row.findViewById(R.id.rateBtn);

            holder.artist.setTextSize(txtSize);
            holder.artist.setTypeface(App.font_bold);
            holder.artist.setTextColor(Color.parseColor(AppService.listtitle));

            holder.song.setTextSize(txtSizeMoto);
            holder.song.setTypeface(App.font_light);
            holder.song.setTextColor(Color.parseColor(AppService.listtitle));

            holder.avg.setTextSize(28);
            holder.avg.setTypeface(App.font_bold);
            holder.avg.setTextColor(Color.parseColor(AppService.maintitle));

            holder.votesLnr.setBackgroundColor(Color.parseColor(AppService.mainbackground));

            holder.votes.setTextSize(18);
            holder.votes.setTypeface(App.font_light);
            holder.votes.setTextColor(Color.parseColor(AppService.maintitle));

            //share
            holder.shareBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.share_bg));
            holder.rateBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));

            // The search button shows only when the flag is exactly "yes"; a null or any other
            // value hides it.
            if(AppService.enablevideosearch != null && AppService.enablevideosearch.equals("yes")){
                holder.searchBtn.setVisibility(View.VISIBLE);
            }else{
                holder.searchBtn.setVisibility(View.GONE);
            }
            // Only the "light" theme picks the dark icon variants; null or any other theme uses
            // the default icons.
            if(AppService.maintheme != null && AppService.maintheme.equals("light")){
                holder.searchBtn.setImageResource((R.drawable.video_icon_dark));
                holder.avatar.setImageResource(R.drawable.avatar_dark);
                holder.rateBtn.setImageResource(R.drawable.rate_icon_dark);
            }else{
                holder.searchBtn.setImageResource((R.drawable.video_icon));
                holder.avatar.setImageResource(R.drawable.avatar);
                holder.rateBtn.setImageResource(R.drawable.rate_icon);
            }
            holder.searchBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));

            // Caching the holder on the row lets the reuse branch skip the findViewById calls.
            row.setTag(holder);
        }else{
            holder = (ViewHolder) row.getTag();
        }

        // Set on every bind, not only at inflation, so each reused row picks up the current list
        // background.
        String listbg = AppService.listbackground;
        holder.rowLnr.setBackgroundColor(Color.parseColor(listbg));

        final TopRatedItem item = data.get(position);
        final String artist = item.getArtist();
        final String song = item.getSong();

        holder.artist.setText(artist);
        holder.song.setText(song);

        final String avg = item.getAvg();
        holder.avg.setText(avg);

        String votes = item.getVotes();
        holder.votes.setText(votes);

        // When sharing is off the button is hidden and no listener is attached.
        if(hasShare) {
            holder.shareBtn.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            Thread s = new Thread(new Runnable() {
                                public void run() {
                                    // The share text has the app name on the first line, then
                                    // "artist - song" only when the artist is non-empty, then the
                                    // store link passed through TinyUrl.getTinyUrl.
                                    String bit_url = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();

                                    String app_share = AppService.applicationname + "\n";

                                    if (artist.length() > 0) {
                                        app_share += artist + " - " + song + "\n";
                                    }

                                    app_share += "Google Play: " + TinyUrl.getTinyUrl(bit_url);

                                    Intent iSend = new Intent();
                                    iSend.setAction(Intent.ACTION_SEND);
                                    iSend.putExtra(Intent.EXTRA_TEXT, app_share);
                                    iSend.setType("text/plain");

                                    // The chooser gets an empty title.
                                    activity.startActivity(Intent.createChooser(iSend, ""));
                                }
                            });
                            s.start();
                        }
                    }
            );
        }else{
            holder.shareBtn.setVisibility(View.GONE);
        }

        holder.searchBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Artist and song are joined with " - " and appended to the query URL as
                        // they are, without URL encoding.
                        final String web_link = "https://www.youtube.com/results?search_query=" + artist + " - " + song;
                        boolean nw = InternetAvailability.isNetworkAvailable();
                        if(nw){
                            Thread s = new Thread(new Runnable() {
                                public void run() {
                                    Intent iSend = new Intent(Intent.ACTION_VIEW, Uri.parse(web_link));
                                    activity.startActivity(iSend);
                                }
                            });
                            s.start();
                        }else{
                            // With no network, no thread is started and an error crouton is shown.
                            MenuActivity.setCrouton(AppService.nointernet, "error");
                        }
                    }
                }
        );

        holder.rateBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The endpoint is the app domain, plus a string resource, plus the script
                        // path.
                        String web_link_domain = AppService.getAppDomain() + App.getContext().getResources().getString(R.string.app_domain_prsr);
                        final String web_link = web_link_domain + "acommon/rateSong.php";
                        Thread s = new Thread(new Runnable() {
                            public void run() {
                                // Reset before each request so that a failed request, an empty
                                // response or a missing field leaves it at 0, which shows the "no
                                // vote" notice.
                                canVote = 0;
                                try {
                                    String give_permission = App.getContext().getResources().getString(R.string.give_permission);
                                    // Builds a form-encoded body with give_permission, artist,
                                    // song, station_id and the device's ANDROID_ID as deviceToken,
                                    // each name and value UTF-8 URL-encoded.
                                    String data = URLEncoder.encode("give_permission", "UTF-8") + "=" + URLEncoder.encode(give_permission, "UTF-8");
                                    data += "&" + URLEncoder.encode("artist", "UTF-8") + "=" + URLEncoder.encode(item.getArtist(), "UTF-8");
                                    data += "&" + URLEncoder.encode("song", "UTF-8") + "=" + URLEncoder.encode(item.getSong(), "UTF-8");
                                    data += "&" + URLEncoder.encode("station_id", "UTF-8") + "=" + URLEncoder.encode(item.getStationId(), "UTF-8");
                                    data += "&" + URLEncoder.encode("deviceToken", "UTF-8") + "=" + URLEncoder.encode(Settings.Secure.getString(App.getContext().getContentResolver(),Settings.Secure.ANDROID_ID), "UTF-8");

                                    String joo_result = JSONRetriever.main(web_link, data);

                                    // A null or empty response skips parsing, leaving canVote at
                                    // 0.
                                    if(joo_result != null && joo_result.length() > 0) {
                                        JSONObject json_data = new JSONObject(joo_result);
                                        // A response without a "voted" integer throws
                                        // JSONException, which is caught below, so canVote stays
                                        // 0.
                                        canVote = json_data.getInt("voted");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // This runs after success and after either caught exception,
                                    // so the user always gets an outcome while the activity
                                    // reference is non-null.
                                    if(activity != null){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only the value 1 opens the rating screen, passing
                                                // the item's artist, song and station id; any other
                                                // value shows the novote message.
                                                if(canVote == 1){
                                                    Intent rateIntent = new Intent(activity, RateActivity.class);
                                                    rateIntent.putExtra("artist", item.getArtist());
                                                    rateIntent.putExtra("song", item.getSong());
                                                    rateIntent.putExtra("station_id", item.getStationId());
                                                    activity.startActivity(rateIntent);
                                                }else{
                                                    MenuActivity.setCrouton(AppService.novote, "info");
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        s.start();
                    }
                }
        );

        return row;
    }

    /**
     * Holds the row's child views, found once at inflation and reused on later binds.
     */
    static class ViewHolder{
        TextView artist;
        TextView song;
        TextView votes;
        TextView avg;
        LinearLayout votesLnr;
        LinearLayout rowLnr;
        ImageView searchBtn;
        ImageView shareBtn;
        ImageView avatar;
        ImageView rateBtn;
    }
}
