package com.cyralia.surveyapp.userMessageDisplayHelper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;

/**
 * The chosen unassigned reasons, each with a remark box; what is typed goes straight into the
 * row's bean, from where the investigation screen saves it.
 */
public class SNEListAdopterClass extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Bean_Unassigned_Reason> reasons;

    public SNEListAdopterClass(Context context, ArrayList<Bean_Unassigned_Reason> reasons) {
        this.mInflater = LayoutInflater.from(context);
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time, so a remark watcher never writes into another row's bean.
        View row = mInflater.inflate(R.layout.sne_reason_row, parent, false);
        final Bean_Unassigned_Reason reason = reasons.get(position);
        ((TextView) row.findViewById(R.id.sne_reason)).setText(reason.getReason());
        EditText remark = (EditText) row.findViewById(R.id.sne_remark);
        remark.setText(reason.getRemark());
        remark.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                reason.setRemark(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return row;
    }
}
