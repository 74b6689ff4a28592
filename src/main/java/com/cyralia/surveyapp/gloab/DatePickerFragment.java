/*
 * Dialog fragment that shows a date picker preset to today and reports the chosen date to the
 * listener supplied through newInstance.
 */
package com.cyralia.surveyapp.gloab;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    /**
     * Held only in memory, not in the arguments bundle.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener;

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener onDateSetListener) {
        DatePickerFragment newInstance = new DatePickerFragment();
        newInstance.setCallingInterface(onDateSetListener);
        return newInstance;
    }

    public void setCallingInterface(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener field across configuration changes; a
        // recreated fragment would lose it.
        setRetainInstance(true);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, which is the form DatePickerDialog expects, so March is
        // passed as 2.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        return new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);
    }

}
