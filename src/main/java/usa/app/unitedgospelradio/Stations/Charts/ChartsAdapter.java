/*
 * Binds a list of ChartsItem entries to chart rows. Each row shows the one-based rank, artist and
 * song, styled with the colour and theme strings held in AppService, plus optional share, play and
 * rate buttons. A row is inflated and styled once, and its child views are cached in a ViewHolder
 * stored as the row tag, so a recycled row only gets new text and new click listeners. Share and
 * play build an Intent on a new thread. Rate posts the artist, song, station id and device id to a
 * server script on a worker thread, then returns to the UI thread to open RateActivity or show a
 * notice, depending on the voted flag in the JSON reply.
 */
package usa.app.unitedgospelradio.Stations.Charts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import usa.app.unitedgospelradio.Stations.StationFragment;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;
import usa.app.unitedgospelradio.widgets.TinyUrl;

public class ChartsAdapter extends ArrayAdapter<ChartsItem> {
    private Context context;
    private Activity activity;
    private int layoutResourceId;
    private ArrayList<ChartsItem> data = new ArrayList<>();
    private boolean hasShare;
    private int txtSize, txtSizeMoto;
    String TAG= "App";
    /**
     * Result of the latest rating request. The worker thread writes it and the UI thread reads it.
     * It is reset to 0 at the start of each request, so a failed or empty reply counts as not
     * allowed to vote.
     */
    private int canVote;

    public ChartsAdapter(Activity activity, Context context, int layoutResourceId, ArrayList<ChartsItem> data, boolean hasShare) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.activity = activity;
        this.data = data;
        this.hasShare = hasShare;

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screens above 160 dpi get larger text: the artist is 20 instead of 16 and the song is 18
        // instead of 14.
        this.txtSize = displayMetrics.densityDpi > 160 ? 20 : 16;
        this.txtSizeMoto = displayMetrics.densityDpi > 160 ? 18 : 14;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ChartsAdapter.ViewHolder holder = null;

