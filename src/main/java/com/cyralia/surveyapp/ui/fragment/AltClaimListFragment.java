/*
 * Shows a filterable list of alt claims and, each time the view is built, opens a dialog for
 * entering a new one. The list comes from saved state or the fragment arguments and is drawn by a
 * ClaimListDataAdapter; typing in the filter box narrows it, and a tap passes the item id to the
 * host activity, which must implement ClaimListItemListener. The dialog takes a vehicle
 * registration split over up to four fields, a claim number and a manufacturer from lookup data.
 * InputValidator flags bad input per keystroke and validateSurveyDetails rechecks everything on
 * save. A passing entry is stored through ClaimHelper, and the list is then reloaded from it.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.db.LookUpDataHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp_revamp.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements PtrHandler so the pull-to-refresh frame found in onCreateView calls back into
 * checkCanDoRefresh and onRefreshBegin.
 */
public class AltClaimListFragment extends BaseListFragment implements PtrHandler {

    /**
     * Shown by the adapter, replaced by refershListView and saved under the "claim_list" key that
     * onCreateView and getClaimList read back.
     */
    private ArrayList<ClaimList> claimList;
    /**
     * Its watcher is added in onCreateView and removed again in onDestroy.
     */
    EditText filterText = null;
    ListView claimListView;
    ClaimListDataAdapter claimListDataAdapter = null;
    /**
     * Set in onAttach and used on every list tap, so the fragment must be attached before the list
     * can be clicked.
     */
    private ClaimListItemListener listItemListner;

    LinearLayout divider;
    RelativeLayout footer_layout;
    private PtrClassicFrameLayout pullToRefreshLayout;
    String TAG="ALTList";

    /**
     * Dialog fields; null until AddAltClaim runs, and read afterwards by InputValidator,
     * validateSurveyDetails and the save handler.
     */
    EditText vehRegNo,vehRegNoPart2,vehRegNoPart3,vehRegNoPart4,altClmNo;
    /**
     * Loaded in AddAltClaim and shown as the right-hand drawable of any field whose text fails its
     * pattern.
     */
    Drawable error_indicator;
    /**
     * Held so onDestroyView can dismiss it before the view goes away.
     */
    private Dialog dialog;

