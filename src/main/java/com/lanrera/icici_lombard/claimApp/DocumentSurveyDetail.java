/*
 * Builds a survey form fragment. An accordion gets eight titled sections, each inflated from a
 * layout, and spinners inside them are filled from string arrays. A garage area swaps between an
 * info panel and a search panel. A camera icon starts the system capture activity, and
 * onActivityResult shows the returned thumbnail in a preview image.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Calendar;

public class DocumentSurveyDetail extends Fragment {
    ListView myList;
    private Calendar myCalendar;
    private EditText dateLoss;
    ImageView PanBtn;

    private LinearLayout addLayout;
    private LinearLayout addGarageName;
    private LinearLayout addGarageSearch;

    private Button Confirm_garage;
    private Button Modify_garage;
    ImageView imageViewPan;

    private ImageView mImageView;
    private String mCurrentPhotoPath;
    // bitmap
    private Bitmap mImageBitmap;
   static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult; the two must
     * match for the photo to be shown.
     */
    static final int CAMERA_REQUEST = 1888;

    public DocumentSurveyDetail() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_document_survey_detail, container, false);
        AccordionViewDynamic acc=(AccordionViewDynamic)v.findViewById(R.id.accordion_view1);

        acc.addViewDynamicToLayout(getResources().getString(R.string.customer_insured_details),0,R.layout.customer_issured_document_survey);
        acc.addViewDynamicToLayout(getResources().getString(R.string.policy_details), 0, R.layout.policy_details_document_survey);
        acc.addViewDynamicToLayout(getResources().getString(R.string.intimation_loss_details), 0, R.layout.initmation_loss_details_doc);
        acc.addViewDynamicToLayout(getResources().getString(R.string.Driver_details), 0, R.layout.driver_details);
        acc.addViewDynamicToLayout(getResources().getString(R.string.vehicle_details), 0, R.layout.vehicle_details);
        acc.addViewDynamicToLayout(getResources().getString(R.string.other_documents), 0, R.layout.other_documents);
        acc.addViewDynamicToLayout(getResources().getString(R.string.documents_pending), 0, R.layout.documents_pending);
        acc.addViewDynamicToLayout(getResources().getString(R.string.garage_search), 0, R.layout.survey_garage_search);


        // Each id is looked up under v, so it must belong to one of the section layouts added
        // above; a missing id gives null and setAdapter throws.
        addSpinner(R.id.SpinnerSubProductNamePolicySurvey, R.array.SubProductNamePolicySurvey,v);
        addSpinner(R.id.SpinnerNCBLetterStatusPolicySurvey, R.array.NCBLetterStatus,v);
        addSpinner(R.id.SpinnerTypeOfLicence,R.array.TypeOfLicence,v);
        addSpinner(R.id.SpinnerVehicleDrivenBy,R.array.VehicleDrivenBy,v);
        addSpinner(R.id.other_documents_acc,R.array.Documents,v);
        addSpinner(R.id.permit_entry_spinner,R.array.permit_entry,v);
        addSpinner(R.id.Spinner_nature_of_good,R.array.nature_of_good_entry,v);
        addSpinner(R.id.EndorsementPolicyDocSurvey,R.array.YesNoDropDown,v);


// garage name search listing

        addLayout= (LinearLayout)v.findViewById(R.id.add_garage_layout);
        // Both panels are inflated without a parent, so they stay detached until added. Only one
        // of them sits in addLayout at a time, starting with the info panel.
        addGarageName=(LinearLayout)inflater.inflate(R.layout.survey_garage_info, null);
        addGarageSearch=(LinearLayout)inflater.inflate(R.layout.garage_search_name, null);


        addLayout.addView(addGarageName);

        // Each button is found in its own panel rather than in v, because the search panel is not
        // attached to the fragment's view yet.
        Modify_garage=(Button)addGarageName.findViewById(R.id.modify_garage);
        Confirm_garage=(Button)addGarageSearch.findViewById(R.id.confirm_garage_search);
        //mobile camera access
        imageViewPan=(ImageView) acc.findViewById(R.id.IMGPanID);
        PanBtn = (ImageView) acc.findViewById(R.id.CameraButnPan);
        PanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no output file is given, the camera app returns only a small thumbnail,
                // placed in the result extras under "data", which onActivityResult reads.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);


            }
        });

        Modify_garage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Android throws when a view that already has a parent is added, so each panel is
                // removed before the other is added. Modify sits in the info panel, so it cannot
                // be pressed again until Confirm brings that panel back.
                addLayout.removeView(addGarageName);
                addLayout.addView(addGarageSearch);
            }
        });

        Confirm_garage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addLayout.removeView(addGarageSearch);
                addLayout.addView(addGarageName);
            }
        });
        return v;
    }
//camera access

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled capture leaves the preview unchanged.
        if (requestCode == CAMERA_REQUEST && resultCode == -1) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            imageViewPan.setImageBitmap(photo);

        }
    }
    /**
     * Searches the given view and uses the host activity as the context, so it only works while
     * the fragment is attached.
     */
    private void addSpinner(int id, int arrayResource, View view) {
        Spinner spinner = (Spinner) view.findViewById(id);
        ArrayAdapter<CharSequence> adaptor =
                ArrayAdapter.createFromResource(getActivity(), arrayResource,
                        R.layout.spinner_item);

        adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adaptor);
    }
}
