/*
 * Feeds the two-level expandable menu: each GroupItem is a row, and its items list supplies the
 * child rows. setData stores the list in a static field, so every adapter instance reads the same
 * data. Both view methods reuse rows through holder objects kept in the view tag. They then style
 * the title from AppService.menutitle and the shared fonts, and load the icon through the shared
 * ImageLoader with transparent placeholders.
 */
package usa.app.unitedgospelradio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import usa.app.unitedgospelradio.widgets.AnimatedExpandableListView;

public class MenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Static, so replacing it through setData changes what every MenuAdapter shows; it must be set
     * before the list asks for counts or views.
     */
    static List<GroupItem> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Runs each time an adapter is built, against the process-wide ImageLoader singleton.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Transparent placeholders leave a blank slot for a missing, failing or loading image, and
        // resetViewBeforeLoading(false) lets a reused row keep its old image until the new one
        // arrives.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setData(List<GroupItem> items) {
        MenuAdapter.items = items;
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        // Looks up the group first, then its child list; out-of-range positions throw
        // IndexOutOfBoundsException.
        return items.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids, which hasStableIds below reports as stable.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        ChildHolder holder;
        ChildItem item = getChild(groupPosition, childPosition);
        // A fresh row is inflated and its holder stored in the tag; a recycled row hands back its
        // holder, so findViewById runs only once per row.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.child_item, parent, false);
            holder.child_title = (TextView) convertView.findViewById(R.id.child_title);
            holder.child_image = (ImageView) convertView.findViewById(R.id.child_image);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The colour is parsed on every bind, so AppService.menutitle must hold a string
        // Color.parseColor accepts, such as #RRGGBB.
        holder.child_title.setTextColor(Color.parseColor(AppService.menutitle));
        holder.child_title.setTypeface(App.font_light);
        holder.child_title.setTextSize(20);
        holder.child_title.setText(item.childTitle);
        imageLoader.displayImage(item.childImage, holder.child_image, options);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return items.get(groupPosition).items.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        GroupItem item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
            holder.group_image = (ImageView) convertView.findViewById(R.id.group_image);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Same binding as child rows but with the bold font and a larger size, 22 against 20.
        holder.group_title.setTextColor(Color.parseColor(AppService.menutitle));
        holder.group_title.setTypeface(App.font_bold);
        holder.group_title.setTextSize(22);
        holder.group_title.setText(item.groupTitle);
        imageLoader.displayImage(item.groupImage, holder.group_image, options);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
