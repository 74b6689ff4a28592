/*
 * Lists the cases assigned to the user's garage. AssignedCasesApi starts an ApiCallAsyncTask for
 * the garage ID stored in shared preferences. Its delegate parses the reply, replaces arrCases,
 * and calls refreshList to feed the adapter and toggle the "no data" view. Loads are triggered
 * from outside by the pager host, by pull-to-refresh through GetDataTask, and by onResume after
 * returning from a detail screen opened by tapping a row. Creating the view alone does not start a
 * load.
 */
package com.cyralia.surveyapp.PPN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.PPN.adapter.NotificationListDataAdapter;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel;
import com.cyralia.surveyapp.network.ApiCallAsyncTask;
import com.cyralia.surveyapp.network.ApiCallAsyncTaskDelegate;
import com.cyralia.surveyapp.network.ApiResponseModel;
import com.cyralia.surveyapp.network.ResponseParser;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.NetworkUtils;
import com.cyralia.surveyapp_revamp.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class PPN_MyAssignedCases extends Fragment implements PtrHandler {
    String TAG = "MyNotifications";
    /**
     * Set when a row opens the detail screen; onResume reads it to reload once on return, then
     * clears it.
     */
    boolean fromBack;
    Activity activity;
    ListView listview;
    TextView nodata;
    NotificationListDataAdapter adapter;
    SharedPreferences SP;

    /**
     * Backing list for the rows. The API delegate replaces the reference, so the adapter sees the
     * new data only through setClaims in refreshList.
     */
    ArrayList<N_AC_DataModel.notification_data_Class> arrCases;

    ResponseParser responseParser;

    private PtrClassicFrameLayout pullToRefreshLayout;


    public PPN_MyAssignedCases() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Locks the whole host activity to portrait each time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = inflater.inflate(R.layout.fragment_ppn_mynotifications, container, false);


        activity = getActivity();

        SP = this.activity.getSharedPreferences("demopref", Context.MODE_PRIVATE);
        listview = (ListView) view.findViewById(R.id.listView1);

        nodata = (TextView) view.findViewById(R.id.nodata);
        // Stays hidden until refreshList decides between the list and the empty message.
        nodata.setVisibility(View.GONE);

        pullToRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pt_frame);
        pullToRefreshLayout.setPtrHandler(this);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);
        TextView ptr_classic_header_rotate_view_header_title = (TextView) pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView ptr_classic_header_rotate_view_header_last_update = (TextView) pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        ImageView ptr_classic_header_rotate_view = (ImageView) pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view);

        // The pull-to-refresh header views are found by the library's ids; each null check skips
        // styling when the header lacks that view.
        if (ptr_classic_header_rotate_view_header_title != null) {
            ptr_classic_header_rotate_view_header_title.setTextColor(Color.BLACK);
        }
        if (ptr_classic_header_rotate_view_header_last_update != null) {
            ptr_classic_header_rotate_view_header_last_update.setTextColor(Color.BLACK);
        }
        if (ptr_classic_header_rotate_view != null) {
            ptr_classic_header_rotate_view.setImageResource(in.srain.cube.views.ptr.R.drawable.ptr_rotate_arrow);
        }

        // Starts empty so the list shows no rows until the first load arrives.
        arrCases = new ArrayList<>();
        adapter = new NotificationListDataAdapter(activity, arrCases);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 1 makes PPN_DetailActivity show UpdateRepairStatusFragment for the tapped
                // case. The position indexes arrCases, which matches the adapter because
                // refreshList passes this same list in.
                Intent i = new Intent(activity, PPN_DetailActivity.class);
                i.putExtra("Index", 1);
                i.putExtra("Notification", arrCases.get(position));
                // Set before starting the activity, so the onResume that follows the return
                // triggers a reload.
                fromBack = true;
                startActivity(i);
            }
        });

        return view;
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        new GetDataTask().execute();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Always allows a pull, whatever the list's scroll position.
        return true;
    }

    /**
     * doInBackground does no work. onPostExecute, on the main thread, starts the API call and then
     * ends the pull animation at once, before the reply arrives.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        // Simulates a background job.
        @Override
        protected String[] doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            AssignedCasesApi();
            pullToRefreshLayout.refreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * When offline, shows the no-internet message and leaves the list unchanged. The garage ID
     * falls back to "" if it was never stored, and any exception is logged and dropped.
     */
    public void AssignedCasesApi() {

        try {
            if (NetworkUtils.isNetworkAvailable(activity)) {

                String garageID = SP.getString("USER_GARAGE_ID", "");
                ApiCallAsyncTask Api = new N_AC_DataModel().Get_N_AC_DataAsyncTask(activity, garageID, 1);
                // The progress dialog cannot be dismissed by the user while the request runs.
                Api.setProgressBarCancellable(false);
                Api.setProgressBarMessage("Please wait...");
                Api.setApiCallAsyncTaskDelegate(new PPN_MyAssignedCases.reportApiResult());
                Api.execute();
            }
            else {
                AdhocUtil.ShowNoInternetMessage(activity);
            }
        }
        catch (Exception e){
            Log.d("","");
        }
    }

    private class reportApiResult implements ApiCallAsyncTaskDelegate {
        @Override
        public void apiCallResult(ApiResponseModel result) {
            responseParser = new ResponseParser(activity);

            // Parsing runs before the try block, so only failures after this line are caught and
            // logged.
            N_AC_DataModel.notificationData_response_Class response = responseParser.getNotificationResponse(result.getResponseData());
            try {

                // Every branch leaves arrCases as a new list. For example, three assigned cases
                // give a three-item list and no toast. A null response, a null list, or an empty
                // list each give an empty list plus a "No Cases Found" toast, and refreshList then
                // shows the nodata view.
                if (response != null) {
                    if (response.notificationsAssignedCase != null) {
                        if (response.notificationsAssignedCase.size() > 0) {
                            int listcount = response.notificationsAssignedCase.size();

                            // A new list replaces the old one; the adapter keeps showing the old
                            // rows until refreshList hands this one over.
                            arrCases = new ArrayList<>();

                            for (int i = 0; i < listcount; i++) {
                                N_AC_DataModel.notification_data_Class newC = response.notificationsAssignedCase.get(i);
                                arrCases.add(newC);
                            }

                            if(arrCases.size()<=0) {
                                Toast.makeText(activity, "No Cases Found", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            arrCases = new ArrayList<>();
                            Toast.makeText(activity, "No Cases Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        arrCases = new ArrayList<N_AC_DataModel.notification_data_Class>();
                        Toast.makeText(activity, "No Cases Found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    arrCases = new ArrayList<>();
                    Toast.makeText(activity, "No Cases Found", Toast.LENGTH_SHORT).show();
                }

                // Runs for all four outcomes, so the screen always reflects the latest reply.
                refreshList();

            } catch (Exception ex) {
                Log.d("", "");
            }

        }

        @Override
        public void onApiCancelled() {

        }
    }

    /**
     * Passes the current list to the adapter, then shows the list when it has rows and the nodata
     * view otherwise; a null arrCases counts as empty.
     */
    public void refreshList() {
        adapter.setClaims(arrCases);
        adapter.notifyDataSetChanged();

        if (arrCases != null && arrCases.size() > 0) {
            nodata.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (fromBack == true) {
            fromBack = false;
            {
                arrCases.clear();
                adapter.setClaims(arrCases);
                adapter.notifyDataSetChanged();
                AssignedCasesApi();
            }
        }
    }
}
