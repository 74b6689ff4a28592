/*
 * An activity that shows one claim list, chosen by a tab passed in the launching intent or
 * restored from saved state, and a static routine that turns one claim's XML element into rows in
 * local AppLogDB tables. onCreate reads the tab, GarageID, Index and IsClaimCount, then
 * installSelectedFragment picks a loader for that tab; for the assigned tab, ListClaimsBasedOnDay
 * first fills the shared claims field that the new fragment receives. onSaveInstanceState writes
 * the same four keys back so a recreated activity shows the same list. The static path skips
 * claims whose survey is done, turns each missing child value into an empty string, and writes
 * tilde-joined records into the Investigate2, Ucd_Detail, Salvage1 and Salvage2 tables, inserting
 * a row or updating the existing one. The Salvage1 rows are what ListClaimsBasedOnDay reads back
 * when it filters by garage.
 */
package com.lanrera.icici_lombard.claimApp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.XmlHelper;
import com.cyralia.surveyapp.ui.fragment.AltClaimListFragment;
import com.cyralia.surveyapp.ui.fragment.AssignClaimListFragment;
import com.cyralia.surveyapp.ui.fragment.BaseListFragment;
import com.cyralia.surveyapp.ui.fragment.ClaimListItemListener;
import com.cyralia.surveyapp.ui.fragment.ILListFragment;
import com.cyralia.surveyapp.ui.fragment.UntaggedListFragment;
import com.cyralia.surveyapp.util.AdhocUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClaimDetails extends AppCompatActivity implements ClaimListItemListener {

    final String TAG = "ClaimDetails>>";
    private ClaimHelper claimHelper;
    Activity activity;
    private ClaimTab selectedTab;
    /**
     * Rebuilt by ListClaimsBasedOnDay on every call, then handed to the assigned-claims fragment
     * when it is created and to refershListView on refresh.
     */
    ArrayList<ClaimList> claims;
    AppLogDB appLogDB;
    TableLayout data_table;
    ImageButton call_but, map_but, mail_but, postpone_but;
    AssignClaimListFragment assClaimListFrg;
    /**
     * Picks the filter bucket for the assigned list: 1 to 3 are day buckets when IsClaimCount is
     * false, and 4 to 8 are count buckets when it is true. Defaults to 1 when no value is
     * supplied.
     */
    int index = 1;
    GradientDrawable bgShape;
    /**
     * Chooses which of the two filter families ListClaimsBasedOnDay applies. It has no effect when
     * GarageID is non-empty.
     */
    boolean IsClaimCount = false;
    /**
     * Parses claim intimation dates as month/day/year with a 12-hour clock and an AM/PM marker.
     * The fixed US locale lets the AM/PM text parse the same way whatever language the device
     * uses.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    /**
     * An empty value means the list is filtered by day or count; any other value filters by the
     * garage stored for each claim. The value "Other" matches claims whose stored garage id is
     * empty.
     */
    String GarageID = "";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_details);
        // A null bundle means a first launch, so the values come from the intent extras. Otherwise
        // they come from the keys that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // A missing tab key falls back to the assigned-claims tab.
            selectedTab = (extras.get("selectedTab") != null) ? (ClaimTab) extras.get("selectedTab") : getDefaultSelectedTab();
            GarageID = (extras.get("GarageID") != null) ? extras.getString("GarageID", "") : "";
            index = (extras.get("Index") != null) ? extras.getInt("Index", 1) : 1;
            // A missing key yields false, which selects the day-based filters.
            try {
                IsClaimCount = extras.getBoolean("IsClaimCount",false);
            }catch (Exception e){
            }
        }else{
            // Uses the same keys and defaults as the intent branch, so a rotated or recreated
            // activity rebuilds the same list.
            selectedTab = (savedInstanceState.get("selectedTab") != null) ? (ClaimTab) savedInstanceState.get("selectedTab")  : getDefaultSelectedTab();
            GarageID = (savedInstanceState.get("GarageID") != null) ? savedInstanceState.getString("GarageID", "") : "";
            index = (savedInstanceState.get("Index") != null) ? savedInstanceState.getInt("Index", 1) : 1;
            try {
                IsClaimCount = savedInstanceState.getBoolean("IsClaimCount",false);
            }catch (Exception e){
            }
        }
        this.activity = this;
        // This helper must exist before installSelectedFragment runs, because the untagged, alt
        // and IL loaders call it to fetch their lists.
        claimHelper = new ClaimHelper(this.activity);
        //retrieve the toolbar in the view
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        //assign the back button to the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the toolbar's relative start inset to zero and its end inset to the toolbar's
        // start-with-navigation inset.
        tb.setContentInsetsRelative(0, tb.getContentInsetStartWithNavigation());

        // Runs last so the tab, index, garage and count values read above are already set when the
        // list is chosen.
        installSelectedFragment();
    }

    /**
     * Builds one transaction, lets the loader for the current tab queue a replace into
     * claim_list_fragment, and commits it. The outbox tab queues nothing. Any exception is only
     * logged, and the container keeps whatever fragment it had.
     */
    private void installSelectedFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Log.d(TAG, "selTab = " + selectedTab);
            if (selectedTab == ClaimTab.ASSIGNED_CLAIM) {
                // Must run before loadAssignListFragment, because the new fragment is created with
                // the claims list this call builds.
                ListClaimsBasedOnDay();
                loadAssignListFragment(transaction);
            } else if (selectedTab == ClaimTab.UNTAGGED_CLAIM) {
                loadUnTaggedListFragment(transaction);
            } else if (selectedTab == ClaimTab.ALT_CLAIM) {
                loadAltListFragment(transaction);
            } else if (selectedTab == ClaimTab.IL_CLAIM) {
                loadILListFragment(transaction);
            } else if (selectedTab == ClaimTab.OUTBOX) {
            }
            // Commits even when no loader queued a replace; in that case the container's current
            // fragment stays as it is.
            transaction.commit();
        } catch (Exception ex) {
            Log.d("Error=", "" + ex.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedTab", selectedTab);
        outState.putString("GarageID", GarageID);
        outState.putInt("Index", index);
        outState.putBoolean("IsClaimCount", IsClaimCount);
    }

    private ClaimTab getDefaultSelectedTab() {
        return ClaimTab.ASSIGNED_CLAIM;
    }

    /**
     * Fills claims from the assigned claims in one of three modes. With an empty GarageID and
     * IsClaimCount false, only non-mobile claims with zero Es, Laes and Repair are kept, bucketed
     * by intimation date through index 1 to 3. With IsClaimCount true, only the other claims are
     * kept, bucketed through index 4 to 8. With a GarageID set, claims are kept by the garage in
     * their Salvage1 row. Any exception outside the per-claim try leaves claims holding only the
     * matches found before it.
     */
    public void ListClaimsBasedOnDay() {
        try {
            ClaimHelper ch = new ClaimHelper(activity);
            ArrayList<ClaimList> list = ch.getAssignedClaims();
            // A fresh list on every call keeps a refresh from adding claims a second time. A null
            // or empty source therefore leaves claims empty rather than unchanged.
            claims = new ArrayList<>();
            if (list != null && list.size() > 0) {
                if (GarageID.length() == 0) {
                    int clmCnt = list.size();
                    //region for Current date&Time
                    long millis = System.currentTimeMillis();
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(millis);
                    // Zeroes the hour, minute and second so now holds the start of today;
                    // milliseconds are left as they are. yesterdayDate is the same instant moved
                    // back one day, and the two serve as the today and yesterday references in the
                    // comparisons below.
                    now.set(Calendar.HOUR_OF_DAY, 0);
                    now.set(Calendar.MINUTE, 0);
                    now.set(Calendar.SECOND, 0);
                    Calendar yesterdayDate = Calendar.getInstance();
                    yesterdayDate.setTimeInMillis(now.getTimeInMillis());//set it to the same time as todays, now
                    yesterdayDate.add(Calendar.DAY_OF_YEAR, -1);//removing one day
                    //endregion

                    for (int i = 0; i < clmCnt; i++) {
                        ClaimList cl = list.get(i);
                        if(!IsClaimCount){
                            try {
                                // A claim reaches the date buckets only if IsMobile is not "Y" and
                                // Es, Laes and Repair are all zero. This is the exact opposite of
                                // the test in the count branch, so each claim belongs to just one
                                // of the two families.
                                if (!AdhocUtil.GetStringValue(cl.IsMobile).equalsIgnoreCase("Y") && AdhocUtil.GetInteValue(cl.Es)==0 && AdhocUtil.GetInteValue(cl.Laes)==0 && AdhocUtil.GetInteValue(cl.Repair)==0) {
                                    String ToDate = cl.getIntimationDate();
                                    // The intimation date is parsed with sdfDate. An exception for
                                    // one claim only skips that claim, because the catch sits
                                    // inside the loop.
                                    Date dDate = AdhocUtil.ParseDate(sdfDate, ToDate);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(dDate);
                                    // Bucket 1 compares against today and bucket 2 against
                                    // yesterday. Bucket 3 takes whatever matches neither. For
                                    // example, with index 2 a claim that matches yesterdayDate is
                                    // added, and a claim that matches now is not. Any index
                                    // outside 1 to 3 adds nothing in this family.
                                    if (index == 1 && AdhocUtil.CompareDateBasedOnDate(cal, now)) {
                                        claims.add(cl);
                                    }else if (index == 2 && AdhocUtil.CompareDateBasedOnDate(cal, yesterdayDate)) {
                                        claims.add(cl);
                                    }else if(index == 3 && !AdhocUtil.CompareDateBasedOnDate(cal, now) && !AdhocUtil.CompareDateBasedOnDate(cal, yesterdayDate)){
                                        claims.add(cl);
                                    }
                                }
                            }catch(Exception e){}
                        }else{
                            // Admits claims that are mobile or have a non-zero Es, Laes or Repair
                            // count; the switch then keeps those in the bucket named by index. Any
                            // index outside 4 to 8 adds nothing here.
                            if (AdhocUtil.GetStringValue(cl.IsMobile).equalsIgnoreCase("Y") || AdhocUtil.GetInteValue(cl.Es)!=0 || AdhocUtil.GetInteValue(cl.Laes)!=0 || AdhocUtil.GetInteValue(cl.Repair)!=0){
                            switch (index) {
                                case 4:
                                    if(AdhocUtil.GetInteValue(cl.Pra)!=0){
                                        claims.add(cl);
                                    }
                                    break;
                                case 5:
                                    if(AdhocUtil.GetInteValue(cl.Bo)!=0){
                                        claims.add(cl);
                                    }
                                    break;
                                // The else-if adds a claim only once, even when both Es and Laes
                                // are non-zero.
                                case 6:
                                    if(AdhocUtil.GetInteValue(cl.Es)!=0){
                                        claims.add(cl);
                                    }else if(AdhocUtil.GetInteValue(cl.Laes)!=0){
                                        claims.add(cl);
                                    }
                                    break;
                                case 7:
                                    if(AdhocUtil.GetInteValue(cl.Repair)!=0){
                                        claims.add(cl);
                                    }
                                    break;
                                // Within this family, bucket 8 requires Es, Laes and Repair to be
                                // zero, so it can only hold claims that passed the outer test
                                // through IsMobile "Y" and that also have zero Pra and Bo.
                                case 8:
                                    if(AdhocUtil.GetInteValue(cl.Pra)==0 && AdhocUtil.GetInteValue(cl.Bo)==0 && AdhocUtil.GetInteValue(cl.Es)==0 && AdhocUtil.GetInteValue(cl.Laes)==0 && AdhocUtil.GetInteValue(cl.Repair)==0){
                                        claims.add(cl);
                                    }
                                    break;
                            }
                        }
                        }
                    }
                }else{
                    // Garage mode ignores IsClaimCount and index and checks every assigned claim.
                    int clmCnt = list.size();
                    // Reads the Salvage1 table, which getUcdInvestigateSalvageData fills from the
                    // server XML.
                    AppLogDB db = new AppLogDB(activity,"Salvage1");
                    for (int i=0;i<clmCnt;i++){
                        Salvage1 sal =  db.getSlvgFrstVal(list.get(i).getClaimno().toString());
                        // "Other" is mapped to an empty id, so it lists claims whose stored
                        // Garage_ID is empty. Any other value must match exactly, case included,
                        // because equals is used.
                        String GID = GarageID.equalsIgnoreCase("Other") ? "" : (GarageID);
                        // An exception for any one claim ends this loop through the outer catch,
                        // leaving claims with only the matches found so far.
                        if(sal.Garage_ID.equals(GID)){
                            this.claims.add(list.get(i));
                        }
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * This reruns the whole install path. For the assigned tab it rebuilds claims, but the
     * fragment is only replaced when the container does not already hold an assigned-claims
     * fragment; the fragment shown then takes the rebuilt claims.
     */
    public void RefreshAssignedList(){
        installSelectedFragment();
        ((AssignClaimListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment)).refershListView(claims);
    }

    /**
     * Queues a new assigned-claims fragment only when the container is empty or holds a fragment
     * of another tab type, comparing getFragmentType with the enum name. If an assigned fragment
     * is already shown, it is kept, and RefreshAssignedList pushes the rebuilt claims into it.
     */
    private void loadAssignListFragment(FragmentTransaction transaction) {
        try {
        // The cast assumes the container holds a BaseListFragment. Any exception, a failed cast
        // included, is swallowed, and nothing is queued.
        BaseListFragment currentFragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
        boolean reloadAssignedClaims = (currentFragment == null || !currentFragment.getFragmentType().equals(ClaimTab.ASSIGNED_CLAIM.name()));
        if (reloadAssignedClaims) {
            assClaimListFrg = AssignClaimListFragment.newInstance(claims,index);
            transaction.replace(R.id.claim_list_fragment, assClaimListFrg);
        }
        }catch (Exception ex){}
    }

    /**
     * Uses the same replace-only-on-type-change rule as the assigned loader. The untagged claims
     * are queried only when a new fragment is actually created.
     */
    private void loadUnTaggedListFragment(FragmentTransaction transaction) {
        try {
            BaseListFragment currentFragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
            boolean reloadAssignedClaims = (currentFragment == null || !currentFragment.getFragmentType().equals(ClaimTab.UNTAGGED_CLAIM.name()));
            if (reloadAssignedClaims) {
                ArrayList<ClaimList> list = claimHelper.getUnTaggedClaims();
                UntaggedListFragment ulf = UntaggedListFragment.newInstance(list);
                transaction.replace(R.id.claim_list_fragment, ulf);
            }
        }catch (Exception ex){}
    }

    /**
     * Uses the same rule for the alt tab. The list is fetched from claimHelper only when the
     * fragment is replaced.
     */
    private void loadAltListFragment(FragmentTransaction transaction) {
        try{
            BaseListFragment currentFragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
            boolean reloadAssignedClaims = (currentFragment == null || !currentFragment.getFragmentType().equals(ClaimTab.ALT_CLAIM.name()));
            if (reloadAssignedClaims) {
                ArrayList<ClaimList> list = claimHelper.getAltClaims();
                transaction.replace(R.id.claim_list_fragment, AltClaimListFragment.newInstance(list));
            }
        }catch (Exception ex){}
    }

    /**
     * Uses the same rule for the IL tab. Its list also comes from claimHelper and is fetched only
     * when the fragment is replaced.
     */
    private void loadILListFragment(FragmentTransaction transaction) {
        try {
            BaseListFragment currentFragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
            boolean reloadAssignedClaims = (currentFragment == null || !currentFragment.getFragmentType().equals(ClaimTab.IL_CLAIM.name()));
            if (reloadAssignedClaims) {
                ArrayList<ClaimList> list = claimHelper.getILClaims();
                transaction.replace(R.id.claim_list_fragment, ILListFragment.newInstance(list));
            }
        }catch (Exception ex){}
    }

    /**
     * These listener callbacks are empty, so selecting an item in any of the lists triggers no
     * action in this activity.
     */
    @Override
    public void onAltListItemSelected(int pos) {

    }

    @Override
    public void onListItemSelected(String claimNo) {

    }

    @Override
    public void onListItemSelected(int pos) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes this activity. Every other item
            // is passed to the superclass.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the claim identifiers from the element and passes them on with the assigned-claim type
     * code. Any exception during parsing or storing is printed and swallowed, so the method always
     * returns normally.
     */
    public static void ParseAndSave_UcdInvestigateSalvage(Context context, Element eElement){
        try{
            String PolicyNumber= XmlHelper.getTextValue(eElement,"PolicyNumber");
            String PolicyId= XmlHelper.getTextValue(eElement,"PolicyId");
            String ClaimNumber= XmlHelper.getTextValue(eElement,"ClaimNumber");
            // The type code is always the assigned-claim code, whatever the XML holds.
            String ClaimTypeCode=ClaimType.ASSIGNED_CLAIM.getTypeCode();
            String ClaimOwner = XmlHelper.getTextValue(eElement,"ClaimOwner");
            getUcdInvestigateSalvageData(context,eElement,PolicyNumber,PolicyId,ClaimNumber,ClaimTypeCode,ClaimOwner);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Takes the first UcdInvestigateSalvage child of the claim element; a second such element is
     * ignored. A claim whose local survey is done is skipped. Otherwise the method writes up to
     * four records, each keyed by the claim number, and uses the same insert-or-update check each
     * time.
     */
    private static void getUcdInvestigateSalvageData(Context context,Element eElement,String PolicyNumber,String PolicyId,String ClaimNumber,String ClaimTypeCode,String ClaimOwner)  {
        Element eu = (Element) eElement.getElementsByTagName("UcdInvestigateSalvage").item(0);
        ClaimDataHelper claimHelper = new ClaimDataHelper(context);
        AppLogDB appLogDB;
        ClaimNumber.equalsIgnoreCase("MOT01024193");
        ClaimNumber.equalsIgnoreCase("MOT01028655");
        boolean isSyncCreated = false;
        try {
            // If the lookup throws, for example because the claim is not stored yet, the flag
            // stays false and the claim is still parsed.
            isSyncCreated = claimHelper.getClaimByClaimNo(ClaimNumber).isSurveyDone();
        } catch (Exception ex) {
        }
        if (isSyncCreated) {// skip claims whose survey is already done
            return;
        }
        //region code for findout Empty String and Copy
        String Address1 = XmlHelper.getTextValue(eu, "Address1");
        // TextUtils.isEmpty is true for both null and zero length, so every field becomes a
        // non-null string. The tilde records below therefore never contain the text "null".
        Address1 = TextUtils.isEmpty(Address1) ? "" : Address1;
        String Address2 = XmlHelper.getTextValue(eu, "Address2");
        Address2 = TextUtils.isEmpty(Address2) ? "" : Address2;
        String Address3 = XmlHelper.getTextValue(eu, "Address3");
        Address3 = TextUtils.isEmpty(Address3) ? "" : Address3;
        String AssessmentCharges = XmlHelper.getTextValue(eu, "AssessmentCharges");
        AssessmentCharges = TextUtils.isEmpty(AssessmentCharges) ? "" : AssessmentCharges;
        String BankLocation = XmlHelper.getTextValue(eu, "BankLocation");
        BankLocation = TextUtils.isEmpty(BankLocation) ? "" : BankLocation;
        String BankName = XmlHelper.getTextValue(eu, "BankName");
        BankName = TextUtils.isEmpty(BankName) ? "" : BankName;
        String BuyerName = XmlHelper.getTextValue(eu, "BuyerName");
        BuyerName = TextUtils.isEmpty(BuyerName) ? "" : BuyerName;
        String BuyerTelNo = XmlHelper.getTextValue(eu, "BuyerTelNo");
        BuyerTelNo = TextUtils.isEmpty(BuyerTelNo) ? "" : BuyerTelNo;
        String City = XmlHelper.getTextValue(eu, "City");
        City = TextUtils.isEmpty(City) ? "" : City;
        String ChassisNo = XmlHelper.getTextValue(eu, "ChassisNo");
        ChassisNo = TextUtils.isEmpty(ChassisNo) ? "" : ChassisNo;
        String VehColour = XmlHelper.getTextValue(eu, "VehColour");
        VehColour = TextUtils.isEmpty(VehColour) ? "" : VehColour;
        String ContactNo1 = XmlHelper.getTextValue(eu, "ContactNo1");
        ContactNo1 = TextUtils.isEmpty(ContactNo1) ? "" : ContactNo1;
        String ContactNo2 = XmlHelper.getTextValue(eu, "ContactNo2");
        ContactNo2 = TextUtils.isEmpty(ContactNo2) ? "" : ContactNo2;
        String CurrentOutstandingForeclosureAmount = XmlHelper.getTextValue(eu, "CurrentOutstandingForeclosureAmount");
        CurrentOutstandingForeclosureAmount = TextUtils.isEmpty(CurrentOutstandingForeclosureAmount) ? "" : CurrentOutstandingForeclosureAmount;
        String CustomerSatisfactionIndex = XmlHelper.getTextValue(eu, "CustomerSatisfactionIndex");
        CustomerSatisfactionIndex = TextUtils.isEmpty(CustomerSatisfactionIndex) ? "" : CustomerSatisfactionIndex;
        String ExpectedQuotation = XmlHelper.getTextValue(eu, "ExpectedQuotation");
        ExpectedQuotation = TextUtils.isEmpty(ExpectedQuotation) ? "" : ExpectedQuotation;
        String VehEngineNo = XmlHelper.getTextValue(eu, "VehEngineNo");
        VehEngineNo = TextUtils.isEmpty(VehEngineNo) ? "" : VehEngineNo;
        String ExpectedSalvageQuote = XmlHelper.getTextValue(eu, "ExpectedSalvageQuote");
        ExpectedSalvageQuote = TextUtils.isEmpty(ExpectedSalvageQuote) ? "" : ExpectedSalvageQuote;
        String FuelType = XmlHelper.getTextValue(eu, "FuelType");
        FuelType = TextUtils.isEmpty(FuelType) ? "" : FuelType;
        String Garage_ID = XmlHelper.getTextValue(eu, "Garage_ID");
        Garage_ID = TextUtils.isEmpty(Garage_ID) ? "" : Garage_ID;
        String Gd_Address = XmlHelper.getTextValue(eu, "Gd_Address");
        Gd_Address = TextUtils.isEmpty(Gd_Address) ? "" : Gd_Address;
        String Gd_Contact_Number = XmlHelper.getTextValue(eu, "Gd_Contact_Number");
        Gd_Contact_Number = TextUtils.isEmpty(Gd_Contact_Number) ? "" : Gd_Contact_Number;
        String Gd_Name = XmlHelper.getTextValue(eu, "Gd_Name");
        Gd_Name = TextUtils.isEmpty(Gd_Name) ? "" : Gd_Name;
        String Gd_Person = XmlHelper.getTextValue(eu, "Gd_Person");
        Gd_Person = TextUtils.isEmpty(Gd_Person) ? "" : Gd_Person;

        String IDVPostNegotiation = XmlHelper.getTextValue(eu, "IDVPostNegotiation");
        IDVPostNegotiation = TextUtils.isEmpty(IDVPostNegotiation) ? "" : IDVPostNegotiation;
        String InvestigationStatus = XmlHelper.getTextValue(eu, "InvestigationStatus");
        InvestigationStatus = TextUtils.isEmpty(InvestigationStatus) ? "" : InvestigationStatus;

        String IsVehicleSuperdari = XmlHelper.getTextValue(eu, "IsVehicleSuperdari");
        IsVehicleSuperdari = TextUtils.isEmpty(IsVehicleSuperdari) ? "" : IsVehicleSuperdari;
        String Landmark = XmlHelper.getTextValue(eu, "Landmark");
        Landmark = TextUtils.isEmpty(Landmark) ? "" : Landmark;
        String LoanAccountNo = XmlHelper.getTextValue(eu, "LoanAccountNo");
        LoanAccountNo = TextUtils.isEmpty(LoanAccountNo) ? "" : LoanAccountNo;
        String ManufacturingYear = XmlHelper.getTextValue(eu, "ManufacturingYear");
        ManufacturingYear = TextUtils.isEmpty(ManufacturingYear) ? "" : ManufacturingYear;
        String MilageKM = XmlHelper.getTextValue(eu, "MilageKM");
        MilageKM = TextUtils.isEmpty(MilageKM) ? "" : MilageKM;
        String MaximumRepairLiability = XmlHelper.getTextValue(eu, "MaximumRepairLiability");
        MaximumRepairLiability = TextUtils.isEmpty(MaximumRepairLiability) ? "" : MaximumRepairLiability;
        String MobileNo = XmlHelper.getTextValue(eu, "MobileNo");
        MobileNo = TextUtils.isEmpty(MobileNo) ? "" : MobileNo;

        String ModelVariant = XmlHelper.getTextValue(eu, "ModelVariant");
        ModelVariant = TextUtils.isEmpty(ModelVariant) ? "" : ModelVariant;
        String OwnershipSerialNo = XmlHelper.getTextValue(eu, "OwnershipSerialNo");
        OwnershipSerialNo = TextUtils.isEmpty(OwnershipSerialNo) ? "" : OwnershipSerialNo;
        String ParkingCharges = XmlHelper.getTextValue(eu, "ParkingCharges");
        ParkingCharges = TextUtils.isEmpty(ParkingCharges) ? "" : ParkingCharges;
        String PayeeNamePayableLocation = XmlHelper.getTextValue(eu, "PayeeNamePayableLocation");
        PayeeNamePayableLocation = TextUtils.isEmpty(PayeeNamePayableLocation) ? "" : PayeeNamePayableLocation;
        String Pin = XmlHelper.getTextValue(eu, "Pin");
        Pin = TextUtils.isEmpty(Pin) ? "" : Pin;
        String PreClosureAmountValidityDate = XmlHelper.getTextValue(eu, "PreClosureAmountValidityDate");
        PreClosureAmountValidityDate = TextUtils.isEmpty(PreClosureAmountValidityDate) ? "" : PreClosureAmountValidityDate;
        String QuotationAmount = XmlHelper.getTextValue(eu, "QuotationAmount");
        QuotationAmount = TextUtils.isEmpty(QuotationAmount) ? "" : QuotationAmount;

        String QuotationAvailableAny = XmlHelper.getTextValue(eu, "QuotationAvailableAny");
        QuotationAvailableAny = TextUtils.isEmpty(QuotationAvailableAny) ? "" : QuotationAvailableAny;
        String RegistrationDate = XmlHelper.getTextValue(eu, "RegistrationDate");
        RegistrationDate = TextUtils.isEmpty(RegistrationDate) ? "" : RegistrationDate;

        String remark = XmlHelper.getTextValue(eu, "Remarks");
        remark = TextUtils.isEmpty(remark) ? "" : remark;

        String SalvageFlag = XmlHelper.getTextValue(eu, "SalvageFlag");
        SalvageFlag = TextUtils.isEmpty(SalvageFlag) ? "" : SalvageFlag;
        String InvestigateRemark = XmlHelper.getTextValue(eu, "InvestigateRemark");
        InvestigateRemark = TextUtils.isEmpty(InvestigateRemark) ? "" : InvestigateRemark;
        String InvestigationFlag = XmlHelper.getTextValue(eu, "InvestigationFlag");
        InvestigationFlag = TextUtils.isEmpty(InvestigationFlag) ? "" : InvestigationFlag;

        String State = XmlHelper.getTextValue(eu, "State");
        State = TextUtils.isEmpty(State) ? "" : State;
        String SuperdariStatus = XmlHelper.getTextValue(eu, "SuperdariStatus");
        SuperdariStatus = TextUtils.isEmpty(SuperdariStatus) ? "" : SuperdariStatus;
        String VehiclePartsMissingDetails = XmlHelper.getTextValue(eu, "VehiclePartsMissingDetails");
        VehiclePartsMissingDetails = TextUtils.isEmpty(VehiclePartsMissingDetails) ? "" : VehiclePartsMissingDetails;
        String VehicleUnderHypothication = XmlHelper.getTextValue(eu, "VehicleUnderHypothication");
        VehicleUnderHypothication = TextUtils.isEmpty(VehicleUnderHypothication) ? "" : VehicleUnderHypothication;

        // Reasons come from the Investigate elements under the first Reasons element, and
        // getElementsByTagName matches them at any depth. Each reason appends its id plus "_" to
        // rsnid, its name plus "_" to rsnname, and one "_" to Delim.
        NodeList nlReason = eu.getElementsByTagName("Reasons");
        Element eReason = (Element) nlReason.item(0);
        String rsnid = "";
        String rsnname = "";
        String Delim = "";
        for (int i = 0; i < eReason.getElementsByTagName("Investigate").getLength(); i++) {
            Element invst = (Element) eReason.getElementsByTagName("Investigate").item(i);
            String _id = XmlHelper.getTextValue(invst, "Id");
            String _name = XmlHelper.getTextValue(invst, "Name");
            Delim += "_";
            rsnid += _id + "_";
            rsnname += _name + "_";
        }
        try {
            // Drops the trailing underscore. For example, reasons with ids 3 and 7 give rsnid
            // "3_7_" and Delim "__", which become "3_7" and "_", so Delim holds one fewer
            // underscore than there are reasons. With no reasons, all three stay empty.
            rsnid = rsnid.length() != 0 ? rsnid.substring(0, rsnid.length() - 1) : "";
            Delim = Delim.length() != 0 ? Delim.substring(0, Delim.length() - 1) : "";
            rsnname = rsnname.length() != 0 ? rsnname.substring(0, rsnname.length() - 1) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        InvestigateRemark = TextUtils.isEmpty(InvestigateRemark) ? "" : InvestigateRemark;
        InvestigationFlag = TextUtils.isEmpty(InvestigationFlag) ? "" : InvestigationFlag;

        appLogDB = new AppLogDB(context, "Investigate2");
        // A row is written only when there is at least one reason id or the flag equals "A"
        // case-insensitively. An existing row is updated, otherwise one is inserted. With no
        // reasons and any other flag, nothing is written, and an existing row keeps its old
        // values.
        if (appLogDB.isFilledinvstScnd(ClaimNumber)) {
            if (rsnid.trim().length() > 0 || InvestigationFlag.equalsIgnoreCase("A")) {
                appLogDB.updateInvstremarks(ClaimNumber, rsnid, Delim, rsnname, InvestigateRemark, InvestigationFlag);
            }
        } else {
            if (rsnid.trim().length() > 0 || InvestigationFlag.equalsIgnoreCase("A")) {
                appLogDB.insertInvstScnd(ClaimNumber, rsnid, Delim, rsnname, InvestigateRemark, InvestigationFlag);
            }
        }

        // The two contact numbers are kept only when both are non-empty. For example, ContactNo1
        // "x" with an empty ContactNo2 leaves both empty, because the first line clears ContactNo1
        // before the second line tests it.
        ContactNo1 = TextUtils.isEmpty(ContactNo1) || TextUtils.isEmpty(ContactNo2) ? "" : ContactNo1;
        ContactNo2 = TextUtils.isEmpty(ContactNo1) || TextUtils.isEmpty(ContactNo2) ? "" : ContactNo2;
        // The detail record is written only when Address1 is non-empty. It holds 14
        // tilde-separated fields, from PolicyId to CustomerSatisfactionIndex, in a fixed order, so
        // reordering the concatenation changes what each position holds.
        if (!TextUtils.isEmpty(Address1)) {
            String ucd_details = PolicyId + "~" + ClaimTypeCode + "~" + ClaimOwner + "~" + Address1 + "~" + Address2 +
                    "~" + Address3 + "~" + Landmark + "~" + State + "~" + City + "~" + Pin + "~" + ContactNo1 + "~" + ContactNo2 + "~"
                    + MobileNo + "~" + CustomerSatisfactionIndex;
            appLogDB = new AppLogDB(context, "Ucd_Detail");
            if (appLogDB.isFilledUCDDetail(ClaimNumber)) {
                appLogDB.updateUcdDetail(ClaimNumber, ucd_details);
            } else {
                appLogDB.insertUcdDetails(ClaimNumber, ucd_details);
            }
        }
        //region for Salvage-First

        String bnkstatus = BankName != null ? BankName.length() > 0 ? "Yes" : "No" : "No";
        try {
            IDVPostNegotiation = TextUtils.isEmpty(IDVPostNegotiation) ? "" : IDVPostNegotiation;
            ParkingCharges = TextUtils.isEmpty(ParkingCharges) ? "" : ParkingCharges;
            AssessmentCharges = TextUtils.isEmpty(AssessmentCharges) ? "" : AssessmentCharges;
            BankLocation = TextUtils.isEmpty(BankLocation) ? "" : BankLocation;
            LoanAccountNo = TextUtils.isEmpty(LoanAccountNo) ? "" : LoanAccountNo;
            CurrentOutstandingForeclosureAmount = TextUtils.isEmpty(CurrentOutstandingForeclosureAmount) ? "" : CurrentOutstandingForeclosureAmount;
            PreClosureAmountValidityDate = TextUtils.isEmpty(PreClosureAmountValidityDate) ? "" : PreClosureAmountValidityDate;
            PayeeNamePayableLocation = TextUtils.isEmpty(PayeeNamePayableLocation) ? "" : PayeeNamePayableLocation;
            ModelVariant = TextUtils.isEmpty(ModelVariant) ? "" : ModelVariant;
            VehEngineNo = TextUtils.isEmpty(VehEngineNo) ? "" : VehEngineNo;
            ChassisNo = TextUtils.isEmpty(ChassisNo) ? "" : ChassisNo;
            VehColour = TextUtils.isEmpty(VehColour) ? "" : VehColour;
            MilageKM = TextUtils.isEmpty(MilageKM) ? "" : MilageKM;
            SuperdariStatus = TextUtils.isEmpty(SuperdariStatus) ? "" : SuperdariStatus;
            InvestigationStatus = TextUtils.isEmpty(InvestigationStatus) ? "" : InvestigationStatus;
        } catch (Exception ex) {
        }
        SalvageFlag = TextUtils.isEmpty(SalvageFlag) ? "" : SalvageFlag;

        boolean isSalvaged = false;
        try {
            // True only when SalvageFlag equals "A" case-insensitively; an empty flag gives false.
            isSalvaged = SalvageFlag.equalsIgnoreCase("A");
        } catch (Exception ex) {
        }
        if (!TextUtils.isEmpty(IDVPostNegotiation) || !TextUtils.isEmpty(ExpectedSalvageQuote)
                || !TextUtils.isEmpty(ParkingCharges) || !TextUtils.isEmpty(MaximumRepairLiability)
                || !TextUtils.isEmpty(AssessmentCharges) || !TextUtils.isEmpty(BankName)
                || !TextUtils.isEmpty(BankLocation) || !TextUtils.isEmpty(LoanAccountNo) || !TextUtils.isEmpty(CurrentOutstandingForeclosureAmount)
                || !TextUtils.isEmpty(PreClosureAmountValidityDate) || !TextUtils.isEmpty(PayeeNamePayableLocation)
                || !TextUtils.isEmpty(RegistrationDate) || !TextUtils.isEmpty(ManufacturingYear) || !TextUtils.isEmpty(ModelVariant)
                || !TextUtils.isEmpty(VehEngineNo) || !TextUtils.isEmpty(ChassisNo) || !TextUtils.isEmpty(VehColour) || !TextUtils.isEmpty(MilageKM)
                || !TextUtils.isEmpty(FuelType) || !TextUtils.isEmpty(SuperdariStatus) || !TextUtils.isEmpty(Gd_Name)
                || !TextUtils.isEmpty(Gd_Contact_Number) || !TextUtils.isEmpty(Gd_Address) || !TextUtils.isEmpty(InvestigationStatus)
                || !TextUtils.isEmpty(Garage_ID) || !TextUtils.isEmpty(Gd_Person)
                ) {
        }
        try {
            if (!isSyncCreated) {
                // The Salvage1 record has 30 tilde-separated fields. bnkstatus is "Yes" when
                // BankName is non-empty, the "~~" writes an empty 23rd field, and isSalvaged
                // appears as "true" or "false". Garage_ID is the 26th field. Unlike the
                // investigate and detail records, this one is written for every claim that gets
                // this far, even when all values are empty.
                String slvgfrst = IDVPostNegotiation + "~" + ExpectedSalvageQuote + "~" + MaximumRepairLiability + "~" + ParkingCharges +
                        "~" + AssessmentCharges + "~" + bnkstatus + "~" + BankName + "~" + BankLocation + "~" + LoanAccountNo + "~" + CurrentOutstandingForeclosureAmount +
                        "~" + PreClosureAmountValidityDate + "~" + PayeeNamePayableLocation + "~" + RegistrationDate + "~" + ManufacturingYear + "~" + ModelVariant +
                        "~" + VehEngineNo + "~" + ChassisNo + "~" + VehColour + "~" + MilageKM + "~" + FuelType + "~" + SuperdariStatus + "~" +
                        InvestigationStatus + "~~" + isSalvaged + "~" + SalvageFlag + "~" + Garage_ID + "~" + Gd_Address + "~" + Gd_Contact_Number + "~"
                        + Gd_Name + "~" + Gd_Person;
                // Each table gets its own AppLogDB opened with the table name. An existing row for
                // the claim is updated in place, otherwise one is inserted, so re-parsing a claim
                // never adds a second row.
                appLogDB = new AppLogDB(context, "Salvage1");
                if (appLogDB.isFilledSlvgFirst(ClaimNumber)) {
                    appLogDB.updateSlvgFirst(ClaimNumber, slvgfrst);
                } else {
                    appLogDB.insertSlvgfirst(ClaimNumber, slvgfrst);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //endregion
        //region for Salvage-Scnd
        String qaailable = QuotationAmount != null ? QuotationAmount.length() > 0 ? "Yes" : "No" : "No";
        if (!TextUtils.isEmpty(OwnershipSerialNo) || !TextUtils.isEmpty(QuotationAmount) || !TextUtils.isEmpty(ExpectedQuotation)
                || !TextUtils.isEmpty(BuyerName) || !TextUtils.isEmpty(BuyerTelNo) || !TextUtils.isEmpty(VehicleUnderHypothication)
                || !TextUtils.isEmpty(VehiclePartsMissingDetails) || !TextUtils.isEmpty(remark)) {
        }
        if (!isSyncCreated) {
            try {
                // The Salvage2 record has 9 tilde-separated fields. The second field is "Yes" when
                // QuotationAmount is non-empty and "No" otherwise, and the last is the text of the
                // Remarks element. Like Salvage1, it is written even when every value is empty,
                // and a failure here is dropped without printing.
                String slvgscnd = OwnershipSerialNo + "~" + qaailable + "~" + QuotationAmount + "~" + ExpectedQuotation + "~" + BuyerName + "~" + BuyerTelNo +
                        "~" + VehicleUnderHypothication + "~" + VehiclePartsMissingDetails + "~" + remark;
                appLogDB = new AppLogDB(context, "Salvage2");
                if (appLogDB.isFilledSlvgScnd(ClaimNumber)) {
                    appLogDB.updateSlvgScnd(ClaimNumber, slvgscnd);
                } else {
                    appLogDB.insertSlvgScnd(ClaimNumber, slvgscnd);
                }
            } catch (Exception ex) {
            }
        }
        //endregion
    }

}
