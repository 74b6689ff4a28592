/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served on Maven
 * Central: one bar, at position x with length y.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
