/*
 * Shows the claims handed in through the intent on a map, one marker per garage. A background task
 * looks up each claim's garage in the local "Salvage1" data and groups claims by garage id. It
 * then geocodes each garage address into a marker. The map and the marker list arrive
 * independently, from getMapAsync and from the task, and showMarkers draws only once both are
 * there. The embedded MapView gets each lifecycle call forwarded to it.
 */
package com.lanrera.icici_lombard.claimApp;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.Garage;
import com.cyralia.surveyapp.domain.Salvage1;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Map of the claims handed over in "Claims": one marker per garage holding them, placed at the
 * garage address. "ShowFooter" = "true" shows the count line under the map.
 */
public class ClaimDetailsMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    final String TAG = "ClaimDetailsMaps>>";
    private MapView mapView;
    private GoogleMap googleMap;
    private TextView footer;
    ArrayList<ClaimList> claims;
    /**
     * Starts empty so a showMarkers call before the task finishes returns early.
     */
    ArrayList<MarkerOptions> markers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claim_details_maps);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra becomes an empty list, so the task finds nothing and the footer reports
        // 0 claims.
        claims = (ArrayList<ClaimList>) getIntent().getSerializableExtra("Claims");
        if (claims == null) {
            claims = new ArrayList<>();
        }
        footer = (TextView) findViewById(R.id.maps_footer);
        if ("true".equals(getIntent().getStringExtra("ShowFooter"))) {
            footer.setVisibility(View.VISIBLE);
        }

        mapView = (MapView) findViewById(R.id.map_view);
        // The saved state is passed on so the MapView can restore itself.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Marker loading starts at once in parallel with map loading; which finishes first is not
        // fixed.
        new LoadMarkersTask().execute();
    }

    /**
     * Claims are grouped by their garage (Salvage1) and each garage address is looked up; claims
     * without a garage or with an address that cannot be found get no marker.
     */
    private class LoadMarkersTask extends AsyncTask<Void, Void, ArrayList<MarkerOptions>> {

        @Override
        protected ArrayList<MarkerOptions> doInBackground(Void... params) {
            // garages and garageIds stay index-aligned, so the position found in garageIds is the
            // position of the same garage in garages.
            ArrayList<Garage> garages = new ArrayList<>();
            ArrayList<String> garageIds = new ArrayList<>();
            AppLogDB appLogDB = new AppLogDB(ClaimDetailsMapsActivity.this, "Salvage1");
            for (ClaimList claim : claims) {
                Salvage1 s = appLogDB.getSlvgFrstVal(claim.getClaimno());
                if (s == null || s.Gd_Address == null || s.Gd_Address.trim().length() == 0) {
                    continue;
                }
                // indexOf groups by Garage_ID equality. For example, claims A and B at garage G1
                // and C at G2 give G1 with count 2 and ClaimNo "A, B", and G2 with count 1.
                int pos = garageIds.indexOf(s.Garage_ID);
                if (pos < 0) {
                    Garage garage = new Garage();
                    garage.Garage_ID = s.Garage_ID;
                    garage.Gd_Name = s.Gd_Name;
                    garage.Gd_Address = s.Gd_Address;
                    garage.ClaimNo = claim.getClaimno();
                    garage.count = 1;
                    garages.add(garage);
                    garageIds.add(s.Garage_ID);
                } else {
                    Garage garage = garages.get(pos);
                    garage.count++;
                    garage.ClaimNo = garage.ClaimNo + ", " + claim.getClaimno();
                }
            }

            ArrayList<MarkerOptions> found = new ArrayList<>();
            Geocoder geocoder = new Geocoder(ClaimDetailsMapsActivity.this);
            for (Garage garage : garages) {
                // A geocoder IOException, such as an unreachable service, skips only that garage;
                // the others still get markers.
                try {
                    Address address = findAddress(geocoder, garage.Gd_Address);
                    if (address != null) {
                        garage.latitude = address.getLatitude();
                        garage.longitude = address.getLongitude();
                        found.add(new MarkerOptions()
                                .position(new LatLng(garage.latitude, garage.longitude))
                                .title(garage.Gd_Name)
                                .snippet(garage.count + " claim(s): " + garage.ClaimNo));
                    }
                } catch (IOException e) {
                    Log.d(TAG, "address not found: " + garage.Gd_Address);
                }
            }
            return found;
        }

        /**
         * First match for the address, or null; Android 13 and later answer through a listener.
         */
        private Address findAddress(Geocoder geocoder, String address) throws IOException {
            // On API 33 and later the lookup answers through a listener, so this thread waits on
            // the latch. After 30 seconds, or on an error, found stays empty and null is returned.
            if (Build.VERSION.SDK_INT >= 33) {
                final List<Address> found = new ArrayList<>();
                final CountDownLatch done = new CountDownLatch(1);
                geocoder.getFromLocationName(address, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        found.addAll(addresses);
                        done.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        done.countDown();
                    }
                });
                try {
                    done.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag rather than swallowing it.
                    Thread.currentThread().interrupt();
                }
                return found.isEmpty() ? null : found.get(0);
            }
            List<Address> addresses = geocoder.getFromLocationName(address, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        }

        @Override
        protected void onPostExecute(ArrayList<MarkerOptions> result) {
            // Runs on the UI thread, so the footer and map can be touched here.
            markers = result;
            // The footer text is set even when the footer stays hidden.
            footer.setText(claims.size() + " claims, " + markers.size() + " garages on the map");
            showMarkers();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        showMarkers();
    }

    /**
     * Runs when both the map and the markers are there, whichever comes last.
     */
    private void showMarkers() {
        // With no geocoded markers the map is left with nothing drawn and its default camera.
        if (googleMap == null || markers.isEmpty()) {
            return;
        }
        // Clearing first keeps a repeated call from adding every marker twice.
        googleMap.clear();
        for (MarkerOptions marker : markers) {
            googleMap.addMarker(marker);
        }
        // Centres on the first garage at zoom 11; other markers may fall outside the view.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 11));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * MapView needs every activity lifecycle call forwarded. Start and resume are passed on after
     * super, while pause, stop and destroy are passed on before super.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
