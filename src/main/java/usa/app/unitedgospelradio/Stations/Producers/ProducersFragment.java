/*
 * Shows the station's producers as one list and opens a detail screen for the producer that is
 * tapped. The rows come from the static StationFragment.producersList, which is read as it stands
 * and never changed here. ProgramFragmentItemAdapter draws the rows in producer mode, so no time
 * line is shown. On a tap, every producer is copied into a NewsItem with a full image URL, and the
 * whole list is sent to NewsItemActivity with the tapped index, so the detail screen can page
 * through all producers.
 */
package usa.app.unitedgospelradio.Stations.Producers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.News.NewsItem;
import usa.app.unitedgospelradio.News.NewsItemActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Stations.Program.ProgramFragmentItemAdapter;
import usa.app.unitedgospelradio.Stations.Program.ProgramItem;
import usa.app.unitedgospelradio.Stations.StationFragment;

public class ProducersFragment extends Fragment {

    static String TAG = "App";

    View view;



    public static ProducersFragment newInstance() {
        ProducersFragment fragment = new ProducersFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_producers, viewGroup, false);

        ListView listViewProgram = view.findViewById(R.id.listView);
        // Color.parseColor throws IllegalArgumentException if AppService.listbackground is not a
        // colour string it can parse.
        listViewProgram.setBackgroundColor(Color.parseColor(AppService.listbackground));

        Boolean isProducers = true;
        // The adapter and the click handler share this one list reference, so a row position is
        // also a valid index into the list when a row is tapped.
        final ArrayList<ProgramItem> producersList = StationFragment.producersList;
        // Passing true makes the adapter leave out the time line in each row.
        listViewProgram.setAdapter(new ProgramFragmentItemAdapter(getActivity(), App.getContext(), R.layout.program_row, producersList, isProducers));

        listViewProgram.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View photo, int position, long id) {
                // Clicks that arrive after the fragment is detached are ignored, because both the
                // Intent and startActivity need the host activity.
                if (getActivity() != null) {

                    ArrayList<NewsItem> list = new ArrayList<NewsItem>();

                    // Every producer is converted, not only the tapped one, so that the detail
                    // screen gets the whole set in list order.
                    for (int i = 0; i < producersList.size(); i++) {

                        String image = producersList.get(i).getImage();
                        // Only a non-empty relative image path gets the domain prefix. A null or
                        // empty path is passed on unchanged.
                        if (image != null && image.length() > 0) {
                            image = AppService.getAppDomain() + producersList.get(i).getImage();
                        }

                        String description = producersList.get(i).getDescription();

                        NewsItem program = new NewsItem(
                                image,
                                producersList.get(i).getTitle(),
                                "",
                                "",
                                description,
                                "",
                                "",
                                "",
                                "",
                                0,
                                0,
                                producersList.get(i).getUrls());

                        list.add(program);
                    }

                    String description = producersList.get(position).getDescription();

                    String title = producersList.get(position).getTitle();
                    int position_news = 0;

                    // The loop keeps the last index up to position whose title matches the tapped
                    // one. Index position always matches itself, so position_news ends equal to
                    // position.
                    for (int i = 0; i <= position; i++) {
                        if (list.get(i).getTitle().equals(title)) {
                            position_news = i;
                        }
                    }

                    Intent intento = new Intent(ProducersFragment.this.getActivity(), NewsItemActivity.class);

                    // The "list" extra goes in as a Serializable ArrayList. "src" is "program"
                    // here as well, the same value ProgramFragmentItem sends.
                    intento.putExtra("position", position_news);
                    intento.putExtra("list", list);
                    intento.putExtra("src", "program");
                    ProducersFragment.this.getActivity().startActivity(intento);
                }
            }
        });

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