    /**
     * Puts the list under "claim_list", the key getClaimList reads when no saved state exists.
     */
    public static AltClaimListFragment newInstance(ArrayList<ClaimList> claimList) {
        AltClaimListFragment fragment = new AltClaimListFragment();
        Bundle args = new Bundle();
        args.putSerializable("claim_list", claimList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * fragmentType is a base-class field; it is set here so it holds ALT_CLAIM from construction.
     */
    public AltClaimListFragment() {
        this.fragmentType = ClaimTab.ALT_CLAIM.name();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Saved state wins over the arguments; getClaimList assigns the field itself, so its
        // return value is not needed here.
        if (savedInstanceState != null) {
            claimList = (ArrayList<ClaimList>) savedInstanceState.get("claim_list");
            Log.d("AltClaimListFragment", "claimList loaded from saved instance");
        } else {
            getClaimList();
        }
        View view = inflater.inflate(R.layout.claim_list_fragment, container,
                false);
        Log.v("AltClaimListFragment", "onCreateView");

        // The toolbar title belongs to the activity's layout, not this fragment's, and any failure
        // setting it is printed rather than stopping view creation.
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        try {
            toolbar_title.setText(getResources().getString(R.string.alt_claim));
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterText = (EditText) view.findViewById(R.id.claimFilterEditText);
        filterText.addTextChangedListener(filterTextWatcher);

        // Footer and divider are hidden only when the inflated layout has them.
        footer_layout = (RelativeLayout) view.findViewById(R.id.footer_layout);
        if (footer_layout != null)
            footer_layout.setVisibility(View.GONE);

        //Hide divider
        divider = (LinearLayout) view.findViewById(R.id.divider);
        if (divider != null)
            divider.setVisibility(View.GONE);

        claimListDataAdapter = new ClaimListDataAdapter(getActivity(), claimList);
        claimListDataAdapter.setSelectedTab(ClaimTab.ALT_CLAIM);
        claimListView = (ListView) view.findViewById(R.id.listView1);
        claimListView.setAdapter(claimListDataAdapter);

        // Passes the tapped row's id to the host, then marks that position as selected and redraws
        // so the highlight moves to it.
        claimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                ClaimList item = (ClaimList) claimListView
                        .getItemAtPosition(position);

                listItemListner.onAltListItemSelected(item.getId());
                claimListDataAdapter.setSelectedItem(position);
                claimListDataAdapter.notifyDataSetChanged();
            }
        });
        claimListView.setTextFilterEnabled(true);

        // Runs on every onCreateView, so the new-claim dialog appears whenever this view is
        // rebuilt, including after a configuration change.
        AddAltClaim();

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pullToRefreshLayout =(PtrClassicFrameLayout) view.findViewById(R.id.pt_frame);

        layoutInflater.inflate(R.layout.pull_to_refresh_header, null);
        // The frame calls checkCanDoRefresh before starting a refresh; the last-update time is
        // tracked per this fragment instance.
        pullToRefreshLayout.setPtrHandler(this);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);
        return view;

    }

    /**
     * Tests the first visible child, not item 0: when that row is scrolled 10 px up its top is -10
     * and the result is false; an empty list counts as at the top.
     */
    private boolean listIsAtTop()   {
        return claimListView.getChildCount() == 0 ? true : claimListView.getChildAt(0).getTop() == 0;
    }

    /**
     * doInBackground yields null; onPostExecute runs on the UI thread and ends the frame's refresh
     * animation.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            pullToRefreshLayout.refreshComplete();

            super.onPostExecute(result);
        }

    }

    /**
     * Returning false means the frame does not start a refresh when pulled.
     */
    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return false;
    }

    /**
     * Completion is reported back to the frame in GetDataTask.onPostExecute.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        new GetDataTask().execute();
    }


    public void updateListViewClaims(ArrayList<ClaimList> updatedClaimList) {
    }

    /**
     * Dismissing before super keeps the dialog window from outliving the view that created it.
     */
    @Override
    public void onDestroyView() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        filterText.removeTextChangedListener(filterTextWatcher);

    }

    /**
     * Each change hands the whole current text to the adapter's Filter, which filters off the UI
     * thread and then updates the list.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            claimListDataAdapter.getFilter().filter(s);
        }

    };

    /**
     * A host that does not implement the interface fails here with a ClassCastException whose
     * message includes the activity's toString.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listItemListner = (ClaimListItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ListItemSelectedListener in Activity");
        }
    }

    /**
     * Needs arguments set, as newInstance does; a missing list becomes an empty one so the adapter
     * is never given null from here.
     */
    private ArrayList<ClaimList> getClaimList() {
        Bundle arguments = getArguments();
        claimList = (ArrayList<ClaimList>) arguments.getSerializable("claim_list");
        if (claimList == null) {
            claimList = new ArrayList<>();
        }

        return claimList;
    }

    /**
     * Only the field changes; the adapter is not told until refershListView runs.
     */
    public void setClaimList(ArrayList<ClaimList> claimList) {
        this.claimList = claimList;
    }

    /**
     * Hands the new list to the adapter, selects row 0 when the list is non-empty, then redraws;
     * for a null or empty list only the redraw happens.
     */
    public void refershListView(ArrayList<ClaimList> claimList) {
        this.claimList = claimList;
        claimListDataAdapter.setClaims(this.claimList);

        if (this.claimList != null && this.claimList.size() > 0) {
            claimListDataAdapter.setSelectedItem(0);
        }
        claimListDataAdapter.notifyDataSetChanged();

    }

    /**
     * Uses the same key that onCreateView reads back on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("claim_list", claimList);
        super.onSaveInstanceState(outState);
    }






    /**
     * Builds a new dialog on each call and rebinds every dialog field, so validators always act on
     * the current dialog's views.
     */
    public void AddAltClaim(){
        dialog = new Dialog(getActivity(),R.style.dialogStyle);
        dialog.setContentView(R.layout.altnewclaim_dialog);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialogTitle);
        dialog_title.setText("New Alt Claim");

        error_indicator = getResources().getDrawable(R.drawable.indicator_input_error);
        int h = error_indicator.getIntrinsicHeight();
        int w = error_indicator.getIntrinsicWidth();
        error_indicator.setBounds(new Rect(0, 0, h, w));

        // Each registration part gets its own InputValidator, which tells the fields apart by view
        // id.
        vehRegNo = (EditText)dialog.findViewById(R.id.vehRegNoPart1);
        vehRegNo.addTextChangedListener(new InputValidator(vehRegNo));
        vehRegNoPart2 = (EditText)dialog.findViewById(R.id.vehRegNoPart2);
        vehRegNoPart2.addTextChangedListener(new InputValidator(vehRegNoPart2));
        vehRegNoPart3 = (EditText)dialog.findViewById(R.id.vehRegNoPart3);
        vehRegNoPart3.addTextChangedListener(new InputValidator(vehRegNoPart3));
        vehRegNoPart4 = (EditText)dialog.findViewById(R.id.vehRegNoPart4);
        vehRegNoPart4.addTextChangedListener(new InputValidator(vehRegNoPart4));

        altClmNo = (EditText)dialog.findViewById(R.id.altClaimNo);
        // INSERTING VALUES TO SPINNER
        List<String> listOfManfactName = new ArrayList<String>();
        // Lookup values stored under "manufact_type" are copied in order and one fixed name is
        // appended last, so spinner index 0 is the first lookup value, or the fixed name when the
        // lookup is empty.
        LookUpDataHelper lookUpDataHelper = new LookUpDataHelper(getActivity().getApplicationContext());
        String[] ManufactType = lookUpDataHelper.getLookValues("manufact_type");
        for (int i = 0; i < ManufactType.length; i++) {
            listOfManfactName.add(ManufactType[i]);
        }
        listOfManfactName.add("Nissan");
        for (int i = 0; i < listOfManfactName.size(); i++) {
            Log.d(TAG, "listOfManfactName[" + i + "] = " + listOfManfactName.get(i));
        }
        final Spinner manfactName = (Spinner) dialog.findViewById(R.id.manfactName);
        ArrayAdapter<String> manfactNameAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinnerlayout, listOfManfactName);
        manfactNameAdapter.setDropDownViewResource(R.layout.selecter_color);
        manfactName.setAdapter(manfactNameAdapter);

        manfactName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = (String) manfactName.getSelectedItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Despite the variable name this is the save button; a click validates first and only then
        // assembles and stores the claim.
        Button dismiss = (Button) dialog.findViewById(R.id.save_btn);

        dismiss.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateSurveyUpload(v)) {
                    String strVehRegNo = "";
                    // Four-part form: "AB","12","CD","1234" gives "AB-12-CD-1234"; a three-letter
                    // first part gives "ABC-1234" and skips parts 2 and 3, which InputValidator
                    // clears and disables in that case.
                    if (vehRegNo.getText().length() < 3) {
                        strVehRegNo = vehRegNo.getText().toString().concat("-")
                                .concat(vehRegNoPart2.getText().toString().concat("-"))
                                .concat(vehRegNoPart3.getText().toString().concat("-"))
                                .concat(vehRegNoPart4.getText().toString());
                    } else {
                        strVehRegNo = vehRegNo.getText().toString().concat("-")
                                .concat(vehRegNoPart4.getText().toString());
                    }

                    String strSurvyNo = altClmNo.getText().toString();
                    // Only a first part of up to 3 characters leads to a save. Each branch
                    // rechecks the fields it uses before writing the claim.
                    if (vehRegNo.getText().length() < 3) {

                        // All five fields must be non-empty before a Claim is built.
                        if (!(vehRegNo.getText().length() == 0) && !(vehRegNoPart2.getText().length() == 0)
                                && !(vehRegNoPart3.getText().length() == 0) && !(vehRegNoPart4.getText().length() == 0)
                                && !(strSurvyNo.length() == 0)) {

                            Claim claim = new Claim();
                            // saveAltClaim stores the claim, refershAltListFragment reloads the
                            // list so the new entry shows, and only then is the dialog closed.
                            ClaimHelper clmHelper = new ClaimHelper(getActivity());
                            claim.setVechicleRegNo(strVehRegNo);
                            claim.setAltClaimNo(altClmNo.getText().toString());
                            // The spinner's current item is read directly here; index 0 is
                            // selected unless the user changed it.
                            claim.setManufacturerName(manfactName.getSelectedItem().toString());
                            claim.setClaimType(ClaimType.ALT_CLAIM.getTypeCode());
                            clmHelper.saveAltClaim(claim);
                            refershAltListFragment();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Please provide the complete details", Toast.LENGTH_LONG).show();
                        }
                    } else if (vehRegNo.getText().length() == 3) {
                        // The three-letter form needs only the first part, part 4 and the claim
                        // number.
                        if (!(vehRegNo.getText().length() == 0) && !(vehRegNoPart4.getText().length() == 0)
                                && !(strSurvyNo.length() == 0)) {

                            Claim claim = new Claim();
                            ClaimHelper clmHelper = new ClaimHelper(getActivity());
                            claim.setVechicleRegNo(strVehRegNo);
                            claim.setAltClaimNo(altClmNo.getText().toString());
                            claim.setManufacturerName(manfactName.getSelectedItem().toString());
                            claim.setClaimType(ClaimType.ALT_CLAIM.getTypeCode());
                            clmHelper.saveAltClaim(claim);
                            refershAltListFragment();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Please provide the complete details", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs after any click that passed validation, saved or not, so the fields and
                    // the spinner return to their empty, first-item state.
                    vehRegNo.setText("");
                    altClmNo.setText("");
                    vehRegNoPart2.setText("");
                    vehRegNoPart3.setText("");
                    vehRegNoPart4.setText("");
                    manfactName.setSelection(0);

                }
            }
        });

        // A touch outside the dialog cancels it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Watches one EditText and checks it against the pattern for its view id; empty text skips all
     * checks, so clearing a field raises no error.
     */
    public class InputValidator implements TextWatcher
    {
        private EditText valid;

        public InputValidator(EditText input) {
            this.valid = input;
        }

        @Override
        public void afterTextChanged(Editable editable) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(s.length()!=0)
            {
                switch(valid.getId())
                {
                    // Up to three uppercase letters: "AB" keeps parts 2 and 3 enabled, "ABC"
                    // disables and clears them and moves focus to part 4, and "Ab" or "ABCD" sets
                    // the error.
                    case R.id.vehRegNoPart1:
                        if(! Pattern.matches("^[A-Z]{0,3}$", s)){
                            vehRegNo.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNo.setError("UpperCase Alphabets only");
                        }else{
                            if(vehRegNo.getText().toString().length() == 3){
                                vehRegNoPart2.setEnabled(false);
                                vehRegNoPart3.setEnabled(false);
                                vehRegNoPart4.requestFocus();
                                // Clearing parts 2 and 3 fires their own validators with empty
                                // text, which return without checks.
                                vehRegNoPart2.setText("");
                                vehRegNoPart3.setText("");
                            }else{
                                vehRegNoPart2.setEnabled(true);
                                vehRegNoPart3.setEnabled(true);
                            }
                        }
                        break;
                    // Up to two uppercase letters or digits; reaching two moves focus to part 3.
                    case R.id.vehRegNoPart2:
                        if(! Pattern.matches("^[0-9A-Z]{0,2}$", s)){
                            vehRegNoPart2.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNoPart2.setError("UpperCase & Numeric only");
                        }else{
                            if(vehRegNoPart2.getText().toString().length() == 2){
                                vehRegNoPart3.requestFocus();
                            }
                        }
                        break;
                    // Up to five uppercase letters or digits; reaching five moves focus to part 4.
                    case R.id.vehRegNoPart3:
                        if(! Pattern.matches("^[0-9A-Z]{0,5}$", s)){
                            vehRegNoPart3.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNoPart3.setError("UpperCase & Numeric only");
                        }else{
                            if(vehRegNoPart3.getText().toString().length() == 5){
                                vehRegNoPart4.requestFocus();
                            }
                        }
                        break;
                    case R.id.vehRegNoPart4:
                        // Accepts the same inputs as up to four uppercase letters or digits:
                        // "12AB" passes, "12345" sets the error; no focus moves from here.
                        if(! Pattern.matches("^([0-9A-Z]{0,4}||[0-9]{0,4})$", s)){
                            vehRegNoPart4.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNoPart4.setError("UpperCase & Numeric only");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns exactly what validateSurveyDetails returns, including the toast it shows on failure.
     */
    private boolean validateSurveyUpload(View v) {

        boolean isSurveyDetailsValid = validateSurveyDetails(v);
        if (isSurveyDetailsValid) {
            return true;
        } else {
            return false;
        }
    }

    private boolean validateSurveyDetails(View v) {
        // The claim number and first registration part are both required before any format check.
        if (altClmNo.getText().toString().equals("") || vehRegNo.getText().toString().equals("")) {
            Toast.makeText(getActivity(), R.string.msg_survey_nodetails, Toast.LENGTH_LONG).show();
            return false;
        } else {
            // A three-letter first part means the short form, in which only part 4 is checked and
            // must be exactly four characters: "ABC" with "12" shows msg_vec_part4.
            if (vehRegNo.getText().toString().length() == 3) {
                // The patterns are applied again here because InputValidator only marks bad text
                // and does not stop it from being entered.
                if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$") && vehRegNoPart4.getText().toString().matches("^[0-9A-Z]{0,4}$")) {
                    if (vehRegNoPart4.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), R.string.msg_vec, Toast.LENGTH_LONG).show();
                        return false;
                    } else if (!(vehRegNoPart4.getText().toString().length() == 4)) {
                        Toast.makeText(getActivity(), R.string.msg_vec_part4, Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.msg_val, Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {
                // A first part of one or two letters requires parts 2 and 3 to be non-empty and
                // part 4 to be exactly four characters; parts 2 and 3 only have upper length
                // limits, so "A","1","X","1234" passes.
                if (vehRegNo.getText().toString().length() <= 2) {
                    if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$") &&
                            vehRegNoPart2.getText().toString().matches("^[0-9A-Z]{0,2}$") &&
                            vehRegNoPart3.getText().toString().matches("^[0-9A-Z]{0,5}$") &&
                            vehRegNoPart4.getText().toString().matches("^[0-9A-Z]{0,4}$")) {
                        if (vehRegNoPart4.getText().toString().equals("") || vehRegNoPart2.getText().toString().equals("") || vehRegNoPart3.getText().toString().equals("")) {
                            Toast.makeText(getActivity(), R.string.msg_vec, Toast.LENGTH_LONG).show();
                            return false;
                        } else if (!(vehRegNoPart4.getText().toString().length() == 4)) {
                            Toast.makeText(getActivity(), R.string.msg_vec_part4, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.msg_val, Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    // A first part longer than three characters is rejected with msg_val.
                    Toast.makeText(getActivity(), R.string.msg_val, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        // Reached when every check that applies has passed.
        return true;
    }


    /**
     * Reloads all alt claims from ClaimHelper and passes them to refershListView, which selects
     * the first row whenever the list is not empty.
     */
    public void refershAltListFragment() {
        refershListView(new ClaimHelper(getActivity()).getAltClaims());
    }

}
