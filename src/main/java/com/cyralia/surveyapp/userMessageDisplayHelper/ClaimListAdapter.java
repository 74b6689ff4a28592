/*
 * Adapts a list of Bean_Claim_List to list rows. getCount and getItem read the list passed to the
 * constructor directly. getView reuses a recycled row when one is given and refills the reference
 * and date text on each call, so a reused row never shows another claim's values. Any later change
 * to that list appears once the list view redraws.
 */
package com.cyralia.surveyapp.userMessageDisplayHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralia.surveyapp.photos.DrawableManager;
import com.cyralia.surveyapp.ui.activity.ClaimInterface;
import com.cyralia.surveyapp_revamp.R;

import java.util.List;

/**
 * Rows of the view-photos search: the claim (or break-in) reference and, for claims, the date it
 * was created. getItem returns the Bean_Claim_List of the row.
 */
public class ClaimListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's list itself is kept, not a copy, so adding to or removing from it changes what
     * this adapter reports.
     */
    private List<Bean_Claim_List> claims;
    private String photoSelection;
    private ClaimInterface claimInterface;
    private DrawableManager drawableManager;

    public ClaimListAdapter(Context context, List<Bean_Claim_List> claims, String photoSelection, ClaimInterface claimInterface) {
        this.mInflater = LayoutInflater.from(context);
        this.claims = claims;
        this.photoSelection = photoSelection;
        this.claimInterface = claimInterface;
    }

    public void setdrawableManager(DrawableManager drawableManager) {
        this.drawableManager = drawableManager;
    }

    @Override
    public int getCount() {
        return claims.size();
    }

    @Override
    public Object getItem(int position) {
        return claims.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; every field below is set again, which is
        // what makes reuse safe.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_photo_claim_row, parent, false);
        }
        Bean_Claim_List row = claims.get(position);
        ((TextView) convertView.findViewById(R.id.vp_claim_ref_no)).setText(row.getClaimRefNo());
        TextView dateCreated = (TextView) convertView.findViewById(R.id.vp_date_created);
        // Visibility is set both ways because a recycled row may still be GONE from an earlier row
        // without a date.
        dateCreated.setText(row.getDateCreated());
        // break-in rows carry no date
        dateCreated.setVisibility(row.getDateCreated() == null || row.getDateCreated().length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
