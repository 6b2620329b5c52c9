/*
 * Callback for a tapped row, giving its view and adapter position.
 */
package usa.app.unitedgospelradio.Galleries;

import android.view.View;

public interface PhotoGalleryItemClickListener {
    public void onItemClick(View v, int position);
}
