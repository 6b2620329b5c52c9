/*
 * Runs the alarm screen, which has two rows: a wake-up notification and a sleep timer. Each row
 * has a time label, a switch, and two buttons that ask MenuActivity to open a picker for "wakeup"
 * or "sleep". Static fields hold the views, the alarm PendingIntents and the chosen times, so code
 * outside a fragment instance can update them through the static setters and reset methods.
 * Checking a switch schedules a one-shot RTC_WAKEUP broadcast at the stored time and saves the
 * label and checked flag in the "prefs3ds" preferences. Unchecking a switch, or the alarm firing,
 * puts both back to "00:00" and unchecked. A positive time must be stored through setWakeUpTime or
 * setSleepTime before the switch is checked; otherwise an error crouton is shown and the switch
 * flips back off.
 */
package usa.app.unitedgospelradio.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

import static android.content.Context.ALARM_SERVICE;
import static usa.app.unitedgospelradio.App.font_bold;
import static usa.app.unitedgospelradio.AppService.applicationname;
import static usa.app.unitedgospelradio.AppService.futuredate;
import static usa.app.unitedgospelradio.AppService.mainbackground;
import static usa.app.unitedgospelradio.AppService.maintheme;
import static usa.app.unitedgospelradio.AppService.maintitle;
import static usa.app.unitedgospelradio.AppService.set;
import static usa.app.unitedgospelradio.AppService.sleeptimer;
import static usa.app.unitedgospelradio.AppService.wakeupnotification;

public class AlarmFragment extends Fragment {

    /**
     * Bundle key that newInstance writes and onCreate reads back into nameParam, which is later
     * passed with applicationname to the toolbar title.
     */
    private static final String RESPONSENAME = "name";
    private String nameParam;

    View view;
    /**
     * These view references are static and reassigned on every onCreateView, so they point at the
     * most recently created view and stay null until the first one exists.
     */
    static TextView wakeUpText, sleepTimeText;
    static SwitchCompat wakeUpSwitch, sleepTimeSwitch;
    /**
     * Preference file shared with both receivers: "alarmdate"/"alarmchecked" belong to the wake-up
     * row, and "alarmsleepdate"/"alarmsleepchecked" belong to the sleep row.
     */
    public final static String PREFS_NAME = "prefs3ds";
    SharedPreferences settings;
    static PendingIntent pendingIntent, pendingIntentSleep;
    static AlarmManager alarmManager, alarmManagerSleep;
    String TAG = "App";
    boolean prefSwitchChecked, prefSwitchCheckedSleep;
    String prefDatetime, prefDatetimeSleep;
    /**
     * Wall-clock milliseconds since the epoch, handed straight to AlarmManager with RTC_WAKEUP; 0
     * means no time has been chosen, and both reset methods store 0.
     */
    public static long wakeUpTime, sleepTime;

    public AlarmFragment() {
        // Required empty public constructor
    }

