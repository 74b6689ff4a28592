/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served on Maven
 * Central: a pie or ring chart. It keeps the data, colours, centre text and hole settings set on
 * it and draws plain slices with their formatted values; a drag turns the pie and a tap lifts a
 * slice out. Fling deceleration is not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart {

    private PieData mData;
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private float mCenterTextRadiusPercent = 100f;
    private int mCenterTextColor = Color.BLACK;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private int mHighlighted = -1;

    // geometry of the last draw, for touch
    private float mCenterX, mCenterY, mRadius, mHoleRadius;
    private float mDownX, mDownY, mDownAngle, mDownRotation;
    private boolean mRotating;
    private final Path mPath = new Path();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        mHighlighted = -1;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    /** Values are handed to the formatter as their percentage of the whole. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text != null ? text : "";
        invalidate();
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    /** Width of the centre text block, in percent of the hole's diameter. */
    public void setCenterTextRadiusPercent(float percent) {
        mCenterTextRadiusPercent = percent;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        // A negative angle stays negative here: -30 stays -30, and -390 gives -30. MPAndroidChart
        // normalises the angle into 0 to 360, so -30 becomes 330.
        mRotationAngle = angle % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    /** Lifts out the slice of the first given entry; null clears the highlight. */
    public void highlightValues(Entry[] entries) {
        // This stub takes entries, where MPAndroidChart's highlightValues takes Highlight objects.
        // Only the first entry counts, and it is looked up with indexOf in the single data set's
        // values.
        mHighlighted = -1;
        if (entries != null && entries.length > 0 && mData != null) {
            mHighlighted = mData.getDataSet().getValues().indexOf(entries[0]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        float valueTextSize = dp(set.getValueTextSize());
        float left = getPaddingLeft() + dp(mOffsetLeft);
        float top = getPaddingTop() + dp(mOffsetTop);
        float right = getWidth() - getPaddingRight() - dp(mOffsetRight);
        float bottom = getHeight() - getPaddingBottom() - dp(mOffsetBottom) - legendHeight();
        mViewPortHandler.setContentRect(left, top, right, bottom);
        float room = dp(set.getSelectionShift());
        boolean valuesOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        if (valuesOutside) {
            room += valueTextSize * 2f;
        }
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        mRadius = Math.min(right - left, bottom - top) / 2f - room;
        if (mRadius <= 0) {
            return;
        }
        mHoleRadius = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;

        float total = 0f;
        for (PieEntry e : set.getValues()) {
            total += Math.abs(e.getValue());
        }

        // slices
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        float angle = mRotationAngle;
        for (int j = 0; total > 0 && j < set.getEntryCount(); j++) {
            float sweep = Math.abs(set.getEntryForIndex(j).getValue()) / total * 360f * mPhaseY;
            float shift = j == mHighlighted ? dp(set.getSelectionShift()) : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            // Slice space is taken as degrees here and cut from the slice's sweep, with no dp
            // scaling. A space of 2 on a 90-degree slice leaves 88 degrees, starting 1 degree
            // late. In MPAndroidChart the space is a width in dp between slices.
            float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            mPaint.setColor(set.getColor(j));
            drawSlice(canvas, mCenterX + (float) Math.cos(mid) * shift, mCenterY + (float) Math.sin(mid) * shift,
                    angle + space / 2f, sweep - space);
            angle += sweep;
        }

        // hole, with the see-through ring around it
        if (mDrawHole) {
            float ring = mRadius * mTransparentCircleRadiusPercent / 100f;
            if (ring > mHoleRadius) {
                mPath.reset();
                mPath.addCircle(mCenterX, mCenterY, ring, Path.Direction.CW);
                mPath.addCircle(mCenterX, mCenterY, mHoleRadius, Path.Direction.CCW);
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawPath(mPath, mPaint);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, mHoleRadius, mPaint);
        }

        // values and entry labels
        angle = mRotationAngle;
        for (int j = 0; total > 0 && j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = Math.abs(e.getValue()) / total * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float shift = j == mHighlighted ? dp(set.getSelectionShift()) : 0f;
            float inside = (mRadius + mHoleRadius) / 2f + shift;
            float value = mUsePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
            String text = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
            mTextPaint.setTextSize(valueTextSize);
            mTextPaint.setColor(set.getValueTextColor());
            // Values outside the slices get no connecting line here, while MPAndroidChart draws a
            // value line from the slice out to them.
            float valueRadius = valuesOutside ? mRadius + shift + valueTextSize * 0.8f : inside;
            float x = mCenterX + (float) Math.cos(mid) * valueRadius;
            float y = mCenterY + (float) Math.sin(mid) * valueRadius;
            if (valuesOutside) {
                mTextPaint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            } else {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(text, x, y + valueTextSize / 3f, mTextPaint);
            if (e.getLabel() != null && e.getLabel().length() > 0) {
                float labelSize = dp(mEntryLabelTextSize);
                mTextPaint.setTextSize(labelSize);
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float labelY = mCenterY + (float) Math.sin(mid) * inside + labelSize / 3f;
                canvas.drawText(e.getLabel(), mCenterX + (float) Math.cos(mid) * inside,
                        valuesOutside ? labelY : labelY + valueTextSize, mTextPaint);
            }
        }

        if (mDrawCenterText && mCenterText.length() > 0) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(dp(mCenterTextSize));
            paint.setColor(mCenterTextColor);
            float inner = mDrawHole ? mHoleRadius : mRadius;
            int width = Math.max(1, (int) (inner * 2f * mCenterTextRadiusPercent / 100f));
            StaticLayout layout = new StaticLayout(mCenterText, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(mCenterX - width / 2f, mCenterY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }

        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int j = 0; j < set.getEntryCount(); j++) {
            colors.add(set.getColor(j));
            labels.add(set.getEntryForIndex(j).getLabel());
        }
        drawLegend(canvas, colors, labels);
    }

    /** One slice (a ring piece while the hole is on) from start over sweep degrees. */
    private void drawSlice(Canvas canvas, float cx, float cy, float start, float sweep) {
        if (sweep <= 0f) {
            return;
        }
        mPath.reset();
        RectF outer = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        if (sweep >= 359.99f) {
            mPath.addCircle(cx, cy, mRadius, Path.Direction.CW);
            if (mHoleRadius > 0) {
                mPath.addCircle(cx, cy, mHoleRadius, Path.Direction.CCW);
            }
        } else if (mHoleRadius > 0) {
            RectF inner = new RectF(cx - mHoleRadius, cy - mHoleRadius, cx + mHoleRadius, cy + mHoleRadius);
            mPath.arcTo(outer, start, sweep);
            mPath.arcTo(inner, start + sweep, -sweep);
            mPath.close();
        } else {
            mPath.moveTo(cx, cy);
            mPath.arcTo(outer, start, sweep);
            mPath.close();
        }
        canvas.drawPath(mPath, mPaint);
    }

    private float angleAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        return (float) (angle < 0 ? angle + 360 : angle);
    }

    /** The slice under a point, or -1. */
    private int indexAt(float x, float y) {
        double distance = Math.hypot(x - mCenterX, y - mCenterY);
        if (mData == null || distance > mRadius || distance < mHoleRadius) {
            return -1;
        }
        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getValues()) {
            total += Math.abs(e.getValue());
        }
        float angle = ((angleAt(x, y) - mRotationAngle) % 360f + 360f) % 360f;
        float end = 0f;
        for (int j = 0; total > 0 && j < set.getEntryCount(); j++) {
            end += Math.abs(set.getEntryForIndex(j).getValue()) / total * 360f;
            if (angle < end) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mRadius <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownAngle = angleAt(mDownX, mDownY);
                mDownRotation = mRotationAngle;
                mRotating = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRotationEnabled && (mRotating || Math.hypot(event.getX() - mDownX, event.getY() - mDownY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    mRotating = true;
                    setRotationAngle(mDownRotation + angleAt(event.getX(), event.getY()) - mDownAngle);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mRotating && mHighlightPerTapEnabled) {
                    int index = indexAt(event.getX(), event.getY());
                    mHighlighted = index == mHighlighted ? -1 : index;
                    invalidate();
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