        // Styling runs only for a newly inflated row, and a recycled view keeps it. A later change
        // to AppService colours or theme therefore reaches only rows inflated after the change.
        if(row == null)
        {
            LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(layoutResourceId, null);
            holder = new ChartsAdapter.ViewHolder();

            holder.rowLnr = (LinearLayout) row.findViewById(R.id.rowLnr);
            holder.artist = (TextView)row.findViewById(R.id.artist);
            holder.song = (TextView)row.findViewById(R.id.song);
            holder.posit = (TextView)row.findViewById(R.id.position);
            holder.playBtn = (ImageView)row.findViewById(R.id.playBtn);
            holder.shareBtn = (ImageView) row.findViewById(R.id.shareBtn);
            holder.rateBtn = (ImageView) row.findViewById(R.id.rateBtn);

            holder.artist.setTextSize(txtSize);
            holder.artist.setTypeface(App.font_bold);
            // Color.parseColor throws on a string it cannot parse, so the AppService colour fields
            // must hold valid colour strings before any row is built.
            holder.artist.setTextColor(Color.parseColor(AppService.listtitle));

            holder.song.setTextSize(txtSizeMoto);
            holder.song.setTypeface(App.font_light);
            holder.song.setTextColor(Color.parseColor(AppService.listtitle));

            holder.posit.setTextSize(28);
            holder.posit.setTypeface(App.font_bold);
            holder.posit.setBackgroundColor(Color.parseColor(AppService.mainbackground));
            holder.posit.setTextColor(Color.parseColor(AppService.maintitle));

            String listbackground = AppService.listbackground;
            holder.rowLnr.setBackgroundColor(Color.parseColor(listbackground));

            holder.playBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));
            String maintheme = AppService.maintheme;
            // The light theme gets the plain play icon and the dark rate icon. Any other value,
            // including null, gets the light play icon and the regular rate icon.
            if(maintheme != null && maintheme.equals("light")) {
                holder.playBtn.setImageResource(R.drawable.play);
                holder.rateBtn.setImageResource(R.drawable.rate_icon_dark);
            }
            else {
                holder.playBtn.setImageResource(R.drawable.play_light);
                holder.rateBtn.setImageResource(R.drawable.rate_icon);
            }

            holder.rateBtn = (ImageView) row.findViewById(R.id.rateBtn);
            String enablerating = StationFragment.enablerating;
            // The rate button is visible only when StationFragment.enablerating is exactly "yes".
            // This runs only on inflation, so a recycled row keeps the visibility it was first
            // given.
            if(enablerating != null && enablerating.equals("yes")){
                holder.rateBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));
                holder.rateBtn.setVisibility(View.VISIBLE);
            }
            else
                holder.rateBtn.setVisibility(View.GONE);

            row.setTag(holder);
        }
        else
        {
            // A recycled row reuses the holder saved in its tag, which skips every findViewById
            // and all styling.
            holder = (ChartsAdapter.ViewHolder)row.getTag();
        }

        // From here on, binding runs for both new and recycled rows and uses the item at this
        // position.
        final ChartsItem item = data.get(position);
        final String artist = item.getArtist();
        final String song = item.getSong();
        final String videolink = item.getVideolink();

        // A null or empty artist or song becomes an empty string, so setText and the rate request
        // never receive null.
        String artistText = artist !=null && artist.length() > 0 ? artist : "";
        String songText = song !=null && song.length() > 0 ? song : "";

        holder.artist.setText(artistText);
        holder.song.setText(songText);
        // The rank is the zero-based position plus one, so position 0 shows 1.
        holder.posit.setText(String.valueOf(position + 1));

        if(hasShare) {
            holder.shareBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.share_bg));
            holder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share text is built on a new thread: the application name, then an
                    // "artist - song" line only when the artist is non-empty, then the Play Store
                    // link passed through TinyUrl.getTinyUrl. Artist "A" with song "B" gives three
                    // lines: the app name, "A - B" and "Google Play: " followed by the link.
                    new Thread(new Runnable() {
                        public void run() {
                            String googleplay = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
                            String googleplayshort = TinyUrl.getTinyUrl(googleplay);

                            String share = AppService.applicationname + "\n";
                            if(artist != null && artist.length() > 0)
                                share += artist + " - " + song + "\n";
                            share += "Google Play: " + googleplayshort;

                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, share);
                                intent.setType("text/plain");
                                // The chooser is shown with an empty title. If no app can handle
                                // the send, the exception is only logged.
                                activity.startActivity(Intent.createChooser(intent, ""));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }//END RUN
                    }).start();
                }//END ONCLICK
            });//END CLICK
        }
        else
        {
            holder.shareBtn.setVisibility(View.GONE);
        }

        // Play is offered only for a non-empty video link. The link is opened with ACTION_VIEW, so
        // any app registered for that URI handles it.
        if(videolink != null && videolink.length() > 0)
        {
            holder.playBtn.setVisibility(View.VISIBLE);
            holder.playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked before the thread starts. Without a network, an
                    // error crouton with AppService.nointernet is shown instead.
                    if (InternetAvailability.isNetworkAvailable()) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videolink));
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }//END RUN
                        }).start();
                    } else
                        MenuActivity.setCrouton(AppService.nointernet, "error");
                }//END ONCLICK
            });//END CLICK
        }
        else
        {
            holder.playBtn.setVisibility(View.GONE);
        }

        // The rate listener is set on every bind and replaces the previous one, so a recycled row
        // sends the artist and song of its current item.
        holder.rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The endpoint is the app domain, followed by the app_domain_prsr string resource,
                // followed by acommon/rateSong.php.
                String urlRateSong = AppService.getAppDomain() + App.getContext().getResources().getString(R.string.app_domain_prsr) + "acommon/rateSong.php";
                new Thread(new Runnable() {
                    public void run() {
                        canVote = 0;
                        try {
                            // data to send
                            String data = "give_permission=" + URLEncoder.encode(App.getContext().getResources().getString(R.string.give_permission), "UTF-8");
                            // The body is form-encoded. Each value is URL-encoded as UTF-8 and the
                            // pairs are joined with &. The device is identified by the
                            // Settings.Secure ANDROID_ID.
                            data += "&artist=" + URLEncoder.encode(artistText, "UTF-8");
                            data += "&song=" + URLEncoder.encode(songText, "UTF-8");
                            // URLEncoder.encode throws on null, so StationFragment.stationId must
                            // already be set when the button is tapped.
                            data += "&station_id=" + URLEncoder.encode(StationFragment.stationId, "UTF-8");
                            data += "&deviceToken=" + URLEncoder.encode(Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8");
                            // Send the request and get JSON string
                            String responseResultJSON = JSONRetriever.main(urlRateSong, data);
                            // JSON Object
                            if (responseResultJSON != null && responseResultJSON.length() > 0) {
                                // Only a non-empty reply is parsed. A reply without an integer
                                // "voted" key throws JSONException, which is logged and leaves
                                // canVote at 0.
                                JSONObject jsonObj = new JSONObject(responseResultJSON);
                                canVote = jsonObj.getInt("voted");
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs whether the request succeeded or failed, so
                            // every tap ends in either RateActivity or a crouton. The UI work is
                            // posted through runOnUiThread because this code runs on the worker
                            // thread.
                            if(ChartsAdapter.this.activity != null) {
                                ChartsAdapter.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a voted value of exactly 1 opens RateActivity,
                                        // passing the artist, song and station id as extras. A
                                        // value of 0, any other number or a failed request shows
                                        // the AppService.novote message.
                                        if(canVote == 1){
                                            Intent newIntent = new Intent(ChartsAdapter.this.activity, RateActivity.class);
                                            newIntent.putExtra("artist", artistText);
                                            newIntent.putExtra("song", songText);
                                            newIntent.putExtra("station_id", StationFragment.stationId);
                                            activity.startActivity(newIntent);
                                        }
                                        else
                                            MenuActivity.setCrouton(AppService.novote, "info");
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }
        });

        return row;
    }

    /**
     * Cached child views of one row, kept as the row's tag so the lookups run only when the row is
     * first inflated.
     */
    static class ViewHolder{
        LinearLayout rowLnr;
        TextView artist;
        TextView song;
        TextView posit;
        ImageView playBtn;
        ImageView shareBtn;
        ImageView rateBtn;
    }
}
