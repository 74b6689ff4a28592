/*
 * Shows a dialog for recording the next tracking status of one claim. onCreate loads the statuses
 * already saved for the claim from DBHelper and the claim's flags from ClaimDataHelper. It uses
 * them to tick and lock five status checkboxes and to fill a spinner of allowed next statuses from
 * SessionManager. Choosing a spinner item opens a date picker and then a time picker, which store
 * the chosen moment in the dialog's fields. The submit button turns those fields into two text
 * forms, checks them against the latest saved status time, and sends the update through
 * SaveTrackingDetail when the device is online.
 */
package com.cyralia.surveyapp.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cyralia.surveyapp.SessionManager;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimTrackerDetails;
import com.cyralia.surveyapp.network.SaveTrackingDetail;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AlertDialogMessage;
import com.cyralia.surveyapp.util.TrackingUtil;
import com.cyralia.surveyapp_revamp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picker results are passed from the spinner listener to the submit listener through these fields,
 * so they are the state both share.
 */
public class TrackerDailog extends Dialog {

    Context context;
    Spinner tracking_types;
    /**
     * The spinner item picked most recently. The submit listener reads it, so at least one
     * selection callback must have run before submit is clicked.
     */
    ClaimTrackerDetails trackerDetails = null;
    /**
     * Set in onDateSet as 1-based month, day and year. A value of 0 means no date has been picked
     * yet. Nothing resets them to 0 after a pick, so a later item selected without a completed
     * date still sees the earlier values.
     */
    int getMonth = 0;
    int getDate = 0;
    int getYear = 0;
    /**
     * Holds the updated-on text of the highest-numbered saved status, because the checks for
     * statuses 1 to 5 run in that order and each one overwrites it. It stays null when no saved
     * status has a non-empty time, and then submitting any status other than 1 is refused.
     */
    String getLatestDateandTime = null;

    /**
     * Set to "hour:minutes" only after the chosen moment passes the past/future check. It is
     * cleared on every non-zero selection, so submit needs a time picked since the last selection.
     */
    String normalTime = null;
    int minute = 0;
    /**
     * Used only as the time picker's starting value. Nothing in this class assigns hour or minute,
     * so the picker opens at 00:00.
     */
    int hour;
    Claim claim;


    public TrackerDailog(@NonNull Context context, Claim claim) {
        super(context);
        this.context = context;
        this.claim = claim;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_tracking_layout);
        DBHelper mDbHelper = new DBHelper(context);
        CheckBox checkon = (CheckBox) findViewById(R.id.statusone);
        CheckBox checkTwo = (CheckBox) findViewById(R.id.statustwo);
        CheckBox checkthree = (CheckBox) findViewById(R.id.statusthree);
        CheckBox checkFour = (CheckBox) findViewById(R.id.statusfour);
        CheckBox checkFive = (CheckBox) findViewById(R.id.statusfive);
        // The saved tracker rows for this claim. The numbers list below keeps their status IDs in
        // the same order, so numbers.indexOf(id) gives the matching row in this list.
        List<ClaimTrackerDetails> claimTrackerDetailList = mDbHelper.getTrackerList(claim.getClaimNo());

        // The claim is read again by its number, so the IsMobile and repairApprovalGiven flags
        // come from the stored record rather than from the passed-in object.
        Claim claim1 = new ClaimDataHelper(context).getClaimByClaimNo(claim.getClaimNo());
        tracking_types = (Spinner) findViewById(R.id.tracking_types);
        List<Integer> numbers = new ArrayList<>();
        for (ClaimTrackerDetails detail : claimTrackerDetailList) {
            numbers.add(detail.getClaimStatusID());
        }
        Button submit = (Button) findViewById(R.id.submit_tracking);

        // When IsMobile is "Y" in any case, the first two status boxes are unticked, locked and
        // recoloured, and the third gets a different colour.
        boolean isMobile = (claim1.IsMobile.equalsIgnoreCase("Y")) ? true : false;
        if (isMobile) {
            checkon.setChecked(false);
            checkTwo.setChecked(false);
            checkon.setClickable(false);
            checkTwo.setClickable(false);
            checkthree.setTextColor(context.getResources().getColor(R.color.ButtonBgColor));
            checkon.setTextColor(context.getResources().getColor(R.color.claim_backgrounds));
            checkTwo.setTextColor(context.getResources().getColor(R.color.claim_backgrounds));

        }
        // Unless repair approval is "Y", statuses 4 and 5 are unticked and locked.
        boolean isRepairApproved = (claim1.repairApprovalGiven.equalsIgnoreCase("Y")) ? true : false;
        if (!isRepairApproved) {
            checkFour.setChecked(false);
            checkFour.setClickable(false);
            checkFour.setTextColor(context.getResources().getColor(R.color.claim_backgrounds));
            checkFive.setChecked(false);
            checkFive.setClickable(false);
            checkFive.setTextColor(context.getResources().getColor(R.color.claim_backgrounds));

        }

