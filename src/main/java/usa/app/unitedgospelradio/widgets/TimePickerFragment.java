package usa.app.unitedgospelradio.widgets;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import usa.app.unitedgospelradio.Alarm.AlarmFragment;

/**
 * Picks the time of the wake up alarm or the sleep timer on the date picked before
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // Opens at the current time, in the device's 12 or 24 hour form.
        return new TimePickerDialog(requireActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(requireActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Must hold year, a 0-based month, day and "alarm", as DatePickerFragment passes them.
        Bundle args = getArguments();
        Calendar c = Calendar.getInstance();
        // Seconds and milliseconds are zeroed, so the time is a whole minute.
        c.set(args.getInt("year"), args.getInt("month"), args.getInt("day"), hourOfDay, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time in the past is no time: the alarm asks for a future date
        long time = c.getTimeInMillis() > System.currentTimeMillis() ? c.getTimeInMillis() : 0;
        // The text shows the picked date even when time is 0. Picking 08:00 today at 09:00 gives
        // time 0.
        String text = DateTimeFormat.parseDate(c.getTime(), false) + " " + DateTimeFormat.parseTime(c.getTime());
        // Only "sleep" sets the sleep timer. Any other value, null too, sets the wake up alarm.
        if ("sleep".equals(args.getString("alarm"))) {
            AlarmFragment.setSleepTime(time);
            AlarmFragment.setSleepTimeText(text);
        } else {
            AlarmFragment.setWakeUpTime(time);
            AlarmFragment.setWakeUpText(text);
        }
    }
}
