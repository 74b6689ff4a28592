/*
 * Builds a work-bench screen for assigned claims: a pie chart that splits pending surveys into
 * today, yesterday and older by intimation date, five category counters, and a garage count.
 * onCreateView binds the views, shows zeros, configures the chart and then calls
 * CheckAndPopulateWorkBench. That method reads assigned claims through ClaimHelper, recomputes
 * every counter and the garage list, and redraws the chart through setData. The count fields and
 * arrGarages are written by that populate pass and read later by click listeners, which open
 * ClaimDetails with an Index or open GarageList with the garages. Pulling down runs GetDataTask,
 * which asks the host Dashboard to sync assigned claims.
 */
package com.lanrera.icici_lombard.claimApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.Garage;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.util.AdhocUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own pull-to-refresh handler, so the PtrClassicFrameLayout calls onRefreshBegin and
 * checkCanDoRefresh below.
 */
public class WorkBench extends Fragment implements PtrHandler {
    TextView tat_nearing, tat_missed, follow_ups, app_pending, total_claim_cnt, other_claim_no, total_claims_txt, other_claims_txt;
    LinearLayout lay_total;
    TableLayout lay_table;
    Button todaySurveyBut, oldSurveysBut, veryOldSurveysBut;
    PieChart mChart;
    Button garage_cnt;
    private PtrClassicFrameLayout pullToRefreshLayout;
    /**
     * Set by CheckAndPopulateWorkBench and used in onCreateView to get the inflater service, so it
     * must be assigned before that point.
     */
    Activity activity;
    /**
     * Counts populate passes; only the first pass that finds no claims starts an automatic sync.
     */
    public int attempt = 0;
    /**
     * Parses claim intimation dates; the US locale keeps the AM/PM marker parseable whatever the
     * device language is.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    /**
     * Filled by the populate pass with one Garage per distinct Garage_ID, in the same order as
     * arrGaragesID.
     */
    ArrayList<Garage> arrGarages = new ArrayList<>();
    /**
     * Shared by the garage row and the count button; it reads arrGarages at click time, so it sees
     * the latest populate pass.
     */
    public View.OnClickListener garageclicked =  new View.OnClickListener() {

     @Override
     public void onClick(View view) {
         // Copies the list into an array, which is the form sent as the GarageData extra.
         Garage[] arr = new Garage[arrGarages.size()];

         for (int i = 0; i < arr.length; i++){
             arr[i] = arrGarages.get(i);
         }

          Intent i = new Intent(getActivity(), GarageList.class);
          i.putExtra("GarageData", arr);
          startActivity(i);

     }
    };
    /**
     * Parallel to arrGarages: the garage at position i has the ID at position i, so indexOf here
     * finds the matching garage.
     */
    ArrayList<String> arrGaragesID = new ArrayList<>();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks the host activity to portrait while this screen is built.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View rootView = inflater.inflate(R.layout.fragment_work_bench, container, false);
        tat_nearing = (TextView) rootView.findViewById(R.id.tat_nearing_text);
        tat_missed = (TextView) rootView.findViewById(R.id.tat_missed_text);
        follow_ups = (TextView) rootView.findViewById(R.id.follow_ups_text);
        app_pending = (TextView) rootView.findViewById(R.id.approval_pending_text);
        total_claim_cnt = (TextView) rootView.findViewById(R.id.total_claim_no);
        other_claim_no = (TextView) rootView.findViewById(R.id.other_claim_no);
        total_claims_txt = (TextView) rootView.findViewById(R.id.totalClaims_text);
        other_claims_txt = (TextView) rootView.findViewById(R.id.otherClaims_text);
        lay_total = (LinearLayout) rootView.findViewById(R.id.lay_total);
        lay_table = (TableLayout) rootView.findViewById(R.id.lay_table);
        garage_cnt = (Button) rootView.findViewById(R.id.garage_count);
        todaySurveyBut = (Button)rootView.findViewById(R.id.todaySurvey_but);
        oldSurveysBut = (Button)rootView.findViewById(R.id.yesterdaySurvey_but);
        veryOldSurveysBut = (Button)rootView.findViewById(R.id.veryOldSurvey_but);
        // Shows zero for every counter until claims are loaded, so no layout placeholder text
        // stays on screen.
        total_claim_cnt.setText(0+"");
        other_claim_no.setText("0");
        // Appends the uppercased word under the total and other numbers; addText runs only once
        // here for these two views, since for them it appends rather than replaces.
        addText(total_claims_txt, getString(R.string.claims));
        addText(other_claims_txt, getString(R.string.claims));

