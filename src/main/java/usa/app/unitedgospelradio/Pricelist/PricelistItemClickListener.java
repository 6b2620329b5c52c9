/*
 * Callback an adapter uses to report a tapped row's view and its position.
 */
package usa.app.unitedgospelradio.Pricelist;

import android.view.View;

public interface PricelistItemClickListener {
    public void onItemClick(View v, int position);
}
