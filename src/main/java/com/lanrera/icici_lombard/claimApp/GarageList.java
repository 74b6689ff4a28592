/*
 * Lists the garages passed in the launching intent and lets the user filter them and pick one.
 * onCreate copies the serialized array into arrGarages, sorts it by name, and hands the list to
 * GarageListDataAdapter. Typing in the keywords box feeds the adapter's filter, and a tap opens
 * ClaimDetails with the chosen garage's id. The text watcher is added in onCreate and removed in
 * onDestroy.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.Garage;
import com.cyralia.surveyapp.ui.fragment.GarageListDataAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GarageList extends AppCompatActivity {
    Button acs_count;
    Button paid_tat_count;
    ListView claimListView;
    TextView stat_text,manufac_text,garage_type_text;
    Button top_moving_count;
    GradientDrawable bgShape;
    ArrayList<Garage> arrGarages = new ArrayList<Garage>();
    GarageListDataAdapter adapter;
    EditText filterText = null;

    /**
     * Each edit passes the whole current text to the adapter's filter. The adapter already exists
     * by then, because onCreate creates it right after attaching this watcher.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            adapter.getFilter().filter(s);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_list);

        // Any exception while reading or sorting the extras is swallowed, so the screen still
        // opens with whatever garages were added. For example, an empty array makes get(0) throw,
        // and the list stays empty.
        try {
            Bundle b = getIntent().getExtras();
            // The extra must hold a Garage[]; with no extras bundle, gArr is null and the list
            // stays empty.
            Garage gArr[] = b != null ? (Garage[]) b.getSerializable("GarageData") : null;

            if(gArr!=null){
                for(int i=0;i<gArr.length;i++) {
                    System.out.println("gArr[i] :"+gArr[i].IsMobile);
                    arrGarages.add(gArr[i]);
                }

                // Case-insensitive sort by Gd_Name; garages with a null or empty name sort last.
                Collections.sort(arrGarages, new Comparator<Garage>() {
                    @Override
                    public int compare(Garage p1, Garage p2) {
                        // Example: names "bob", null and "Alice" sort as "Alice", "bob", then the
                        // null one. An empty name scores +1 against a non-empty one, and two empty
                        // names compare as equal.
                        String n1 = p1.Gd_Name == null ? "" : p1.Gd_Name;
                        String n2 = p2.Gd_Name == null ? "" : p2.Gd_Name;
                        if (n1.isEmpty() || n2.isEmpty()) {
                            return (n1.isEmpty() ? 1 : 0) - (n2.isEmpty() ? 1 : 0);
                        }
                        return n1.compareToIgnoreCase(n2);
                    }
                });

                // a garage without a name goes to the end of the list
                Garage grg = arrGarages.get(0);
                // After the sort, an empty name can be first only when every name is empty; in
                // that case the first garage is moved to the end.
                if(grg.Gd_Name==null || grg.Gd_Name.equalsIgnoreCase("")){
                    arrGarages.remove(0);
                    arrGarages.add(arrGarages.size(),grg);
                }

            }

        }catch(Exception e){}


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetsRelative(0, toolbar.getContentInsetStartWithNavigation());

        filterText = (EditText) findViewById(R.id.keywords);
        filterText.addTextChangedListener(filterTextWatcher);

        adapter= new GarageListDataAdapter(this, arrGarages);

        claimListView=(ListView)findViewById(R.id.listView1);
        claimListView.setAdapter(adapter);

        claimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Garage selClaim = (Garage) claimListView.getItemAtPosition(position);
                // A null or blank Garage_ID is sent as "Other", so ClaimDetails always receives a
                // non-empty id.
                String garageID = "";
                if(selClaim.Garage_ID!=null) {
                    garageID = selClaim.Garage_ID;
                }

                if(garageID.trim().equalsIgnoreCase("")){
                    garageID="Other";
                }
                // Marks the tapped row in the adapter and redraws the list, so the selection shows
                // before the next screen opens.
                adapter.setSelectedItem(position);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(GarageList.this, ClaimDetails.class);
                intent.putExtra("GarageID",garageID);
                intent.putExtra("Index",3);
                intent.putExtra("selectedTab",ClaimTab.ASSIGNED_CLAIM);
                startActivity(intent);
            }
        });

        claimListView.setTextFilterEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in onCreate, so the EditText stops calling into the adapter.
        filterText.removeTextChangedListener(filterTextWatcher);
    }


}
