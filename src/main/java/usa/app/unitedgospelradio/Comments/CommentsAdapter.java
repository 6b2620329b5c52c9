/*
 * Binds CommentsItem rows built by CommentsActivity into a list of comments and replies. A row
 * whose parent id is "0" is a top-level comment and gets a reply button. Any other row is a reply,
 * indented 80dp, with no reply button. The reply button opens CommentsFormActivity with the item
 * id and that comment's id as parent_id. Views are cached per row in a ViewHolder, and fixed
 * styling is applied only when a row is inflated.
 */
package usa.app.unitedgospelradio.Comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;

public class CommentsAdapter extends ArrayAdapter<CommentsItem> {
	private Context context;
	private int layoutResourceId; 
	private ArrayList<CommentsItem> data = new ArrayList<CommentsItem>();
	
	private int textSize;
	private int textSizeSmall;
	
	public CommentsAdapter(Context context, int layoutResourceId, ArrayList<CommentsItem> data) {
	    super(context, layoutResourceId, data);
	    this.layoutResourceId = layoutResourceId;
	    this.context = context;
	    this.data = data;
	    
	    // Density sets textSize to 18 or 16 and textSizeSmall to 16 or 14, using the same 240 dpi
	    // threshold, where exactly 240 counts as low.
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    int densityDpi = metrics.densityDpi;
	    if(densityDpi > 240){
	    	textSize = 18;
	    }else{
	    	textSize = 16;
	    }
	    
	    if(densityDpi > 240){
	    	textSizeSmall = 16;
	    }else{
	    	textSizeSmall = 14;
	    }
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View row = convertView;
	    ViewHolder holder = null;
	    final CommentsItem item;
	    
	    if(row == null){
	        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        row = inflater.inflate(layoutResourceId, null);
	        
	        holder = new ViewHolder();
	        holder.created = (TextView)row.findViewById(R.id.created);
	        holder.author = (TextView)row.findViewById(R.id.author);
	        holder.content = (TextView)row.findViewById(R.id.content);
	        holder.reply = (Button)row.findViewById(R.id.reply);
	        holder.headerLt = (LinearLayout)row.findViewById(R.id.headerLt);
	        
	        holder.author.setTextColor(Color.BLACK);
	        holder.created.setTextColor(Color.BLACK);
	        holder.content.setTextColor(Color.BLACK);
	        holder.reply.setTextColor(Color.BLUE);
	        
	        holder.author.setTypeface(App.font_bold);
	        holder.created.setTypeface(App.font_light);
	        holder.content.setTypeface(App.font_light);
	        
	        // Author and content use a fixed 20sp, whatever the density.
	        holder.author.setTextSize(20);
	        holder.content.setTextSize(20);
	        
	        row.setTag(holder);
	    }
	    else{
	        holder = (ViewHolder)row.getTag();
	    }
	    
	    item = data.get(position);
	    
	    // Fresh layout params are set on every bind, so a recycled reply row loses its indent when
	    // reused for a top-level comment.
	    RelativeLayout.LayoutParams headerLtParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    // Because replies get no reply button, the list can only start replies to top-level
	    // comments, which keeps nesting at one level.
	    if(item.getParentId().equals("0")){
	    	headerLtParams.setMargins(0, 0, 0, 0);
	    	holder.reply.setVisibility(View.VISIBLE);
	    	holder.reply.setText(AppService.reply);
	    }else{
	    	// Replies are indented by 80dp
	    	int data = 80;
	    	// 80dp converts to pixels with the screen density: for example, a density of 2.0 gives
	    	// a 160px left margin.
	    	int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)data, App.getContext().getResources().getDisplayMetrics());
	    	headerLtParams.setMargins(px, 0, 0, 0);
	    	holder.reply.setVisibility(View.GONE);
	    }
	    holder.headerLt.setLayoutParams(headerLtParams);
	    
	    holder.created.setText(item.getCreatedDate());
	    holder.author.setText(item.getAuthor());
	    holder.content.setText(item.getContent());
	    
	    // Copied into final locals so the listener keeps this row's ids. The listener is reset on
	    // every bind, so a recycled row never opens the form for the comment it showed before.
	    final String itemId = item.getItemId();
	    final String id = item.getId();
        holder.reply.setOnClickListener(new View.OnClickListener() {
            // Open the form for a reply to this comment
            @Override
            public void onClick(View view) {
            	Intent intent = new Intent(context, CommentsFormActivity.class);
            	intent.putExtra("item_id", itemId);
            	intent.putExtra("parent_id", id);
            	context.startActivity(intent);
            }
        });
	    
	    return row;
	}
	
	static class ViewHolder{
		LinearLayout headerLt;
		TextView created;
	    TextView author;
	    TextView content;
	    Button reply;
	}
}
