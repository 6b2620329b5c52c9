package usa.app.unitedgospelradio.widgets;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import usa.app.unitedgospelradio.App;

public class DateTimeFormat {

    /**
     * @param full true for the long form with the week day, false for the short one
     * @return the date as the user reads it
     */
    public static String parseDate(Date date, boolean full) {
        // The order and names follow the device locale. FULL includes the week day, MEDIUM does
        // not.
        return DateFormat.getDateInstance(full ? DateFormat.FULL : DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    /**
     * @return the time of the date in the device's 12 or 24 hour format
     */
    public static String parseTime(Date date) {
        // In 12 hour form 14:05 reads "02:05 PM" in an English locale.
        String pattern = android.text.format.DateFormat.is24HourFormat(App.getContext()) ? "HH:mm" : "hh:mm aa";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
