/*
 * Formats chart values with thousands separators and no fraction digits, for example 1234567.8 as
 * "1,234,568".
 */
package com.lanrera.icici_lombard.claimApp;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

class MyValueFormatter implements IValueFormatter
{
    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // The pattern has no decimal part, so a value like 2.5 rounds half-even to "2".
        mFormat = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
    {
        return mFormat.format(value);
    }
}
