/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served on Maven
 * Central: a set of bars; getColor(index) gives the colour each bar is drawn with.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
