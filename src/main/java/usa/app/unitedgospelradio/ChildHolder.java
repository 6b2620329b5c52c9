/*
 * Caches one child row's title and image views for reuse.
 */
package usa.app.unitedgospelradio;

import android.widget.ImageView;
import android.widget.TextView;

class ChildHolder {

    TextView  child_title;
    ImageView  child_image;
}