    public static AlarmFragment newInstance(String name) {
        AlarmFragment fragment = new AlarmFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nameParam = getArguments().getString(RESPONSENAME);
        }
    }

    /**
     * Builds and themes the view, restores the saved labels and switch states, creates the two
     * broadcast PendingIntents, and then attaches the click and switch listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_alarm, container, false);

        //set title toolbar
        MenuActivity.setTitleToolBar(applicationname, nameParam);
        MenuActivity.hideFavoriteIcon(false);

        LinearLayout wakeuplayout = (LinearLayout) view.findViewById(R.id.wakeUpLnr);
        LinearLayout sleeplayout = (LinearLayout) view.findViewById(R.id.sleepLnr);
        wakeUpSwitch = (SwitchCompat) view.findViewById(R.id.wakeUpSwitch);
        sleepTimeSwitch = (SwitchCompat) view.findViewById(R.id.sleepTimerSwitch);
        wakeUpText = (TextView) view.findViewById(R.id.wakeUpText);
        sleepTimeText = (TextView) view.findViewById(R.id.sleepTimeText);
        TextView wakeuplabel = (TextView) view.findViewById(R.id.wakeupLabel);
        TextView sleeptimelabel = (TextView) view.findViewById(R.id.sleepTimerLabel);
        ImageButton wakeup = (ImageButton) view.findViewById(R.id.wakwUpBtn);
        Button wakeup2 = (Button) view.findViewById(R.id.wakwUpBtn2);
        ImageButton sleeptime = (ImageButton) view.findViewById(R.id.sleepTimerBtn);
        Button sleeptime2 = (Button) view.findViewById(R.id.sleepTimerBtn2);

        // Theme colours are strings from AppService, parsed by Color.parseColor, which throws
        // IllegalArgumentException if a string is not a valid colour.
        wakeuplayout.setBackgroundColor(Color.parseColor(maintitle));
        sleeplayout.setBackgroundColor(Color.parseColor(maintitle));
        wakeuplabel.setText(wakeupnotification);
        wakeuplabel.setTextSize(18);
        wakeuplabel.setTypeface(font_bold);
        wakeuplabel.setTextColor(Color.parseColor(mainbackground));
        wakeuplabel.setBackgroundColor(Color.parseColor(maintitle));
        sleeptimelabel.setText(sleeptimer);
        sleeptimelabel.setTextSize(18);
        sleeptimelabel.setTypeface(font_bold);
        sleeptimelabel.setTextColor(Color.parseColor(mainbackground));
        sleeptimelabel.setBackgroundColor(Color.parseColor(maintitle));
        wakeup2.setText(set);
        wakeup2.setTypeface(font_bold);
        wakeup2.setTextColor(Color.parseColor(maintitle));
        wakeup2.setBackgroundColor(Color.parseColor(mainbackground));
        sleeptime2.setText(set);
        sleeptime2.setTypeface(font_bold);
        sleeptime2.setTextColor(Color.parseColor(maintitle));
        sleeptime2.setBackgroundColor(Color.parseColor(mainbackground));
        sleepTimeSwitch.setBackgroundColor(Color.WHITE);
        wakeUpSwitch.setBackgroundColor(Color.WHITE);
        sleepTimeText.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.share_bg));
        sleepTimeText.setTextColor(Color.WHITE);
        sleepTimeText.setTypeface(font_bold);
        sleepTimeText.setTextSize(18);
        wakeUpText.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.share_bg));
        wakeUpText.setTextColor(Color.WHITE);
        wakeUpText.setTypeface(font_bold);
        wakeUpText.setTextSize(18);
        wakeup.setBackgroundColor(Color.parseColor(mainbackground));
        sleeptime.setBackgroundColor(Color.parseColor(mainbackground));

        // The light theme uses the dark icon variants; a null or any other theme falls back to the
        // default icons.
        if(maintheme != null && maintheme.equals("light")){
            wakeup.setImageResource(R.drawable.wakeup_dark);
            sleeptime.setImageResource(R.drawable.sleeptimer_dark);
        } else{
            wakeup.setImageResource(R.drawable.wakeup);
            sleeptime.setImageResource(R.drawable.sleeptimer);
        }

        // On tablets each row gets a fixed width of 360dp converted to pixels, for example 720px
        // at density 2.0. The margins of 25 are raw pixels, and the same LayoutParams object is
        // shared by both rows.
        if(App.getContext().getResources().getBoolean(R.bool.isTablet)){
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, App.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) pixels, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(25, 25, 25, 25);
            wakeuplayout.setLayoutParams(layoutParams);
            sleeplayout.setLayoutParams(layoutParams);
        }

        // Mode 0 is MODE_PRIVATE; when nothing has been saved yet, the labels default to "00:00"
        // and the switches to unchecked.
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        prefDatetime = settings.getString("alarmdate", "00:00");
        prefSwitchChecked = settings.getBoolean("alarmchecked", false);
        prefDatetimeSleep = settings.getString("alarmsleepdate", "00:00");
        prefSwitchCheckedSleep = settings.getBoolean("alarmsleepchecked", false);

        alarmManager = (AlarmManager) getActivity().getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(getActivity().getApplication(), AlarmReceiver.class);
        // Request codes 0 and 1 keep the two broadcasts apart. Because the intent is identical
        // each time, FLAG_UPDATE_CURRENT returns a matching PendingIntent, so a later set replaces
        // the earlier alarm and cancel removes it.
        pendingIntent = PendingIntent.getBroadcast(getActivity().getApplication(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManagerSleep = (AlarmManager) getActivity().getSystemService(ALARM_SERVICE);
        Intent alarmsleepintent = new Intent(getActivity().getApplication(), AlarmSleepReceiver.class);
        pendingIntentSleep = PendingIntent.getBroadcast(getActivity().getApplication(), 1, alarmsleepintent, PendingIntent.FLAG_UPDATE_CURRENT);

        wakeUpText.setText(prefDatetime);
        // The saved checked state is restored before the listener below is attached, so reopening
        // the screen does not reschedule or clear anything.
        wakeUpSwitch.setChecked(prefSwitchChecked);

        wakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity.showDatePickerDialog("wakeup");
            }
        });

        wakeup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity.showDatePickerDialog("wakeup");
            }
        });

        wakeUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Save the state
                SharedPreferences.Editor editor = settings.edit();

                if(isChecked){

                    // Only a positive time is scheduled, and it is not compared with the current
                    // time; the label text is saved as shown, not the millisecond value.
                    if(getWakeUpTime() > 0){
                        alarmManager.set(AlarmManager.RTC_WAKEUP, getWakeUpTime(), pendingIntent);
                        editor.putString("alarmdate", wakeUpText.getText().toString());
                        editor.putBoolean("alarmchecked", true);
                        editor.apply();
                    } else{// no time set
                        MenuActivity.setCrouton(futuredate, "error");
                        // Unchecking a switch that is on fires this listener again with isChecked
                        // false, which clears the preferences and cancels the alarm. That second
                        // pass calls reset on a switch that is already off, so no further event
                        // fires.
                        resetWakeUpSwitch();
                    }

                } else{
                    editor.putString("alarmdate", "00:00");
                    editor.putBoolean("alarmchecked", false);
                    editor.apply();
                    // Zeroes the time so that re-checking without picking a new time goes to the
                    // error path.
                    wakeUpTime = 0;
                    resetWakeUpSwitch();
                    if(alarmManager != null)
                        alarmManager.cancel(pendingIntent);
                }

            }});

        sleepTimeText.setText(prefDatetimeSleep);
        // As with the wake-up row, the state is restored before the listener is attached, so
        // nothing is scheduled here.
        sleepTimeSwitch.setChecked(prefSwitchCheckedSleep);

        sleeptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity.showDatePickerDialog("sleep");
            }
        });

        sleeptime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity.showDatePickerDialog("sleep");
            }
        });

        sleepTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Save the state
                SharedPreferences.Editor editor = settings.edit();

                if(isChecked) {

                    // Mirrors the wake-up logic, using the sleep keys, pendingIntentSleep and
                    // sleepTime.
                    if(getSleepTime() > 0) {
                        alarmManagerSleep.set(AlarmManager.RTC_WAKEUP, getSleepTime(), pendingIntentSleep);
                        editor.putString("alarmsleepdate", sleepTimeText.getText().toString());
                        editor.putBoolean("alarmsleepchecked", true);
                        editor.apply();
                    } else{// no time set
                        MenuActivity.setCrouton(futuredate, "error");
                        resetSleepTimeSwitch();
                    }

                } else{
                    editor.putString("alarmsleepdate", "00:00");
                    editor.putBoolean("alarmsleepchecked", false);
                    editor.apply();
                    sleepTime = 0;
                    resetSleepTimeSwitch();
                    if(alarmManagerSleep != null)
                        alarmManagerSleep.cancel(pendingIntentSleep);
                }

            }});

        return view;
    }

    /**
     * Writes straight to the static label, so it relies on onCreateView having already run.
     */
    public static void setWakeUpText(String s){
        wakeUpText.setText(s);
    }

    public static void setWakeUpTime(long time){
        wakeUpTime = time;
    }

    /**
     * Read twice by the wake-up switch listener: once for the positive check and once for the
     * alarm trigger time.
     */
    public static long getWakeUpTime(){
        return wakeUpTime;
    }

    public static void setSleepTimeText(String s){
        sleepTimeText.setText(s);
    }

    public static void setSleepTime(long time){
        sleepTime = time;
    }

    public static long getSleepTime(){
        return sleepTime;
    }

    /**
     * Clears the stored time, the label and the switch, with null checks so it can also be called
     * before any view exists, as the receivers do.
     */
    public static void resetWakeUpSwitch(){
        wakeUpTime = 0;
        if(wakeUpText != null){
            wakeUpText.setText("00:00");
        }
        if(wakeUpSwitch != null){
            wakeUpSwitch.setChecked(false);
        }
    }

    public static void resetSleepTimeSwitch(){
        sleepTime = 0;
        if(sleepTimeText != null){
            sleepTimeText.setText("00:00");
        }
        if(sleepTimeSwitch != null){
            sleepTimeSwitch.setChecked(false);
        }
    }

    /**
     * Only calls the superclass; the static view and PendingIntent references are kept after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
