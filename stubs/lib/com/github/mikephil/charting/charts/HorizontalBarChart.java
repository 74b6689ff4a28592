/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served on Maven
 * Central: a bar chart whose bars run from left to right. It keeps the data and axis settings set
 * on it and draws plain bars, their formatted values, the axes with their labels and the limit
 * lines; touch, zoom and highlighting are not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBarChart extends Chart {

    private static final int GRID_COLOR = Color.GRAY;

    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mPinchZoom;
    private boolean mDrawGridBackground;
    private boolean mFitBars;
    private int mMaxVisibleCount = 100;

    // value ranges and content area of the last draw
    private float mXMin, mXMax, mYMin, mYMax;
    private float mLeft, mTop, mRight, mBottom;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** true: each value is written just past the end of its bar; false: inside the bar's end. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Pads the x range by half a bar on each side, so the outer bars are not cut. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** Values are written only while the chart holds no more entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        float barWidth = mData.getBarWidth();
        float pad = mFitBars ? barWidth / 2f : 0f;
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - pad;
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + pad;
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        // both value axes share the range; it reaches the limit lines so that they stay in sight
        float top = mData.getYMax();
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            top = Math.max(top, line.getLimit());
        }
        for (LimitLine line : mAxisRight.getLimitLines()) {
            top = Math.max(top, line.getLimit());
        }
        // Both value axes use one range here. The left axis's custom minimum or maximum wins, and
        // the right axis's custom value counts only while the left axis has none. In
        // MPAndroidChart each YAxis keeps its own custom or computed range.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum()
                : mAxisRight.isAxisMinCustom() ? mAxisRight.getAxisMinimum() : Math.min(0f, mData.getYMin());
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum()
                : mAxisRight.isAxisMaxCustom() ? mAxisRight.getAxisMaximum() : top + (top - mYMin) * 0.1f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }

        int entryCount = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            entryCount += mData.getDataSetByIndex(i).getEntryCount();
        }
        // Values are drawn here while the entry count is at most the limit, so 100 entries with a
        // limit of 100 still show them. MPAndroidChart draws values only while the count is below
        // the limit scaled by the zoom, and hides them at exactly 100.
        boolean drawValues = entryCount <= mMaxVisibleCount;

        // the room the labels need decides the content area
        float xInterval = labelInterval(mXMax - mXMin, mXAxis.getLabelCount(), mXAxis.getGranularity());
        List<Float> xTicks = ticks(mXMin, mXMax, xInterval);
        List<String> xLabels = new ArrayList<>();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelWidth = 0f;
        for (Float x : xTicks) {
            String label = axisLabel(mXAxis, x, xInterval);
            xLabels.add(label);
            xLabelWidth = Math.max(xLabelWidth, mTextPaint.measureText(label));
        }
        float valueWidth = 0f;
        if (drawValues && mDrawValueAboveBar) {
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                BarDataSet set = mData.getDataSetByIndex(i);
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                for (BarEntry e : set.getValues()) {
                    valueWidth = Math.max(valueWidth, mTextPaint.measureText(valueText(set, i, e)));
                }
            }
        }
        mLeft = getPaddingLeft();
        mTop = getPaddingTop();
        mRight = getWidth() - getPaddingRight() - valueWidth - (valueWidth > 0 ? dp(4f) : 0f);
        mBottom = getHeight() - getPaddingBottom() - legendHeight();
        if (mXAxis.isEnabled()) {
            // Any position other than BOTTOM puts the labels and the axis line on the right here.
            // MPAndroidChart draws BOTH_SIDED labels on both sides and places TOP_INSIDE and
            // BOTTOM_INSIDE labels within the content area.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                mLeft += xLabelWidth + dp(5f);
            } else {
                mRight -= xLabelWidth + dp(5f);
            }
        }
        if (mAxisLeft.isEnabled()) {
            mTop += dp(mAxisLeft.getTextSize()) + dp(5f);
        }
        if (mAxisRight.isEnabled()) {
            mBottom -= dp(mAxisRight.getTextSize()) + dp(5f);
        }
        if (mRight <= mLeft || mBottom <= mTop) {
            return;
        }
        mViewPortHandler.setContentRect(mLeft, mTop, mRight, mBottom);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }

        // grid lines
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        // Grid lines of every axis are gray and 1 dp wide here. MPAndroidChart takes the colour
        // and width from each axis (setGridColor, setGridLineWidth).
        mPaint.setColor(GRID_COLOR);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (Float x : xTicks) {
                canvas.drawLine(mLeft, xToPixel(x), mRight, xToPixel(x), mPaint);
            }
        }
        drawValueGrid(canvas, mAxisLeft);
        drawValueGrid(canvas, mAxisRight);

        // bars
        mPaint.setStyle(Paint.Style.FILL);
        float base = Math.max(mYMin, Math.min(mYMax, 0f));
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float barTop = xToPixel(e.getX() + barWidth / 2f);
                float barBottom = xToPixel(e.getX() - barWidth / 2f);
                if (mDrawBarShadow) {
                    // Shadows have a fixed colour here, while in MPAndroidChart
                    // BarDataSet.setBarShadowColor sets it.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(mLeft, barTop, mRight, barBottom, mPaint);
                }
                float end = Math.max(mYMin, Math.min(mYMax, e.getY() * mPhaseY));
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(Math.min(yToPixel(base), yToPixel(end)), barTop,
                        Math.max(yToPixel(base), yToPixel(end)), barBottom, mPaint);
            }
        }

        // values at the bar ends
        if (drawValues) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                BarDataSet set = mData.getDataSetByIndex(i);
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                for (BarEntry e : set.getValues()) {
                    String text = valueText(set, i, e);
                    float width = mTextPaint.measureText(text);
                    float end = yToPixel(Math.max(mYMin, Math.min(mYMax, e.getY() * mPhaseY)));
                    boolean outward = (e.getY() >= 0) == mDrawValueAboveBar;
                    float x = outward ? end + dp(4f) : end - dp(4f) - width;
                    canvas.drawText(text, x, textCenter(xToPixel(e.getX())), mTextPaint);
                }
            }
        }

        // axis lines
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float x = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mLeft : mRight;
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            canvas.drawLine(x, mTop, x, mBottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(mLeft, mTop, mRight, mTop, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
        }

        // limit lines
        drawLimitLines(canvas, mAxisLeft);
        drawLimitLines(canvas, mAxisRight);

        // axis labels
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            boolean onLeft = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            mTextPaint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int k = 0; k < xTicks.size(); k++) {
                canvas.drawText(xLabels.get(k), onLeft ? mLeft - dp(5f) : mRight + dp(5f),
                        textCenter(xToPixel(xTicks.get(k))), mTextPaint);
            }
        }
        drawValueLabels(canvas, mAxisLeft, mTop - dp(5f));
        drawValueLabels(canvas, mAxisRight, mBottom + dp(5f) + dp(mAxisRight.getTextSize()));

        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            colors.add(mData.getDataSetByIndex(i).getColor(0));
            labels.add(mData.getDataSetByIndex(i).getLabel());
        }
        drawLegend(canvas, colors, labels);
    }

    private String valueText(BarDataSet set, int dataSetIndex, BarEntry e) {
        return set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
    }

    /** x values run from the bottom of the content area up. */
    private float xToPixel(float x) {
        return mBottom - (x - mXMin) / (mXMax - mXMin) * (mBottom - mTop);
    }

    private float yToPixel(float y) {
        return mLeft + (y - mYMin) / (mYMax - mYMin) * (mRight - mLeft);
    }

    /** Baseline that centres the current text paint's text on the given line. */
    private float textCenter(float y) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        return y - (metrics.ascent + metrics.descent) / 2f;
    }

    private static List<Float> ticks(float min, float max, float interval) {
        List<Float> ticks = new ArrayList<>();
        float first = (float) Math.ceil(min / interval) * interval;
        for (int k = 0; k < 1000; k++) {
            float value = first + k * interval;
            if (value > max + interval * 0.001f) {
                break;
            }
            ticks.add(value);
        }
        return ticks;
    }

    private float valueInterval(AxisBase axis) {
        return labelInterval(mYMax - mYMin, axis.getLabelCount(), axis.getGranularity());
    }

    private void drawValueGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        for (Float y : ticks(mYMin, mYMax, valueInterval(axis))) {
            canvas.drawLine(yToPixel(y), mTop, yToPixel(y), mBottom, mPaint);
        }
    }

    private void drawValueLabels(Canvas canvas, YAxis axis, float baseline) {
        if (!axis.isEnabled()) {
            return;
        }
        float interval = valueInterval(axis);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (Float y : ticks(mYMin, mYMax, interval)) {
            canvas.drawText(axisLabel(axis, y, interval), yToPixel(y), baseline, mTextPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine line : axis.getLimitLines()) {
            if (line.getLimit() < mYMin || line.getLimit() > mYMax) {
                continue;
            }
            float x = yToPixel(line.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(x, mTop, x, mBottom, mPaint);
            mPaint.setPathEffect(null);
            if (line.getLabel() != null && line.getLabel().length() > 0) {
                // RIGHT_TOP: to the right of the line, at the top
                mTextPaint.setTextSize(dp(10f));
                mTextPaint.setColor(line.getLineColor());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(line.getLabel(), x + dp(4f), mTop + dp(12f), mTextPaint);
            }
        }
    }
}
