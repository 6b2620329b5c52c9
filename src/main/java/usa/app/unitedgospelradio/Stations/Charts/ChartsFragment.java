/*
 * Shows one list whose rows come from StationFragment.chartsList, a shared static list read when
 * the view is built, so it must be filled beforehand.
 */
package usa.app.unitedgospelradio.Stations.Charts;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Stations.StationFragment;

// The charts of the selected station; ChartsAdapter plays, shares and rates each song
public class ChartsFragment extends Fragment {

    View view;

    public static ChartsFragment newInstance() {
        return new ChartsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        view = inflater.inflate(R.layout.fragment_charts, viewGroup, false);

        ListView listView = view.findViewById(R.id.listView);
        listView.setBackgroundColor(Color.parseColor(AppService.listbackground));

        // Sharing is offered only when enableshare is exactly "yes"; null or any other value hides
        // it.
        boolean hasShare = AppService.enableshare != null && AppService.enableshare.equals("yes");
        // The adapter gets the activity alongside the application context, plus the row layout and
        // the share switch.
        listView.setAdapter(new ChartsAdapter(getActivity(), App.getContext(), R.layout.charts_row, StationFragment.chartsList, hasShare));

        return view;
    }
}
