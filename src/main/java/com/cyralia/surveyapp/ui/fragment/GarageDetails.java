/*
 * A dialog that collects a garage's name, address, landmark, state, city, pincode and two contact
 * numbers. newInstance stores the title in the arguments, and onViewCreated reads it back as the
 * dialog title, finds the input fields and opens the keyboard. Save checks the fields in a fixed
 * order and shows a toast for the first one that fails. When every field passes, it copies the raw
 * text into a SendGarageDetail and hands it to saveDataToLocalDB. Close dismisses the dialog.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyralia.surveyapp.pojo_model.SendGarageDetail;
import com.cyralia.surveyapp_revamp.R;

public class GarageDetails  extends DialogFragment {

    /**
     * Assigned in onViewCreated, so they are null before the view exists.
     */
    private EditText edt_name, edt_Add, edt_city, edt_state, edt_landmark, edt_pincode, edt_contactNumber,
            edt_contactpersonNumber;
    private Button save, close;
    /**
     * Prefix for every validation toast; each field check appends its own field label.
     */
    private String startMessage = "Please enter valid ";

    /**
     * onViewCreated reads the arguments without a null check, so instances should come from this
     * method, which always sets them.
     */
    public static GarageDetails newInstance(String title) {
        GarageDetails frag = new GarageDetails();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.fragment_garage_details,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to "Enter Name" when no title was stored.
        String title = getArguments().getString("title", "Enter Name");

        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_Add = (EditText) view.findViewById(R.id.edt_Add);
        edt_landmark = (EditText) view.findViewById(R.id.edt_landmark);
        edt_state = (EditText) view.findViewById(R.id.edt_state);
        edt_city = (EditText) view.findViewById(R.id.edt_city);
        edt_pincode = (EditText) view.findViewById(R.id.edt_pincode);
        edt_contactNumber = (EditText) view.findViewById(R.id.edt_contactNumber);
        edt_contactpersonNumber = (EditText) view.findViewById(R.id.edt_contactpersonNumber);


        getDialog().setTitle(title);
        // Asks for the soft keyboard to be visible as soon as the dialog opens.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        close = (Button) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        save = (Button) view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks stop at the first failure: with an empty landmark and a bad pincode, only
                // the landmark toast appears. Every check tests length only: text fields must be
                // non-empty, the pincode exactly 6 characters and each contact exactly 10, and
                // spaces count as characters.
                if (edt_name.getText().toString().length() == 0) {
                    showToast(startMessage + " name");
                } else if (edt_Add.getText().toString().length() == 0) {
                    showToast(startMessage + " address");
                } else if (edt_landmark.getText().toString().length() == 0) {
                    showToast(startMessage + " landmark");
                } else if (edt_state.getText().toString().length() == 0) {
                    showToast(startMessage + " state");
                } else if (edt_city.getText().toString().length() == 0) {
                    showToast(startMessage + " city");
                } else if (edt_pincode.getText().toString().length() != 6) {
                    showToast(startMessage + " pincode");
                } else if (edt_contactNumber.getText().toString().length() != 10) {
                    showToast(startMessage + " contact numnber of garage");
                } else if (edt_contactpersonNumber.getText().toString().length() != 10) {
                    showToast(startMessage + " contact garage person name");

                } else {

                    // Reached only when every check above passed; values are copied as typed,
                    // without trimming.
                    SendGarageDetail sendGarageDetail = new SendGarageDetail();
                    sendGarageDetail.setName(edt_name.getText().toString());
                    sendGarageDetail.setAdd(edt_Add.getText().toString());
                    sendGarageDetail.setLandmark(edt_landmark.getText().toString());
                    sendGarageDetail.setState(edt_state.getText().toString());
                    sendGarageDetail.setCity(edt_city.getText().toString());
                    sendGarageDetail.setPincode(edt_pincode.getText().toString());
                    sendGarageDetail.setContactNumber(edt_contactNumber.getText().toString());
                    sendGarageDetail.setContactpersonNumber(edt_contactpersonNumber.getText().toString());
                    saveDataToLocalDB(sendGarageDetail);
                }

            }
        });


    }

    /**
     * Short toast shown on the hosting activity.
     */
    private void showToast(String toastMessage) {


        Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
    }

    private void saveDataToLocalDB(SendGarageDetail sendGarageDetail) {

    }
}
