/*
 * Fades the child rows of an expandable list in when their group opens and out before it closes.
 * The view keeps its adapter as an AnimatedExpandableListAdapter and shares one field with it,
 * animatedGroup. Expanding sets that field to the group, so getChildView starts a fade-in on each
 * child row it builds, and a delayed reset puts it back to -1 after the fade. Collapsing fades the
 * group's rows already on screen and runs the real collapse only once the fade has finished.
 */
package usa.app.unitedgospelradio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with their children fading in and out
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast needs an AnimatedExpandableListAdapter, since any other adapter throws
        // ClassCastException. The animated methods also need this field set before they are
        // called.
        this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        adapter.animatedGroup = groupPos;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset comes after the fade, so rows rebuilt later, on scrolling, show
                // without fading.
                adapter.animatedGroup = -1;
            }
        }, ANIMATION_DURATION);
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        boolean animated = false;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at flat position first visible + i, and its packed position tells
            // whether that row is a child of groupPos.
            long position = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(position) == groupPos) {
                getChildAt(i).startAnimation(fade(1, 0));
                animated = true;
            }
        }
        // With none of the group's rows on screen, the group collapses at once and the method
        // returns collapseGroup's own result.
        if (!animated) {
            return collapseGroup(groupPos);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The collapse waits for the fade so the rows stay on screen while they fade out;
                // the method has already returned true by then.
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private int animatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animatedGroup) {
                view.startAnimation(fade(0, 1));
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
