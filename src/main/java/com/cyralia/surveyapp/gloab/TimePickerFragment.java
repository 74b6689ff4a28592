/*
 * Dialog fragment that shows a time picker preset to the current time and reports the chosen time
 * to the listener given to newInstance.
 */
package com.cyralia.surveyapp.gloab;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    /**
     * Held only in memory; setRetainInstance in onCreate is what keeps it across configuration
     * changes.
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener;

    public static TimePickerFragment newInstance(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        TimePickerFragment newInstance = new TimePickerFragment();
        newInstance.setCallingInterface(onTimeSetListener);
        return newInstance;
    }

    public void setCallingInterface(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, so 3 PM is passed as 15; the dialog's 12- or 24-hour
        // display follows the device setting.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), onTimeSetListener, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

}
