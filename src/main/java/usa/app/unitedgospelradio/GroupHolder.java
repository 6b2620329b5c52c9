/*
 * Caches one group row's title and image views for reuse.
 */
package usa.app.unitedgospelradio;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {

    TextView  group_title;
    ImageView  group_image;
}