        addText(tat_nearing,0+"");

        addText(tat_missed,0+"");

        addText(follow_ups,0+"");

        addText(app_pending,0+"");

        mChart = (PieChart)rootView.findViewById(R.id.chart1);
        // Percent mode is switched off again in setData, so slices end up showing raw counts.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 5, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // The dimension is already converted to pixels by getDimension before it is passed to the
        // chart.
        mChart.setCenterTextSize(getResources().getDimension(R.dimen.workBench_chart_center_textSize));
        mChart.setCenterText(generateCenterSpannableText(0));
        mChart.setCenterTextRadiusPercent(90f);
        mChart.setCenterTextColor(Color.WHITE);
        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setDrawHoleEnabled(true);
        mChart.setTransparentCircleColor(Color.TRANSPARENT);
        mChart.setTransparentCircleAlpha(0);
        // A 60% hole with a transparent 65% ring leaves room for the white centre text drawn over
        // the background.
        mChart.setHoleRadius(60f);
        mChart.setTransparentCircleRadius(65f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // Gives the chart three empty entries and wires the three survey buttons before any claims
        // are read.
        setData(0, 0, 0,0);


        // Loads real counts; it also stores the activity used a few lines below, so it must run
        // before the inflater lookup.
        CheckAndPopulateWorkBench(getActivity());


        // Animates after populating, so the animation draws the loaded slices.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart.getLegend().setEnabled(false);

        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);


        ((GradientDrawable) garage_cnt.getBackground()).setColor(getResources().getColor(R.color.garage_count_buttonColor));

