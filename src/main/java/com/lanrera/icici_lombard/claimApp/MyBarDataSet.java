/*
 * Defines a bar chart data set that gives every bar the same colour by overriding the per-index
 * colour lookup of the chart library's BarDataSet.
 */
package com.lanrera.icici_lombard.claimApp;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

class MyBarDataSet extends BarDataSet {
    int col;
    public MyBarDataSet(List<BarEntry> yVals, String label, int col) {
        super(yVals, label);
        this.col=col;
    }

    @Override
    public int getColor(int index) {
        // Both branches return col, so the index never changes the colour.
        if (index == 0){
            return col;}
        else {
            return col;
        }
    }
}
