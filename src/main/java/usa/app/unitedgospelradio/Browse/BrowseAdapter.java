/*
 * Renders each browse category row from a list of string maps, showing only the map's "name"
 * value. Row colours, the font and the icon come from AppService settings and App.font_bold. The
 * text size is chosen once from screen density. The row views are cached in a ViewHolder so
 * recycled rows skip the lookups and styling.
 */
package usa.app.unitedgospelradio.Browse;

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
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

public class BrowseAdapter extends ArrayAdapter<HashMap<String,String>>{
	private Context context;
    private int layoutResourceId; 
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    private String hasBlur;
    /**
     * Text size in sp, fixed for the adapter's lifetime: 22 when densityDpi is above 240 and 18
     * otherwise.
     */
    private int txtSize;

    public BrowseAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String,String>> data, String hasBlur) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.hasBlur = hasBlur;
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
 	    int densityDpi = metrics.densityDpi;
 	    // The test is strict, so a 240 dpi screen gets 18 and a 320 dpi screen gets 22.
 	    if(densityDpi > 240){
 	    	txtSize = 22;
 	    }else{
 	    	txtSize = 18;
 	    }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        
        // Styling happens only when a row is first inflated, because none of it depends on
        // position; recycled rows keep the styling they were given here.
        if(row == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            
            holder = new ViewHolder();
            holder.rowLnr = (LinearLayout)row.findViewById(R.id.rowLnr);
            holder.icon = (ImageView)row.findViewById(R.id.icon);
            holder.name = (TextView)row.findViewById(R.id.name);
            
            holder.name.setTextSize(txtSize);
            holder.name.setTypeface(App.font_bold);
            // Color.parseColor throws IllegalArgumentException if the AppService colour string is
            // null or malformed, so these settings must hold valid colour strings before any row
            // is drawn.
            holder.name.setTextColor(Color.parseColor(AppService.listtitle));
            
            String listbackground = AppService.listbackground;
            holder.rowLnr.setBackgroundColor(Color.parseColor(listbackground));
        
            String maintheme = AppService.maintheme;
            // A light theme gets the dark icon, so the icon contrasts with the background; a null
            // theme falls to the light icon.
            if(maintheme != null && maintheme.equals("light")){
            	holder.icon.setImageResource(R.drawable.category_icon_dark);
            }else{
            	holder.icon.setImageResource(R.drawable.category_icon);
            }
            holder.icon.setBackgroundColor(Color.parseColor(AppService.mainbackground));
            row.setTag(holder);
        }
        else{
            holder = (ViewHolder)row.getTag();
        }
        
        // Only the name changes per position; a map with no "name" key sets null, which TextView
        // shows as empty.
        HashMap<String, String> info = new HashMap<String, String>();
        info = data.get(position);
        holder.name.setText(info.get("name"));
        
        return row;
    }
    
    static class ViewHolder{
    	LinearLayout rowLnr;
    	ImageView icon;
        TextView name;       
    }
}
