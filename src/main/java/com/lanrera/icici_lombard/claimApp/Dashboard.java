/*
 * Runs the main screen after login: a navigation drawer, a toolbar with a claim search box, and
 * the Homepage fragment, with other drawer entries opening separate activities. onCreate builds
 * the toolbar and drawer, sends a stored free-space figure to the server when online, applies
 * role-based menu visibility, binds the auto-download switch and registers a network receiver that
 * onDestroy unregisters. Each onResume recounts outbox claims, draws the count onto the toolbar
 * menu icon and starts the outbox upload service when work is pending. Single-claim uploads go
 * through uploadClaimUsingService, CheckAndStartUploading and StartUpload, gated by the shared
 * ClaimApplication.ClaimsUnderUpload list. The activity stores itself in
 * ClaimApplication.DashContext so other code can reach it.
 */
package com.lanrera.icici_lombard.claimApp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.autoDownload.AutoDownloadServices;
import com.cyralia.surveyapp.autoDownload.DownloadFiles;
import com.cyralia.surveyapp.claim_intimation.OnAutoDownloadListner;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.RoleAccessDataHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.domain.ViewName;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.DataSyncHelper;
import com.cyralia.surveyapp.service.NetworkChangeReceiver;
import com.cyralia.surveyapp.service.OutBoxUploadService;
import com.cyralia.surveyapp.service.UploadServiceModifySecond;
import com.cyralia.surveyapp.ui.activity.CameraWebViewActivity;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp.ui.activity.ViewPhotosActivity_new;
import com.cyralia.surveyapp.ui.custom.CountDrawable;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.Notification;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,OnAutoDownloadListner
{
	String TAG="Dashboard";
	Context context;
	DrawerLayout drawer;
	ActionBarDrawerToggle toggle;
	RoleAccessDataHelper roleaccessdatahelper;
	private ClaimHelper claimHelper;

	CustomAutocompleteAdapter adapter;

	boolean isDifferentUserLogging=false;

	String userId="";
	String password="";
	boolean isValidLogin =false;

	ImageView logo,ok_but,searchIcon;

	TextView tvRefreshCount;
	AutoCompleteTextView searchview;
	/**
	 * blueMenu is cast to LayerDrawable in SetOutBoxCount, so actionbar_group_icon must be a layer
	 * drawable holding an ic_group_count layer for the badge to be drawn.
	 */
	Drawable blueMenu,blueMenu_c,whiteMenu;
	NetworkChangeReceiver NCR;
	/**
	 * Holds the fragment last placed in content_dashboard; RefreshWorkbenchCount and
	 * RefreshPerformance cast it to Homepage, so they need the home screen to have been shown
	 * first.
	 */
	Fragment fragment=null;

	Toolbar toolbar;

	NavigationView navigationView;

	SwitchCompat  switcher;

	/**
	 * Filled by BindSearchBox and read by GetPosition, which fails on a null list if called before
	 * the search box is bound.
	 */
	ArrayList<ClaimList> claims;
	private int outboxTaskCount=0;
	IntentFilter intentFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	  {
		super.onCreate(savedInstanceState);
		context=this;
		// Publishes this activity in a static application field so code outside the activity can
		// call back into the dashboard.
		ClaimApplication.DashContext=this;
		overridePendingTransition(R.anim.slide_to_left, R.anim.slide_from_left);
		setContentView(R.layout.activity_dashboard);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		claimHelper = new ClaimHelper(this);
		  toolbar = (Toolbar) findViewById(R.id.toolbar);
	      setSupportActionBar(toolbar);
	      getSupportActionBar().setDisplayShowTitleEnabled(false);
	      navigationView = (NavigationView) findViewById(R.id.nav_view);


		roleaccessdatahelper=new RoleAccessDataHelper(this);

	      drawer =  (DrawerLayout) findViewById(R.id.drawer_layout);

	      searchIcon= (ImageView) findViewById(R.id.search_icon);
	      searchview= (AutoCompleteTextView) findViewById(R.id.searchview);

	      logo=(ImageView)findViewById(R.id.toolbar_logo);

		  blueMenu=ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_group_icon, getTheme());
		  blueMenu_c=ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_group_icon, getTheme());
		  whiteMenu=ResourcesCompat.getDrawable(getResources(), R.drawable.menu_w, getTheme());

		  // The built-in drawer indicator is turned off and blueMenu is used as the navigation
		  // icon instead, so the outbox badge drawn into blueMenu shows on the toolbar button.
		  toggle = new ActionBarDrawerToggle(	        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		  toggle.setDrawerIndicatorEnabled(false);
		  toggle.setHomeAsUpIndicator(blueMenu);


			  // With the indicator disabled the toggle no longer opens the drawer itself, so this
			  // listener opens or closes it and, on opening, reloads the auto-download switch
			  // state from the database.
			  toggle.setToolbarNavigationClickListener(new View.OnClickListener(){
				  public void onClick(View v){

                      if (drawer.isDrawerVisible(GravityCompat.START)) {
                          drawer.closeDrawer(GravityCompat.START);
                      } else {
                          drawer.openDrawer(GravityCompat.START);
                          setAutoDownloadValue();

				  }
			  }});
		  toggle.syncState();

		  // The "demopref" preferences also hold the stored userid, password and autoRefreshValue
		  // read elsewhere in this class.
		  SharedPreferences recentPref = this.getSharedPreferences("demopref", 0); // 0 - for private mode
		  // The report is sent only when a non-empty freeSpace value is stored and the device is
		  // online; an empty string skips it.
		  if(!recentPref.getString("freeSpace", "").equals("") && AdhocUtil.isOnline(this)){
			  sendFreeSpaceDetailsInfo(recentPref.getString("freeSpace", ""));

		  }
		  navigationView.setNavigationItemSelectedListener(this);
		  displaySelectedScreen(R.id.homepage);

		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The icon's tag switches between "1" (search hidden) and "2" (search shown), set
				// by HideSearch and ShowSearch, so one icon toggles both ways; any other number
				// does nothing.
				switch(Integer.parseInt(v.getTag().toString()))
				{
				case 1:
					ShowSearch();
					break;
				case 2:
					HideSearch();
					break;
				}
			}
		});
		  hideItem();

			setAutoDownloadValue();
			intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			NCR = new NetworkChangeReceiver();
			// Registered here and unregistered in onDestroy, where an error from unregistering is
			// ignored.
			registerReceiver(NCR, intentFilter);

		}

	private void hideItem()
	{
		// Each listed drawer entry is hidden when RoleAccessDataHelper reports no view access for
		// the matching ViewName.
		Menu nav_Menu = navigationView.getMenu();

		if(!roleaccessdatahelper.hasViewAccess(ViewName.UntaggedClaims))
			nav_Menu.findItem(R.id.untagged_claims).setVisible(false);

		if(!roleaccessdatahelper.hasViewAccess(ViewName.ALTClaim))
			nav_Menu.findItem(R.id.alt_claims).setVisible(false);

		if(!roleaccessdatahelper.hasViewAccess(ViewName.ILSearch))
			nav_Menu.findItem(R.id.il_claims).setVisible(false);

		if(!roleaccessdatahelper.hasViewAccess(ViewName.ViewPhoto))
			nav_Menu.findItem(R.id.photos).setVisible(true);


	}

	/**
	 * Counts outbox claims, shows the count in the icon badge and in the outbox menu item, and,
	 * when the count is above zero, posts a notification and starts the outbox upload service; any
	 * exception ends the method without effect.
	 */
	public  void SetOutBoxCount()
	{
		try
		{
			claimHelper=new ClaimHelper(this);
			List<ClaimList> OutboxClaims = claimHelper.getOutboxClaimsCount();

			outboxTaskCount = OutboxClaims.size();


			//outbox icon
			navigationView.getMenu();
			LayerDrawable icon = (LayerDrawable) blueMenu;

			StringBuilder sb=new StringBuilder();
			// Builds the notification text from claim numbers, each followed by a comma; for
			// claims A1 and B2 the message reads "A1,B2, are pending for sync in outbox".
			for(ClaimList s: OutboxClaims)
			{
				sb.append(s.getClaimno()+",");
			}

			CountDrawable badge;
			// Reuse drawable if possible
			Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
			// The badge layer is reused when it is already a CountDrawable, so repeated calls
			// update one badge instead of replacing it.
			if (reuse != null && reuse instanceof CountDrawable) {
				badge = (CountDrawable) reuse;
			} else {
				badge = new CountDrawable(context);
			}
			// The badge always receives the count as text, so zero shows "0" on the toolbar icon
			// while the menu item's counter is hidden.
			badge.setCount(""+outboxTaskCount);

			// mutate gives this drawable its own state, so changing its layer does not alter other
			// drawables loaded from the same resource.
			icon.mutate();
			icon.setDrawableByLayerId(R.id.ic_group_count, badge);

			TextView mActionView = (TextView)navigationView.getMenu().findItem(R.id.outbox).getActionView();

			if(outboxTaskCount>0)
			{
				mActionView.setText(""+outboxTaskCount);
				mActionView.setVisibility(View.VISIBLE);
				Notification notification=new Notification(this);
				notification.showNotification(this, sb+" are pending for sync in outbox");
				synchOutBox();
			}
			else
			{
				mActionView.setText("");
				// Clear and hide the count when the outbox is empty
				mActionView.setVisibility(View.GONE);
			}

			// Re-syncs the toggle so the toolbar shows the updated icon.
			toggle.syncState();
		}catch(Exception exe){Log.d("","");}


	}

