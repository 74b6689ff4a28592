/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served on Maven
 * Central: what the bar and pie chart views share (description, legend, touch switch, the
 * grow-in animation and the legend drawing).
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * This stub's Chart extends View and takes no type parameter, unlike MPAndroidChart, whose Chart
 * is a generic ViewGroup.
 */
public abstract class Chart extends View {

    private static final float LEGEND_TEXT_SIZE = 11f;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mTouchEnabled = true;
    /** Share of each value drawn, 0 to 1; animateY runs it up to 1. */
    protected float mPhaseY = 1f;
    private ValueAnimator mAnimator;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The description is only held here, and no chart in these stubs draws it. MPAndroidChart
     * draws an enabled description's text in a corner of the chart.
     */
    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        if (easing != null) {
            mAnimator.setInterpolator(easing);
        } else {
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float legendHeight() {
        return mLegend.isEnabled() ? dp(LEGEND_TEXT_SIZE + 8f) : 0f;
    }

    /** One colour box and label per item, in a row along the bottom of the view. */
    protected void drawLegend(Canvas canvas, List<Integer> colors, List<String> labels) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float box = dp(8f);
        float x = getPaddingLeft() + dp(4f);
        float baseline = getHeight() - getPaddingBottom() - dp(4f);
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(dp(LEGEND_TEXT_SIZE));
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < colors.size(); i++) {
            mPaint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - box, x + box, baseline, mPaint);
            x += box + dp(4f);
            String label = labels.get(i) != null ? labels.get(i) : "";
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(8f);
        }
    }

    /** The step between axis labels: range / labelCount rounded to one significant digit. */
    protected static float labelInterval(float range, int labelCount, float granularity) {
        double raw = range / Math.max(1, labelCount);
        double step = raw;
        if (raw > 0) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            step = Math.round(raw / magnitude) * magnitude;
            if (step == 0) {
                step = magnitude;
            }
        }
        if (step < granularity) {
            step = granularity;
        }
        return step > 0 ? (float) step : 1f;
    }

    protected static String axisLabel(AxisBase axis, float value, float interval) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        return new DecimalFormat(interval >= 1f ? "###,###,##0" : "###,###,##0.##").format(value);
    }
}