        LinearLayout garageLayout = (LinearLayout) rootView.findViewById(R.id.garage_list_layout);
        // Both the whole garage row and the count button open the garage list.
        garageLayout.setOnClickListener(garageclicked);
        garage_cnt.setOnClickListener(garageclicked);
        LayoutInflater inflater1 = (LayoutInflater) this.activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pullToRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.pt_frame);
        inflater1.inflate(R.layout.pull_to_refresh_header, null);
        pullToRefreshLayout.setPtrHandler(this);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);

        // The classic header may not contain these views, so each is null-checked before it is
        // recoloured white.
        TextView headerTitle = (TextView)pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView headerLastUpdate = (TextView)pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        ImageView arrowImage = (ImageView)pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view);
        if(headerTitle != null)
        {
            headerTitle.setTextColor(Color.WHITE);
        }
        if(headerLastUpdate != null)
        {
            headerLastUpdate.setTextColor(Color.WHITE);
        }
        if(arrowImage != null)
        {
            arrowImage.setImageResource(R.drawable.ptr_rotate_arrow_white);
        }

        // The four category counters and the other-claims number share one listener that decides
        // by view id.
        tat_nearing.setOnClickListener(ClaimsCountClick);
        tat_missed.setOnClickListener(ClaimsCountClick);
        follow_ups.setOnClickListener(ClaimsCountClick);
        app_pending.setOnClickListener(ClaimsCountClick);
        other_claim_no.setOnClickListener(ClaimsCountClick);
        return rootView;
    }

    /**
     * Category counts from the last populate pass, kept as fields so ClaimsCountClick can read
     * them.
     */
    int PRACount = 0, BOCount = 0, ExternalCount = 0, VirtualCount = 0, OtherCount = 0;

    /**
     * Maps the tapped view to a ClaimDetails index from 4 to 8 and its count; any other id keeps
     * index 1 and count 0, so nothing opens.
     */
    public View.OnClickListener ClaimsCountClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int claimcount = 0;
            try {
                int index = 1;
                switch (v.getId()) {
                    case R.id.tat_nearing_text:
                        index = 4;
                        claimcount = PRACount;
                        break;
                    case R.id.tat_missed_text:
                        index = 5;
                        claimcount = BOCount;
                        break;
                    case R.id.follow_ups_text:
                        index = 6;
                        claimcount = ExternalCount;
                        break;
                    case R.id.approval_pending_text:
                        index = 7;
                        claimcount = VirtualCount;
                        break;
                    case R.id.other_claim_no:
                        index = 8;
                        claimcount = OtherCount;
                        break;
                }
                // Opens the list only when the tapped category has at least one claim, e.g.
                // tapping the counter for a category with count 0 does nothing.
                if (claimcount > 0) {
                    Intent mainIntent = new Intent(getActivity(), ClaimDetails.class);
                    mainIntent.putExtra("Index", index);
                    mainIntent.putExtra("IsClaimCount", true);
                    mainIntent.putExtra("selectedTab", ClaimTab.ASSIGNED_CLAIM);
                    startActivity(mainIntent);
                }
            } catch (Exception ex) {
            }

        }
    };

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh header stays visible until GetDataTask finishes on the main thread and calls
        // refreshComplete.
        new GetDataTask().execute();
    }
    /**
     * Builds the three-line centre label with its own sizes: a small leading blank line, the label
     * at 0.9 and the count enlarged.
     */
    private SpannableString generateCenterSpannableText(int count) {

        SpannableString s = new SpannableString("\n" + getString(R.string.survey).toUpperCase() + "\n" + count+"\n");
        s.setSpan(new RelativeSizeSpan(0.4f), 0, 1, 0);
        // Index ranges follow the label length; e.g. a 6-character label and count 12 give an
        // 11-character text with spans [0,1) at 0.4, [1,7) at 0.9 and [7,11) at 2.3.
        s.setSpan(new RelativeSizeSpan(0.9f), 1, getString(R.string.survey).length()+1, 0);
        s.setSpan(new RelativeSizeSpan(2.3f), getString(R.string.survey).length()+1, s.length(), 0);
        return s;
    }

    /**
     * Rebuilds the pie from three counts in fixed order today, yesterday, older; colour i is used
     * for both slice i and its matching button, so buttons act as the legend.
     */
    private void setData(float count, int todayCount, int yesterdayCount,int veryOldCount) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.WHITE);
        colors.add(getResources().getColor(R.color.Transparent_black));
        colors.add(Color.LTGRAY);
        entries.add(new PieEntry( Float.valueOf(todayCount),""));
        entries.add(new PieEntry(Float.valueOf(yesterdayCount), ""));
        entries.add(new PieEntry(Float.valueOf(veryOldCount), ""));

        //PieChart Buttons
        todaySurveyBut.setText(todayCount+"");
        oldSurveysBut.setText(yesterdayCount+"");
        veryOldSurveysBut.setText(veryOldCount+"");

        // Listeners are set again on every call; each button opens ClaimDetails with Index 1, 2 or
        // 3 for its age bucket.
        todaySurveyBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getActivity(), ClaimDetails.class);
                mainIntent.putExtra("Index", 1);
                mainIntent.putExtra("selectedTab", ClaimTab.ASSIGNED_CLAIM);
                startActivity(mainIntent);
            }
        });

        oldSurveysBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getActivity(), ClaimDetails.class);
                mainIntent.putExtra("Index", 2);
                mainIntent.putExtra("selectedTab", ClaimTab.ASSIGNED_CLAIM);
                startActivity(mainIntent);
            }
        });

        veryOldSurveysBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getActivity(), ClaimDetails.class);
                mainIntent.putExtra("Index", 3);
                mainIntent.putExtra("selectedTab", ClaimTab.ASSIGNED_CLAIM);
                startActivity(mainIntent);
            }
        });

        ((GradientDrawable)todaySurveyBut.getBackground()).setColor(colors.get(0));
        ((GradientDrawable)oldSurveysBut.getBackground()).setColor(colors.get(1));
        ((GradientDrawable)veryOldSurveysBut.getBackground()).setColor(colors.get(2));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        // Values are drawn outside the slices in white, using MyValueFormatter for the text.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // Turns percent mode off, so slices show the counts passed in rather than shares of 100.
        mChart.setUsePercentValues(false);
        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw so the new data appears without waiting for another layout pass.
        mChart.invalidate();
    }

    /**
     * For the counters it keeps only the first line and replaces the rest, so "Label\n3" with "5"
     * becomes "Label\n5" however often it is called; for the two totals texts it appends an
     * uppercased line.
     */
    private void addText(TextView text, String extension) {
        if(text != total_claims_txt && text != other_claims_txt){
            text.setText(text.getText().toString().split("\n")[0] + "\n" + extension);
        }else{
            text.setText(text.getText().toString() + "\n" + extension.toUpperCase());
        }
    }
    /**
     * Recomputes every counter, the chart and the garage list from the assigned claims; any
     * exception ends the pass quietly, leaving whatever was already set.
     */
    public void CheckAndPopulateWorkBench(Activity activity) {
        try {
            this.activity = activity;
            // Fresh lists, so garages from an earlier pass are not counted twice.
            arrGarages = new ArrayList<>();
            arrGaragesID = new ArrayList<>();
            ClaimHelper helper = new ClaimHelper(this.activity);
            ArrayList<ClaimList> arrClaimList = helper.getAssignedClaims();
            // Everything is reset to zero first, so an empty or missing claim list leaves a zeroed
            // screen rather than stale numbers.
            total_claim_cnt.setText("0");
            other_claim_no.setText("0");
            PRACount = 0;BOCount = 0;ExternalCount = 0;VirtualCount = 0;OtherCount = 0;
            addText(tat_nearing, "0");
            addText(tat_missed, "0");
            addText(follow_ups, "0");
            addText(app_pending, "0");
            setData(0, 0, 0, 0);
            mChart.setCenterText(generateCenterSpannableText(0));
            if (arrClaimList != null && arrClaimList.size() > 0) {
                int claimCount = arrClaimList.size();
                // Start of today with hours, minutes and seconds set to zero; milliseconds are
                // kept from the current time.
                long toDayStart = System.currentTimeMillis();
                Calendar cStart = Calendar.getInstance();
                cStart.setTimeInMillis(toDayStart);
                cStart.set(Calendar.HOUR_OF_DAY, 0);
                cStart.set(Calendar.MINUTE, 0);
                cStart.set(Calendar.SECOND, 0);
                PRACount = 0;BOCount = 0;ExternalCount = 0;VirtualCount = 0;OtherCount = 0;
                int todayCount = 0, yesterdayCount = 0, veryOldCount = 0;
                Calendar cPrevious = Calendar.getInstance();
                cPrevious.setTimeInMillis(cStart.getTimeInMillis());
                // Start of yesterday, one calendar day before the start of today.
                cPrevious.add(Calendar.DAY_OF_YEAR, -1);
                for (int count = 0; count < claimCount; count++) {
                    ClaimList claim = arrClaimList.get(count);
                    // pending surveys are bucketed by intimation date: today, yesterday or older
                    try {
                        // A claim counts as a pending survey only if IsMobile is not Y and Es,
                        // Laes and Repair are all zero; it is then checked against today, then
                        // yesterday, and anything else is older.
                        if (!(AdhocUtil.GetStringValue(claim.IsMobile).equalsIgnoreCase("Y") || AdhocUtil.GetInteValue(claim.Es) != 0 || AdhocUtil.GetInteValue(claim.Laes) != 0 || AdhocUtil.GetInteValue(claim.Repair) != 0)) {
                            Date dDate = AdhocUtil.ParseDate(sdfDate, claim.getIntimationDate());
                            Calendar cUpdate = Calendar.getInstance();
                            cUpdate.setTime(dDate);
                            if (AdhocUtil.CompareDateBasedOnDate(cUpdate, cStart)) {
                                todayCount++;
                            } else if (AdhocUtil.CompareDateBasedOnDate(cUpdate, cPrevious)) {
                                yesterdayCount++;
                            } else {
                                veryOldCount++;
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // The exact complement of the survey test, so every claim lands either in
                        // an age bucket or in the categories below.
                        if (AdhocUtil.GetStringValue(claim.IsMobile).equalsIgnoreCase("Y") || AdhocUtil.GetInteValue(claim.Es) != 0 || AdhocUtil.GetInteValue(claim.Laes) != 0 || AdhocUtil.GetInteValue(claim.Repair) != 0) {

                            // Categories are not exclusive: a claim with Pra and Bo both set adds
                            // to both counts; Es and Laes together add to External only once; a
                            // claim with none of the five flags counts as Other.
                            int category = 0;
                            if (AdhocUtil.GetInteValue(claim.Pra) != 0) {
                                PRACount++;
                                category = 1;
                            }
                            if (AdhocUtil.GetInteValue(claim.Bo) != 0) {
                                BOCount++;
                                category = 1;
                            }
                            if (AdhocUtil.GetInteValue(claim.Es) != 0) {
                                ExternalCount++;
                                category = 1;
                            } else if (AdhocUtil.GetInteValue(claim.Laes) != 0) {
                                ExternalCount++;
                                category = 1;
                            }
                            if (AdhocUtil.GetInteValue(claim.Repair) != 0) {
                                VirtualCount++;
                                category = 1;
                            }
                            if (category == 0) {
                                OtherCount++;
                            }
                        }

                    } catch (Exception e) {
                    }

                    try {

                        // Garage data comes from the first Salvage1 row for the claim number, and
                        // IsMobile from the full claim record fetched by id.
                        AppLogDB appLogDB = new AppLogDB(getActivity(), "Salvage1");
                        Salvage1 s = appLogDB.getSlvgFrstVal(arrClaimList.get(count).getClaimno().toString());
                        arrClaimList.get(count).getClaimno();
                        Claim claimDetail = new ClaimHelper(getActivity()).getClaimById(arrClaimList.get(count).getId());
                        System.out.println("claim.IsMobile :" + claimDetail.IsMobile);
                        Garage garage = new Garage();
                        // When several claims share a garage, the stored ClaimNo is that of the
                        // first claim seen.
                        garage.ClaimNo = arrClaimList.get(count).getClaimno().toString();
                        garage.Garage_ID = s.Garage_ID;
                        garage.Gd_Address = s.Gd_Address;
                        garage.Gd_Contact_Number = s.Gd_Contact_Number;
                        garage.Gd_Name = s.Gd_Name;
                        garage.Gd_Person = s.Gd_Person;
                        garage.IsMobile = claimDetail.IsMobile;
                        garage.count = 1;
                        // A new Garage_ID adds a garage with count 1; a repeated one raises the
                        // existing garage's count, e.g. three claims at one garage give count 3.
                        if (!arrGaragesID.contains(garage.Garage_ID)) {
                            // IsSurveyCount counts claims whose IsMobile is N, compared without
                            // regard to case.
                            if (claimDetail.IsMobile != null && !claimDetail.IsMobile.isEmpty() && claimDetail.IsMobile.equalsIgnoreCase("N")) {
                                garage.IsSurveyCount++;
                            }
                            arrGarages.add(garage);
                            arrGaragesID.add(garage.Garage_ID);
                        } else {
                            int pos = arrGaragesID.indexOf(garage.Garage_ID);
                            arrGarages.get(pos).count++;
                            if (claimDetail.IsMobile != null && !claimDetail.IsMobile.isEmpty() && claimDetail.IsMobile.equalsIgnoreCase("N")) {
                                arrGarages.get(pos).IsSurveyCount++;
                            }

                        }

                    } catch (Exception ex) {

                    }
                }
                addText(tat_nearing, PRACount + "");
                addText(tat_missed, BOCount + "");
                addText(follow_ups, ExternalCount + "");
                addText(app_pending, VirtualCount + "");
                other_claim_no.setText(OtherCount + "");
                // Sum of category counts, so a claim in several categories is counted more than
                // once here.
                total_claim_cnt.setText((PRACount + BOCount + ExternalCount + VirtualCount + OtherCount) + "");

                // Total of the three age buckets, shown in the centre of the chart.
                int total =  todayCount+yesterdayCount+veryOldCount;
                setData(total, todayCount,yesterdayCount, veryOldCount);
                mChart.setCenterText(generateCenterSpannableText(total));

                ((Dashboard) getActivity()).BindSearchBox();
            } else if (attempt == 0) {
                if (getActivity() instanceof Dashboard) {
                    ((Dashboard) getActivity()).StartSyncAssignedClaims();
                }
            }
            attempt++;
            // Shows at most two digits, e.g. 100 garages display as "99+".
            garage_cnt.setText(arrGarages.size() > 99 ? "99+" : (arrGarages.size() + ""));
        } catch (Exception ex) {

        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull at any time, whatever the content's scroll position.
        return true;
    }

    /**
     * Does no background work; it only defers the sync request and the closing of the refresh
     * header to onPostExecute on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Casts the host to Dashboard; if the cast or the call throws, the error is printed
            // and refreshComplete is skipped.
            try {
                ((Dashboard) getActivity()).StartSyncAssignedClaims();
                pullToRefreshLayout.refreshComplete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

}
