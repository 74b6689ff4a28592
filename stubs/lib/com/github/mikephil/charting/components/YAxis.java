/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served on Maven
 * Central: the value axis. On a horizontal bar chart the left axis runs along the top and the
 * right axis along the bottom.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
