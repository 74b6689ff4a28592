/*
 * Shows a filterable list of IL claims and, each time its view is built, opens a dialog that
 * searches a remote XML service for one claim by number. The search posts a request signed with
 * the stored credentials. Its response handler parses the first Claim element into the shared
 * claim field, and onFinish then either asks the user to confirm an owner change or saves the
 * claim through ClaimHelper. Saving dismisses the search dialog, and the dialog's dismiss listener
 * reloads the list through RefreshList. The hosting activity must implement ClaimListItemListener,
 * which onAttach checks, and the claim list survives recreation through the "claim_list" key in
 * the saved state.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrera.icici_lombard.claimApp.ClaimDetails;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.XmlHelper;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ILListFragment extends BaseListFragment implements
		PtrHandler {

	/**
	 * Backs the adapter. It comes from saved state, from the "claim_list" argument, from
	 * refershListView, or from ClaimHelper.getILClaims in RefreshList.
	 */
	private ArrayList<ClaimList> claimList;
	/**
	 * Assigned in onAttach, which runs before onCreateView, so it is set by the time a row can be
	 * tapped.
	 */
	private ClaimListItemListener listItemListner;
	private PtrClassicFrameLayout pullToRefreshLayout;
	final String TAG = "ILLIST";

	ListView claimListView;
	EditText filterText = null;
	ClaimListDataAdapter claimListDataAdapter = null;
	EditText ilClaimNo;
	LinearLayout divider;
	RelativeLayout footer_layout;
	/**
	 * Claim number read from the dialog's field when Confirm is clicked.
	 */
	String claimNo  = "";
	Drawable error_indicator;
	
	/**
	 * Search dialog built in showAddILClaimDialogModified. saveClaim dismisses it, and onDestroy
	 * dismisses it with its listener removed.
	 */
	Dialog dialogIl = null;
	/**
	 * Credentials of the latest search. onFinish compares the user name against the claim owner.
	 */
	String searchILClaimUserName  = "";
	String searchILClaimPwd  = "";
	ProgressDialog pDialogSearchILClaim;
	/**
	 * Result of the latest search. It is reset at each search start and stays null when no usable
	 * Claim element arrives, which onFinish reports as not found.
	 */
	Claim claim = null;
	
	
	/**
	 * The same watcher is attached to the list filter field and to the dialog's claim number
	 * field, so typing a claim number also filters the list. onTextChanged needs
	 * claimListDataAdapter, and onCreateView assigns it before the dialog opens.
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
     * parseILClaimDetails appends the claim number of each claim it fills.
     */
    private ArrayList<String> listOfParsedClaims = new ArrayList<String>();
    
    

	/**
	 * Stores the list under "claim_list", the key getClaimList reads when there is no saved state.
	 */
	public static ILListFragment newInstance(ArrayList<ClaimList> claimList) {
		ILListFragment illistFragment = new ILListFragment();

		Bundle args = new Bundle();
		args.putSerializable("claim_list", claimList);
		illistFragment.setArguments(args);
		return illistFragment;
	}
	

	public ILListFragment() {
		super();
		// Tags the fragment with the IL_CLAIM tab name through the inherited fragmentType field.
		fragmentType = ClaimTab.IL_CLAIM.name();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved state takes precedence over the arguments. A recreated fragment therefore shows
		// the list as it was at save time, including any list passed to refershListView, not the
		// list it was first built with.
		if (savedInstanceState != null) {
			claimList = (ArrayList<ClaimList>) savedInstanceState.get("claim_list");
			Log.d("ILListFragment", "claimList loaded from saved instance");
		} else {
			getClaimList();

		}
		
		View v = inflater.inflate(R.layout.claim_list_fragment, container,false);
		
		Log.v("ILListFragment", "onCreateView");

		TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
		try{
			// The title view belongs to the activity's layout. A failure here is printed so that
			// building the view goes on.
			toolbar_title.setText(getResources().getString(
					R.string.il_claim));
		} catch(Exception e){
			e.printStackTrace();
		}
		
		filterText = (EditText)v.findViewById(R.id.claimFilterEditText);
		filterText.addTextChangedListener(filterTextWatcher);

		footer_layout = (RelativeLayout)v.findViewById(R.id.footer_layout);
		// The footer and divider may be absent from this layout, hence the null checks.
		if(footer_layout != null)
			footer_layout.setVisibility(View.GONE);
		
		divider = (LinearLayout)v.findViewById(R.id.divider);
		if(divider != null)
			divider.setVisibility(View.GONE);
		
		
		// The adapter has to exist before the dialog opens, because the shared text watcher calls
		// it.
		claimListDataAdapter = new ClaimListDataAdapter(getActivity(), claimList);
		claimListDataAdapter.setSelectedTab(ClaimTab.IL_CLAIM);

		
		claimListView = (ListView)v.findViewById(R.id.listView1);
		
		claimListView.setAdapter(claimListDataAdapter);

		claimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int pos, long id) {
				ClaimList itemValue = (ClaimList) claimListView.getItemAtPosition(pos);
				// Passes the claim's id to the activity, then marks the tapped position and
				// redraws the rows to show the selection.
				listItemListner.onListItemSelected(itemValue.getId());
				claimListDataAdapter.setSelectedItem(pos);
				claimListDataAdapter.notifyDataSetChanged();
			}
		});

		claimListView.setTextFilterEnabled(true);
		
		// The search dialog opens every time the view is created, including after recreation.
		showAddILClaimDialogModified();
		
		LayoutInflater inflater1 = (LayoutInflater)getActivity().getApplicationContext().getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
		pullToRefreshLayout = (PtrClassicFrameLayout)v.findViewById(R.id.pt_frame);
		inflater1.inflate(R.layout.pull_to_refresh_header, null);
		// This fragment answers the pull-to-refresh layout's callbacks, onRefreshBegin and
		// checkCanDoRefresh.
		pullToRefreshLayout.setPtrHandler(this);
		pullToRefreshLayout.setLastUpdateTimeRelateObject(this);
		return v;
	}
	
	
	/**
	 * Reloads IL claims from ClaimHelper and installs a new adapter rather than updating the old
	 * one, so any selected-row state from the previous adapter does not carry over. Exceptions are
	 * swallowed. The search dialog's dismiss listener calls this method.
	 */
	public void RefreshList() {
		
		
		try {
			ClaimHelper claimhealper = new ClaimHelper(getActivity());
			claimList = claimhealper.getILClaims();
			claimListDataAdapter = new ClaimListDataAdapter(getActivity(),claimList);
			claimListDataAdapter.setSelectedTab(ClaimTab.IL_CLAIM);
			claimListView.setAdapter(claimListDataAdapter);
		} catch (Exception e) {
			Log.d("", "");
		}
	}
	
	/**
	 * Returns true when no rows are laid out or when the first visible child's top edge sits at 0.
	 * The first visible child is not necessarily item 0.
	 */
	private boolean listIsAtTop()   
	{
	    if(claimListView.getChildCount() == 0) return true;
	    return claimListView.getChildAt(0).getTop() == 0;
	}
	 
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// GetDataTask's onPostExecute runs on the UI thread, where refreshComplete ends the
		// refresh header state.
		new GetDataTask().execute();
	}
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

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		
		// Returning false tells the pull-to-refresh layout not to start a refresh for this
		// content.
		return false;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialogIl != null && dialogIl.isShowing()) {
			// Removing the dismiss listener first stops dismiss from calling RefreshList while the
			// fragment is being destroyed.
			dialogIl.setOnDismissListener(null);
			dialogIl.dismiss();
		}
		filterText.removeTextChangedListener(filterTextWatcher);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listItemListner = (ClaimListItemListener) activity;
		} catch (ClassCastException e) {
			// Rethrows with a message naming the activity, so a host that does not implement the
			// listener fails at attach time.
			throw new ClassCastException(activity.toString()
					+ " must implement ListItemSelectedListener in Activity");
		}
	}

	
	private ArrayList<ClaimList> getClaimList() {
		// Expects the arguments set by newInstance. A missing list becomes an empty one so the
		// adapter never receives null from here.
		claimList = (ArrayList<ClaimList>) getArguments().getSerializable("claim_list");
		if (claimList==null)
			claimList=new ArrayList<ClaimList>();
		return claimList;
	}
	
	public void setClaimList(ArrayList<ClaimList> claimList) {
		this.claimList = claimList;
	}


	public void refershListView(ArrayList<ClaimList> claimList) {
		this.claimList = claimList;
		// Selects index 0 only when the list has items. A null list is still passed on to
		// setClaims.
		if(this.claimList!=null && this.claimList.size()>0)
			claimListDataAdapter.setSelectedItem(0);
		claimListDataAdapter.setClaims(this.claimList);
		claimListDataAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same key that onCreateView reads on recreation.
		outState.putSerializable("claim_list", claimList);
		super.onSaveInstanceState(outState);
	}

	
	  public void showAddILClaimDialogModified() {
		    
		  try {
					
		      error_indicator = getResources().getDrawable(R.drawable.indicator_input_error);
		      int intrinsicHeight = error_indicator.getIntrinsicHeight();
				  int intrinsicWidth = error_indicator.getIntrinsicWidth();
				  // Bounds are built from the drawable's intrinsic size.
				  error_indicator.setBounds(new Rect(0,0,intrinsicHeight, intrinsicWidth));
				  
				  dialogIl = new Dialog(getActivity(),R.style.dialogStyle);
					dialogIl.setContentView(R.layout.ilclaim_dialog);

					TextView dialogHeader = (TextView) dialogIl.findViewById(R.id.dialogTitle);
					dialogHeader.setText("IL Claim");
			
					ilClaimNo = (EditText) dialogIl.findViewById(R.id.ilClaimNo1);
					ilClaimNo.addTextChangedListener(filterTextWatcher);

			
					Button Confirm = (Button)dialogIl.findViewById(R.id.confirm_btn);
					
					Confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							try{
								
								// Credentials are read from shared preferences on every click, so
								// the latest stored login is used.
								claimNo =ilClaimNo.getText().toString();
								String userName = AdhocUtil.getUserNameFromSharedPref(getActivity());
								String pwd = AdhocUtil.getPasswordFromSharedPref(getActivity());
								searchILClaimModifiedCode(claimNo,userName,pwd);
								
							} catch(ApplicationException e){
								Log.d("ApplicationException", e.getMessage());
								AdhocUtil.handleServiceApplicationError(e, getActivity());
							}catch(Exception e){
								AdhocUtil.handleGeneralError(e, getActivity());
							} 
							
						}
					});
					dialogIl.setCancelable(false);
					// In Android's Dialog, setCanceledOnTouchOutside(true) also turns cancelable
					// back on. Back presses and outside taps therefore close the dialog as well.
					dialogIl.setCanceledOnTouchOutside(true);
					dialogIl.setOnDismissListener(new DialogInterface.OnDismissListener() {
					    @Override
					    public void onDismiss(DialogInterface arg0) {
					    	
					    	// Every dismissal reloads the list, whether it comes from saveClaim, a
					    	// back press or an outside tap.
					    	RefreshList();
					    }
					});
					dialogIl.show();
		
		  	} catch (Exception e) {
		  		Log.d("Error=", ""+e.getMessage());
		  	}  
	    } 
	  
	  
	  /**
	   * Builds a claim search XML with type "I", posts it with basic auth and a configured
	   * timeout, and handles the result asynchronously in the handler below. The method returns
	   * before any response arrives.
	   */
	  public void searchILClaimModifiedCode(String claimnumberNo,String userName,String password) {
		 
		  try{
		  
		  searchILClaimUserName = userName;
		  searchILClaimPwd = password;
		  // Clearing the previous result keeps onFinish from acting on a stale claim.
		  claim = null;
			String requestXml = "";
			try {
				// On IOException the body stays empty and the post still goes ahead.
				requestXml = XmlHelper.buildClaimSearchXml(searchILClaimUserName, claimnumberNo, "I", "", "");
			
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.d("TAG", "request-->"+requestXml);
			String url = getText(R.string.ilsearch_service).toString();
			Log.d("Info", "Service URL - " +url);

			AsyncHttpClient client = new AsyncHttpClient();
			client.setBasicAuth(searchILClaimUserName, searchILClaimPwd);
			
			client.setTimeout(GetServiceTimeOut.getTimeOut());

			Log.d("ilsearch_service ", "" +requestXml);
			Log.d("ilsearch_service URL", "" +url);
			StringEntity se = null;
			try {
				se = new StringEntity(requestXml,"UTF-8");
			}
			catch (IllegalArgumentException e) {
				Log.d("HTTP","StringEntity: IllegalArgumentException");
				// If the entity cannot be built, the search ends before any request is sent or any
				// progress dialog is shown.
				return;
			}
			catch (UnsupportedEncodingException e) {
				Log.d("HTTP","StringEntity: UnsupportedEncodingException");
				return;
			}

			// A new handler is created per request, so failed and error start fresh each time. The
			// library calls onStart first, then onSuccess or onFailure, and onFinish last.
			client.post(getActivity(), url, se, "text/xml; charset=utf-8", new AsyncHttpResponseHandler() {
				    
				      String statusCode = "0";
					  ErrorMessage error = null;
					  // Lets onFinish tell a failed request apart from a search that found
					  // nothing.
					  boolean failed = false;

					    @Override
					    public void onStart() {
					        // called before request is started
					    	if (getActivity().isFinishing()==false){
							pDialogSearchILClaim = ProgressBarClass.showProgressDialog(getActivity(),"", "Operation in progress. Please wait...");
							pDialogSearchILClaim.show();
					   		}
					    }

					    @Override
					    public void onSuccess(String response) {  
					    	try{
					    		
					    		
					    		XMLParser parser = new XMLParser();
					    			Log.d("succes", "ilsearch_service response"+response);
					    		Document doc = parser.getDomElement(response); // getting DOM element


								// The parsed status is kept in the handler.
								error = XmlHelper.parseResponseStatus(doc);
								
								NodeList claimNode = doc.getElementsByTagName("Claim");
								// Only the first Claim element is used; with none, claim stays
								// null, as each search starts.
								Element e = (Element) claimNode.item(0);
							
							// item(0) returns null when the response has no Claim element, and
							// claim then stays null.
							if(e!=null)
							{
							
							claim = new Claim();
							claim = parseILClaimDetails(e,claim);
							}
							
							
							// A claim with FtPkId 0 is treated as not found. Only
							// parseILClaimDetails sets FtPkId, and only when PolicyId is nonzero,
							// so a missing or 0 PolicyId leads here.
							if (claim == null || (claim != null && claim.getFtPkId() == 0)){
								claim = null;
							}
					    	}
					    	catch(Exception e){
					    		Log.d("Error=", ""+e.getMessage());
					    	}
					    }

					    @Override
					    public void onFailure(Throwable e) {
					    	// Set first so that onFinish, which runs afterwards, skips the
					    	// not-found message.
					    	failed = true;
					    	
					    	try{
					    		
					    		if (getActivity().isFinishing()==false && pDialogSearchILClaim!=null && pDialogSearchILClaim.isShowing())
					    			pDialogSearchILClaim.dismiss();
					    		// Response failed :(
					    		if(e instanceof HttpResponseException){
									HttpResponseException responseException = (HttpResponseException) e;
									
									// A 401 status or an "Unauthorized" message erases the stored
									// login: both database tables, plus the password and userid in
									// the "demopref" preferences. It then shows the unauthorized
									// dialog.
									if(responseException.getStatusCode()==401 || responseException.getLocalizedMessage().equals("Unauthorized")){
										 
										AppLogDB appDB = new AppLogDB(getActivity(), "Validations");
										
										 appDB.deleteAllRowsOfTable("LoginDetails");
										 appDB.deleteAllRowsOfTable("Pass");
										 
										    SharedPreferences sharedPref = getActivity()
													.getApplicationContext()
													.getSharedPreferences("demopref",0);
												SharedPreferences.Editor ed;
												ed = sharedPref.edit();
												ed.putString("password", "");
												ed.putString("userid", "");
												ed.commit();
										 
										 AdhocUtil.ShowAuUthorizedDialog(getActivity());
										 
									 }
									Log.v("ILClaimSearchService", "failureErrorStatusCode"+responseException.getStatusCode());
									Log.v("ILClaimSearchService", "failureErrorDetailMessage"+responseException.getLocalizedMessage());
									
								}
					    		
								Log.e("TAG", "Error : " + e);

								// The general error handler runs unless a web-service message
								// could be shown instead.
								boolean flag = true; // Show Common Alert
								if (e!=null) {
									Exception ex = (Exception) e;
									if (ex instanceof ApplicationException) {
										// A web-service message, when present, replaces the
										// general error alert.
										String message = ((ApplicationException)ex).getWsErrorMsg();
										if (message!=null) {
											AdhocUtil.showMsgDialog(message, getActivity());
											flag = false;
										}
									}
			
									if (flag) {
										AdhocUtil.handleGeneralError(ex, getActivity());
									}
								}
					    	} catch(Exception ex){
					    		Log.d("Error=", ""+ex.getMessage());
					    	}
					    	
					    }

					    @Override
					    public void onFinish() {

					    	try{
					    		// onFailure may already have closed the progress dialog, so
					    		// isShowing guards against a second dismiss.
					    		if (getActivity().isFinishing()==false && pDialogSearchILClaim!=null && pDialogSearchILClaim.isShowing())
									pDialogSearchILClaim.dismiss();

								// Found, with an owner that differs from the searching user:
								// confirm first. Found, same owner: save at once. Not found and no
								// failure: show the not-found message. After a failure, onFailure
								// has already reported the error.
								if (claim != null) {
									if (claim.isOwnerDiffer(searchILClaimUserName)) {
										showOwnerConfirmDialog();
									} else {
										
										saveClaim();
									}
								}else if (!failed) {
									AdhocUtil.showMsgDialog(String.valueOf(getText(R.string.msg_ilsearch_not_found)), getActivity());
								}
					    	} catch(Exception e){
					    		Log.d("Error=", ""+e.getMessage());
					    	}

					    }
					    
					   
					});
		  }catch(Exception e){
			  Log.d("Error=", ""+e.getMessage());
		  }
		}
	  
	  /**
	   * Fills the given claim from child elements only when PolicyId is present and nonzero.
	   * Otherwise it returns the claim untouched. PolicyId feeds both FtPkId and the policy id.
	   */
	  private Claim parseILClaimDetails(Element nodeClaim,Claim claim) {
	
		  Log.d(TAG,"-- In parseILClaimDetails()--");
		  
		    Integer ILid = XmlHelper.getIntValue(nodeClaim,"Id");
		    Integer ILPolicyId = XmlHelper.getIntValue(nodeClaim,"PolicyId");
			String ILClaimNo = XmlHelper.getTextValue(nodeClaim,"ClaimNumber");
			
			Log.d(TAG,"id  : "+ILid);
			Log.d(TAG,"policyId  : "+ILPolicyId);
			Log.d(TAG,"claimNo : "+ILClaimNo);
			
			if(ILPolicyId !=null && ILPolicyId!=0){
				
				Log.d(TAG,"-->Ready to parse the Server Responce");
			
			listOfParsedClaims.add(XmlHelper.getTextValue(nodeClaim,"ClaimNumber"));
			claim.setFtPkId(XmlHelper.getIntValue(nodeClaim,"PolicyId"));
			claim.setClaimNo(XmlHelper.getTextValue(nodeClaim,"ClaimNumber"));
			claim.setClaimStatus(XmlHelper.getTextValue(nodeClaim,"ClaimStatus"));
			claim.setDateOfLoss(XmlHelper.getTextValue(nodeClaim,"DateOfLoss"));
			claim.setIntimationDate(XmlHelper.getTextValue(nodeClaim,"IntimationDate"));
			claim.setDriverNo(XmlHelper.getTextValue(nodeClaim,"DriverName"));
			claim.setClaimOwner(XmlHelper.getTextValue(nodeClaim,"ClaimOwner"));
			claim.setEngineNo(XmlHelper.getTextValue(nodeClaim,"EngineNumber"));
			claim.setChasisNo(XmlHelper.getTextValue(nodeClaim,"ChasisNumber"));
			claim.setVehSurRegNo(XmlHelper.getTextValue(nodeClaim,"VehicleRegNo"));
			
			// VehicleRegNo is preferred. When it is null or empty, VehicleRegistrationNumber is
			// used.
			if(claim.getVehSurRegNo()!=null && !claim.getVehSurRegNo().equals(""))
				claim.setVechicleRegNo(claim.getVehSurRegNo());
			else 
				claim.setVechicleRegNo(XmlHelper.getTextValue(nodeClaim, "VehicleRegistrationNumber"));
			
			claim.setInsuredName(XmlHelper.getTextValue(nodeClaim,"InsuredName"));
			claim.setInsuredContactNumber(XmlHelper.getTextValue(nodeClaim,"InsuredContactNumber"));
			claim.setPolicyId(XmlHelper.getTextValue(nodeClaim,"PolicyId"));
			claim.setPolicyNumber(XmlHelper.getTextValue(nodeClaim,"PolicyNumber"));
			claim.setAltPolicyNumber(XmlHelper.getTextValue(nodeClaim,"AlternatePolicyNumber"));
			claim.setEstAmount(XmlHelper.getDoubleValue(nodeClaim,"EstimatedAmount"));
			claim.setEstRepairDays(XmlHelper.getTextValue(nodeClaim,"EstimatedDaysToRepair"));
			String regType = XmlHelper.getTextValue(nodeClaim, "RegistrationType");
			
			
			// The flag is inverted. "Y" stores "N", and anything else, including null or "N",
			// stores "Y".
			if (regType!=null && regType.equals("Y"))
				claim.setRegType("N");
			else 
				claim.setRegType("Y");
			
			claim.setSurveyType(XmlHelper.getTextValue(nodeClaim,"SurveyType"));
			claim.setVehGarReportDate(XmlHelper.getTextValue(nodeClaim,"VehicleReportDate"));
			claim.setUntagReason(XmlHelper.getTextValue(nodeClaim,"TagRemark"));
			claim.setNOL(XmlHelper.getTextValue(nodeClaim,"NOL"));
			 claim.setSubProductCode(XmlHelper.getTextValue(nodeClaim,"SubProductCode"));
			 
			 Log.d(TAG, "XmlHelper.getTextValue(claimElement,NOL) = " + XmlHelper.getTextValue(nodeClaim,"NOL"));
			 Log.d(TAG, "XmlHelper.getTextValue(claimElement,SubProductCode) = " + XmlHelper.getTextValue(nodeClaim,"SubProductCode"));
				
				Log.d(TAG, "EstimatedLiabilityAmount = " + XmlHelper.getTextValue(nodeClaim,"EstimatedLiabilityAmount"));
				Log.d(TAG, "ConfrmEstimatedLiabilityAmount = " + XmlHelper.getTextValue(nodeClaim,"ConfrmEstimatedLiabilityAmount"));
				
				claim.setEstLiabAmount(XmlHelper.getTextValue(nodeClaim,"EstimatedLiabilityAmount"));
				claim.setConfEstLiabAmount(XmlHelper.getTextValue(nodeClaim,"ConfrmEstimatedLiabilityAmount"));

				// An exception partway through leaves the earlier fields set, and parsing still
				// continues to the ClaimDetails call.
				try{
		     	  
		     	  claim.Bo = XmlHelper.getTextValue(nodeClaim,"Bo");
	 			  claim.Es = XmlHelper.getTextValue(nodeClaim,"Es");
	 			  claim.IsMobile = XmlHelper.getTextValue(nodeClaim,"IsMobile");
	 			  claim.Laes = XmlHelper.getTextValue(nodeClaim,"Laes");
	 			  claim.Pra = XmlHelper.getTextValue(nodeClaim,"Pra");
	 			  claim.Repair = XmlHelper.getTextValue(nodeClaim,"Repair");
	 			  claim.Salvage = XmlHelper.getTextValue(nodeClaim,"Salvage");
			        }
			       catch(Exception e)
			        {
			        	Log.d("","");
			        }
				// Hands the same Claim element and the activity to ClaimDetails for its own
				// processing.
				ClaimDetails.ParseAndSave_UcdInvestigateSalvage(getActivity(), nodeClaim);

			
			Log.d(TAG,"-->Parseing complete");
		} //end of if

		Log.d(TAG,"claim = "+claim);
		 
		return claim;
	}
	/**
	 * Shows the current owner's name. Confirm saves the claim and closes this dialog. Reject only
	 * closes it, leaving the search dialog open for another number.
	 */
	private void showOwnerConfirmDialog() {
			
			try {

				final Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);
				dialog.setContentView(R.layout.il_ownerchange_dialog);

				TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogTitle);
				dialogHeader.setText("Owner Change");

				TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
				textView1.setText("The owner of the claim is " + claim.getClaimOwner() + " do you want to proceed");

				Button confirm = (Button) dialog.findViewById(R.id.confirm_btn);
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						saveClaim();

						dialog.dismiss();
					}
				});

				Button reject = (Button) dialog.findViewById(R.id.reject_btn);
				reject.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.setCancelable(false);
				dialog.show();
			} catch (Exception e) {
				Log.d("Error=", ""+e.getMessage());
			}
		}
	
	/**
	 * Stores the claim with saveTempILClaim and then dismisses dialogIl. The dismiss fires the
	 * dialog's listener, which reloads the list through RefreshList. Any exception is logged and
	 * stops the remaining steps, so the dialog then stays open.
	 */
	private void saveClaim() {

		try {
			
			ClaimHelper claimhealper = new ClaimHelper(getActivity());
			claimhealper.saveTempILClaim(claim);
			claimListDataAdapter.notifyDataSetChanged();
			dialogIl.dismiss();
		} catch (Exception e) {
			Log.d("Error=", ""+e.getMessage());
		}
	}

}
