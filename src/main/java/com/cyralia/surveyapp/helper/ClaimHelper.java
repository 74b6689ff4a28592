/*
 * Connects the survey screens to the local claim database, the claim web services and the claim
 * photo folders on the device. The three sync and search methods post an XML request through
 * ServiceConnector and parse the reply with a DOM parser from newDocumentBuilderFactory. The parse
 * helpers map each claim element onto a Claim and record accepted claim numbers in two instance
 * lists, which later steps pass on to pruning and log routines. Results are stored through
 * ClaimDataHelper. The photo methods copy files between a folder keyed by the local claim id and a
 * backup folder keyed by claim number, which also holds a claim.dat summary; restoring
 * re-registers each copied file in the database. The clean-up methods delete backup folders, view
 * photos and report files once they pass an age limit.
 */
package com.cyralia.surveyapp.helper;

import android.content.Context;
import android.util.Log;

import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.ClaimDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ClaimHelper {

	private static String TAG = "ClaimHelper--->>";
	private Context context;
	private static final String FILE_TEXT_EXT = ".jpg";

	/**
	 * Claim numbers added by all three parse helpers, but only for elements that pass the helper's
	 * id check. Nothing in this class clears it, so numbers from earlier sync or search calls on
	 * the same instance stay in it. syncAssignedClaims passes the whole list to the data layer.
	 */
	private ArrayList<String> listOfParsedClaims = new ArrayList<String>();
	
	/**
	 * Claim numbers from parseUnTagggedClaimDetails only. syncUnTagggedClaims hands them to
	 * AppLogDB after its inserts.
	 */
	private ArrayList<String> listOfParsedUntaggedClaimNo = new ArrayList<String>();

	/**
	 * Keeps only the context. Each method builds its own ClaimDataHelper from it, so no database
	 * helper is shared between calls.
	 */
	public ClaimHelper(Context context) {
		this.context = context;
	}

	/* Factory for parsing server responses without DOCTYPE / external entity processing */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// With this feature on, a response that carries a DOCTYPE declaration fails to parse.
			// The sync and search methods then see a SAXException, which they rethrow as
			// ApplicationException.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser; keep entity references unexpanded
			factory.setExpandEntityReferences(false);
		}
		return factory;
	}

	/**
	 * Each list getter opens a fresh ClaimDataHelper and asks for the rows of one ClaimType, so
	 * every call re-reads the database.
	 */
	public ArrayList<ClaimList> getAssignedClaims() {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getClaimList(ClaimType.ASSIGNED_CLAIM);
	}

	public ArrayList<ClaimList> getAssignedClaimsForGarage(String garageCode) {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getClaimList(ClaimType.ASSIGNED_CLAIM);
	}

	public ArrayList<ClaimList> getUnTaggedClaims() {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getClaimList(ClaimType.UNTAGGED_CLAIM);
	}

	/**
	 * IL claims come from a dedicated query instead of the generic filter by type code.
	 */
	public ArrayList<ClaimList> getILClaims() {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getILClaimList();
	}

	public ArrayList<ClaimList> getAltClaims() {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getClaimList(ClaimType.ALT_CLAIM);
	}

	public ArrayList<ClaimList> getOutboxList() {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getOutboxList();
	}

	public Claim getClaimDetail(String claimNo) {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getClaimByClaimNo(claimNo);
	}

	public Claim getClaimById(int claimId) {
		ClaimDataHelper claimHelper = new ClaimDataHelper(context);
		return claimHelper.getClaimById(claimId);
	}

	/**
	 * Each count loads the full list and takes its size, so it costs as much as fetching the
	 * claims.
	 */
	public int getUnTaggedClaimsCount() {
		return getUnTaggedClaims().size();
	}

	public int getAssignedClaimsCount() {
		return getAssignedClaims().size();
	}

	/**
	 * Hands back the outbox list itself rather than a number.
	 */
	public List<ClaimList> getOutboxClaimsCount() {
		return getOutboxList();
	}

	public int getAltClaimsCount() {
		return getAltClaims().size();
	}

	public int getIlClaimsCount() {
		return getILClaims().size();
	}

	/**
	 * Opens a bundled XML asset. The checked IOException is wrapped in an unchecked
	 * RuntimeException, so callers need no throws clause.
	 */
	protected InputStream getAssignedInputStream() {
		try {
			return context.getAssets().open("temp/AssignedTaskResponse.xml");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getUnTaggedInputStream() {
		try {
			return context.getAssets().open("temp/UnTaggedResponse.xml");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream ilSearchInputStream() {
		try {
			return context.getAssets().open("temp/UnTaggedResponse.xml");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Downloads the assigned claims and saves them one by one. It inserts a claim whose number and
	 * id are not yet stored and updates one that is. It then asks the data layer to drop stored
	 * assigned claims that match against the parsed numbers. Checked parser and I/O exceptions,
	 * transport errors and error statuses in the reply all leave as ApplicationException.
	 */
	public void syncAssignedClaims(String userName, String pwd) {

		try {
			Log.d(TAG, "--In syncAssignedClaims()--");

			// Both credentials go to the connector, but the request body built below carries only
			// the user name.
			ServiceConnector connect = new ServiceConnector(userName, pwd);

			// The two counters feed only the log lines at the end.
			int intInsterClaimcount = 0;
			int intUpdateClaimcount = 0;

			String strInput = XmlHelper.buildAssignedtaskReqXml(userName);
			connect.executePostMethod(
					context.getString(R.string.assigned_service), strInput);

			// The connector reports transport failures through getErrorMessage instead of
			// throwing, so a non-null message is turned into an ApplicationException in the else
			// branch.
			if (connect.getErrorMessage() == null) {

				DocumentBuilderFactory factory = newDocumentBuilderFactory();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(connect.getInputStream());

				// The reply carries its own status block. A non-null ErrorMessage stops the sync
				// before anything is written to the database.
				ErrorMessage errorMessage = XmlHelper
						.parseResponseStatus(dom);

				if (errorMessage != null) {

					throw new ApplicationException(errorMessage);
				}
				// The reply must contain an AssignedClaims element whose first child node holds
				// one element per claim. The casts here and in the loop assume that each of these
				// nodes is an Element.
				Element assignedClaimsElement = (Element) dom
						.getElementsByTagName("AssignedClaims").item(0);
				Log.d(TAG, "->Assigned dom's data to assignedClaims Element");

				Element claimsElement = (Element) assignedClaimsElement
						.getFirstChild();

				Log.d("TAG", "Assigned claims" + assignedClaimsElement.toString());

				// When the container is missing or empty, the loop is skipped and so is the
				// pruning call. Stored assigned claims are then left as they are, even though the
				// server returned none.
				if (claimsElement != null
						&& claimsElement.getChildNodes() != null
						&& claimsElement.getChildNodes().getLength() > 0) {

					NodeList claimChildNode = claimsElement.getChildNodes();
					Log.d(TAG, "claimChildNode.getLength() = "
							+ claimChildNode.getLength());
					for (int i = 0; i < claimChildNode.getLength(); i++) {

						Element claimElement = (Element) claimChildNode.item(i);
						Claim claim = new Claim();
						// The type code is set before parsing because the parse helper does not
						// set it, and it is saved with the row.
						claim.setClaimType(ClaimType.ASSIGNED_CLAIM
								.getTypeCode());

						// The helper returns the same Claim object. It fills the fields only when
						// PolicyId is present and non-zero; otherwise the next check skips the
						// claim because its ftPkId is still 0.
						claim = parseAssignedClaimDetails(claimElement, claim);
						if (claim != null && claim.getFtPkId() != 0) {

							// Runs for each accepted claim, before that claim's own row is
							// inserted or updated.
							ClaimDetails.ParseAndSave_UcdInvestigateSalvage(context, claimElement);
							// updateClaimtoDb returns true for an insert and false for an update.
							// For example, with 5 accepted claims of which 2 are already stored,
							// the log shows 3 added and 2 updated.
							if (updateClaimtoDb(claim)) {
								intInsterClaimcount++;
							} else {
								intUpdateClaimcount++;
							}
						}
					}
					// Receives every number collected on this instance so far, including any from
					// earlier untagged or IL parses.
					new ClaimDataHelper(context)
							.assignedClaimGetSearchMatchAndDelete(listOfParsedClaims);
					Log.d(TAG, "syncAssignedClaims newly added = "
							+ intInsterClaimcount);
					Log.d(TAG, "syncAssignedClaims updated  = "
							+ intUpdateClaimcount);
				}
			} else {
				throw new ApplicationException(connect.getErrorMessage());
			}
		} catch (IOException e) {
			throw new ApplicationException(e);
		} catch (SAXException e) {
			throw new ApplicationException(e);
		} catch (ParserConfigurationException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Downloads the untagged claims. It first collects all accepted claims, then calls
	 * unloadUntaggedClaims once, then inserts only the claims the database does not already hold
	 * by ftPkId. A claim that is already stored is not updated. Errors are reported as in
	 * syncAssignedClaims.
	 */
	public void syncUnTagggedClaims(String userName, String pwd) {

		try {
			Log.d(TAG, "--In syncUnTagggedClaims()--");

			ServiceConnector connect = new ServiceConnector(userName, pwd);

			String serviceUrl = context.getText(R.string.untagged_service)
					.toString();
			String strInput = XmlHelper.buildUntaggedClaimXml(userName);

			connect.executePostMethod(serviceUrl, strInput);

			if (connect.getErrorMessage() == null) {
				DocumentBuilderFactory factory = newDocumentBuilderFactory();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(connect.getInputStream());
				Log.d(TAG, "->getInputStream and dumped Server Responce into dom");

				ErrorMessage errorMessage = XmlHelper.parseResponseStatus(dom);

				if (errorMessage != null) {
					throw new ApplicationException(errorMessage);
				}

				// Same shape rule as for AssignedClaims: an UntaggedClaims element whose first
				// child holds one Element per claim.
				Element unTaggedClaimsElement = (Element) dom
						.getElementsByTagName("UntaggedClaims").item(0);
				Log.d(TAG, "->Assigned dom's data to unTaggedClaims Element");

				Element claimsElement = (Element) unTaggedClaimsElement
						.getFirstChild();

				// Claims are buffered here so that the unload step runs once, after parsing
				// succeeds and before any insert.
				List<Claim> receivedClaimList = new ArrayList<Claim>();
				int refreshedCount = 0;

				if (claimsElement != null
						&& claimsElement.getChildNodes() != null
						&& claimsElement.getChildNodes().getLength() > 0) {

					NodeList claimChildNode = claimsElement.getChildNodes();
					Log.d(TAG, "claimChildNode.getLength() = "
							+ claimChildNode.getLength());

					for (int i = 0; i < claimChildNode.getLength(); i++) {

						Element claimElement = (Element) claimChildNode.item(i);
						Claim claim = new Claim();
						claim.setClaimType(ClaimType.UNTAGGED_CLAIM
								.getTypeCode());

						// Apart from filling the claim, the helper also writes each claim's
						// TagRemark to the log database during parsing, before the unload and
						// insert steps.
						claim = parseUnTagggedClaimDetails(claimElement, claim);

						if (claim != null && claim.getFtPkId() != 0) {
							receivedClaimList.add(claim);
						}
					}

					// skip claims that are already stored
					ClaimDataHelper cdh = new ClaimDataHelper(context);
					// Called before the lookups, so each getClaimId below sees the table as
					// unloadUntaggedClaims leaves it.
					cdh.unloadUntaggedClaims();
					for (Claim claim : receivedClaimList) {
						// Looks up the claim by ftPkId alone, passing an empty claim number. For
						// example, if 4 claims arrive and 1 is found, 3 are inserted and
						// refreshedCount ends at 3.
						Integer claimId = cdh.getClaimId("",
								claim.getFtPkId());

						if (claimId == null || claimId == 0) {
							cdh.insertClaim(claim);
							refreshedCount++;
						}
					}


					// Runs after the inserts and uses only the untagged numbers collected in
					// listOfParsedUntaggedClaimNo.
					new AppLogDB(context, "log").untaggedClaimGetSearchMatchAndUpdate(listOfParsedUntaggedClaimNo);

					Log.i("syncUntaggedClaims : ",
							"received from server " + receivedClaimList.size()
									+ " refreshed: " + refreshedCount);
				}
			} else {
				throw new ApplicationException(connect.getErrorMessage());
			}
		} catch (IOException e) {
			throw new ApplicationException(e);
		} catch (SAXException e) {
			throw new ApplicationException(e);
		} catch (ParserConfigurationException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Looks up one claim on the server by its number and returns it parsed, without saving it. It
	 * returns null when the reply has no Claim element or its PolicyId is missing or 0. Transport
	 * errors and error statuses throw ApplicationException instead.
	 */
	public Claim searchILClaim(String claimNo, String userName,
			String password) {

		Claim claim = null;
		Log.d(TAG, "--In searchILClaim()--");
		boolean error = false;
		try {

			ServiceConnector connect = new ServiceConnector(userName,
					password);

			String serviceUrl = context.getText(R.string.ilsearch_service)
					.toString();
			// The last three arguments are passed to the request builder exactly as given.
			String strInput = XmlHelper.buildClaimSearchXml(userName,
					claimNo, "I", "", "");
			Log.d(TAG, "request = " + strInput);
			connect.executePostMethod(serviceUrl, strInput);

			if (connect.getErrorMessage() == null) {
				DocumentBuilderFactory factory = newDocumentBuilderFactory();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(connect.getInputStream());

				ErrorMessage errorMessage = XmlHelper.parseResponseStatus(dom);

				if (errorMessage != null) {
					throw new ApplicationException(errorMessage);
				}

				// getElementsByTagName searches the whole document, so the first Claim element
				// anywhere in the reply is used.
				Element claimElement = (Element) dom
						.getElementsByTagName("Claim").item(0);

				if (claimElement != null) {
					claim = new Claim();
					claim = parseILClaimDetails(claimElement, claim);
				}

				// A claim whose PolicyId was missing or 0 comes back from the parser with ftPkId
				// still 0, and is treated the same as no Claim element.
				if (claim == null) {
					error = true;
				} else {
					if (claim.getFtPkId() == 0) {
						error = true;
					}
				}
			} else {
				throw new ApplicationException(connect.getErrorMessage());
			}
		} catch (IOException e) {
			throw new ApplicationException(e);
		} catch (SAXException e) {
			throw new ApplicationException(e);
		} catch (ParserConfigurationException e) {
			throw new ApplicationException(e);
		}

		if (!error) {
			return claim;
		} else {
			return null;
		}
	}

	/* HELPER METHODS */

	private boolean updateClaimtoDb(Claim claim) {
		// Upserts one claim. It looks for a stored row by claim number and ftPkId; null or 0 both
		// mean no row, so the claim is inserted and true is returned. Otherwise the stored row id
		// is copied onto the claim, so updateClaim changes that row, and false is returned.
		Log.d(TAG, "--In updateClaimtoDb()--");
		boolean isInserted = false;
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);

		Integer claimId = claimDataHelper.getClaimId(claim.getClaimNo(),
				claim.getFtPkId());

		if (claimId == null || claimId == 0) {

			claimDataHelper.insertClaim(claim);

			isInserted = true;
		} else {
			// Without this id, the update would not know which stored row to change.
			claim.setId(claimId);
			claimDataHelper.updateClaim(claim);
		}

		return isInserted;
	}

	/**
	 * Maps an assigned-claim element onto the given claim only when PolicyId is a non-zero
	 * integer. In this parser and in the IL parser, ftPkId comes from PolicyId; the untagged
	 * parser takes it from Id. When the check fails, the claim comes back with only what the
	 * caller set, and its number is not recorded.
	 */
	private Claim parseAssignedClaimDetails(Element claimElement,
			Claim claim) {

		Log.d("TAG", "claimElement" + claimElement.toString());

		Integer policyId = XmlHelper.getIntValue(claimElement, "PolicyId");
		Log.d(TAG, "Id : " + XmlHelper.getTextValue(claimElement, "Id"));
		Log.d(TAG, "policyId : " + policyId);
		Log.d(TAG, "ClaimNumber : "
				+ XmlHelper.getTextValue(claimElement, "ClaimNumber"));

		Log.d(TAG, "ClaimNumber : "
				+ XmlHelper.getTextValue(claimElement, "ClaimNumber"));

		if (policyId != null && policyId != 0) {

			Log.d(TAG, "-->Ready to parse the Server Responce.");

			// The number is recorded before the fields are copied, so this list and the accepted
			// claims follow the same PolicyId check.
			listOfParsedClaims.add(XmlHelper.getTextValue(claimElement,
					"ClaimNumber"));

			claim.setFtPkId(XmlHelper.getIntValue(claimElement, "PolicyId")); // ftPkId
			claim.setClaimNo(XmlHelper.getTextValue(claimElement, "ClaimNumber"));
			claim.setClaimStatus(XmlHelper
					.getTextValue(claimElement, "ClaimStatus"));
			claim.setDateOfLoss(XmlHelper
					.getTextValue(claimElement, "DateOfLoss"));
			claim.setIntimationDate(XmlHelper.getTextValue(claimElement,
					"IntimationDate"));
			claim.setDriverNo(XmlHelper.getTextValue(claimElement, "DriverName"));
			claim.setClaimOwner(XmlHelper
					.getTextValue(claimElement, "ClaimOwner"));
			claim.setEngineNo(XmlHelper.getTextValue(claimElement, "EngineNumber"));
			claim.setChasisNo(XmlHelper.getTextValue(claimElement, "ChasisNumber"));
			claim.setVehSurRegNo(XmlHelper.getTextValue(claimElement,
					"VehicleRegNo"));
			// The registration number prefers VehicleRegNo and falls back to
			// VehicleRegistrationNumber when that is null or empty. For example, VehicleRegNo ""
			// and VehicleRegistrationNumber "AB12" store "AB12".
			if (claim.getVehSurRegNo() != null
					&& !claim.getVehSurRegNo().equals("")) {
				claim.setVechicleRegNo(claim.getVehSurRegNo());
			} else {
				claim.setVechicleRegNo(XmlHelper.getTextValue(claimElement,
						"VehicleRegistrationNumber"));
			}
			claim.setInsuredName(XmlHelper.getTextValue(claimElement,
					"InsuredName"));

			claim.setInsuredContactNumber(XmlHelper.getTextValue(claimElement,
					"InsuredContactNumber"));
			claim.setPolicyId(XmlHelper
					.getTextValue(claimElement, "PolicyId")); // policyId
			claim.setPolicyNumber(XmlHelper.getTextValue(claimElement,
					"PolicyNumber"));
			claim.setAltPolicyNumber(XmlHelper.getTextValue(claimElement,
					"AlternatePolicyNumber"));
			claim.setEstAmount(XmlHelper.getDoubleValue(claimElement,
					"EstimatedAmount"));
			claim.setEstRepairDays(XmlHelper.getTextValue(claimElement,
					"EstimatedDaysToRepair"));

			String registrationType = XmlHelper.getTextValue(claimElement,
					"RegistrationType");
			// The stored flag is the opposite of the server's: "Y" is stored as "N", and anything
			// else, including a missing value, is stored as "Y".
			if (registrationType != null && registrationType.equals("Y")) {
				claim.setRegType("N");
			}else{
				claim.setRegType("Y");
			}

			claim.setSurveyType(XmlHelper.getTextValue(claimElement,
					"SurveyType"));
			claim.setVehGarReportDate(XmlHelper.getTextValue(claimElement,
					"VehicleReportDate"));
			claim.setUntagReason(XmlHelper
					.getTextValue(claimElement, "TagRemark"));

			claim.setEstLiabAmount(XmlHelper.getTextValue(claimElement,
					"EstimatedLiabilityAmount"));
			claim.setConfEstLiabAmount(XmlHelper.getTextValue(claimElement,
					"ConfrmEstimatedLiabilityAmount"));
			claim.setNOL(XmlHelper.getTextValue(claimElement,
					"NOL"));
			claim.setSubProductCode(XmlHelper.getTextValue(claimElement,
					"SubProductCode"));
			// Fraud Status
			try {
				claim.setFraudStatus(XmlHelper.getTextValue(claimElement,
						"FraudStatus"));		
			} catch (Exception e) {
				Log.d("", "");
			}
			// These seven values are copied as raw text into public fields of the claim, with no
			// setter or conversion.
			claim.Bo = XmlHelper.getTextValue(claimElement, "Bo");
			claim.Es = XmlHelper.getTextValue(claimElement, "Es");
			claim.IsMobile = XmlHelper.getTextValue(claimElement, "IsMobile");
			claim.Laes = XmlHelper.getTextValue(claimElement, "Laes");
			claim.Pra = XmlHelper.getTextValue(claimElement, "Pra");
			claim.Repair = XmlHelper.getTextValue(claimElement, "Repair");
			claim.Salvage = XmlHelper.getTextValue(claimElement, "Salvage");
		
		}

		return claim;
	}

	/**
	 * Maps an untagged-claim element only when Id is a non-zero integer, and that Id becomes
	 * ftPkId. An accepted number is recorded in both instance lists. For each accepted claim, the
	 * TagRemark is also written to the log database. Compared with the assigned parser, it reads
	 * ManufactureType and skips NOL, SubProductCode, FraudStatus and the raw text fields.
	 */
	private Claim parseUnTagggedClaimDetails(Element claimElement,
			Claim claim) {

		Integer id = XmlHelper.getIntValue(claimElement, "Id"); // ftPkId

		Log.d(TAG, "-->Ready to parse the Server Responce");

		if (id != null && id != 0) {

			listOfParsedClaims.add(XmlHelper.getTextValue(claimElement,
					"ClaimNumber"));
			
			listOfParsedUntaggedClaimNo.add(XmlHelper.getTextValue(claimElement,
					"ClaimNumber"));

			claim.setFtPkId(XmlHelper.getIntValue(claimElement, "Id")); // ftPkId
			claim.setClaimNo(XmlHelper.getTextValue(claimElement, "ClaimNumber"));
			claim.setClaimStatus(XmlHelper
					.getTextValue(claimElement, "ClaimStatus"));
			claim.setDateOfLoss(XmlHelper
					.getTextValue(claimElement, "DateOfLoss"));
			claim.setIntimationDate(XmlHelper.getTextValue(claimElement,
					"IntimationDate"));
			claim.setManufacturerName(XmlHelper.getTextValue(claimElement,
					"ManufactureType"));

			Log.d(TAG, "ManufactureType = "
					+ XmlHelper.getTextValue(claimElement, "ManufactureType"));

			claim.setDriverNo(XmlHelper.getTextValue(claimElement, "DriverName"));
			claim.setClaimOwner(XmlHelper
					.getTextValue(claimElement, "ClaimOwner"));
			claim.setEngineNo(XmlHelper.getTextValue(claimElement, "EngineNumber"));
			claim.setChasisNo(XmlHelper.getTextValue(claimElement, "ChasisNumber"));
			claim.setVehSurRegNo(XmlHelper.getTextValue(claimElement,
					"VehicleRegNo"));
			if (claim.getVehSurRegNo() != null
					&& !claim.getVehSurRegNo().equals("")) {
				claim.setVechicleRegNo(claim.getVehSurRegNo());
			} else {
				claim.setVechicleRegNo(XmlHelper.getTextValue(claimElement,
						"VehicleRegistrationNumber"));
			}
			claim.setInsuredName(XmlHelper.getTextValue(claimElement,
					"InsuredName"));

			claim.setInsuredContactNumber(XmlHelper.getTextValue(claimElement,
					"InsuredContactNumber"));
			// PolicyId is still stored as text here, even though ftPkId comes from Id in this
			// parser.
			claim.setPolicyId(XmlHelper
					.getTextValue(claimElement, "PolicyId")); // policyId
			claim.setPolicyNumber(XmlHelper.getTextValue(claimElement,
					"PolicyNumber"));
			claim.setAltPolicyNumber(XmlHelper.getTextValue(claimElement,
					"AlternatePolicyNumber"));
			claim.setEstAmount(XmlHelper.getDoubleValue(claimElement,
					"EstimatedAmount"));
			claim.setEstRepairDays(XmlHelper.getTextValue(claimElement,
					"EstimatedDaysToRepair"));

			// Registration Type
			String registrationType = XmlHelper.getTextValue(claimElement,
					"RegistrationType");
			// Same inverted mapping as in the assigned parser: "Y" becomes "N", and anything else
			// becomes "Y".
			if (registrationType != null && registrationType.equals("Y")) {
				claim.setRegType("N");
			}else{
				claim.setRegType("Y");
			}

			claim.setSurveyType(XmlHelper.getTextValue(claimElement,
					"SurveyType"));
			claim.setVehGarReportDate(XmlHelper.getTextValue(claimElement,
					"VehicleReportDate"));
			claim.setUntagReason(XmlHelper
					.getTextValue(claimElement, "TagRemark"));

			claim.setEstLiabAmount(XmlHelper.getTextValue(claimElement,
					"EstimatedLiabilityAmount"));
			claim.setConfEstLiabAmount(XmlHelper.getTextValue(claimElement,
					"ConfrmEstimatedLiabilityAmount"));

			Log.d(TAG,
					"ClaimNumber = "
							+ XmlHelper.getTextValue(claimElement, "ClaimNumber"));
			Log.d(TAG,
					"ClaimOwner = "
							+ XmlHelper.getTextValue(claimElement, "ClaimOwner"));
			Log.d(TAG,
					"ChasisNumber = "
							+ XmlHelper.getTextValue(claimElement,
									"ChasisNumber"));
			Log.d(TAG,
					"InsuredName = "
							+ XmlHelper
									.getTextValue(claimElement, "InsuredName"));
			Log.d(TAG,
					"EstimatedAmount = "
							+ XmlHelper.getTextValue(claimElement,
									"EstimatedAmount"));
			Log.d(TAG,
					"EstimatedDaysToRepair = "
							+ XmlHelper.getTextValue(claimElement,
									"EstimatedDaysToRepair"));
			Log.d(TAG,
					"InsuredContactNumber = "
							+ XmlHelper.getTextValue(claimElement,
									"InsuredContactNumber"));
			Log.d(TAG,
					"SurveyType = "
							+ XmlHelper.getTextValue(claimElement, "SurveyType"));
			Log.d(TAG,
					"VehicleReportDate = "
							+ XmlHelper.getTextValue(claimElement,
									"VehicleReportDate"));
			Log.d(TAG,
					"TagRemark = "
							+ XmlHelper
									.getTextValue(claimElement, "TagRemark"));

			Log.d(TAG,
					"EstimatedLiabilityAmount = "
							+ XmlHelper.getTextValue(claimElement,
									"EstimatedLiabilityAmount"));
			Log.d(TAG,
					"ConfrmEstimatedLiabilityAmount = "
							+ XmlHelper.getTextValue(claimElement,
									"ConfrmEstimatedLiabilityAmount"));

			Log.d(TAG, "-->Parseing complete");
			// A database write made while parsing. It runs for every accepted element, before
			// syncUnTagggedClaims has decided whether that claim is inserted.
			new AppLogDB(context, "log").updateUntagReason(XmlHelper.getTextValue(claimElement,
					"ClaimNumber"),XmlHelper.getTextValue(claimElement, "TagRemark"));
			
		}

		return claim;
	}

	/**
	 * Maps the search result only when PolicyId is a non-zero integer, which becomes ftPkId. Id is
	 * read but only logged. It fills NOL and SubProductCode but none of the fraud or raw text
	 * fields, and it adds the number to listOfParsedClaims.
	 */
	private Claim parseILClaimDetails(Element claimElement, Claim claim) {
		Log.d(TAG, "-- In parseILClaimDetails()--");

		Integer id = XmlHelper.getIntValue(claimElement, "Id"); // ftPkId
		Integer policyId = XmlHelper.getIntValue(claimElement, "PolicyId");

		String claimNo = XmlHelper.getTextValue(claimElement, "ClaimNumber");
		Log.d(TAG, "id  : " + id);
		Log.d(TAG, "policyId  : " + policyId);
		Log.d(TAG, "claimNo : " + claimNo);

		if (policyId != null && policyId != 0) {

			Log.d(TAG, "-->Ready to parse the Server Responce");

			listOfParsedClaims.add(XmlHelper.getTextValue(claimElement,
					"ClaimNumber"));

			claim.setFtPkId(XmlHelper.getIntValue(claimElement, "PolicyId")); // ftPkId
			claim.setClaimNo(XmlHelper.getTextValue(claimElement, "ClaimNumber"));
			claim.setClaimStatus(XmlHelper
					.getTextValue(claimElement, "ClaimStatus"));
			claim.setDateOfLoss(XmlHelper
					.getTextValue(claimElement, "DateOfLoss"));
			claim.setIntimationDate(XmlHelper.getTextValue(claimElement,
					"IntimationDate"));
			claim.setDriverNo(XmlHelper.getTextValue(claimElement, "DriverName"));
			claim.setClaimOwner(XmlHelper
					.getTextValue(claimElement, "ClaimOwner"));
			claim.setEngineNo(XmlHelper.getTextValue(claimElement, "EngineNumber"));
			claim.setChasisNo(XmlHelper.getTextValue(claimElement, "ChasisNumber"));
			claim.setVehSurRegNo(XmlHelper.getTextValue(claimElement,
					"VehicleRegNo"));
			if (claim.getVehSurRegNo() != null
					&& !claim.getVehSurRegNo().equals("")) {
				claim.setVechicleRegNo(claim.getVehSurRegNo());
			} else {
				claim.setVechicleRegNo(XmlHelper.getTextValue(claimElement,
						"VehicleRegistrationNumber"));
			}
			claim.setInsuredName(XmlHelper.getTextValue(claimElement,
					"InsuredName"));
			claim.setInsuredContactNumber(XmlHelper.getTextValue(claimElement,
					"InsuredContactNumber"));
			claim.setPolicyId(XmlHelper
					.getTextValue(claimElement, "PolicyId")); // policyId
			claim.setPolicyNumber(XmlHelper.getTextValue(claimElement,
					"PolicyNumber"));
			claim.setAltPolicyNumber(XmlHelper.getTextValue(claimElement,
					"AlternatePolicyNumber"));
			claim.setEstAmount(XmlHelper.getDoubleValue(claimElement,
					"EstimatedAmount"));
			claim.setEstRepairDays(XmlHelper.getTextValue(claimElement,
					"EstimatedDaysToRepair"));

			// Registration Type
			String registrationType = XmlHelper.getTextValue(claimElement,
					"RegistrationType");
			// Same inverted registration-type mapping as the other two parsers.
			if (registrationType != null && registrationType.equals("Y")) {
				claim.setRegType("N");
			}else{
				claim.setRegType("Y");
			}

			claim.setSurveyType(XmlHelper.getTextValue(claimElement,
					"SurveyType"));
			claim.setVehGarReportDate(XmlHelper.getTextValue(claimElement,
					"VehicleReportDate"));
			claim.setUntagReason(XmlHelper
					.getTextValue(claimElement, "TagRemark"));

			claim.setNOL(XmlHelper.getTextValue(claimElement, "NOL"));
			claim.setSubProductCode(XmlHelper.getTextValue(claimElement,
					"SubProductCode"));

			Log.d(TAG,
					"XmlHelper.getTextValue(claimElement,NOL) = "
							+ XmlHelper.getTextValue(claimElement, "NOL"));
			Log.d(TAG,
					"XmlHelper.getTextValue(claimElement,SubProductCode) = "
							+ XmlHelper.getTextValue(claimElement,
									"SubProductCode"));

			Log.d(TAG,
					"EstimatedLiabilityAmount = "
							+ XmlHelper.getTextValue(claimElement,
									"EstimatedLiabilityAmount"));
			Log.d(TAG,
					"ConfrmEstimatedLiabilityAmount = "
							+ XmlHelper.getTextValue(claimElement,
									"ConfrmEstimatedLiabilityAmount"));

			claim.setEstLiabAmount(XmlHelper.getTextValue(claimElement,
					"EstimatedLiabilityAmount"));
			claim.setConfEstLiabAmount(XmlHelper.getTextValue(claimElement,
					"ConfrmEstimatedLiabilityAmount"));

			Log.d(TAG, "-->Parseing complete");

		}

		Log.d(TAG, "claim = " + claim);

		return claim;
	}


	// *****************Save Claim******************//

	public void saveClaim(Claim claim) {

		Log.d(TAG, "--In saveClaim()--");

		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);

		// An id of 0 marks a claim that has no local row yet, so it is inserted. Any other id
		// updates the existing row.
		if (claim.getId() == 0) {
			Log.d(TAG, "--in if--");
			claimDataHelper.insertClaim(claim);

		} else {
			claimDataHelper.updateClaim(claim);
			Log.d(TAG, "--in else--");
		}
	}


	public void updateUploadStatusOfClaim(Claim claim) {
		Log.d(TAG, "--In saveClaim()--");
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);

		// Does nothing for a claim with id 0, because an unsaved claim has no row whose upload
		// status could change.
		if (claim.getId() != 0) {
			claimDataHelper.updateClaimUploadStatus(claim);

		}
	}

	public int getPathcount(int claimId) {
	ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
	  return claimDataHelper.getCountvalue(claimId);
	}



	/**
	 * Returns the claim's attachments with those of survey type "Documents", compared without
	 * regard to case, moved to the front. The order is otherwise unchanged. For example, [Photo A,
	 * Documents B, Photo C] becomes [B, A, C].
	 */
	public List<SurveyAttachments> getSurveyAttachments(int claimId) {
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
		List<SurveyAttachments> surveyAttachmentList = claimDataHelper
				.getSurveyAttachments(claimId);
		try {
			// "Documents" attachments first, then the rest
			List<SurveyAttachments> surveyAttachmenList = new ArrayList<SurveyAttachments>();
			int cnt = surveyAttachmentList.size();


			// Between them, the two passes place every element exactly once, so the sizes match
			// whenever both loops finish.
			for (int i = 0; i < cnt; i++) {
				if (surveyAttachmentList.get(i).getSurveytype()
						.equalsIgnoreCase("Documents")) {
					surveyAttachmenList.add(surveyAttachmentList.get(i));
				}
			}
			for (int i = 0; i < cnt; i++) {
				if (!surveyAttachmentList.get(i).getSurveytype()
						.equalsIgnoreCase("Documents")) {
					surveyAttachmenList.add(surveyAttachmentList.get(i));
				}
			}
			if (surveyAttachmentList.size() == surveyAttachmenList.size())
				surveyAttachmentList = surveyAttachmenList;
		} catch (Exception e) {
			Log.d("", "");
		}

		return surveyAttachmentList;
	}

	public List<SurveyAttachments> getSurveyAttachmentsDistinsurvey(int claimId) {
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
		List<SurveyAttachments> surveyAttachmentList = claimDataHelper
				.getSurveyAttachmentsDistinSurvey(claimId);
		return surveyAttachmentList;

	}

	public List<SurveyAttachments> getSurveyAttachments_fromsurvayType(
			String typeofsurvay) {
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);

		return claimDataHelper.getImagesFromDatatype(typeofsurvay);
	}




	public boolean setImagePath(String path, int claimId, String strDate,
			String strTime, String surveytype) {
		Log.d(TAG, "--In setImagePath()--");
		Log.d(TAG, "path = " + path);
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
		// Returns whatever insertPath reports, so false means the photo row was not recorded.
		if (claimDataHelper.insertPath(path, claimId, strDate, strTime,
				surveytype))
			return true;
		else
			return false;
	}



	public void saveAltClaim(Claim claim) {
		Log.d(TAG, "claim = " + claim);
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
		// Uses the same id rule as saveClaim, but through the alternate-claim insert and update.
		if (claim.getId() == 0) {
			claimDataHelper.insertAltClaim(claim);
		} else {
			claimDataHelper.updateAltClaim(claim);
		}
	}

	public void updateSurvey(Claim claim) {
		Log.d(TAG, "--In updateSurvey()--");
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);

		// Untagged claims are marked as edited before saving. The claim type must not be null,
		// since equals is called on it.
		if (claim.getClaimType()
				.equals(ClaimType.UNTAGGED_CLAIM.getTypeCode())) {

			claim.setEditStatus("Y");
		}
		claimDataHelper.updateSureveyDet(claim);
	}

	/**
	 * Stores a searched IL claim as a temporary claim. Any stored claim with the same number, of
	 * any type, is deleted first, so at most one row per number remains after this call.
	 */
	public void saveTempILClaim(Claim claim) {

		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);

		Claim temp = claimDataHelper.getClaimByClaimNo(claim.getClaimNo());

		if (temp != null) {
			// claim with this number already exists; delete it.
			claimDataHelper.deleteClaim(temp.getId());
		}

		claim.setClaimType(ClaimType.IL_CLAIM_TEMP.getTypeCode());
		claimDataHelper.insertClaim(claim);
	}

	public void deleteClaim(int claimId) {
		new ClaimDataHelper(context).deleteClaim(claimId);
	}

	public void confirmILClaim(Claim claim) {
		// Promotes a temporary IL claim by switching its type and updating it.
		claim.setClaimType(ClaimType.IL_CLAIM.getTypeCode());
		new ClaimDataHelper(context).updateClaim(claim);

	}

	public void deletePhoto(String photoPath) {
		// The database row goes first, then the file. DeleteRecursive on a plain file simply
		// deletes it.
		new ClaimDataHelper(context).deletePhoto(photoPath);
		DeleteRecursive(new File(photoPath));

	}

	/**
	 * Deletes a claim's rows and its photo folder, and always returns true whether or not the
	 * folder existed.
	 */
	public boolean deleteAClaimDetail(int claim_id) {
		Log.d(TAG, "--In deleteAClaimDetail()--");
		File MainFolder;
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
		// for claim folder
		MainFolder = new File(Utilities.getURI(
				Utilities.getClaimPhotosDataBasePath(context)).getPath()
				+ claim_id);
		claimDataHelper.deleteAClaimDetail(claim_id);
		DeleteRecursive(MainFolder);
		return true;
	}

	/**
	 * Deletes depth-first, because File.delete cannot remove a non-empty directory. A directory
	 * that cannot be listed makes listFiles return null and the loop throw. The results of each
	 * delete are not checked.
	 */
	public void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}

	/**
	 * Copies a claim's photos from the folder named by its local id into a backup folder named by
	 * its claim number, or by its alternate number when the claim number is null. The backup
	 * folder also gets a claim.dat summary. It returns false when the folder cannot be created or
	 * any I/O step fails, and true otherwise, even when there was nothing to copy.
	 */
	public boolean backupImage(Claim claim) {

		Log.d(TAG, "--in backupImage()--");

		ClaimDataHelper dataHelper = new ClaimDataHelper(context);

		try {
			String strSourceLocation = Utilities.getURI(
					Utilities.getClaimPhotosDataBasePath(context)).getPath()
					+ claim.getId();
			File sourceLocation = new File(strSourceLocation);

			// The backup key is the claim number when set, otherwise the alternate claim number.
			// Restoring must use the same rule to find the folder.
			String strBackupLocation = Utilities.getURI(
					Utilities.getClaimPhotosBackUpDataBasePath(context))
					.getPath()
					+ (claim.getClaimNo() == null ? claim.getAltClaimNo()
					: claim.getClaimNo());

			File destLocation = new File(strBackupLocation);
			if (!destLocation.exists()) {
				if (destLocation.mkdirs()) {

				} else {
					CrashReport.logReport(
							"Inside ClaimHelper->backupImage()",
							destLocation.getAbsolutePath()
									+ " could not create directory", context);
					Log.d(TAG + " backupImage", "Error creating backup folder "
							+ destLocation.getAbsolutePath());
					return false;
				}
			}

			File claimPropertyFile = new File(Utilities.getURI(
					Utilities.getClaimPhotosBackUpDataBasePath(context))
					.getPath()
					+ (claim.getClaimNo() == null ? claim.getAltClaimNo()
					: claim.getClaimNo()), "claim.dat");

			// claim.dat is written only when absent, so later backups keep the summary from the
			// first one.
			if (!claimPropertyFile.exists()) {
				// add a claim.dat file
				FileWriter informationWriter = new FileWriter(claimPropertyFile);

				// The summary is a single line of key=value pairs joined by "|". Null values
				// appear as the text "null" because of string concatenation.
				StringBuilder strInformation = new StringBuilder();

				strInformation.append("claimNo=" + claim.getClaimNo());
				strInformation.append("|ftPkId=" + claim.getFtPkId());
				strInformation.append("|claimType=" + claim.getClaimType());
				strInformation.append("|dateOfLoss=" + claim.getDateOfLoss());
				strInformation
						.append("|claimStatus=" + claim.getClaimStatus());
				strInformation.append("|intimationDate="
						+ claim.getIntimationDate());
				strInformation.append("|claimOwner=" + claim.getClaimOwner());
				strInformation.append("|altPolicyNumber="
						+ claim.getAltClaimNo());
				strInformation.append("|entryDate=" + claim.getEntryDate());
				strInformation.append("|altClaimNo=" + claim.getAltClaimNo());
				strInformation.append("|manufacturerName="
						+ claim.getManufacturerName());
				strInformation.append("|vechicleRegNo="
						+ claim.getVechicleRegNo());
				strInformation.append("|policyNumber="
						+ claim.getPolicyNumber());
				strInformation
						.append("|insuredName=" + claim.getInsuredName());
				strInformation.append("|insuredContactNumber="
						+ claim.getInsuredContactNumber());
				strInformation.append("|engineNo=" + claim.getEngineNo());
				strInformation.append("|chasisNo=" + claim.getChasisNo());
				strInformation.append("|driverNo=" + claim.getDriverNo());
				strInformation.append("|policyId=" + claim.getPolicyId());
				strInformation
						.append("|untagReason=" + claim.getUntagReason());
				strInformation.append("|reqNumber=" + claim.getReqNumber());
				strInformation.append("|syncDate=" + claim.getSyncDate());
				strInformation.append("|uploadStatus="
						+ claim.getUploadStatus());
				strInformation
						.append("|surveyType=" + claim.getSurveyType());
				strInformation.append("|vehRepToGargage="
						+ claim.getVehRepToGargage());
				strInformation.append("|estAmount=" + claim.getEstAmount());
				strInformation.append("|estRepairDays="
						+ claim.getEstRepairDays());
				strInformation.append("|regType=" + claim.getRegType());
				strInformation.append("|vehSurRegNo="
						+ claim.getVehSurRegNo());
				strInformation.append("|vehGarReportDate="
						+ claim.getVehGarReportDate());
				strInformation.append("|surveyDone="
						+ claim.getSurveyType());

				strInformation.append("|editStatus=" + claim.getEditStatus());

				// The finally block closes the writer even when append or flush throws.
				try {
					informationWriter.append(strInformation.toString());
					informationWriter.flush();
				} finally {
					informationWriter.close();
				}
			}

			// listFiles returns null when the source folder does not exist, so copying is skipped
			// and the method still returns true.
			if (sourceLocation.listFiles() != null) {
				for (File file : sourceLocation.listFiles()) {
					String strDestinationFilePath = Utilities.getURI(
							Utilities
									.getClaimPhotosBackUpDataBasePath(context))
							.getPath()
							+ (claim.getClaimNo() == null ? claim
							.getAltClaimNo() : claim.getClaimNo())
							+ "/"
							+ file.getName();
					// Files already in the backup are not copied again, so a photo changed after
					// its first backup keeps the older copy.
					if (!new File(strDestinationFilePath).exists()) {
						InputStream in = new FileInputStream(file);
						OutputStream out = null;
						try {
						out = new FileOutputStream(
								strDestinationFilePath);

						// Copies in 1024-byte chunks until read returns -1. Opening a subdirectory
						// as an input stream fails, so the source folder is expected to hold only
						// files.
						byte[] buf = new byte[1024];
						int len;

						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}

						out.flush();
						} finally {
							// The nested finally closes the input stream even when closing the
							// output stream throws.
							try {
								if (out != null) {
									out.close();
								}
							} finally {
								in.close();
							}
						}
					}
				}
			}

		} catch (IOException ioe) {
			// Any I/O failure aborts the whole backup. Files already copied stay in place.
			CrashReport.logReport("Inside ClaimHelper->backupImage()",
					ioe.getMessage(), context);
			return false;
		}

		Log.d(TAG, "--out backupImage--");

		return true;
	}

	/**
	 * Backs up one named photo of the claim into the same backup folder as backupImage, writing
	 * claim.dat if it is missing. A missing source file raises FileNotFoundException, which
	 * returns false. Unlike backupImage, failures are not sent to CrashReport.
	 */
	public boolean backupImageFile(Claim claim, String fileName) {

		Log.d(TAG, "--in backupImage()--");

		try {

			String strBackupLocation = Utilities.getURI(
					Utilities.getClaimPhotosBackUpDataBasePath(context))
					.getPath()
					+ (claim.getClaimNo() == null ? claim.getAltClaimNo()
					: claim.getClaimNo());

			File destLocation = new File(strBackupLocation);
			if (!destLocation.exists()) {
				if (destLocation.mkdirs()) {

				} else {
					Log.d(TAG + " backupImage", "Error creating backup folder "
							+ destLocation.getAbsolutePath());
					return false;
				}
			}

			File claimPropertyFile = new File(Utilities.getURI(
					Utilities.getClaimPhotosBackUpDataBasePath(context))
					.getPath()
					+ (claim.getClaimNo() == null ? claim.getAltClaimNo()
					: claim.getClaimNo()), "claim.dat");

			if (!claimPropertyFile.exists()) {
				// add a claim.dat file
				FileWriter informationWriter = new FileWriter(claimPropertyFile);

				StringBuilder strInformation = new StringBuilder();

				strInformation.append("claimNo=" + claim.getClaimNo());
				strInformation.append("|ftPkId=" + claim.getFtPkId());
				strInformation.append("|claimType=" + claim.getClaimType());
				strInformation.append("|dateOfLoss=" + claim.getDateOfLoss());
				strInformation
						.append("|claimStatus=" + claim.getClaimStatus());
				strInformation.append("|intimationDate="
						+ claim.getIntimationDate());
				strInformation.append("|claimOwner=" + claim.getClaimOwner());
				strInformation.append("|altPolicyNumber="
						+ claim.getAltClaimNo());
				strInformation.append("|entryDate=" + claim.getEntryDate());
				strInformation.append("|altClaimNo=" + claim.getAltClaimNo());
				strInformation.append("|manufacturerName="
						+ claim.getManufacturerName());
				strInformation.append("|vechicleRegNo="
						+ claim.getVechicleRegNo());
				strInformation.append("|policyNumber="
						+ claim.getPolicyNumber());
				strInformation
						.append("|insuredName=" + claim.getInsuredName());
				strInformation.append("|insuredContactNumber="
						+ claim.getInsuredContactNumber());
				strInformation.append("|engineNo=" + claim.getEngineNo());
				strInformation.append("|chasisNo=" + claim.getChasisNo());
				strInformation.append("|driverNo=" + claim.getDriverNo());
				strInformation.append("|policyId=" + claim.getPolicyId());
				strInformation
						.append("|untagReason=" + claim.getUntagReason());
				strInformation.append("|reqNumber=" + claim.getReqNumber());
				strInformation.append("|syncDate=" + claim.getSyncDate());
				strInformation.append("|uploadStatus="
						+ claim.getUploadStatus());
				strInformation
						.append("|surveyType=" + claim.getSurveyType());
				strInformation.append("|vehRepToGargage="
						+ claim.getVehRepToGargage());
				strInformation.append("|estAmount=" + claim.getEstAmount());
				strInformation.append("|estRepairDays="
						+ claim.getEstRepairDays());
				strInformation.append("|regType=" + claim.getRegType());
				strInformation.append("|vehSurRegNo="
						+ claim.getVehSurRegNo());
				strInformation.append("|vehGarReportDate="
						+ claim.getVehGarReportDate());

				strInformation.append("|surveyDone="
						+ claim.getSurveyType());
				strInformation.append("|editStatus=" + claim.getEditStatus());

				informationWriter.append(strInformation.toString());
				informationWriter.flush();
				informationWriter.close();
			}

			// The source is the named file inside the claim's photo folder, keyed by local id. The
			// destination keeps the same file name under the backup folder.
			String strSourceLocation = Utilities.getURI(
					Utilities.getClaimPhotosDataBasePath(context)).getPath()
					+ claim.getId() + "/" + fileName;
			File sourceFile = new File(strSourceLocation);

			String strDestinationFilePath = Utilities.getURI(
					Utilities.getClaimPhotosBackUpDataBasePath(context))
					.getPath()
					+ (claim.getClaimNo() == null ? claim.getAltClaimNo()
					: claim.getClaimNo())
					+ "/"
					+ sourceFile.getName();
			// As in backupImage, an existing backup copy is left alone.
			if (!new File(strDestinationFilePath).exists()) {
				InputStream in = new FileInputStream(sourceFile);
				OutputStream out = null;
				try {
				out = new FileOutputStream(strDestinationFilePath);

				byte[] buf = new byte[1024];
				int len;

				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}

				out.flush();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} finally {
						in.close();
					}
				}
			}

		} catch (IOException ioe) {
			return false;
		}

		Log.d(TAG, "--out backupImage--");

		return true;

	}

	/**
	 * Clears the database, then the live photo folder. Backup folders are not touched here.
	 */
	public void clearAllData() {
		Log.d(TAG, "--In clearAllData()--");
		ClaimDataHelper dataHelper = new ClaimDataHelper(context);
		dataHelper.clearData();
		deleteAllPhotos();
	}

	/**
	 * Removes the base photo folder itself along with everything in it, and always returns true.
	 */
	public boolean deleteAllPhotos() {
		String strClaimPhotoLocation = Utilities.getURI(
				Utilities.getClaimPhotosDataBasePath(context)).getPath();

		File claimPhotoLocation = new File(strClaimPhotoLocation);

		DeleteRecursive(claimPhotoLocation);
		return true;
	}

	/*********
	 * Restores the claim photos from the backup folder
	 * 
	 * @param surveyType
	 * **********/
	public boolean RestoreFromBackup(Claim claim, String surveyType) {

		// The folder is found with the same claim-number-or-alternate rule that backupImage uses.
		String strBackupLocation = Utilities.getURI(
				Utilities.getClaimPhotosBackUpDataBasePath(context)).getPath()
				+ (claim.getClaimNo() == null ? claim.getAltClaimNo() : claim
				.getClaimNo());
		Log.d(TAG, "strBackupLocation = " + strBackupLocation);

		File sourceLocation = new File(strBackupLocation);

		if (!sourceLocation.exists()) {
			return false;
		}
		File[] imageFiles = sourceLocation.listFiles();

		// listFiles() returns null when the path cannot be listed; this branch assumes the folder
		// exists and is readable, which the exists() check just above only partly guarantees.
		// claim.dat is not a photo, so a folder that holds only it leaves the claim's photos alone.
		if (imageFiles.length > (new File(sourceLocation, "claim.dat").exists() ? 1 : 0)) {
			/* need to delete claim photos first */
			ClaimDataHelper dataHelper = new ClaimDataHelper(context);
			// The claim's photo rows are removed before any copy. If a copy fails later, only the
			// photos copied up to that point are registered again.
			dataHelper.deleteAllPhotoOfClaim(claim.getId());

			String strDestinationFilePath = Utilities.getURI(
					Utilities.getClaimPhotosDataBasePath(context)).getPath()
					+ claim.getId();
			File destinationFilePath = new File(strDestinationFilePath);
			// Existing files in the destination are deleted one level deep. The folder is created
			// when it is missing.
			if (destinationFilePath.exists()) {
				File[] imagesInDestinatonFolder = destinationFilePath
						.listFiles();
				for (File delFile : imagesInDestinatonFolder) {
					delFile.delete();
				}
			} else {
				destinationFilePath.mkdirs();
			}

			int j = 0;

			for (File srcFile : imageFiles) {

				// Skips claim.dat and any other file ending in .dat, in any letter case.
				if (srcFile.getPath().toString().toLowerCase().endsWith(".dat")) {
					continue;
				}

				File fileToCreate = new File(destinationFilePath + "/"
						+ srcFile.getName());
				if (fileToCreate.exists()) {
					fileToCreate.delete();
				}

				try {
					InputStream in = new FileInputStream(srcFile);
					OutputStream out = null;
					try {
					out = new FileOutputStream(fileToCreate);

					byte[] buf = new byte[1024];
					int len;

					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}

					out.flush();
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} finally {
							in.close();
						}
					}

					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd_MM_yyyy_HH_mm");
					String strDateTime = sdf.format(new Date(fileToCreate
							.lastModified()));
					Log.d(TAG, "dateTime = " + strDateTime);

					// The name up to its first dot is split on "_". With three parts, the first
					// two joined by "_" become the date argument and the third the time. With two
					// parts, they map one to one. For example, "12_05_1030.jpg" gives date "12_05"
					// and time "1030". A name with no "_" makes the else branch throw
					// ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
					String[] strArrDetails = (fileToCreate.getName()
							.split("\\."))[0].split("_");

					if (strArrDetails.length == 3)
						setImagePath(fileToCreate.getPath(), claim.getId(),
								strArrDetails[0] + "_" + strArrDetails[1],
								strArrDetails[2], surveyType);
					else
						setImagePath(fileToCreate.getPath(), claim.getId(),
								strArrDetails[0], strArrDetails[1], surveyType);

					// Counts the photos restored; the return value below depends on it.
					j++;

				} catch (IOException e) {
					// Returns false on the first copy failure. Files copied before it stay
					// restored.
					return false;
				}

			}

			// Returns true only if at least one photo was copied.
			return j == 0 ? false : true;

		} else {
			return false;
		}
	}

	/**
	 * Deletes each top-level backup folder whose own modification time is 30 or more days old; for
	 * example, a folder last changed 31 days ago goes and one changed 29 days ago stays. Only
	 * direct children are deleted before the folder itself, so a folder holding a non-empty
	 * subfolder remains. Every exception and OutOfMemoryError is logged and swallowed.
	 */
	public void cleanMonthOldFolder() {

		try {
			Log.d(TAG, "--cleanMonthOldFolder()--");

			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -30);

			String rootFolder = Utilities.getURI(
					Utilities.getClaimPhotosBackUpDataBasePath(context))
					.getPath();

			File backUpDirectory = new File(rootFolder);

			File[] folders = backUpDirectory.listFiles();

			if (folders != null) {
				for (File file : folders) {

					if (file.isDirectory()
							&& file.lastModified() <= cal.getTimeInMillis()) {
						for (File toDel : file.listFiles()) {
							toDel.delete();
							Log.d(TAG, "ToDelete = " + toDel);
						}
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			Log.d("Error=", "" + e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.d("OOM=", "" + e.getMessage());
		}
	}


	/**
	 * Only database rows are removed here; no files are touched.
	 */
	public void clearWeekOldViewPhotos() {
		try {
			DBHelper dbHelper = new DBHelper(context);
			dbHelper.DeleteWeekOldBreakin_Cases();
			dbHelper.DeleteWeekOldFT_Claims();
		} catch (Exception e) {
			Log.d("Error=", "" + e.getMessage());
		}

	}

	/**
	 * Runs two passes over one view-photo folder. The first deletes files older than seven days
	 * anywhere beneath it. The second removes top-level subfolders that no longer hold any file.
	 * The order matters: the second pass only finds the folders that the first one emptied.
	 */
	public void cleaWeekOldViewPhotoFolder(String folder) {

		try {
			Log.d(TAG, "--cleanMonthOldFolder()--");

			String rootFolder = Utilities.getURI(
					Utilities.getViewPhotosPath(context, folder)).getPath();

			File backUpDirectory = new File(rootFolder);

			CheckAndDeleteOnlyFilesRecursive(backUpDirectory);
			DeleteEmptyFolders(backUpDirectory);
		} catch (Exception e) {
			Log.d("Error=", "" + e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.d("OOM=", "" + e.getMessage());
		}
	}

	/**
	 * Walks the tree and deletes only plain files whose modification time is at least 7 days old,
	 * leaving every directory in place. The cutoff is recomputed on each recursive call. An
	 * exception stops only the level where it happens.
	 */
	public void CheckAndDeleteOnlyFilesRecursive(File fileOrDirectory) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -7);
			if (fileOrDirectory.listFiles() != null) {
				for (File child : fileOrDirectory.listFiles()) {
					if (child.isDirectory()) {
						CheckAndDeleteOnlyFilesRecursive(child);
					} else {
						/* delete files older than a week */
						if (child.lastModified() <= cal.getTimeInMillis()) {
							child.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("", "");
		}

	}

	/**
	 * Checks only the direct children of dir. A child counts as empty when getFilesCount finds no
	 * plain file anywhere beneath it, so a tree made only of empty directories is removed whole.
	 */
	public void DeleteEmptyFolders(File dir) {
		try {
			File[] subFiles = dir.listFiles();
			if (subFiles != null && subFiles.length > 0)
				for (File file : subFiles)
					// GO though all the subfile
					if (getFilesCount(file) == 0)
						deleteRecursive(file);
		} catch (Exception e) {
			Log.d("", "");
		}

	}

	/**
	 * The same depth-first deletion as DeleteRecursive, with package access. DeleteEmptyFolders
	 * uses this one.
	 */
	void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}

	/**
	 * Counts plain files at any depth, but not directories. For example, a folder holding a.jpg
	 * and a subfolder with b.jpg and an empty folder gives 2. An unreadable or missing path gives
	 * 0.
	 */
	public int getFilesCount(File dir) {
		int Sum = 0;
		File[] subFiles = dir.listFiles();
		if (subFiles != null && subFiles.length > 0)
			/*
			 * Go though all the subfiles and if the subfile is a directory go
			 * dip
			 */
			for (File file : subFiles)
				if (file.isDirectory())
					Sum += getFilesCount(file);
				else
					Sum++;
		else
			Sum = 0;
		return Sum;
	}

	/**
	 * Accepts names that end with the given text, comparing case-sensitively, so ".jpg" accepts
	 * "a.jpg" but not "a.JPG". As a non-static inner class, it needs a ClaimHelper instance to
	 * create it.
	 */
	public class GenericExtFilter implements FilenameFilter {

		private String ext;

		public GenericExtFilter(String ext) {
			this.ext = ext;
		}

		@Override
		public boolean accept(File dir, String name) {
			return (name.endsWith(ext));
		}
	}

	/**
	 * Looks only at the report folder's own modification time, at least 30 days old. When it
	 * qualifies, it deletes the direct children and then the folder, so a non-empty subfolder
	 * keeps its parent in place. A folder whose files change without entries being added or
	 * removed keeps an old time and qualifies.
	 */
	public void cleanMonthOldLogFile() {
		Log.d(TAG, "--cleanMonthOldLogFile()--");

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -30);

		String rootFolder = Utilities.getURI(
				Utilities.getFTReportDataBasePath(context)).getPath();

		Log.d(TAG, "rootFolder = " + rootFolder);

		File backUpDirectory = new File(rootFolder);

		if (backUpDirectory != null && backUpDirectory.isDirectory()
				&& backUpDirectory.lastModified() <= cal.getTimeInMillis()) {
			for (File toDel : backUpDirectory.listFiles()) {
				toDel.delete();
				Log.d(TAG, "ToDelete = " + toDel);
			}
			backUpDirectory.delete();
			Log.d(TAG, "files = " + backUpDirectory);
		}
	}
	
	/**
	 * Both lookups pass a fixed survey-type label, "Re-Inspection" here and "Initial survey"
	 * below, along with the claim id, to the same data-layer query.
	 */
	public String getReinspectDateTime(int  claimid){
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
		return claimDataHelper.getDateTimeForFirstPhotoReinspect("Re-Inspection", claimid);
	}
	public String getFirstPhotoDateTime(int  claimid){
		ClaimDataHelper claimDataHelper = new ClaimDataHelper(context);
		return claimDataHelper.getDateTimeForFirstPhotoReinspect("Initial survey", claimid);
	}

}
