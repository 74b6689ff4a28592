/*
 * Builds collapsible sections at runtime. Each addViewDynamicToLayout call appends a header
 * TextView and then the inflated content below it. Clicking a header toggles its content between
 * visible and gone, and swaps the header's right-hand icon between remove (open) and add (closed).
 * Sections are independent, so opening one closes no other.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical list of collapsible sections: each is a title row that opens or closes the layout
 * added under it.
 */
public class AccordionViewDynamic extends LinearLayout {

    public AccordionViewDynamic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * expanded: non-zero shows the section open at first.
     */
    public void addViewDynamicToLayout(String title, int expanded, int layoutRes) {
        final TextView header = new TextView(getContext());
        header.setText(title);
        // Converts 12dp to pixels. At density 2.0, for example, this gives 24 px of padding on
        // every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        // Inflating with this as parent gives the content matching layout params. attachToRoot
        // false lets it be added after the header, which keeps the order.
        final View content = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        showSection(header, content, expanded != 0);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the current visibility, so INVISIBLE counts as closed and the next
                // click opens it.
                showSection(header, content, content.getVisibility() != VISIBLE);
            }
        });
        addView(header);
        addView(content);
    }

    private void showSection(TextView header, View content, boolean open) {
        content.setVisibility(open ? VISIBLE : GONE);
        // The icon goes in the right (third) drawable slot.
        header.setCompoundDrawablesWithIntrinsicBounds(0, 0, open ? R.drawable.ic_remove_black_24dp : R.drawable.ic_add_black_24dp, 0);
    }
}
