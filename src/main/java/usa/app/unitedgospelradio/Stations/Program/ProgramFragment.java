/*
 * Builds the weekly schedule screen as swipeable tabs, with one tab for each weekday that has at
 * least one program. For every weekday it asks ProgramDM how many programs the selected station
 * has under the current app plan, and it keeps the localized day name when the count is above
 * zero. Those names fill the static CONTENT list, which ProgramAdapter reads to create one
 * ProgramFragmentItem per tab and to title the tabs. The tab labels are restyled so the selected
 * one is bold, and the pager then opens on today's tab.
 */
package usa.app.unitedgospelradio.Stations.Program;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.DateFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.ProgramDM;

public class ProgramFragment extends Fragment {

    static String TAG = "App";

    View view;

    /**
     * Static and rebuilt on each onCreateView. ProgramAdapter reads it for the tab count, the
     * titles and the day name passed to each page.
     */
    static ArrayList<String> CONTENT;

    /**
     * Public and static, so the most recently created pager can be reached without a fragment
     * instance.
     */
    public static ViewPager pager;

    public static ProgramFragment newInstance() {
        ProgramFragment fragment = new ProgramFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        view = inflater.inflate(R.layout.fragment_program, viewGroup, false);

        CONTENT = new ArrayList<>();

        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // The array is indexed by the Calendar constants SUNDAY=1 through SATURDAY=7. Index 0 is
        // not a weekday.
        String[] dayNames = symbols.getWeekdays();

        String appPlan = AppService.getApplicationPlan();

        for (int i = 0; i < dayNames.length; i++) {
            int day;
            day = i;
            // Converts to the schedule's numbering, where Monday is 1 and Sunday is 7. For
            // example, Sunday at index 1 becomes 7 and Wednesday at index 4 becomes 3. Index 0
            // becomes -1.
            if (i == 1) { day = 7; } else { day = i - 1; }

            // The data manager is opened and closed around each count query, once per array entry.
            ProgramDM programDM = new ProgramDM(App.getContext());
            programDM.open();
            int total = programDM.totalProgramsByDay(AppService.getSelectedStation().get("onlineid"), String.valueOf(day), appPlan);
            programDM.close();
            // Tabs follow the array order, Sunday first, and skip any day with no programs. The
            // day name stored here is the string ProgramFragmentItem later turns back into a day
            // number.
            if (total > 0) {
                CONTENT.add(dayNames[i]);
            }
        }

        pager = (ViewPager)view.findViewById(R.id.pagerProgram);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, not the
        // activity's.
        pager.setAdapter(new ProgramAdapter(getChildFragmentManager()));

        LinearLayout tabcontentLnr = view.findViewById(R.id.tabPageLnr);
        tabcontentLnr.setBackgroundColor(Color.parseColor(AppService.headerbackground));

        final SmartTabLayout viewPagerTab = (SmartTabLayout)view.findViewById(R.id.indicatorProgram);
        viewPagerTab.setViewPager(pager);
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int childCount;
                // The first child of SmartTabLayout is read as the container of the tab views.
                // Only TextView children are styled.
                ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);
                childCount = vg.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View tabViewChild = vg.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        // The tab at the selected position turns bold and all others turn light.
                        // Colour and size are set again on every tab each time.
                        if (position == j) {
                            ((TextView) tabViewChild).setTypeface(App.font_bold);
                        } else {
                            ((TextView) tabViewChild).setTypeface(App.font_light);
                        }
                        ((TextView) tabViewChild).setTextColor(Color.parseColor(AppService.headertitle));
                        ((TextView) tabViewChild).setTextSize(18);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        // Sets the same styles once before any page change, with tab 0 bold because the pager
        // starts on page 0.
        int childCount = 0;
        ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);
        childCount = vg.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View tabViewChild = vg.getChildAt(j);
            if (tabViewChild instanceof TextView) {
                if (j == 0) { ((TextView) tabViewChild).setTypeface(App.font_bold); } else { ((TextView) tabViewChild).setTypeface(App.font_light); }
                ((TextView) tabViewChild).setTextColor(Color.parseColor(AppService.headertitle));
                ((TextView) tabViewChild).setTextSize(18);
            }
        }


        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // The "EEEE" pattern gives the full weekday name in the default locale, the same locale
        // used for the CONTENT names, so the two can be compared as strings.
        Format formatter = new SimpleDateFormat("EEEE", Locale.getDefault());
        String dayOfWeekString = formatter.format(calendar.getTime());

        // indexOf returns -1 when today has no tab, that is, when today has no programs.
        int i = CONTENT.indexOf(dayOfWeekString);
        pager.setCurrentItem(i);

        return view;
    }


    class ProgramAdapter extends FragmentStatePagerAdapter {
        public ProgramAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns CONTENT.size(), so position is already below the size and the
            // modulo leaves it unchanged.
            return ProgramFragmentItem.newInstance(CONTENT.get(position % CONTENT.size()));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT.get(position % CONTENT.size());
        }

        @Override
        public int getCount() {
            return CONTENT.size();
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
