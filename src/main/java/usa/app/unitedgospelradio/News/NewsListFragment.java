/*
 * Shows one level of a tree of news categories taken from the shared list in AppService, keeping
 * only entries whose "parent" equals this fragment's category id. The id and name arrive in the
 * arguments bundle, are read in onCreate and are then used by onCreateView to build the title and
 * the filtered list. Tapping a row scans the whole shared list for entries that name the tapped id
 * as their parent. If there are any, it pushes another instance of this fragment one level deeper;
 * otherwise it opens a NewsFragment for that entry. Both transactions replace content_frame and go
 * on the back stack, so Back returns to the previous level.
 */
package usa.app.unitedgospelradio.News;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

public class NewsListFragment extends Fragment {
    View view;
    /**
     * Argument keys shared by newInstance, by the bundle built by hand in the click handler, and
     * by onCreate when it reads them back.
     */
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSENAME = "name";
    private String TAG = "App";
    private String categoryid;
    private String categoryname;

    public static NewsListFragment newInstance(String catid, String name) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, catid);
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, categoryid stays null, so the equals test below never matches and the
        // list shows empty.
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_list, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname,categoryname);
        MenuActivity.hideFavoriteIcon(false);


        final String blurredbackground = AppService.blurredbackground;
        final ArrayList<HashMap<String, String>> rssList = AppService.rssList;
        list = new ArrayList<HashMap<String, String>>();

        // Keeps the same map objects as the shared list, not copies. For example, with categoryid
        // "5", only entries whose "parent" is "5" are kept.
        for (int i=0; i<rssList.size(); i++){
            if(rssList.get(i).get("parent").equals(categoryid)){
                list.add(rssList.get(i));
            }
        }

        ListView listView = (ListView) view.findViewById(R.id.listView);
        NewsListAdapter adapter = new NewsListAdapter(App.getContext(),R.layout.news_list_row,list,blurredbackground);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The loop does not stop at the first match. hasChild ends true if any entry has
                // the tapped "catid" as its parent; for example, tapping catid "7" when some entry
                // has parent "7" opens a deeper list.
                boolean hasChild = false;
                String catid = list.get(position).get("catid");
                for(int j=0;j<rssList.size();j++){
                    if (catid.equals(rssList.get(j).get("parent"))){
                        hasChild = true;
                    }
                }
                if(hasChild){
                    NewsListFragment newsListFragment = new NewsListFragment();
                    // Built with the same keys that newInstance uses, so onCreate of the new
                    // fragment reads them the same way.
                    Bundle bundle = new Bundle();
                    bundle.putString(RESPONSECATID, list.get(position).get("catid"));
                    bundle.putString(RESPONSENAME, list.get(position).get("name"));
                    newsListFragment.setArguments(bundle);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, newsListFragment).addToBackStack(null).commit();
                } else {
                    // A leaf entry opens the article view with its "link", "name" and
                    // "enabledatetime" values.
                    NewsFragment newsFragment = NewsFragment.newInstance(list.get(position).get("link"),list.get(position).get("name"),list.get(position).get("enabledatetime"),false);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, newsFragment).addToBackStack(null).commit();
                }
            }
        });

        return view;
    }

    /**
     * Kept as a field so the click listener, which runs later, can turn a position into that row's
     * map. It is rebuilt on every onCreateView.
     */
    ArrayList<HashMap<String, String>> list;
}
