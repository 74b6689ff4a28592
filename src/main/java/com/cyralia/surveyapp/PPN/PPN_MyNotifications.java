/*
 * Shows the notifications for the garage id stored in preferences in a pull-to-refresh list, and
 * opens a detail screen for a tapped row. Loading starts in onCreateView, again on each pull, and
 * again on return from the detail screen. Every load goes through notificationApi, which hands the
 * network reply to reportApiResult. That delegate rebuilds arrNoti and calls refreshList, which
 * gives the new list to the adapter and switches between the list and the empty-state text. The
 * click handler and the adapter share arrNoti, so the views and the adapter must exist before the
 * first load starts.
 */
package com.cyralia.surveyapp.PPN;

import android.app.Activity;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.PPN.adapter.NotificationListDataAdapter;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel.notificationData_response_Class;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel.notification_data_Class;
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

public class PPN_MyNotifications extends Fragment implements PtrHandler
{
	String TAG="MyNotifications";
	Activity activity;
	ResponseParser responseParser;
	ListView listview;
	/**
	 * Current notification rows. This list is replaced by a new one on every response and is read
	 * by position when a row is tapped.
	 */
	ArrayList<notification_data_Class> arrNoti=null;
	NotificationListDataAdapter adapter;
	TextView nodata;
	SharedPreferences SP;

	private PtrClassicFrameLayout pullToRefreshLayout;   

	public View onCreateView(final LayoutInflater inflater,
		final ViewGroup container, final Bundle savedInstanceState)
	{
		// Locks the host activity to portrait while this fragment is shown.
		getActivity().setRequestedOrientation(
		ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.fragment_ppn_mynotifications,
		container, false);
		activity = getActivity();
		// The garage id sent with every load is read from this private preference file.
		SP = activity.getSharedPreferences("demopref", Activity.MODE_PRIVATE);
		listview = (ListView) view.findViewById(R.id.listView1);
		nodata = (TextView) view.findViewById(R.id.nodata);
		// The empty-state text stays hidden until a load returns no rows.
		nodata.setVisibility(View.GONE);

		pullToRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pt_frame);
		// This fragment handles the pull gesture: checkCanDoRefresh decides whether a pull may
		// start, and onRefreshBegin runs it.
		pullToRefreshLayout.setPtrHandler(this);
		// Now get the text view and set the color
		pullToRefreshLayout.setLastUpdateTimeRelateObject(this);

		TextView headerTextView = (TextView) pullToRefreshLayout
			.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
		TextView lastUpdatedTextView = (TextView) pullToRefreshLayout
			.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
		ImageView imageViewArrow = (ImageView) pullToRefreshLayout
				.findViewById(R.id.ptr_classic_header_rotate_view);

		// The header views are looked up by the library's own ids and are restyled only when
		// found, so a different header layout is simply left unstyled.
		if (headerTextView != null)
			headerTextView.setTextColor(Color.BLACK);
		if (lastUpdatedTextView != null)
			lastUpdatedTextView.setTextColor(Color.BLACK);
		if (imageViewArrow != null)
			imageViewArrow.setImageResource(in.srain.cube.views.ptr.R.drawable.ptr_rotate_arrow);

		// The adapter starts on an empty list, so getCount already works before the first response
		// arrives.
		arrNoti = new ArrayList<>();
		adapter = new NotificationListDataAdapter(activity, arrNoti);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				Intent i = new Intent(activity, PPN_DetailActivity.class);
				// The tapped row is passed as a whole, and request code 105 routes the detail
				// screen's result back to onActivityResult.
				i.putExtra("Index", 0);
				i.putExtra("Notification", arrNoti.get(pos));
				startActivityForResult(i,105);
			}
		});

		notificationApi();

		return view;

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the detail screen started with request code 105 also sets result code
		// 105. A back press or any other code keeps the current rows.
		if (resultCode == 105 && requestCode == 105) {
			notificationApi();
		}
	}

	public void onRefreshBegin(PtrFrameLayout frame)
	{
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		// Simulates a background job.
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The pull header closes right after this call merely starts the request, so it closes
			// before the new rows arrive; reportApiResult applies those rows later.
			notificationApi();
			pullToRefreshLayout.refreshComplete();
			super.onPostExecute(result);
		}
	}

	public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {

		// Returning true lets a pull start a refresh at any scroll position of the list.
		return true;
	}

	public void notificationApi() {

		try {

			if (NetworkUtils.isNetworkAvailable(activity)) {

				// An empty string is sent when no garage id has been stored.
				String garageId=SP.getString("USER_GARAGE_ID", "");
				ApiCallAsyncTask asyncTask = new N_AC_DataModel(). Get_N_AC_DataAsyncTask(activity,garageId,0);
				asyncTask.setProgressBarCancellable(false);
				asyncTask.setProgressBarMessage("Please wait...");
				asyncTask.setApiCallAsyncTaskDelegate(new reportApiResult());
				asyncTask.execute();
			} else {
				// With no network, no call is made and the list keeps its current rows.
				AdhocUtil.ShowNoInternetMessage(activity);
			}

		}catch (Exception e){
			Log.d("","");
		}

	}

	private class reportApiResult implements ApiCallAsyncTaskDelegate {

		@Override
		public void apiCallResult(ApiResponseModel responseModel) {

			responseParser = new ResponseParser(activity);
			notificationData_response_Class response = responseParser
					.getNotificationResponse(responseModel.getResponseData());
			try {

				// A null response, a null list or an empty list all lead to the else branch: an
				// empty arrNoti, a toast, and then the empty-state text through refreshList.
				if (response != null && response.notificationsAssignedCase != null
						&& response.notificationsAssignedCase.size() > 0) {

					int count = response.notificationsAssignedCase.size();
					// A fresh list is built instead of refilling the old one. refreshList then
					// hands it to the adapter, so the adapter and the click handler read the same
					// rows.
					arrNoti = new ArrayList<>();

					for (int i = 0; i < count; i++){

						notification_data_Class objNoti = response.notificationsAssignedCase.get(i);
						arrNoti.add(objNoti);
					}

					if (arrNoti.size() <= 0) {

						Toast.makeText(activity, "No Cases Found", Toast.LENGTH_SHORT)
								.show();
					}

				} else {

					arrNoti = new ArrayList<>();
					Toast.makeText(activity, "No Cases Found", Toast.LENGTH_SHORT)
							.show();

				}

				// Runs for both branches, so the empty-state view also gets updated when nothing
				// came back.
				refreshList();

			}catch (Exception e){
				Log.d("","");
			}
		}


		@Override
		public void onApiCancelled() {
		}
	}

	public void refreshList(){

		adapter.setClaims(arrNoti);
		adapter.notifyDataSetChanged();

		// A null or empty list hides the ListView and shows the no-data text; otherwise the
		// reverse.
		if(arrNoti!=null && arrNoti.size()>0){
			nodata.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
	}

}