@Override
protected void onDestroy()
{
	super.onDestroy();
	try{unregisterReceiver(NCR);}catch(Exception e){}
}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Running on every resume refreshes the badge and outbox sync after returning from
			// OutboxListActivity or any other screen.
			SetOutBoxCount();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() 
	{
	    // An open drawer is closed first; a ClaimIntimation fragment goes back to the home screen;
	    // only otherwise does the default back handling run.
	    if (drawer.isDrawerOpen(GravityCompat.START)) 
	    {
	        drawer.closeDrawer(GravityCompat.START);
	    }
	    else if(fragment instanceof ClaimIntimation)
	    {
	    	displaySelectedScreen(R.id.homepage);
	    }
	    else 
	    {
	        super.onBackPressed();
	    }
	}
	
	@Override
	public boolean onNavigationItemSelected(MenuItem item) 
	{
		displaySelectedScreen(item.getItemId());

	    return true;
	}

	/**
	 * Only the homepage id creates a new fragment; the claim, photo, outbox and intimation ids
	 * start activities, and logout finishes this one.
	 */
	public void displaySelectedScreen(int itemId) 
	{
	      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	      TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

	      if(itemId == R.id.homepage)
	      {
	    	  fragment = new Homepage();
	      }
	      else if(itemId == R.id.il_claims)
	      {
	    	  Intent intent=new Intent(this,ClaimDetails.class);
	    	  intent.putExtra("selectedTab", ClaimTab.IL_CLAIM);
	    	  startActivity(intent);
	      }
	      else if(itemId == R.id.untagged_claims)
	      {
	    	  Intent intent=new Intent(this,ClaimDetails.class);
	    	  intent.putExtra("selectedTab", ClaimTab.UNTAGGED_CLAIM);
	    	  startActivity(intent);
	      }
	      else if(itemId == R.id.alt_claims)
	      {
	    	  Intent intent=new Intent(this,ClaimDetails.class);
	    	  intent.putExtra("selectedTab", ClaimTab.ALT_CLAIM);
	    	  startActivity(intent);
	      }

	      else if(itemId == R.id.claim_intimation)
	      {
	    	  String urlstr=getResources().getString(R.string.motorclaim_support_url);
	    	  Intent intent=new Intent(this,CameraWebViewActivity.class);
		          intent.putExtra("url", urlstr);
		          startActivity(intent);
	      }
	      else if(itemId == R.id.photos)
	      {
			  ((ClaimApplication)getApplication()).setActiveTab(new Integer(4));
			  Intent intent=new Intent(this,ViewPhotosActivity_new.class);
			  intent.putExtra("selectedTab", ClaimTab.VIEWPHOTO);
			  startActivity(intent);
	      }
	      else if(itemId == R.id.outbox)
	      {
				mTitle.setText(R.string.outbox);
				Intent intent=new Intent(this,OutboxListActivity.class);
				startActivity(intent);
	      }


	      else if(itemId == R.id.logout)
	      {
	         logoutOperation();
	      } 

	      if (fragment != null) 
	      {
	            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	            ft.replace(R.id.content_dashboard, fragment);

	            if(mTitle.equals(R.string.homepage))
	            	ft.addToBackStack(null);
	            ft.commit();
	      }

	      // The drawer is left alone on logout because the activity is finishing.
	      if(itemId != R.id.logout)
	    	  drawer.closeDrawer(GravityCompat.START);
	      
	     if(itemId == R.id.homepage)
	     {
	    	 // Restores the home toolbar look: menu icon with badge, white background, logo and
	    	 // search icon visible, title hidden.
	    	 toggle.setHomeAsUpIndicator(blueMenu);
	    	 mTitle.setVisibility(View.GONE);
	    	 toolbar.setBackgroundColor(Color.WHITE);
	    	 logo.setVisibility(View.VISIBLE);
	    	 searchIcon.setVisibility(View.VISIBLE);
	     }
	}

	//============LOGOUT OPERATION==============================//
	public void logoutOperation() 
	{
		// Finishes the dashboard before starting Login, and overridePendingTransition(0, 0)
		// suppresses the exit animation.
		finish();
		overridePendingTransition(0, 0);
		Intent intent=new Intent(this, Login.class);
		startActivity(intent);
	}

