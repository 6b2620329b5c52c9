/*
 * Shows the programs scheduled on one weekday, given as a localized day name, and opens the detail
 * screen when a program is tapped. It turns the day name back into a weekday number, from 1 for
 * Monday to 7 for Sunday. It then keeps the programs from the static StationFragment.programList
 * whose comma-separated day field contains that number. The filtered list feeds
 * ProgramFragmentItemAdapter in schedule mode. On a tap, each filtered program is turned into a
 * NewsItem with a full image URL and a formatted time range, and the list is sent to
 * NewsItemActivity.
 */
package usa.app.unitedgospelradio.Stations.Program;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.News.NewsItem;
import usa.app.unitedgospelradio.News.NewsItemActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.Stations.StationFragment;

public class ProgramFragmentItem extends Fragment {

    static String TAG = "App";

    View view;
    /**
     * A localized weekday name, matched by exact string equality against
     * DateFormatSymbols.getWeekdays().
     */
    String dayname = "";

    /**
     * The day name travels in the arguments Bundle, so it is still there when the framework
     * recreates the fragment.
     */
    public static ProgramFragmentItem newInstance(String nameday) {
        ProgramFragmentItem fragment = new ProgramFragmentItem();
        Bundle args = new Bundle();
        args.putString("nameday", nameday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, dayname is empty, no weekday matches it, and the list ends up empty.
        if (getArguments() != null) { dayname = getArguments().getString("nameday"); } else { dayname = ""; }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        view = inflater.inflate(R.layout.fragment_program_item, viewGroup, false);

        ListView listViewProgram = view.findViewById(R.id.listView);
        listViewProgram.setBackgroundColor(Color.parseColor(AppService.listbackground));

        Boolean isProducers = false;

        final ArrayList<ProgramItem> programList = StationFragment.programList;

        final ArrayList<ProgramItem> programListTmp = new ArrayList<ProgramItem>();

        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] dayNames = symbols.getWeekdays();
        int x = 0;
        // If no name matches, x stays 0, selectedday becomes -1, and no program is kept.
        for (int i = 0; i < dayNames.length; i++) {
            if (dayNames[i].equals(dayname)) {
                x = i;
            }
        }

        int selectedday = x;
        // The same mapping as ProgramFragment. For example, "Friday" at Calendar index 6 becomes
        // 5, and "Sunday" at index 1 becomes 7.
        if (x == 1) { selectedday = 7; } else { selectedday = x - 1; }

        for (int i = 0; i < programList.size(); i++) {
            // The day field holds day numbers separated by commas. Tokens are compared exactly, so
            // "1,5" matches day 5 but " 5" with a space does not. A program listing the same day
            // twice is added twice.
            String[] skeds = programList.get(i).getDay().split(",");
            for (int c = 0; c < skeds.length; c++) {
                if (skeds[c].equals(String.valueOf(selectedday))) {
                    programListTmp.add(programList.get(i));
                }
            }
        }

        // false selects schedule mode, where each row shows the start and end time.
        listViewProgram.setAdapter(new ProgramFragmentItemAdapter(getActivity(), App.getContext(), R.layout.program_row, programListTmp, isProducers));

        listViewProgram.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View photo, int position, long id) {

                ArrayList<NewsItem> list = new ArrayList<NewsItem>();

                // Every program for this day is converted, not only the tapped one, so the detail
                // screen can page through the whole day.
                for (int i = 0; i < programListTmp.size(); i++) {

                    String image = programListTmp.get(i).getImage();
                    if (image != null && image.length() > 0) {
                        image = AppService.getAppDomain() + programListTmp.get(i).getImage();
                    }

                    // The formatted time range goes into the NewsItem's third argument, which
                    // ProducersFragment leaves empty.
                    String date = AppService.convertProgramTime(programListTmp.get(i).getTimestart(), programListTmp.get(i).getTimeend());

                    String description = programListTmp.get(i).getDescription();

                    NewsItem program = new NewsItem(
                            image,
                            programListTmp.get(i).getTitle(),
                            date,
                            "",
                            description,
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            programListTmp.get(i).getUrls());

                    list.add(program);
                }


                String description = programListTmp.get(position).getDescription();

                String title = programListTmp.get(position).getTitle();
                int position_program = 0;

                // The last index up to position whose title matches is kept. The tapped entry
                // matches itself, so the result is position.
                for (int i = 0; i <= position; i++) {
                    if (list.get(i).getTitle().equals(title)) {
                        position_program = i;
                    }
                }

                Intent intento = new Intent(ProgramFragmentItem.this.getActivity(), NewsItemActivity.class);
                intento.putExtra("position", position_program);
                intento.putExtra("list", list);
                intento.putExtra("src", "program");
                // Unlike ProducersFragment, getActivity() is not checked for null before starting
                // the activity.
                ProgramFragmentItem.this.getActivity().startActivity(intento);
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
