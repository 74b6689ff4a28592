/*
 * A dialog fragment that opens a time picker preset to the current local hour and minute and
 * passes the chosen time to a listener.
 */
package com.cyralia.surveyapp.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {
	  /**
	   * Not assigned in this class; whatever listener it holds when onCreateDialog runs receives
	   * the picked time.
	   */
	  TimePickerDialog.OnTimeSetListener onTimeSetListener;
	 
	  @Override
	  public Dialog onCreateDialog(Bundle savedInstanceState){
	      Calendar calendar = Calendar.getInstance();
	      int hour = calendar.get(Calendar.HOUR_OF_DAY);
	      int minute = calendar.get(Calendar.MINUTE);
	 
	      // Whether the picker shows 12-hour or 24-hour time follows the device setting.
	      return new TimePickerDialog(getActivity(), onTimeSetListener, hour, minute,
	        DateFormat.is24HourFormat(getActivity()));
	  }
	}
