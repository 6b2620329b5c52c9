/*
 * Callback through which RelatedAdapter reports a tapped row's view and adapter position.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.view.View;

public interface RelatedItemClickListener {
    void onItemClick(View view, int position);
}
