/*
 * Opens a date picker set to today and passes the chosen date, with the "alarm" argument, to
 * MenuActivity, which goes on to ask for the time.
 */
package usa.app.unitedgospelradio.widgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import usa.app.unitedgospelradio.MenuActivity;

/**
 * Picks the date of the wake up alarm or the sleep timer, then asks for its time
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(requireActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month is zero-based, as Calendar and DatePicker give it. The fragment's arguments
        // must exist and should carry "alarm".
        MenuActivity.showTimePickerDialog(day, month, year, getArguments().getString("alarm"));
    }
}