        // The spinner options come from SessionManager, based on the mobile flag, the saved status
        // IDs and the approval flag. With one option or none there is nothing to choose, so the
        // spinner and submit button are hidden.
        List<ClaimTrackerDetails> claimTrackerDetailTypes = new SessionManager(context).getClaimTrackerDetails(isMobile, numbers, isRepairApproved);
        ArrayAdapter<ClaimTrackerDetails> dataAdapter = new ArrayAdapter<ClaimTrackerDetails>
                (context, android.R.layout.simple_spinner_dropdown_item, claimTrackerDetailTypes);
        tracking_types.setAdapter(dataAdapter);
        if (claimTrackerDetailTypes.size() <= 1) {
            tracking_types.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        }
        tracking_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Items with status ID 0 open no pickers. setSelection(0) is used throughout to
                // send the spinner back to its first item after a cancel or a rejected choice.
                trackerDetails = (ClaimTrackerDetails) parent.getItemAtPosition(position);
                final Calendar c;
                final int mYear;
                final int mMonth;
                final int mDay;
                if (trackerDetails.getClaimStatusID() != 0) {
                    normalTime = null;
                    // This Calendar is captured when the item is selected. Its time is later used
                    // as "now" for the past/future check, so the check compares against the
                    // selection moment, not the moment the time is set.
                    c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // DatePicker months are 0-based, so monthOfYear 2 is stored as
                            // getMonth 3.
                            getMonth = monthOfYear + 1;
                            getDate = dayOfMonth;
                            getYear = year;

                            TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                                    // For day 7, month 3, hour 9 and minute 5, this builds
                                    // "<year>-3-7 9:5". SimpleDateFormat parsing accepts the
                                    // single-digit fields here.
                                    String strCurrentDate = getYear + "-" + getMonth + "-" + getDate + " " + hour + ":" + minutes;
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd" + " " + "HH:mm");
                                    Date selectedDate = null;
                                    try {
                                        selectedDate = format.parse(strCurrentDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    long currenttime = c.getTimeInMillis();
                                    long newCurrentTime = selectedDate.getTime();
                                    // past date and current date
                                    if (trackerDetails.getClaimStatusID() == 1) {
                                        if (newCurrentTime < currenttime) {
                                            tracking_types.setSelection(0);
                                            Toast.makeText(context, "Date and time cannot be past date and time", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } else {
                                        if (newCurrentTime > currenttime) {
                                            tracking_types.setSelection(0);
                                            Toast.makeText(context, "Date and time cannot future date and time", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    normalTime = hour + ":" + minutes;
                                }
                            }, hour, minute, true);
                            // Cancelling either picker resets the spinner, so the chosen status
                            // does not stay selected without a moment.
                            timePicker.setButton(Dialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        tracking_types.setSelection(0);
                                    }
                                }
                            });
                            timePicker.show();
                        }
                    }, mYear, mMonth, mDay);
                    // The same future/past rule is applied in the date picker by bounding it at
                    // today: a minimum for status 1 and a maximum for the others.
                    if (((ClaimTrackerDetails) parent.getItemAtPosition(position)).getClaimStatusID() == 1) {
                        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                    } else {
                        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    }
                    datePickerDialog.setButton(Dialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                tracking_types.setSelection(0);
                            }
                        }
                    });

                    datePickerDialog.show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            // These strings are fields of the listener and live across clicks. Each successful
            // pass assigns them before they are read.
            String getDate1 = null;
            String getDateSlash = null;
            String getYear1 = null;
            String getYearSlash = null;
            String getTimespinner = null;
            String getTimespinnerSlash = null;
            String getMonth1 = null;
            String getMonthSlash = null;

            @Override
            public void onClick(View v) {
                if (trackerDetails.getClaimStatusID() != 0) {
                    // The dialog closes before the field checks, so a failed check shows its toast
                    // after the dialog is gone.
                    dismiss();

                    if (getDate != 0) {
                        getDate1 = getDate + "";
                        getDateSlash = getDate + "";
                    } else {
                        tracking_types.setSelection(0);
                        Toast.makeText(context, "Please select valid Date.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (getMonth != 0) {
                        // Two forms are built in parallel. For day 7 and month 3, the dash form is
                        // "7-" followed by the first three characters of
                        // TrackingUtil.getDateFormatLocal(3), and the slash form is "7/3". The
                        // substring needs that result to be at least three characters long.
                        getMonth1 = getDate1 + "-" + TrackingUtil.getDateFormatLocal(getMonth).substring(0, 3);
                        getMonthSlash = getDateSlash + "/" + getMonth;
                    } else {
                        tracking_types.setSelection(0);
                        Toast.makeText(context, "Please select valid Month.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (getYear != 0) {
                        getYear1 = getMonth1 + "-" + getYear;
                        getYearSlash = getMonthSlash + "/" + getYear;
                    } else {
                        tracking_types.setSelection(0);
                        Toast.makeText(context, "Please select valid year.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (normalTime != null) {
                        // Final forms are "<dash date>-<year> <time>" and "7/3/<year> 9:5". The
                        // slash form is stored on the tracker detail and compared, and the dash
                        // form is what SaveTrackingDetail receives.
                        getTimespinner = getYear1 + " " + normalTime;
                        getTimespinnerSlash = getYearSlash + " " + normalTime;
                    } else {
                        tracking_types.setSelection(0);
                        Toast.makeText(context, "Please select valid time.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    trackerDetails.setStatusUpdatedOn(getTimespinnerSlash);
                    if (AdhocUtil.isOnline(context)) {
                        Date getClickedDateTime = null;
                        try {
                            // The slash form is parsed as dd/MM/yyyy HH:mm, which accepts
                            // single-digit day, month, hour and minute.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                            getClickedDateTime = sdf.parse(getTimespinnerSlash);
                            // Status 1 is sent without an ordering check. Every other status needs
                            // a saved latest time and must be strictly after it: a chosen moment
                            // equal to the latest one is refused with an alert.
                            if (trackerDetails.getClaimStatusID() == 1) {
                                SaveTrackingDetail saveTrackingDetail = new SaveTrackingDetail(context, claim, trackerDetails, getTimespinner);
                                saveTrackingDetail.sendTrackingDetails();

                            } else {
                                if (getLatestDateandTime == null) {
                                    AlertDialogMessage.showAlert(context, "Please follow tracking order.");
                                    return;
                                }
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                // getLatestDateandTime is parsed with the same pattern, so saved
                                // updated-on values are expected in day/month/year hour:minute
                                // form.
                                Date date = sdf1.parse(getLatestDateandTime);
                                if (getClickedDateTime.after(date)) {
                                    SaveTrackingDetail saveTrackingDetail = new SaveTrackingDetail(context, claim, trackerDetails, getTimespinner);
                                    saveTrackingDetail.sendTrackingDetails();
                                } else {
                                    AlertDialogMessage.showAlert(context, trackerDetails.getClaimStatusName() + " updation is not allowed before " + getLatestDateandTime);
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {
                        AlertDialogMessage.showAlert(context, "Please check internet connection");
                    }

                }

            }
        });
        // Sets each of the five boxes' labels from the session's status list by ID and locks them.
        // The blocks below then replace a label with the name and time for any status already
        // saved.
        for (ClaimTrackerDetails claimDetail : new SessionManager(context).getClaimTrackerDetails()) {
            if (claimDetail.getClaimStatusID() == 1) {
                checkon.setText(claimDetail.getClaimStatusName());
                checkon.setClickable(false);
            }
            if (claimDetail.getClaimStatusID() == 2) {
                checkTwo.setText(claimDetail.getClaimStatusName());
                checkTwo.setClickable(false);
            }
            if (claimDetail.getClaimStatusID() == 3) {
                checkthree.setText(claimDetail.getClaimStatusName());
                checkthree.setClickable(false);
            }
            if (claimDetail.getClaimStatusID() == 4) {
                checkFour.setText(claimDetail.getClaimStatusName());
                checkFour.setClickable(false);
            }
            if (claimDetail.getClaimStatusID() == 5) {
                checkFive.setText(claimDetail.getClaimStatusName());
                checkFive.setClickable(false);
            }
        }
        // Each saved status ticks and locks its box. A non-empty updated-on value such as
        // "7/3/<year> 9:5" splits on "/" into "7", "3" and "<year> 9:5". The label becomes the
        // name, a line break, "7," plus getDateFormatLocal(3), a space, and the last part.
        if (numbers.contains(1)) {
            int index = numbers.indexOf(1);

            if (claimTrackerDetailList.get(index).getStatusUpdatedOn().length() != 0) {
                String[] split = claimTrackerDetailList.get(index).getStatusUpdatedOn().split("/");
                String claimStatusName = claimTrackerDetailList.get(index).getClaimStatusName();
                // Integer.parseInt drops leading zeros, so a first part of "07" is shown as 7.
                // Non-numeric text here throws NumberFormatException.
                int monthInt = Integer.parseInt(split[0]);
                TrackingUtil trackingUtil = new TrackingUtil();
                String monthUi = trackingUtil.getDateFormatLocal(Integer.parseInt(split[1]));
                checkon.setText(claimStatusName + " \n" + monthInt + "," + monthUi + " " + split[2]);
                getLatestDateandTime = claimTrackerDetailList.get(index).getStatusUpdatedOn();
            } else {
                checkon.setText(claimTrackerDetailList.get(index).getClaimStatusName());
            }
            checkon.setChecked(true);
            checkon.setClickable(false);
        }
        if (numbers.contains(2)) {
            int index = numbers.indexOf(2);
            if (claimTrackerDetailList.get(index).getStatusUpdatedOn().length() != 0) {
                String[] split = claimTrackerDetailList.get(index).getStatusUpdatedOn().split("/");
                String claimStatusName = claimTrackerDetailList.get(index).getClaimStatusName();
                int monthInt = Integer.parseInt(split[0]);
                TrackingUtil trackingUtil = new TrackingUtil();
                String monthUi = trackingUtil.getDateFormatLocal(Integer.parseInt(split[1]));
                checkTwo.setText(claimStatusName + "\n " + monthInt + "," + monthUi + " " + split[2]);
                getLatestDateandTime = claimTrackerDetailList.get(index).getStatusUpdatedOn();

            } else {
                checkTwo.setText(claimTrackerDetailList.get(index).getClaimStatusName());
            }
            checkTwo.setChecked(true);
            checkTwo.setClickable(false);

        }
        if (numbers.contains(3)) {
            int index = numbers.indexOf(3);

            if (claimTrackerDetailList.get(index).getStatusUpdatedOn().length() != 0) {
                String[] split = claimTrackerDetailList.get(index).getStatusUpdatedOn().split("/");
                String claimStatusName = claimTrackerDetailList.get(index).getClaimStatusName();
                int monthInt = Integer.parseInt(split[0]);
                TrackingUtil trackingUtil = new TrackingUtil();
                String monthUi = trackingUtil.getDateFormatLocal(Integer.parseInt(split[1]));
                checkthree.setText(claimStatusName + " \n" + monthInt + "," + monthUi + " " + split[2]);
                getLatestDateandTime = claimTrackerDetailList.get(index).getStatusUpdatedOn();
            } else {
                checkthree.setText(claimTrackerDetailList.get(index).getClaimStatusName());
            }
            checkthree.setChecked(true);
            checkthree.setClickable(false);
        }
        if (numbers.contains(4)) {
            int index = numbers.indexOf(4);
            if (claimTrackerDetailList.get(index).getStatusUpdatedOn().length() != 0) {
                String[] split = claimTrackerDetailList.get(index).getStatusUpdatedOn().split("/");
                String claimStatusName = claimTrackerDetailList.get(index).getClaimStatusName();
                int monthInt = Integer.parseInt(split[0]);
                TrackingUtil trackingUtil = new TrackingUtil();
                String monthUi = trackingUtil.getDateFormatLocal(Integer.parseInt(split[1]));
                checkFour.setText(claimStatusName + "\n " + monthInt + "," + monthUi + " " + split[2]);
                getLatestDateandTime = claimTrackerDetailList.get(index).getStatusUpdatedOn();

            } else {
                checkFour.setText(claimTrackerDetailList.get(index).getClaimStatusName());
            }
            checkFour.setChecked(true);
            checkFour.setClickable(false);
        } else {
            checkFive.setChecked(false);
            checkFive.setClickable(false);
            checkFive.setTextColor(context.getResources().getColor(R.color.claim_backgrounds));
        }
        // Status 5 is checked last, so when it has a saved time, that time becomes
        // getLatestDateandTime.
        if (numbers.contains(5)) {
            int index = numbers.indexOf(5);
            if (claimTrackerDetailList.get(index).getStatusUpdatedOn().length() != 0) {
                String[] split = claimTrackerDetailList.get(index).getStatusUpdatedOn().split("/");
                String claimStatusName = claimTrackerDetailList.get(index).getClaimStatusName();
                int monthInt = Integer.parseInt(split[0]);
                TrackingUtil trackingUtil = new TrackingUtil();
                String monthUi = trackingUtil.getDateFormatLocal(Integer.parseInt(split[1]));
                checkFive.setText(claimStatusName + " \n" + monthInt + "," + monthUi + " " + split[2]);
                getLatestDateandTime = claimTrackerDetailList.get(index).getStatusUpdatedOn();

            } else {
                checkFive.setText(claimTrackerDetailList.get(index).getClaimStatusName());
            }
            checkFive.setChecked(true);
            checkFive.setClickable(false);
        }
    }

}
