/*
 * Callback for a tap on a list row, given its view and adapter position.
 */
package usa.app.unitedgospelradio.Authors;

import android.view.View;

public interface AuthorsItemClickListener {
	void onItemClick(View v, int position);
}
