/*
 * Binds a list of message maps (keys "title" and "date") to list rows, each showing a title, a
 * date, a time, a themed icon, an email button and an optional share button. The constructor fixes
 * the text sizes from screen density and reads the theme once. getView either inflates and styles
 * a new row, caching its views in a ViewHolder, or reuses a recycled row, and on every call it
 * rebinds the item's text and click listeners. Colors, fonts, the time zone and the app name come
 * from static fields in AppService and App, which must be set before any row is drawn.
 */
package usa.app.unitedgospelradio.Messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.DateTimeFormat;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.TinyUrl;

@SuppressWarnings({"unchecked", "deprecation"})
public class MessagesAdapter extends ArrayAdapter<HashMap<String, String>> {

    // This is the caller's own list, the same object given to the ArrayAdapter superclass, and
    // getView reads items from it by position.
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
	private Context context;
	private int layoutResourceId;
	private String TAG = "App";
	private boolean hasShare;
    // The theme is read once, when the adapter is built, so a later theme change only shows up in
    // a new adapter.
    private String theme;
    private String hasBlur;
    private Activity activity;
    int textSize, textSizeSmall;

    public MessagesAdapter(Activity activity, Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data, boolean hasShare, String hasBlur) {
		super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
		this.context = context;
        this.activity = activity;
		this.data = data;
		this.hasShare = hasShare;
        this.hasBlur = hasBlur;
        theme = AppService.maintheme;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Above 240 dpi the text is two units larger: at 320 dpi the title is 19 and the date and
        // time are 17, while at 240 dpi or below they are 17 and 15.
        if (displayMetrics.densityDpi > 240) {
            textSize = 19;
        } else {
            textSize = 17;
        }
        if (displayMetrics.densityDpi > 240) {
            textSizeSmall = 17;
        } else {
            textSizeSmall = 15;
        }
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		// Views are looked up and styled only when a row is newly inflated. A recycled row keeps
		// that styling and gets its ViewHolder back from the tag, so anything set in this branch
		// must be the same for every item.
		if (row == null) {
			LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.date = (TextView) row.findViewById(R.id.date);
            holder.time = (TextView) row.findViewById(R.id.time);
            holder.headerLt = (LinearLayout) row.findViewById(R.id.headerLt);
            holder.shareBtn = (ImageView) row.findViewById(R.id.shareBtn);
            holder.emailBtn = (ImageView) row.findViewById(R.id.emailBtn);
            holder.messageView = (ImageView) row.findViewById(R.id.messageView);
            holder.rowLnr = (LinearLayout) row.findViewById(R.id.rowLnr);
            holder.timeLnr = (LinearLayout) row.findViewById(R.id.timeLnr);

            holder.title.setTypeface(App.font_light);
            holder.date.setTypeface(App.font_light);
            holder.time.setTypeface(App.font_bold);

            holder.time.setTextSize(textSizeSmall);
            holder.title.setTextSize(textSize);
            holder.date.setTextSize(textSizeSmall);

            // Color.parseColor throws IllegalArgumentException if these AppService strings are not
            // valid color strings.
            holder.rowLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
            holder.timeLnr.setBackgroundColor(Color.parseColor(AppService.mainbackground));

            holder.time.setTextColor(Color.parseColor(AppService.maintitle));
            holder.title.setTextColor(Color.parseColor(AppService.listtitle));

            holder.emailBtn.setBackgroundColor(Color.parseColor(AppService.mainbackground));

            row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

        HashMap<String, String> item = data.get(position);

        // The light theme uses the dark icon variants, and any other value, including null, uses
        // the default icons.
        if (theme != null && theme.equals("light")) {
            holder.emailBtn.setImageResource(R.drawable.mail_dark);
            holder.messageView.setImageResource(R.drawable.message_row_dark);
        } else {
            holder.emailBtn.setImageResource(R.drawable.mail);
            holder.messageView.setImageResource(R.drawable.message_row);
        }

        // The stored "date" is in epoch seconds. The program time zone's current UTC offset in
        // seconds is added before converting to milliseconds: for example, "1000" with a +3600
        // offset gives 4600 s, which becomes a Date of 4,600,000 ms. With no time zone configured
        // the offset stays 0, and Long.parseLong throws if the value is missing or not numeric.
        int timeZoneOffsetInSeconds = 0;
        String programtimezone = AppService.programtimezone;
        if (programtimezone != null && programtimezone.length() > 0) {
            TimeZone tz = TimeZone.getTimeZone(AppService.programtimezone);
            timeZoneOffsetInSeconds = tz.getOffset(new Date().getTime()) / 1000;
        }
        long timestamp = timeZoneOffsetInSeconds + Long.parseLong(item.get("date"));
        Date dt = new Date(timestamp * 1000);

        String _title = item.get("title");
        if (_title == null || _title.length() <= 0) {
            _title = "";
        }
        holder.title.setText(_title);

        holder.date.setText(DateTimeFormat.parseDate(dt, false));
        holder.time.setText(DateTimeFormat.parseTime(dt));

		// hasShare is fixed for the adapter's whole life, so a button hidden on one row never has
		// to be shown again on a recycled row. The listener is set again on every bind so that it
		// captures the current item.
		if (hasShare) {
            holder.shareBtn.setImageResource(R.drawable.share_icon);
            holder.shareBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.share_bg));

			holder.shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    // The share text is built on a new thread from the app name, then the title on
                    // its own line when it is not empty, then this package's Play Store link
                    // shortened through TinyUrl, and it is sent to a system chooser for plain
                    // text.
                    new Thread(new Runnable() {
                        public void run() {
                            String item_title = item.get("title");

                            String link =  "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
                            String text = AppService.applicationname + "\n";
                            if (item_title.length() > 0) {
                                text += item_title + "\n";
                            }
                            text += "Google Play: " + TinyUrl.getTinyUrl(link);

                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, text);
                                intent.setType("text/plain");
                                activity.startActivity(Intent.createChooser(intent, ""));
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

		// Making the button visible and replacing its listener on every bind means a recycled row
		// always acts on its current item.
		holder.emailBtn.setVisibility(View.VISIBLE);

		holder.emailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a network the tap does nothing. The mail text is a separator line
				// followed by the title, the message/rfc822 type steers the send toward mail apps,
				// and a missing handler is only logged.
				if (InternetAvailability.isNetworkAvailable()) {
					String text = "\n\n=========================\n" + item.get("title");
                    Intent emailIntent;
                    try {
                        emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
                        emailIntent.setType("message/rfc822");
                        activity.startActivity(emailIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
				}
			}
		});
		return row;
	}

    // Caches a row's child views so that recycled rows skip findViewById; it is stored as the
    // row's tag.
    static class ViewHolder {
		TextView title, date, time;
        LinearLayout rowLnr, headerLt, timeLnr;
        ImageView shareBtn, emailBtn, messageView;
	}
}
