/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served on Maven
 * Central: the chart's description label; it carries no text here, so only its switch is kept.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
