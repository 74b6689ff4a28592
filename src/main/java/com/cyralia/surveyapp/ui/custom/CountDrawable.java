/*
 * Draws a count badge: an orange filled circle near the top-right of the drawable's bounds, with
 * white centred text. setCount stores the text, decides whether anything is drawn and asks for a
 * redraw. draw then sizes the circle from the bounds and the text length, and shows any text of
 * two or more characters as "9+".
 */
package com.cyralia.surveyapp.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.cyralia.surveyapp_revamp.R;

public class CountDrawable extends Drawable {

	private Paint mBadgePaint;

	private Paint mTextPaint;

	/**
	 * Reused by every draw call to receive the measured text bounds.
	 */
	private Rect mTxtRect = new Rect();

	private String mCount = "";

	private boolean mWillDraw;

	public CountDrawable(Context context) {
		float textSize = context.getResources().getDimension(
				R.dimen.count_size);

		mBadgePaint = new Paint();
		mBadgePaint.setColor(Color.parseColor("#FB9C30"));
		mBadgePaint.setAntiAlias(true);
		mBadgePaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTypeface(Typeface.DEFAULT);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mWillDraw) {
			return;
		}

		Rect bounds = getBounds();
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;

		// Position the badge in the top-right quadrant of the icon.
		float radius = ((Math.max(width, height) / 2) / 2);
		// For 48x48 bounds, radius is 12, centerX is 48 - 12 - 1 + 5 = 40 and centerY is 7, so a
		// circle of radius 17 reaches past the top and right edges.
		float centerX = (width - radius - 1) + 5;
		float centerY = radius - 5;
		if (mCount.length() <= 1) {
			// Draw badge circle.
			canvas.drawCircle(centerX, centerY,
					(int) (radius + 5.5), mBadgePaint);
		} else {
			canvas.drawCircle(centerX, centerY,
					(int) (radius + 6.5), mBadgePaint);
		}
		// Draw badge count text inside the circle.
		mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
		float textHeight = mTxtRect.bottom - mTxtRect.top;
		// Text is placed by its baseline, so adding half the measured height to centerY roughly
		// centres it vertically.
		float textY = centerY + (textHeight / 2f);
		if (mCount.length() > 1) {
			canvas.drawText("9+", centerX, textY, mTextPaint);
		} else {
			canvas.drawText(mCount, centerX, textY, mTextPaint);
		}

	}

	/*
	 * Sets the count (i.e notifications) to display.
	 */
	public void setCount(String count) {
		// count must not be null, since equalsIgnoreCase is called on it, and only the exact
		// string "0" hides the badge.
		mCount = count;

		// Only draw a badge if there are notifications.
		mWillDraw = !count.equalsIgnoreCase("0");
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		// do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// do nothing
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