//===============SEARCH BOX===========//
	public void BindSearchBox()
	{
		// Loads the assigned claims into claims and a new adapter; RefreshWorkbenchCount calls
		// this so suggestions follow the latest data.
		claimHelper=new ClaimHelper(this);
		 claims=claimHelper.getAssignedClaims();
		adapter=new CustomAutocompleteAdapter(this,claims);
		searchview.setAdapter(adapter);
		searchview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SearchClicked(position);
			}
		});

		searchview.setOnKeyListener(new View.OnKeyListener() {

									@Override
									public boolean onKey(View view, int keyCode, KeyEvent event)
									{
										// Returning false leaves every key to the view's normal
										// handling.
										return false;
									}



										});

		searchview.setSelectAllOnFocus(true);
	}
	
	public void ShowSearch()
	{
		searchview.setVisibility(View.VISIBLE);
		searchview.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchview, InputMethodManager.SHOW_IMPLICIT);
		searchview.setSelection(searchview.getText().length());
		searchIcon.setImageResource(R.drawable.closesearch);
		// The tag now reads "2" so the next tap on the icon hides the search box.
		searchIcon.setTag("2");
		logo.setVisibility(View.GONE);
	}
	
	public void HideSearch()
	{
		HideKeyboard();
		searchview.setVisibility(View.GONE);
		searchIcon.setImageResource(R.drawable.search);
		searchIcon.setTag("1");
		logo.setVisibility(View.VISIBLE);
	}
	
	public void HideKeyboard()
	{
		try
		{
			View view = this.getCurrentFocus();
	        // When nothing has focus the search box's window token is used, so the keyboard can
	        // still be hidden.
	        if (view == null) {
	            view = searchview;
	        }
	        
	        if (view != null)
	        {
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);      		        	
	        }
		}
	catch(Exception exe){Log.d("","");}
	}
	
	/**
	 * Returns the typed text, trimmed, when it matches an assigned claim number ignoring case,
	 * else an empty string; typing " ab12 " with claim "AB12" assigned returns "ab12".
	 */
	public String GetPosition()
	{
		String claimno=searchview.getText().toString().trim();
		if(claimno.length()>0)
		{
			int count=claims.size();
			for(int i=0;i<count;i++)
			{
					if(claimno.equalsIgnoreCase(claims.get(i).getClaimno()))
						return claimno;
			}
			return "";
		}
		else return "";
	}

	public void SearchClicked(int position)
	{
		HideSearch();
		Claim ClaimDetail;
		// position indexes the adapter's current, possibly filtered, list, so the claim id is read
		// from the adapter rather than from claims.
		int claim_id=adapter.getClaimItem(position).getId();

		claimHelper=new ClaimHelper(this);
		ClaimDetail=claimHelper.getClaimById(claim_id);
		Intent intent = new Intent(this, ClaimDetailActivity.class);
		// Passes both the claim id and the loaded Claim object to ClaimDetailActivity.
		intent.putExtra("id",  claim_id);
		intent.putExtra("claim_detail", ClaimDetail);
		startActivity(intent);
	}
	
	public void RefreshWorkbenchCount()
	{
		Homepage homepage=(Homepage)fragment;
		homepage.RefreshWorkbenchCount();
		BindSearchBox();
	}

	public  void StartSyncAssignedClaims()
	{
		// Syncing runs only when the permission check passes; a failed check also finishes this
		// activity.
		if(checkPermissionCaptureImageCheckAgain())
			new DataSyncHelper(this).synchAssignedClaim();
	}

	public  void StartGetPerformance()
	{
		new DataSyncHelper(this).syncMyPerformance(0);
	}

	public void RefreshPerformance()
	{
		Homepage homepage=(Homepage)fragment;
		homepage.RefreshPerformance();
	}

	//*****************Check required permissions; finish the activity if any is missing****************
	private boolean checkPermissionCaptureImageCheckAgain() {
		// If any of the three permissions is not granted, the dashboard is finished and false is
		// returned.
		List<String> pList = new ArrayList<String>();
		List<String> pListMsg = new ArrayList<String>();

		if( !addPermission(pList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			pListMsg.add("Write External Storage");

		if( !addPermission(pList, Manifest.permission.ACCESS_FINE_LOCATION))
			pListMsg.add("Access Location");

		if( !addPermission(pList, Manifest.permission.READ_PHONE_STATE))
			pListMsg.add("Read Phone State");


		if (pList.size() > 0)
		{
			finish();
			return false;
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(List<String> pList, String permission) {
		// An ungranted permission is always added to pList; false is returned only when it is
		// ungranted and no rationale should be shown.
		if (ContextCompat.checkSelfPermission(Dashboard.this,
				permission) != PackageManager.PERMISSION_GRANTED) {
			pList.add(permission);
			if (!shouldShowRequestPermissionRationale( permission))
				return false;
		}
		return true;
	}

	protected String getUserNameFromSharedPref(Context context)
	{
		// Returns an empty string when no userid is stored or reading fails.
		String username="";

		try
		{
		SharedPreferences recentPref = context.getSharedPreferences("demopref", 0); // 0 - for private mode
		username = recentPref.getString("userid", "");}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return username;
	}

	protected String getPasswordFromSharedPref(Context context)
	{
		SharedPreferences recentPref = context.getSharedPreferences("demopref", 0); // 0 - for private mode
		String password = recentPref.getString("password", "");
		return password;
	}

	public void uploadClaimUsingService(int claim_id ) {
		try{
			// Offline, a message dialog is shown and no upload is attempted; any exception is
			// swallowed.
			if (AdhocUtil.isOnline(getApplicationContext())) {

				CheckAndStartUploading(claim_id,getApplicationContext(),false,false);
			} else {
				showMsgDialog(String.valueOf(getText(R.string.error_not_online)), null);
			}
		}catch(Exception exp) {}
	}

	public void CheckAndStartUploading(int claim_id,Context cnt,boolean isServiceUpload,boolean isFromService) {
		try {
			claimHelper = new ClaimHelper(cnt);
			Claim claim = claimHelper.getClaimById(claim_id);
			// A null claim number is replaced by an empty string before the upload check.
			if (claim.getClaimNo() == null) {
				claim.setClaimNo("");
			}

			boolean alreadyUploading = false;

			// Claim ids in ClaimsUnderUpload are strings, so the claim's numeric id is compared as
			// text.
			for (String s : ClaimApplication.ClaimsUnderUpload) {
				if (s.equalsIgnoreCase("" + claim.getId())) {
					alreadyUploading = true;
				}
				if (alreadyUploading)
					break;
			}
			// only one claim is uploaded at a time
			if (alreadyUploading || ClaimApplication.ClaimsUnderUpload.size() > 0) {
				// Calls from a background service pass isFromService true so no toast appears; any
				// exception, such as a missing claim, ends the check silently.
				if(!isFromService)
					Toast.makeText(cnt, "Case already in upload queue", Toast.LENGTH_SHORT).show();
			} else {

					StartUpload(claim_id,cnt,isFromService);

			}
		} catch (Exception exe) {
		}
	}

	public void StartUpload(int claim_id,Context cnt,boolean isFromService) {
		try {

			// The service receives the claim id, the background flag and the stored credentials
			// from "demopref" as extras.
			Intent i = new Intent(cnt, UploadServiceModifySecond.class);
			i.putExtra("isFromBGService", isFromService);
			i.putExtra("_id", claim_id);
			i.putExtra("userId", getUserNameFromSharedPref(cnt));
			i.putExtra("password", getPasswordFromSharedPref(cnt));
			if (claimHelper == null) {
				claimHelper = new ClaimHelper(cnt);
			}
			// The claim is saved with QUEUE status before the upload service is started.
			UpdateClaimUploadStatusInQueue(cnt, claim_id);

			cnt.startService(i);
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}


	public void UpdateClaimUploadStatusInQueue(Context cnt,int claim_id)
	{
		try {
			if(claimHelper==null)
			{
				claimHelper=new ClaimHelper(cnt);
			}
			Claim claim=claimHelper.getClaimById(claim_id);
			// Stores the enum's name, "QUEUE", as the claim's upload status string.
			claim.setUploadStatus(UploadStatus.QUEUE.name());
			claimHelper.saveClaim(claim);
		}catch (Exception exe){}

	}
	public void showMsgDialog(String msg, final Handler h) {
		final Dialog dialogEr = new Dialog(this, R.style.dialogStyle);
		dialogEr.setContentView(R.layout.msg_dialog);

		TextView title_text = (TextView) dialogEr.findViewById(R.id.dialogTitle);
		title_text.setText("Message");

		TextView msg_text = (TextView) dialogEr.findViewById(R.id.msg_text);
		msg_text.setText(msg);

		Button ok_Button = (Button) dialogEr.findViewById(R.id.ok_btn);
		ok_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The handler's handleMessage is called directly with a null Message rather than
				// through the message queue, so it must accept null.
				if (h != null) {
					h.handleMessage(null);
				}

				dialogEr.dismiss();
			}
		});

		// With both cancel options off, the OK button is the only way to close the dialog.
		dialogEr.setCancelable(false);
		dialogEr.setCanceledOnTouchOutside(false);

		dialogEr.show();
	}

	public void sendFreeSpaceDetailsInfo(String freeSpace)
	{
		String path = getResources().getString(R.string.freeSpaceLogger);
		String userId = getUserNameFromSharedPref(this);
		String password = getPasswordFromSharedPref(this);
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses the stored userid and password as HTTP basic-auth credentials; the timeout comes
		// from GetServiceTimeOut.
		client.setBasicAuth(userId, password.toString());
			client.setTimeout(GetServiceTimeOut.getTimeOut());
		// values are escaped so they cannot break the XML request
		String body = "<MobileFreeSpaceLoggerRequest>"
				+ "  <UserId>"
				+ TextUtils.htmlEncode(String.valueOf(userId))
				+ "</UserId>"
				+ "  <FreeSpace>"
				+ TextUtils.htmlEncode(String.valueOf(freeSpace))
				+ "</FreeSpace>"
				+ "</MobileFreeSpaceLoggerRequest>";

		StringEntity entity = null;

		try {
			// Any failure to build the UTF-8 body ends the method without sending.
			entity = new StringEntity(body, "UTF-8");
		} catch (IllegalArgumentException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}

		// The response is ignored on both success and failure, and this method does not clear the
		// stored freeSpace value.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			String statusCode="0";
			ErrorMessage error=null;

			@Override
			public void onStart() {

				//# Print a message                
				Log.d("start","start here");
			}

			@Override
			public void onSuccess(String result) {
			}


			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onFinish(){
			}
		};

		client.post(this, path, entity,"text/xml; charset=utf-8", handler);
	}

	public void setAutoDownloadValue()
	{
		// The switch lives inside the action view of the autoDownload drawer item.
		switcher = (SwitchCompat) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.autoDownload)).findViewById(R.id.switcher);
		// The switch is checked only when the stored value for the current user is 1. The listener
		// is attached after this, so the first load does not fire it, but later calls fire the
		// previous listener when the state changes.
		switcher.setChecked(new AppLogDB(this, "auto_download").selectAutoUpdateValue(getUserNameFromSharedPref(this))!= 1?  false:true);
		switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppLogDB appLogDB = new AppLogDB(Dashboard.this, "auto_update");
				// Turning the switch on stores 1 for the user and creates DownloadFiles; turning
				// it off stores 0 and stops AutoDownloadServices. Both are skipped when no userid
				// is stored.
				if (isChecked) {

					if (!getUserNameFromSharedPref(Dashboard.this).isEmpty()) {
						String user_id = getUserNameFromSharedPref(Dashboard.this);
						DownloadFiles downLoads = new DownloadFiles(Dashboard.this, user_id);
						appLogDB.insertDataInAutoUpdate(getUserNameFromSharedPref(Dashboard.this), 1);
					}

				} else {

					if (!getUserNameFromSharedPref(Dashboard.this).isEmpty()) {
						appLogDB.insertDataInAutoUpdate(getUserNameFromSharedPref(Dashboard.this), 0);
						stopService(new Intent(getApplicationContext(), AutoDownloadServices.class));
					}
				}
			 // The drawer closes after every toggle.
			 drawer.closeDrawers();
			}
		});
	}

	public void setRefreshCountValue(){
		SharedPreferences recentPref = this.getSharedPreferences("demopref", 0); // 0 - for private mode
		if(!recentPref.getString("autoRefreshValue", "").equals("")){
			tvRefreshCount.setText("");
		}else{
			tvRefreshCount.setText(recentPref.getString("autoRefreshValue", ""));
		}
	}

	public void synchOutBox() {
		// The outbox service is started only when online and not already running, so repeated
		// resumes do not start it twice.
		if (AdhocUtil.isOnline(getApplicationContext())  && !isMyServiceRunning(OutBoxUploadService.class)) {
			startService(new Intent(this, OutBoxUploadService.class));

		}
	}

	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no limit on the running services returned, and services are
		// matched by fully qualified class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void noImageFoundListner() {
		// Once setAutoDownloadValue has attached its listener, unchecking here runs its off
		// branch, storing 0 and stopping AutoDownloadServices.
		switcher.setChecked(false);

	}

	/**
	 * Maps message code 1001 to checking the auto-download switch and 2002 to unchecking it; other
	 * codes do nothing. As an inner class it is tied to a Dashboard instance.
	 */
	public class MyDashBardHander implements Handler.Callback {

		public static final int DashBard_CheckOn = 1001;
		public static final int DashBard_CheckOFF= 2002;

		/**
		 * The Service argument is not kept.
		 */
		public MyDashBardHander(Service context) {
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

				case DashBard_CheckOn:
					if(switcher !=null)
					switcher.setChecked(true);
					break;

				case DashBard_CheckOFF:
					if(switcher !=null)
						switcher.setChecked(false);
					break;

			}
			// Returning false lets the owning Handler go on with its own handling of the message.
			return false;
		}
	}

}
