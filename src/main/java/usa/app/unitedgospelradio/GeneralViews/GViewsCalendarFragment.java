/*
 * Shows a category's dated events on a month calendar and opens the events of a day the user
 * picks. onCreate reads the category id and name from the arguments written by newInstance.
 * onCreateView loads the category's items from GeneralViewsDM, turns each item's event days into
 * Date values and highlights those within a year either side of today on a CalendarPickerView.
 * Selecting a highlighted day queries the database again for that day and opens one event in
 * GeneralViewsItemActivity or several in GeneralViewsFragment. startDate and endDate are set in
 * onCreateView before isWithinRange reads them.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.GeneralViewsDM;

public class GViewsCalendarFragment extends Fragment {

    View view;
    static String TAG = "App";
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSENAME = "catname";
    String categoryid;
    String categoryname;
    /**
     * Bounds of the calendar range, set in onCreateView and read by isWithinRange.
     */
    Date startDate;
    Date endDate;

    /**
     * The framework needs this empty public constructor to recreate the fragment; data travels
     * through newInstance's arguments instead.
     */
    public GViewsCalendarFragment() {

    }

    public static GViewsCalendarFragment newInstance(String newcategoryid, String newcategoryname) {
        GViewsCalendarFragment f = new GViewsCalendarFragment();
        // Supply category id and name as arguments.
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, newcategoryid);
        args.putString(RESPONSENAME, newcategoryname);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        // Without arguments both fields stay null, and null then reaches the category query and
        // the toolbar title.
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_gviews_calendar, container, false);
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryname);
        MenuActivity.hideFavoriteIcon(false);

        GeneralViewsDM dm = new GeneralViewsDM(App.getContext());
        dm.open();
        // Called here with an empty date string; the click handler later passes the selected day
        // in dd-MM-yyyy form.
        ArrayList<GeneralViewsItem> generalViewslist = dm.getGvInfo(AppService.getLanguageSelection(), categoryid, "");
        dm.close();

        // Calendar range: one year back to one year ahead
        Date today = new Date();
        // c and c2 stay set after this and are passed to calendar.init, so the picker spans the
        // same range that isWithinRange tests.
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.add(Calendar.YEAR, -1);
        Date previousDate = c.getTime();
        Calendar c2 = Calendar.getInstance();
        c2.setTime(today);
        c2.add(Calendar.YEAR, 1);
        Date nextDate = c2.getTime();
        startDate = previousDate;
        endDate = nextDate;

        final ArrayList<Date> datesList = new ArrayList<Date>();
        // Each item's events field is a JSON object whose keys are the indexes "0", "1" and so on,
        // each mapped to a day string; the item's eventStart time is appended to every day.
        for (int i = 0; i < generalViewslist.size(); i++) {
            String eventdates = generalViewslist.get(i).getEvents();
            String eventStart = generalViewslist.get(i).getEventStart();
            String eventEnd = generalViewslist.get(i).getEventEnd();

            try {
                JSONObject json = new JSONObject(eventdates);
                // Keys are read by index up to json.length(), so an object keyed "0" and "1" gives
                // two dates. If a key in that sequence is missing, getString throws, and the outer
                // catch drops the rest of that item's dates while other items continue.
                for (int j = 0; j < json.length(); j++) {
                    String date_value = json.getString(String.valueOf(j));
                    // A day string joined with a start of 19:30 becomes "<day> 19:30", the
                    // "dd-MM-yyyy HH:mm" shape that curFormater parses.
                    date_value = date_value + " " + eventStart;
                    if (date_value != null && date_value.length() > 0) {
                        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                        Date dateObj = null;
                        try {
                            // A string that does not parse is logged and skipped; only dates that
                            // parse and fall in range are highlighted.
                            dateObj = curFormater.parse(date_value);
                            boolean isWithinRange = isWithinRange(dateObj);
                            if (isWithinRange) {
                                datesList.add(dateObj);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        CalendarPickerView calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view);
        // SINGLE mode keeps one selected day at a time. Highlighted dates mark days with events,
        // and today starts selected.
        calendar.init(c.getTime(), c2.getTime(), Locale.getDefault()) //
                .inMode(CalendarPickerView.SelectionMode.SINGLE) //
                .withHighlightedDates(datesList) //
                .withSelectedDate(today);

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                // Collects the highlighted dates that fall on the tapped day. The list only checks
                // that the day has at least one event, so tapping a day without a highlight does
                // nothing.
                ArrayList<String> datesList2 = new ArrayList<String>();
                SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                // Both sides are formatted as dd-MM-yyyy without the time, so an event at any hour
                // matches its whole day.
                String selecteddate = postFormater.format(date);
                for (int i = 0; i < datesList.size(); i++) {
                    String newDateStr = postFormater.format(datesList.get(i));
                    if (newDateStr.equals(selecteddate)) {
                        datesList2.add(newDateStr);
                    }
                }
                if (datesList2.size() > 0) {
                    GeneralViewsDM dm = new GeneralViewsDM(App.getContext());
                    dm.open();
                    ArrayList<GeneralViewsItem> generalViewslist = dm.getGvInfo(AppService.getLanguageSelection(), categoryid, selecteddate);
                    dm.close();


                    // One result opens its detail activity directly and more than one shows them
                    // as a list; an empty result does nothing.
                    if (generalViewslist != null) {

                        if (generalViewslist.size() == 1) {

                            // getActivity() returns null once the fragment is detached, and
                            // building the Intent needs it.
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), GeneralViewsItemActivity.class);
                                // The item goes in as an extra, so GeneralViewsItem has to be
                                // Serializable or Parcelable for this putExtra call to compile.
                                intent.putExtra("list", generalViewslist.get(0));
                                intent.putExtra("categoryId", categoryid);
                                intent.putExtra("selected_date", selecteddate);
                                startActivity(intent);
                            }
                        } else if (generalViewslist.size() > 1) {
                            GeneralViewsFragment f2 = GeneralViewsFragment.newInstance(categoryid, selecteddate, categoryname, "");
                            FragmentTransaction xfragmentTransaction = MenuActivity.fm.beginTransaction();
                            xfragmentTransaction.replace(R.id.content_frame, f2);
                            xfragmentTransaction.addToBackStack(null);
                            xfragmentTransaction.commit();
                        }
                    }
                }

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        return view;
    }

    /**
     * Inclusive at both ends: a date exactly at startDate or endDate counts as inside. It reads
     * the fields set in onCreateView, so it must not run before them.
     */
    boolean isWithinRange(Date testDate) {
        return !(testDate.getTime() < startDate.getTime() || testDate.getTime() > endDate.getTime());
    }

}
