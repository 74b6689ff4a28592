/*
 * Shows three horizontal bar charts that switch together between three metric sets, each held as
 * twelve floats read from the "demopref" shared preferences. onCreateView loads the values through
 * ParseValues and GetValue, wires arrows that step currentChart between 1 and 3, and draws the
 * first set. showCurrentChart then updates the arrows, indicator buttons and title and calls one
 * show*Chart method. That method configures all three charts with setPropertiesforChart, builds
 * three bars per chart from one four-value group and passes them to setDataForChart. Pulling to
 * refresh asks the hosting Dashboard for data, and Refresh re-parses the values and redraws
 * whichever chart is selected.
 */
package com.lanrera.icici_lombard.claimApp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.cyralia.surveyapp.util.AppConstants;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class MyPerformance extends Fragment implements PtrHandler {

    /**
     * Each chart reads its own four-value group of the selected array: pc uses indexes 0–3, tw 4–7
     * and cv 8–11.
     */
    HorizontalBarChart pc_barChart, tw_barChart, cv_barChart;
    Activity activity;
    SharedPreferences SP;
    Button chartFocusButton[];
    TextView chartTitle;
    ImageButton cashSwitch;
    ImageView LeftArrow, RightArrow;
    /**
     * Holds 1 to 3, matching ACSCHART to SIHCHART; it is 0 only until onCreateView sets it.
     */
    int currentChart = 0;
    /**
     * True pairs the cash icon with TAT_NCL_VALUES and false pairs the cashless icon with
     * TAT_CL_VALUES. It is kept across chart changes, so going back to the TAT chart shows the
     * last choice.
     */
    boolean isPressed = true;

    /**
     * Each array holds three groups of four at offsets 0, 4 and 8. In a group the first three
     * slots become bars and the fourth is the target line. Every slot stays 0 until ParseValues
     * fills it.
     */
    float[] ACS_VALUES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    float[] TAT_CL_VALUES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    float[] TAT_NCL_VALUES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    float[] SIH_VALUES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Chart numbers start at 1; setChartIndicator subtracts one to reach the matching indicator
     * button.
     */
    static final int ACSCHART = 1;
    static final int TATCHART = 2;
    static final int SIHCHART = 3;

    private PtrClassicFrameLayout pullToRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View MyView = inflater.inflate(R.layout.fragment_my_performance, container, false);

        // The order must match the chart numbers, because indicator button i stands for chart i +
        // 1.
        int indicatorID[] = {R.id.acsChartIndicator, R.id.tatChartIndicator, R.id.sihChartIndicator};

        currentChart = ACSCHART;
        activity = getActivity();
        SP = activity.getSharedPreferences("demopref", Context.MODE_PRIVATE);

        // Values are parsed before the first showCurrentChart, so the first draw uses the stored
        // numbers and not the zero defaults.
        ParseValues();

        pc_barChart = (HorizontalBarChart) MyView.findViewById(R.id.pc_chart);
        tw_barChart = (HorizontalBarChart) MyView.findViewById(R.id.tw_chart);
        cv_barChart = (HorizontalBarChart) MyView.findViewById(R.id.cv_chart);

        chartFocusButton = new Button[3];

        for (int i = 0; i < chartFocusButton.length; i++) {
            chartFocusButton[i] = (Button) MyView.findViewById(indicatorID[i]);
        }

        chartTitle = (TextView) MyView.findViewById(R.id.chart_title);
        LeftArrow = (ImageView) MyView.findViewById(R.id.left_button);
        RightArrow = (ImageView) MyView.findViewById(R.id.right_button);
        cashSwitch = (ImageButton) MyView.findViewById(R.id.cash_switch);

        cashSwitch.setImageResource(R.drawable.cash);

        LeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at ACSCHART (1), even if the click arrives while the arrow is disabled.
                if (currentChart > ACSCHART) {
                    currentChart--;
                    showCurrentChart(currentChart);
                }
            }
        });

        RightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at SIHCHART (3), the last chart.
                if (currentChart < SIHCHART) {
                    currentChart++;
                    showCurrentChart(currentChart);
                }
            }
        });

        cashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The argument !isPressed is the value isPressed takes after the flip below, so
                // the chart already shows the newly chosen set. The flip must stay after these
                // branches.
                if (isPressed) {
                    cashSwitch.setImageResource(R.drawable.cashless);
                    showTATChart(!isPressed);
                } else {
                    cashSwitch.setImageResource(R.drawable.cash);
                    showTATChart(!isPressed);
                }
                isPressed = !isPressed;
            }
        });

        // First draw, with currentChart already set to ACSCHART.
        showCurrentChart(currentChart);

        /****************** Pull to Refresh ***************************/
        LayoutInflater inflater1 = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pullToRefreshLayout = (PtrClassicFrameLayout) MyView.findViewById(R.id.pt_frame);
        inflater1.inflate(R.layout.pull_to_refresh_header, null);
        pullToRefreshLayout.setPtrHandler(this);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);

        TextView title = (TextView) pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView lastupdate = (TextView) pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        ImageView imageView = (ImageView) pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view);

        // These header views are looked up by id and may be absent, hence the null checks.
        if (title != null)
            title.setTextColor(Color.WHITE);

        if (lastupdate != null)
            lastupdate.setTextColor(Color.WHITE);

        if (imageView != null)
            imageView.setImageResource(R.drawable.ptr_rotate_arrow_white);

        /****************** Pull to Refresh ***************************/

        return MyView;
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh is allowed at any scroll position.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        ((Dashboard) getActivity()).StartGetPerformance();
        // The header closes right after the fetch starts, without waiting for it; new numbers
        // appear only when Refresh is called.
        pullToRefreshLayout.refreshComplete();

    }

    /**
     * Re-reads the preferences and redraws, keeping the current chart and the cash/cashless
     * choice.
     */
    public void Refresh() {
        ParseValues();
        showCurrentChart(currentChart);
    }

    public void showCurrentChart(int Chart) {

        setChartIndicator(Chart);

        // At ACS the left arrow is greyed and disabled. The right arrow is disabled only on SIH,
        // and SIH can reach ACS only through TAT, which re-enables it.
        if (Chart == ACSCHART) {

            if (LeftArrow.isEnabled()) {
                LeftArrow.setImageResource(R.drawable.left_arrow_unsel);
                LeftArrow.setEnabled(false);
            }
            RightArrow.setImageResource(R.drawable.right_arrow_sel);
            cashSwitch.setVisibility(View.GONE);
            chartTitle.setText(R.string.acs);
            showACSChart();
        } else if (Chart == TATCHART) {

            // The middle chart can move both ways, so both arrows are enabled.
            LeftArrow.setEnabled(true);
            LeftArrow.setImageResource(R.drawable.left_arrow_sel);

            RightArrow.setEnabled(true);
            RightArrow.setImageResource(R.drawable.right_arrow_sel);

            cashSwitch.setVisibility(View.VISIBLE);
            chartTitle.setText(R.string.tat);
            // Uses the stored isPressed, so the last cash/cashless choice is shown again.
            showTATChart(isPressed);

        } else if (Chart == SIHCHART) {

            if (RightArrow.isEnabled()) {
                RightArrow.setImageResource(R.drawable.right_arrow_unsel);
                RightArrow.setEnabled(false);
            }
            LeftArrow.setImageResource(R.drawable.left_arrow_sel);
            cashSwitch.setVisibility(View.GONE);
            chartTitle.setText(R.string.sih);
            showSIHChart();
        }

    }

    public void setChartIndicator(int SelectedChart) {

        for (int i = 0; i < chartFocusButton.length; i++) {
            // For example, SelectedChart 2 paints button 1 white and the other two transparent.
            // Each background must be a GradientDrawable or the cast throws ClassCastException.
            if (i == SelectedChart - 1) {
                ((GradientDrawable) chartFocusButton[i].getBackground()).setColor(Color.WHITE);
            } else {
                ((GradientDrawable) chartFocusButton[i].getBackground()).setColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Runs on every redraw of a chart, with TARGET taken from slot 3, 7 or 11 of the array being
     * shown.
     */
    private void setPropertiesforChart(HorizontalBarChart barChart, float TARGET) {
        barChart.setDrawBarShadow(false);
        barChart.setTouchEnabled(false);
        barChart.setDrawValueAboveBar(true);

        barChart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        barChart.setDrawGridBackground(false);

        // A dashed white line at the target value, with empty label text.
        LimitLine target = new LimitLine(TARGET, "");
        target.setLineWidth(1f);
        target.enableDashedLine(10f, 10f, 0f);
        target.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        target.setLineColor(Color.WHITE);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        // Granularity 1 with the range 0 to 4 keeps the formatter's (int) index inside
        // xAxisLabels. Bars sit at 1 to 3, and the blank labels at 0 and 4 pad each side.
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(4);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setLabelCount(3);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            // For example, x = 3 maps to "YTD", and x = 3 carries slot 0 of each group.
            protected String[] xAxisLabels = new String[]{"", "LM", "MTD", "YTD", ""};

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xAxisLabels[(int) value];
            }
        });

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.removeAllLimitLines(); // reset all limit lines to avoid
        // overlapping lines
        rightAxis.addLimitLine(target);

        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(Color.WHITE);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(11);
        rightAxis.setTextColor(Color.WHITE);

        rightAxis.setAxisMinimum(0f);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Only the right axis shows value labels; the left one is hidden but still starts at 0.
        leftAxis.setEnabled(false);

        leftAxis.setAxisMinimum(0f);

        barChart.setFitBars(true); // make the x-axis fit exactly all bars

        Legend l = barChart.getLegend();

        l.setEnabled(false);
        barChart.invalidate();
    }

    /**
     * For type i the group offset is 0, 4 or 8, and each key is TAG_TYPE[i] plus a suffix. For
     * example, i = 1 and j = 5 stores TAG_TYPE[1] + TAG_ACS[1] in ACS_VALUES[5]. Any exception
     * stops the whole loop, and the slots not yet reached keep their previous values.
     */
    public void ParseValues() {
        try {

            for (int i = 0; i < AppConstants.TAG_TYPE.length; i++) {
                // Any type index above 2 leaves the offset at 0, so it writes into the first
                // group.
                int offset = 0;
                switch (i) {
                    case 0:
                        offset = 0;
                        break;
                    case 1:
                        offset = 4;
                        break;
                    case 2:
                        offset = 8;
                        break;
                }

                for (int j = offset; j < (offset + AppConstants.TAG_ACS.length); j++) {
                    ACS_VALUES[j] = GetValue(AppConstants.TAG_TYPE[i] + AppConstants.TAG_ACS[j - offset]);
                }

                for (int j = offset; j < (offset + AppConstants.TAG_TAT_CL.length); j++) {
                    TAT_CL_VALUES[j] = GetValue(AppConstants.TAG_TYPE[i] + AppConstants.TAG_TAT_CL[j - offset]);
                }

                for (int j = offset; j < (offset + AppConstants.TAG_TAT_NCL.length); j++) {
                    TAT_NCL_VALUES[j] = GetValue(AppConstants.TAG_TYPE[i] + AppConstants.TAG_TAT_NCL[j - offset]);
                }

                for (int j = offset; j < (offset + AppConstants.TAG_SIH.length); j++) {
                    SIH_VALUES[j] = GetValue(AppConstants.TAG_TYPE[i] + AppConstants.TAG_SIH[j - offset]);
                }
            }
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    /**
     * A missing key yields the default "0", so 0. Text that does not parse, or a stored value that
     * is not a String, also returns 0.
     */
    public float GetValue(String Key) {

        try {
            return Float.parseFloat(SP.getString(Key, "0"));
        } catch (Exception e) {
            Log.d("", "");
            return 0;
        }

    }


    /**
     * Slot 0 of each group goes to x = 3 ("YTD"), slot 1 to x = 2 ("MTD") and slot 2 to x = 1
     * ("LM").
     */
    private void showACSChart() {

        setPropertiesforChart(pc_barChart, ACS_VALUES[3]);
        setPropertiesforChart(tw_barChart, ACS_VALUES[7]);
        setPropertiesforChart(cv_barChart, ACS_VALUES[11]);

        ArrayList<BarEntry> pc_values = new ArrayList<BarEntry>();
        ArrayList<BarEntry> tw_values = new ArrayList<BarEntry>();
        ArrayList<BarEntry> cv_values = new ArrayList<BarEntry>();


        pc_values.add(new BarEntry(3f, ACS_VALUES[0]));
        pc_values.add(new BarEntry(2f, ACS_VALUES[1]));
        pc_values.add(new BarEntry(1f, ACS_VALUES[2]));

        tw_values.add(new BarEntry(3f, ACS_VALUES[4]));
        tw_values.add(new BarEntry(2f, ACS_VALUES[5]));
        tw_values.add(new BarEntry(1f, ACS_VALUES[6]));

        cv_values.add(new BarEntry(3f, ACS_VALUES[8]));
        cv_values.add(new BarEntry(2f, ACS_VALUES[9]));
        cv_values.add(new BarEntry(1f, ACS_VALUES[10]));

        setDataForChart(pc_barChart, pc_values, Color.YELLOW);
        setDataForChart(tw_barChart, tw_values, Color.CYAN);
        setDataForChart(cv_barChart, cv_values, getResources().getColor(R.color.CVChartColor));
    }


    /**
     * True reads TAT_NCL_VALUES and false reads TAT_CL_VALUES, for the bars and for the targets in
     * slots 3, 7 and 11 alike.
     */
    private void showTATChart(Boolean Value) {

        Log.d("Switch value", "" + Value);

        setPropertiesforChart(pc_barChart, Value ? TAT_NCL_VALUES[3] : TAT_CL_VALUES[3]);
        setPropertiesforChart(tw_barChart, Value ? TAT_NCL_VALUES[7] : TAT_CL_VALUES[7]);
        setPropertiesforChart(cv_barChart, Value ? TAT_NCL_VALUES[11] : TAT_CL_VALUES[11]);

        ArrayList<BarEntry> pc_values = new ArrayList<BarEntry>();
        ArrayList<BarEntry> tw_values = new ArrayList<BarEntry>();
        ArrayList<BarEntry> cv_values = new ArrayList<BarEntry>();


        pc_values.add(new BarEntry(3f, Value ? TAT_NCL_VALUES[0] : TAT_CL_VALUES[0]));
        pc_values.add(new BarEntry(2f, Value ? TAT_NCL_VALUES[1] : TAT_CL_VALUES[1]));
        pc_values.add(new BarEntry(1f, Value ? TAT_NCL_VALUES[2] : TAT_CL_VALUES[2]));

        tw_values.add(new BarEntry(3f, Value ? TAT_NCL_VALUES[4] : TAT_CL_VALUES[4]));
        tw_values.add(new BarEntry(2f, Value ? TAT_NCL_VALUES[5] : TAT_CL_VALUES[5]));
        tw_values.add(new BarEntry(1f, Value ? TAT_NCL_VALUES[6] : TAT_CL_VALUES[6]));

        cv_values.add(new BarEntry(3f, Value ? TAT_NCL_VALUES[8] : TAT_CL_VALUES[8]));
        cv_values.add(new BarEntry(2f, Value ? TAT_NCL_VALUES[9] : TAT_CL_VALUES[9]));
        cv_values.add(new BarEntry(1f, Value ? TAT_NCL_VALUES[10] : TAT_CL_VALUES[10]));

        setDataForChart(pc_barChart, pc_values, Color.YELLOW);
        setDataForChart(tw_barChart, tw_values, Color.CYAN);
        setDataForChart(cv_barChart, cv_values, getResources().getColor(R.color.CVChartColor));
    }

    /**
     * Same layout as the ACS chart, using SIH_VALUES.
     */
    private void showSIHChart() {

        setPropertiesforChart(pc_barChart, SIH_VALUES[3]);
        setPropertiesforChart(tw_barChart, SIH_VALUES[7]);
        setPropertiesforChart(cv_barChart, SIH_VALUES[11]);

        ArrayList<BarEntry> pc_values = new ArrayList<BarEntry>();
        ArrayList<BarEntry> tw_values = new ArrayList<BarEntry>();
        ArrayList<BarEntry> cv_values = new ArrayList<BarEntry>();


        pc_values.add(new BarEntry(3f, SIH_VALUES[0]));
        pc_values.add(new BarEntry(2f, SIH_VALUES[1]));
        pc_values.add(new BarEntry(1f, SIH_VALUES[2]));

        tw_values.add(new BarEntry(3f, SIH_VALUES[4]));
        tw_values.add(new BarEntry(2f, SIH_VALUES[5]));
        tw_values.add(new BarEntry(1f, SIH_VALUES[6]));

        cv_values.add(new BarEntry(3f, SIH_VALUES[8]));
        cv_values.add(new BarEntry(2f, SIH_VALUES[9]));
        cv_values.add(new BarEntry(1f, SIH_VALUES[10]));

        setDataForChart(pc_barChart, pc_values, Color.YELLOW);
        setDataForChart(tw_barChart, tw_values, Color.CYAN);
        setDataForChart(cv_barChart, cv_values, getResources().getColor(R.color.CVChartColor));
    }


    /**
     * The first call for a chart creates its data set with the given colour and an integer
     * formatter. Later calls only replace the entries, so the first colour and formatter stay. The
     * parameter Color hides android.graphics.Color, which is why the class is written out in full
     * below.
     */
    public void setDataForChart(HorizontalBarChart chart, ArrayList<BarEntry> Values, int Color) {

        BarDataSet set1;

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            // The cast assumes the chart's first data set was created by the else branch here.
            set1 = (MyBarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(Values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            set1 = new MyBarDataSet(Values, "", Color);

            set1.setColors(new int[]{Color});
            set1.setDrawIcons(false);
            set1.setValueTextColor(android.graphics.Color.WHITE);

            BarData data = new BarData(set1);
            data.setValueTextSize(11f);

            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Truncates toward zero, so 12.9 is shown as "12".
                    return "" + (int) value;
                }
            });

            chart.setData(data);
        }

        chart.getData().setBarWidth(0.4f);

        // Text sizes and the 0.4 bar width are set again on every call, on both the new-data and
        // the reuse paths.
        chart.getAxisRight().setTextSize(11);
        chart.getXAxis().setTextSize(11);

        // Every redraw animates over 2000 ms, including a refresh and the cash toggle.
        chart.animateY(2000);

        chart.invalidate();

    }

}
