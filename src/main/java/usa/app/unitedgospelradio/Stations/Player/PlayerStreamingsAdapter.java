/*
 * Adapts a list of maps, one per stream, to rows with a bold title and a radio button; rows are
 * inflated and styled once, then recycled through a ViewHolder kept in the row's tag.
 */
package usa.app.unitedgospelradio.Stations.Player;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

/**
 * The streams of a station, the one playing marked
 */
public class PlayerStreamingsAdapter extends ArrayAdapter<HashMap<String, String>> {
    private Context context;
    /**
     * Each map supplies "title" and "position" for its row.
     */
    private ArrayList<HashMap<String, String>> data;
    private int layoutResourceId;

    public PlayerStreamingsAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Typeface and colors are applied only on inflation; a recycled row keeps them, so a color
        // change in AppService shows only on newly inflated rows.
        if (row == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);

            holder.title = (TextView) row.findViewById(R.id.title);
            holder.selected = (RadioButton) row.findViewById(R.id.selected);
            holder.title.setTypeface(App.font_bold);

            row.setBackgroundColor(Color.parseColor(AppService.listbackground));
            holder.title.setTextColor(Color.parseColor(AppService.listtitle));

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        HashMap<String, String> item = data.get(position);
        holder.title.setText(item.get("title"));
        // Checked when the map's "position" string equals the row's index, e.g. row 2 with
        // "position" set to "2"; a missing or different value leaves it unchecked, which also
        // clears the state a recycled row carried.
        holder.selected.setChecked(String.valueOf(position).equals(item.get("position")));

        return row;
    }

    static class ViewHolder {
        TextView title;
        RadioButton selected;
    }
}
