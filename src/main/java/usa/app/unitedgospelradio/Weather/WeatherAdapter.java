/*
 * Binds a list of string maps, one per forecast entry, to rows of a list. Each row gets its
 * colours, labels and fonts from static fields on AppService and App, and its icon from a drawable
 * looked up by name. Rows are recycled through a ViewHolder kept in the row's tag, so every field
 * is reset on each bind. Text sizes are fixed once in the constructor from the screen density.
 */
package usa.app.unitedgospelradio.Weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.DateTimeFormat;

public class WeatherAdapter extends ArrayAdapter<HashMap<String, String>> {

    private Context context;
    private final int layoutResourceId;
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    int textSize, textSizeSmall;

    private String theme;
    public WeatherAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // The theme is read once here, so a later change to AppService.maintheme does not reach an
        // adapter that already exists.
        theme = AppService.maintheme;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Densities above DENSITY_HIGH get 19 and 17; at or below it they get 17 and 15. For
        // example, a 320 dpi screen gets textSizeSmall 17, and a 240 dpi screen gets 15.
        textSize = 17;
        if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH) {
            textSize = 19;
        }
        textSizeSmall = 17;
        if(metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            textSizeSmall = 15;
        }
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A new row is inflated only when there is no recycled row to reuse. Its child views are
        // looked up once and cached in the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.day = (TextView) row.findViewById(R.id.day);
            holder.degree = (TextView) row.findViewById(R.id.degree);
            holder.max = (TextView) row.findViewById(R.id.max);
            holder.min = (TextView) row.findViewById(R.id.min);
            holder.icon = (ImageView) row.findViewById(R.id.icon);
            holder.humidity = (TextView) row.findViewById(R.id.humidity);
            holder.speed = (TextView) row.findViewById(R.id.speed);
            holder.rowLnr = (LinearLayout) row.findViewById(R.id.rowLnr);
            holder.icLnr = (LinearLayout) row.findViewById(R.id.icLnr);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder)row.getTag();
        }

        // Colours are set on every bind because a recycled row may still hold another row's
        // values. Color.parseColor throws IllegalArgumentException if a stored string is not a
        // valid colour.
        holder.rowLnr.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.icLnr.setBackgroundColor(Color.parseColor(AppService.mainbackground));

        holder.degree.setTextColor(Color.parseColor(AppService.maintitle));
        holder.max.setTextColor(Color.parseColor(AppService.listtitle));
        holder.min.setTextColor(Color.parseColor(AppService.listtitle));
        holder.humidity.setTextColor(Color.parseColor(AppService.listtitle));
        holder.speed.setTextColor(Color.parseColor(AppService.listtitle));

        HashMap<String,String> obj = data.get(position);
        holder.day.setTextSize(textSizeSmall);
        holder.day.setTypeface(App.font_light);
        holder.degree.setTypeface(App.font_bold);
        holder.max.setTypeface(App.font_bold);
        holder.min.setTypeface(App.font_bold);
        holder.humidity.setTypeface(App.font_bold);
        holder.speed.setTypeface(App.font_bold);

        // "dt" holds seconds, and Date expects milliseconds. A value of 1000 becomes 1,000,000 ms.
        // Long.parseLong throws NumberFormatException if the key is missing or not numeric.
        Date date = new Date(Long.parseLong(obj.get("dt"))*1000);
        // The drawable name is "a" plus the icon code, with "_dark" added for the light theme. For
        // example, "01d" becomes "a01d", or "a01d_dark" under the light theme.
        String str = "a" + obj.get("icon");
        if(theme != null && theme.equals("light")) {
            str += "_dark";
        }
        int resId = getWeatherResource(context, str);
        holder.icon.setImageResource(resId);

        holder.day.setText(DateTimeFormat.parseDate(date, false));
        holder.degree.setText(obj.get("degree"));
        holder.max.setText(AppService.max + " " + obj.get("max"));
        holder.min.setText(AppService.min + " " + obj.get("min"));
        holder.humidity.setText(AppService.humidity + " " + obj.get("humidity"));
        holder.speed.setText(AppService.windspeed + " " + obj.get("speed"));
        return row;
    }

    /**
     * getIdentifier resolves the name at runtime within the app's package and returns 0 when no
     * drawable has that name.
     */
    public int getWeatherResource(Context context, String iconName){
        String mDrawableName = iconName;
        return context.getResources().getIdentifier(mDrawableName, "drawable", context.getApplicationContext().getPackageName());
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as its own view type, so its row is recycled apart from the other
        // rows.
        if(position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        TextView day, degree, max, min, humidity, speed;
        ImageView icon;
        LinearLayout rowLnr, icLnr;
    }
}
