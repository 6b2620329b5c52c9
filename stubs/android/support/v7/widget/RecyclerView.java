/* Stand-in (see below): the support library is not part of this AndroidX build. */
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the pre-AndroidX support RecyclerView. com.melnykov:floatingactionbutton:1.3.0 was
 * compiled against it (Gradle's Jetifier would rewrite that to androidx); without this type the JVM
 * cannot verify com.melnykov.fab.FloatingActionButton and inflating it fails with NoClassDefFoundError.
 * Only FloatingActionButton.attachToRecyclerView(...) would use it, and the app does not call that.
 */
public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) { super(context); }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) { }

    public void setOnScrollListener(OnScrollListener listener) { }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) { }
    }
}
