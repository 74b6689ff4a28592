/*
 * Lets a GridView inside a scrolling parent show every row. When its layout height is
 * wrap_content, it is measured with an AT_MOST height so large that all rows fit. The shift by two
 * keeps that size clear of the two high bits that MeasureSpec uses for the mode.
 */
package com.cyralia.surveyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public MyGridView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		// With wrap_content the grid is measured tall enough to show all its rows.
		int expandSpec = (getLayoutParams().height == LayoutParams.WRAP_CONTENT)
				? View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST)
				: heightMeasureSpec;
		super.onMeasure(widthMeasureSpec,expandSpec);

	}

}
