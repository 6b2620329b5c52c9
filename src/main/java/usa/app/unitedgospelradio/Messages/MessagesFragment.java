/*
 * Shows the app's push-notification messages in a pull-to-refresh list and opens a tapped message
 * in NewsItemActivity. onCreateView sets up the toolbar and the refresh listener, starts a first
 * fetch and resets the stored unread count. fetchNewMessages sends a request on a background
 * thread and turns the JSON reply into title/date/description maps. Then, on the UI thread, it
 * replaces messagesList and installs a new MessagesAdapter over it, so the click handler reads the
 * same list the current adapter shows.
 */
package usa.app.unitedgospelradio.Messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.News.NewsItem;
import usa.app.unitedgospelradio.News.NewsItemActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.widgets.DateTimeFormat;
import usa.app.unitedgospelradio.widgets.InternetAvailability;
import usa.app.unitedgospelradio.widgets.JSONRetriever;

@SuppressWarnings({"unchecked", "deprecation"})
public class MessagesFragment extends Fragment {

	SwipeRefreshLayout swipeRefreshLayout;
	MessagesAdapter adapter;
	// This flag is read when the adapter is created after a fetch completes, not when the fetch
	// starts.
	private boolean hasShare = false;
    ListView listView;
	View view;
	ArrayList<HashMap<String, String>> messagesList;
	private String TAG = "App";

	// Android recreates fragments through this public no-argument constructor, so it has to stay.
	public MessagesFragment() {
	}

	public static MessagesFragment newInstance() {
		return new MessagesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_messages, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, AppService.messages);
        MenuActivity.hideFavoriteIcon(false);

		listView = (ListView) view.findViewById(R.id.listView);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_2, R.color.refresh_progress_1, R.color.refresh_progress_3);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
			   fetchNewMessages();
			}
		});
        // This first fetch starts before hasShare is set below, which does not matter. Its result
        // is applied in a runnable posted to the UI thread, and that runnable runs only after this
        // method has returned, by which time the flag has been set.
        fetchNewMessages();

        String enableshare = AppService.enableshare;
        if (enableshare != null && enableshare.equals("yes")) {
            hasShare = true;
		}

        // Each time the screen's view is created, the "msgcount" counter in the "prefs3ds"
        // preferences is cleared; apply() writes it asynchronously.
        SharedPreferences preferences = App.getContext().getSharedPreferences("prefs3ds", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("msgcount", 0);
        preferencesEditor.apply();

		return view;
	}

    // FETCH DATA
    private void fetchNewMessages() {
        // With no network, only the refresh spinner is stopped and the current list is left
        // unchanged.
        if (InternetAvailability.isNetworkAvailable()) {
            final ArrayList<HashMap<String, String>> fetchedList = new ArrayList<>();

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    String give_permission = App.getContext().getResources().getString(R.string.give_permission);
                    String url_api = AppService.getAppDomain() + App.getContext().getResources().getString(R.string.app_domain_prsr);
                    String url = url_api + "PushNotifications/" + App.getContext().getResources().getString(R.string.app_domain_ext);
                    try {
                        long timestamp = System.currentTimeMillis() / 1000;
                        // The form-encoded parameters are the give_permission string resource, the
                        // selected language code and the current time in epoch seconds, each
                        // URL-encoded as UTF-8.
                        String parameters = "give_permission=" + URLEncoder.encode(give_permission, "UTF-8") +
                                "&code=" + URLEncoder.encode(AppService.getLanguageSelection(), "UTF-8") +
                                "&dt=" + URLEncoder.encode(String.valueOf(timestamp), "UTF-8");
                        String response = JSONRetriever.main(url, parameters);
                        JSONObject json = new JSONObject(response);
                        // The reply is an object keyed "0", "1" and so on up to length minus one,
                        // not an array. A missing key or field throws JSONException, which ends
                        // the loop but keeps the items already added.
                        if (json.length() > 0) {
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject e = json.getJSONObject(String.valueOf(i));
                                HashMap<String, String> map = new HashMap<>();
                                map.put("date", e.getString("modifiedAt"));
                                map.put("title", e.getString("title"));
                                map.put("description", e.getString("shortdescription"));
                                fetchedList.add(map);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs after success or after either caught exception,
                        // so even a failed fetch stops the spinner and shows whatever was parsed,
                        // unless the fragment has no activity by then.
                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messagesList = fetchedList;
                                    swipeRefreshLayout.setRefreshing(false);
                                    String blurredbackground = AppService.blurredbackground;
                                    // A non-empty result gets a new adapter and a click listener.
                                    // An empty result shows the no-items crouton and sets an empty
                                    // adapter, which clears earlier rows.
                                    if (messagesList.size() > 0) {
                                        adapter = new MessagesAdapter(getActivity(), App.getContext(), R.layout.messages_row, messagesList, hasShare, blurredbackground);
                                        listView.setAdapter(adapter);
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Every message is converted to a NewsItem so that
                                                // NewsItemActivity gets the whole list and the
                                                // tapped index. Dates here are formatted from the
                                                // raw seconds value, with parseDate called with
                                                // true.
                                                ArrayList<NewsItem> clickeditemList = new ArrayList<>();
                                                for (int i = 0; i < messagesList.size(); i++) {
                                                    Date dt = new Date(Long.parseLong(messagesList.get(i).get("date")) * 1000);
                                                    NewsItem newsItem = new NewsItem("", messagesList.get(i).get("title"), DateTimeFormat.parseDate(dt, true), DateTimeFormat.parseTime(dt), "", "", messagesList.get(i).get("description"), "", "", 0, 0, "");
                                                    clickeditemList.add(newsItem);
                                                }
                                                try {
                                                    Intent intent = new Intent(getActivity(), NewsItemActivity.class);
                                                    intent.putExtra("position", position);
                                                    intent.putExtra("list", clickeditemList);
                                                    intent.putExtra("src", "program");
                                                    getActivity().startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        MenuActivity.setCrouton(AppService.noitems, "error");
                                        adapter = new MessagesAdapter(getActivity(), App.getContext(), R.layout.messages_row, messagesList, hasShare, blurredbackground);
                                        listView.setAdapter(adapter);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            thread.start();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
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
