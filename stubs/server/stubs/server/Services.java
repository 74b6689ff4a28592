/*
 * Back-end replacement (test code, not part of the app): the services, one per string resource
 * name. Each reads the request leniently (tags or keys by name, the user from HTTP Basic auth),
 * works on the Store and answers in the form the app's parsers read.
 */
package stubs.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.BackEnd.Reply;
import stubs.server.Store.BreakinCase;
import stubs.server.Store.Claim;
import stubs.server.Store.Photo;
import stubs.server.Store.Survey;
import stubs.server.Store.User;
import stubs.server.Text.Xml;

final class Services {

	private static final String[] TYPES = { "PC", "TW", "CV" };
	private static final String[] PERIODS = { "YTD", "MTD", "LM", "BM" };
	private static final String ARRAYS_NS = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";

	private final Store s;
	private int nextClaim = 2000001, nextUntaggedId = 6001, nextPolicyId = 57200001;

	Services(Store store) {
		this.s = store;
	}

	/** {user, password} of an HTTP Basic header, or null. */
	static String[] basic(String header) {
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
			return null;
		try {
			String plain = Text.utf8(Base64.getDecoder().decode(header.substring(6).trim()));
			int colon = plain.indexOf(':');
			return colon < 0 ? new String[] { plain, "" } : new String[] { plain.substring(0, colon),
					plain.substring(colon + 1) };
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private User authenticated(String[] credentials) {
		if (credentials == null)
			return null;
		User u = s.users.get(credentials[0]);
		return u != null && u.password.equals(credentials[1]) ? u : null;
	}

	/** The 401 loopj needs before it sends the credentials (its Basic auth is not preemptive). */
	private static Reply challenge() {
		Reply r = Reply.text(401, "Unauthorized");
		r.headers.put("WWW-Authenticate", "Basic realm=\"SurveyServices\"");
		return r;
	}

	private static Reply xml(Xml x) {
		return Reply.xml(x.toString());
	}

	private static String nz(String v) {
		return v == null ? "" : v.trim();
	}

	Reply handle(String endpoint, String rest, String method, String[] credentials, String contentType,
			byte[] body, String text, Map<String, String> fields, String base) {
		synchronized (s) {
			// services that check HTTP Basic auth
			if (endpoint.equals("login_service"))
				return login(credentials);
			if (endpoint.equals("getDeviceDetails") || endpoint.equals("il_validations_service")
					|| endpoint.equals("assigned_service") || endpoint.equals("untagged_service")
					|| endpoint.equals("untagged_claims_summary_service_for_auto_call")
					|| endpoint.equals("ilsearch_service") || endpoint.equals("freeSpaceLogger")
					|| endpoint.equals("performance_service")) {
				User u = authenticated(credentials);
				if (u == null)
					return challenge();
				if (endpoint.equals("getDeviceDetails"))
					return deviceDetails(u, fields);
				if (endpoint.equals("il_validations_service"))
					return validations();
				if (endpoint.equals("assigned_service"))
					return assignedClaims(u);
				if (endpoint.equals("untagged_service")
						|| endpoint.equals("untagged_claims_summary_service_for_auto_call"))
					return untaggedClaims(u);
				if (endpoint.equals("ilsearch_service"))
					return claimSearch(u, text, fields);
				if (endpoint.equals("freeSpaceLogger"))
					return freeSpace(u, fields);
				return performance(u);
			}
			// open services
			if (endpoint.equals("il_download_app_service"))
				return versionCheck(text, fields);
			if (endpoint.equals("LdapUserAuthenticate"))
				return ldap(fields);
			if (endpoint.equals("ChangePassword"))
				return changePassword(credentials, fields);
			if (endpoint.equals("ForgetPassword"))
				return forgotPassword(fields);
			if (endpoint.equals("GetStatusTrackerMasterList"))
				return statusMaster();
			if (endpoint.equals("getStateAndCities") || endpoint.equals("StateAndCityList"))
				return statesAndCities();
			if (endpoint.equals("getUnAssignedReasons"))
				return unassignedReasons();
			if (endpoint.equals("IsValidPIN"))
				return validPin(fields);
			if (endpoint.equals("getManufactures"))
				return manufacturers();
			if (endpoint.equals("getGarageList"))
				return garageList();
			if (endpoint.equals("getStateDetails"))
				return garageStates();
			if (endpoint.equals("il_updatedata_service"))
				return updateData(fields);
			if (endpoint.equals("il_uploadfile_service_realtime"))
				return uploadPhoto(contentType, body);
			if (endpoint.equals("il_CreateDatatxt_service"))
				return createDataTxt(fields);
			if (endpoint.equals("fileLogger"))
				return fileLogger(fields);
			if (endpoint.equals("SaveClaimTrackerDetails"))
				return saveTracker(fields);
			if (endpoint.equals("StatusTracker"))
				return trackerPage(rest);
			if (endpoint.equals("il_mlogger_service"))
				return appLogger(text);
			if (endpoint.equals("GetClaimsByVehNo"))
				return claimsByVehicle(fields);
			if (endpoint.equals("GetBrkInByVehRegNo"))
				return breakinsByVehicle(rest);
			if (endpoint.equals("GetPhotosByRefNo"))
				return photoUrls(fields, base);
			if (endpoint.equals("autoDownloadURL") && rest.equalsIgnoreCase("AutodownloadImages"))
				return autoDownload(fields);
			if (endpoint.equals("downloadImageUrlPrefix"))
				return image(rest);
			if (endpoint.equals("PPN_GetNotification"))
				return garageCases(fields, "notified");
			if (endpoint.equals("PPN_AssignedCase"))
				return garageCases(fields, "assigned");
			if (endpoint.equals("PPN_ViewOffBreakinPhoto"))
				return viewBreakinPhoto(rest, base);
			if (endpoint.equals("PPN_BreakinPhotoZip"))
				return breakinZip(rest);
			if (endpoint.equals("PPN_SubmitEstimation"))
				return submitEstimation(fields);
			if (endpoint.equals("PPN_BreakinPhoto_Upload"))
				return repairUpload(contentType, body);
			if (endpoint.equals("PPN_BreakinImage"))
				return breakinImage(fields);
			if (endpoint.equals("ClaimIntimation"))
				return policyLookup(fields);
			if (endpoint.equals("submitclaimIntimation"))
				return submitIntimation(fields);
			if (endpoint.equals("videocall_host") && rest.equals("authenticateuser"))
				return videoToken(fields);
			if (endpoint.equals("motorclaim_support_url"))
				return supportPage();
			return Reply.text(404, "no service " + endpoint + (rest.length() > 0 ? "/" + rest : ""));
		}
	}

	// ---------------------------------------------------------------- login and account

	private Reply login(String[] credentials) {
		if (credentials == null)
			return challenge();
		User u = authenticated(credentials);
		Xml x = new Xml().open("LoginResponse");
		if (u == null) // refused the way the app handles it: no LoginFailureMsg -> INVALID_LOGIN dialog
			return xml(x.leaf("LoginStatus", "false").close("LoginResponse"));
		x.leaf("ResponseStatus", "true").leaf("LoginStatus", "true").leaf("ISTracker", u.tracker ? "1" : "0");
		x.open("RoleAccess").leaf("HasAccessToUntaggedClaims", u.roles.get("Untagged"))
				.leaf("HasAccessToAssignedTasks", u.roles.get("Assigned"))
				.leaf("HasAccessToILSearch", u.roles.get("ILSearch"))
				.leaf("HasAccessToALTClaim", u.roles.get("ALTClaim"))
				.leaf("HasAccessToViewPhotos", u.roles.get("ViewPhotos")).close("RoleAccess");
		x.open("UserProfile").leaf("UserId", u.userId).leaf("FullName", u.fullName).leaf("EmailId", u.email)
				.leaf("MobileNo", u.mobileNo).leaf("IEUserType", u.ieUserType).leaf("GARAGE_ID", u.garageId)
				.close("UserProfile");
		return xml(x.close("LoginResponse"));
	}

	private Reply versionCheck(String text, Map<String, String> fields) {
		Map<String, String> v = s.appVersion;
		if (text.trim().startsWith("{")) {
			boolean known = v.get("AppId").equals(Text.get(fields, "AppId"))
					&& v.get("AppType").equalsIgnoreCase(nz(Text.get(fields, "AppType")));
			return Reply.json(Text.obj("StatusCode", known ? v.get("StatusCode") : "0", "StatusMessage",
					known ? "Success" : "Unknown application", "Version", known ? v.get("Version") : "",
					"DownloadURL", known ? v.get("DownloadURL") : ""));
		}
		Xml x = new Xml().open("mLoggerResponse");
		if (v.get("AppId").equals(nz(Text.val(text, "ApplicationID"))))
			x.leaf("StatusType", "Success").leaf("StatusMessage", v.get("Version") + "|" + v.get("DownloadURL"));
		else
			x.leaf("StatusType", "Failure").leaf("StatusMessage", "Unknown application");
		return xml(x.close("mLoggerResponse"));
	}

	private Reply deviceDetails(User u, Map<String, String> fields) {
		Xml x = new Xml().open("DeviceDetailsResponse");
		if (!u.userId.equalsIgnoreCase(nz(fields.get("UserID")))) {
			x.leaf("StatusCode", "0").leaf("StatusMessage", "UserID does not match the signed-in user")
					.leaf("StatusType", "Failure");
		} else {
			Map<String, String> device = new LinkedHashMap<String, String>(fields);
			device.put("ReceivedAt", Store.format("yyyy-MM-dd HH:mm:ss", new Date()));
			s.devices.put(u.userId + "/" + nz(fields.get("IMEINO1")), device);
			x.leaf("StatusCode", "1").leaf("StatusMessage", "Device details saved").leaf("StatusType", "Success");
		}
		return xml(x.close("DeviceDetailsResponse"));
	}

	private Reply ldap(Map<String, String> fields) {
		User u = s.users.get(nz(Text.get(fields, "LoginId")));
		String body;
		if (u != null && u.password.equals(Text.get(fields, "Password")))
			body = Text.obj("StatusCode", "1", "StatusMessage", "Success", "Email", u.email, "Fullname", u.fullName,
					"MobileNo", u.mobileNo);
		else
			body = Text.obj("StatusCode", "0", "StatusMessage", "Logon failure: unknown user name or bad password.",
					"Email", "", "Fullname", "", "MobileNo", "");
		return Reply.json(Text.obj("LdapUserAuthenticateResult", new Text.Raw(body)));
	}

	/** Whose password: the Basic user, else userName, else the one user holding the old password. */
	private Reply changePassword(String[] credentials, Map<String, String> fields) {
		String oldPassword = Text.get(fields, "password");
		String newPassword = nz(Text.get(fields, "newPassword"));
		User u = null;
		if (credentials != null)
			u = s.users.get(credentials[0]);
		if (u == null && nz(Text.get(fields, "userName")).length() > 0)
			u = s.users.get(nz(Text.get(fields, "userName")));
		if (u == null && oldPassword != null) {
			for (User candidate : s.users.values()) {
				if (candidate.password.equals(oldPassword)) {
					if (u != null)
						return Reply.text(400, "user cannot be told apart");
					u = candidate;
				}
			}
		}
		if (u == null || oldPassword == null || !u.password.equals(oldPassword))
			return Reply.text(403, "old password does not match");
		if (newPassword.length() == 0)
			return Reply.text(400, "new password missing");
		u.password = newPassword;
		return Reply.json(Text.obj("Message", "Password changed successfully"));
	}

	private Reply forgotPassword(Map<String, String> fields) {
		String email = nz(Text.get(fields, "email"));
		String password = nz(Text.get(fields, "password"));
		for (User u : s.users.values()) {
			if (u.email != null && u.email.equalsIgnoreCase(email) && email.length() > 0) {
				if (password.length() == 0)
					return Reply.text(400, "new password missing");
				u.password = password;
				return Reply.json(Text.obj("Message", "Password reset successfully"));
			}
		}
		return Reply.text(404, "email not registered");
	}

	// ---------------------------------------------------------------- masters

	private Reply validations() {
		Xml x = new Xml().open("ClaimValidationResponse").leaf("ResponseStatus", "true").open("ClaimValidationList");
		for (Map<String, String> v : s.validations) {
			x.open("ClaimValidationListResponse");
			for (String tag : new String[] { "EVRStatus", "MaxValue", "MinValue", "NOL", "NOL_NAME",
					"SubProductCode", "SubProductName" })
				x.leaf(tag, v.get(tag));
			x.close("ClaimValidationListResponse");
		}
		return xml(x.close("ClaimValidationList").close("ClaimValidationResponse"));
	}

	private Reply statusMaster() {
		Xml x = new Xml().open("ArrayOfStatusTrackerMaster");
		for (Map.Entry<String, String> e : s.statusMaster.entrySet())
			x.open("StatusTrackerMaster").leaf("StatusID", e.getKey()).leaf("StatusName", e.getValue())
					.close("StatusTrackerMaster");
		return xml(x.close("ArrayOfStatusTrackerMaster"));
	}

	private Reply statesAndCities() {
		Xml x = new Xml().open("ArrayOfStateCity");
		for (Map<String, String> st : s.states.values()) {
			x.open("StateCity").leaf("Id", st.get("Id")).leaf("Name", st.get("Name"));
			for (Map.Entry<String, String> c : s.cities.get(st.get("Id")).entrySet())
				x.open("City").leaf("Id", c.getKey()).leaf("Name", c.getValue()).close("City");
			x.close("StateCity");
		}
		return xml(x.close("ArrayOfStateCity"));
	}

	private Reply unassignedReasons() {
		Xml x = new Xml().open("ArrayOfReason");
		for (Map.Entry<String, String> r : s.reasons.entrySet())
			x.open("Reason").leaf("Id", r.getKey()).leaf("Name", r.getValue()).close("Reason");
		return xml(x.close("ArrayOfReason"));
	}

	private Reply validPin(Map<String, String> fields) {
		Map<String, String> state = s.states.get(nz(fields.get("StateId")));
		String pin = nz(fields.get("PIN"));
		boolean valid = false;
		if (state != null && pin.matches("[1-9][0-9]{5}"))
			for (String prefix : state.get("PinPrefixes").split(","))
				valid |= pin.startsWith(prefix.trim());
		return xml(new Xml().open("PINResponse").leaf("IsValid", valid ? "true" : "false").close("PINResponse"));
	}

	private Reply manufacturers() {
		Xml x = new Xml().open("ManufacturerListResponse").leaf("StatusCode", "1").leaf("StatusMessage", "Success");
		for (Map.Entry<String, String> m : s.manufacturers.entrySet())
			x.open("ManufacturerList").leaf("ManufactureID", m.getKey()).leaf("ManufactureName", m.getValue())
					.close("ManufacturerList");
		return xml(x.close("ManufacturerListResponse"));
	}

	private Reply garageList() {
		Xml x = new Xml().open("GarageListResponse").leaf("StatusCode", "1").leaf("StatusMessage", "Success");
		for (Map<String, String> g : s.garages.values())
			x.open("GarageListDetails").leaf("GARAGE_ID", g.get("Id")).leaf("GARAGE_NAME", g.get("Name"))
					.close("GarageListDetails");
		return xml(x.close("GarageListResponse"));
	}

	private Reply garageStates() {
		Xml x = new Xml().open("GarageStateResponse").leaf("StatusCode", "1").leaf("StatusMessage", "Success");
		for (Map<String, String> st : s.states.values())
			x.open("GarageStateList").leaf("StateID", st.get("Id")).leaf("StateName", st.get("Name"))
					.close("GarageStateList");
		return xml(x.close("GarageStateResponse"));
	}

	// ---------------------------------------------------------------- claims and surveys

	private static void claim(Xml x, Claim c, boolean withUcd) {
		x.open("Claim").leaves(c.fields);
		if (withUcd) {
			x.open("UcdInvestigateSalvage").leaves(c.ucd).open("Reasons");
			for (String[] r : c.reasons)
				x.open("Investigate").leaf("Id", r[0]).leaf("Name", r[1]).close("Investigate");
			x.close("Reasons").close("UcdInvestigateSalvage");
		}
		x.close("Claim");
	}

	private Reply assignedClaims(User u) {
		Xml x = new Xml().open("AssignedClaimsResponse").leaf("ResponseStatus", "true").open("AssignedClaims")
				.open("Claims");
		if (Boolean.TRUE.equals(u.roles.get("Assigned")))
			for (Claim c : s.claims.values())
				if ("assigned".equals(c.kind) && c.assignedTo.equalsIgnoreCase(u.userId) && !c.complete)
					claim(x, c, true);
		return xml(x.close("Claims").close("AssignedClaims").close("AssignedClaimsResponse"));
	}

	/** One document for untagged_service and the background summary call. */
	private Reply untaggedClaims(User u) {
		Xml x = new Xml().open("UntaggedClaimResponseSummary").leaf("ResponseStatus", "true")
				.open("UntaggedClaims").open("Claims");
		if (Boolean.TRUE.equals(u.roles.get("Untagged")))
			for (Claim c : s.claims.values())
				if ("untagged".equals(c.kind) && !c.complete)
					claim(x, c, false);
		return xml(x.close("Claims").close("UntaggedClaims").close("UntaggedClaimResponseSummary"));
	}

	/** The claim number is taken from a claim-number tag, else from any value naming a claim. */
	private Reply claimSearch(User u, String text, Map<String, String> fields) {
		Claim found = null;
		if (Boolean.TRUE.equals(u.roles.get("ILSearch"))) {
			List<String> candidates = new ArrayList<String>();
			for (String tag : new String[] { "ClaimNumber", "ClaimNo", "ClaimRefNo", "ClaimNum" })
				if (Text.val(text, tag) != null)
					candidates.add(Text.val(text, tag));
			candidates.addAll(fields.values());
			for (String v : candidates) {
				for (Claim c : s.claims.values())
					if (c.get("ClaimNumber").equalsIgnoreCase(nz(v)))
						found = c;
				if (found != null)
					break;
			}
		}
		Xml x = new Xml().open("ClaimSearchResponse").leaf("ResponseStatus", "true").open("Claims");
		if (found != null)
			claim(x, found, true);
		return xml(x.close("Claims").close("ClaimSearchResponse"));
	}

	private static Date parseClaimDate(String value) {
		try {
			return new SimpleDateFormat(Store.CLAIM_DATE, Locale.US).parse(value);
		} catch (ParseException e) {
			return new Date();
		}
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(nz(v).replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Reply failure(String root, String error) {
		return xml(new Xml().open(root).leaf("Error", error).leaf("ResponseStatus", "false").close(root));
	}

	private Reply updateData(Map<String, String> fields) {
		String root = "UCDInvestigateSalvageResponse";
		String ref = nz(fields.get("ClaimRefNo"));
		if (ref.length() == 0)
			return failure(root, "ClaimRefNo missing");
		Claim c = s.claims.get(ref);
		if (c == null && !"U".equalsIgnoreCase(nz(fields.get("ClaimType"))))
			return failure(root, "Claim " + ref + " not found");
		Survey sv = new Survey();
		sv.claimRefNo = ref;
		sv.userId = nz(fields.get("UserId"));
		sv.claimType = nz(fields.get("ClaimType"));
		sv.fields.putAll(fields);
		sv.received = new Date();
		sv.subProductCode = c != null ? c.get("SubProductCode") : "";
		sv.cashless = c != null && c.cashless;
		sv.intimated = c != null ? parseClaimDate(c.get("IntimationDate")) : sv.received;
		sv.claimAmount = number(fields.containsKey("ClaimAmount") ? fields.get("ClaimAmount")
				: fields.get("EstimatedLiabilityAmt"));
		s.surveys.put(ref, sv);
		return xml(new Xml().open(root).leaf("ResponseStatus", "true").close(root));
	}

	private Reply uploadPhoto(String contentType, byte[] body) {
		String root = "UploadFileResponse";
		Map<String, String> parts = new LinkedHashMap<String, String>();
		Text.Part file = null;
		for (Text.Part p : Text.multipart(contentType, body)) {
			if (p.fileName != null)
				file = p;
			else
				parts.put(p.name, p.text());
		}
		String ref = nz(parts.get("ClaimRefNo"));
		Claim c = s.claims.get(ref);
		if (ref.length() == 0 || (c == null && !s.surveys.containsKey(ref)))
			return failure(root, "Claim " + ref + " not found");
		if (file == null || file.data.length == 0)
			return failure(root, "No file received");
		Photo p = new Photo();
		p.claimRefNo = ref;
		p.vehicleRegNo = nz(parts.get("VehicleRegNo")).length() > 0 || c == null ? nz(parts.get("VehicleRegNo"))
				: c.get("VehicleRegNo");
		p.surveyType = nz(parts.get("SurveyType"));
		p.userId = nz(parts.get("UserId"));
		p.fileName = file.fileName;
		p.serverName = Store.safeName(file.fileName);
		p.bytes = file.data;
		p.at = new Date();
		p.parts.putAll(parts);
		for (int i = 0; i < s.photos.size(); i++) {
			Photo old = s.photos.get(i);
			if (old.claimRefNo.equalsIgnoreCase(ref) && old.serverName.equals(p.serverName)) {
				s.photos.remove(i);
				break;
			}
		}
		s.photos.add(p);
		// N: the app finishes the upload with il_CreateDatatxt_service, which checks the count
		return xml(new Xml().open(root).leaf("ResponseStatus", "true").leaf("RealtimeFlag", "N").close(root));
	}

	private Reply createDataTxt(Map<String, String> fields) {
		String root = "CreateDatatxtFileResponse";
		String ref = nz(fields.get("ClaimRefNo"));
		Survey sv = s.surveys.get(ref);
		if (sv == null)
			return failure(root, "Survey data of " + ref + " not received");
		String[] types = nz(fields.get("SurveyType")).split("\\|");
		String[] counts = nz(fields.get("FileCount")).split("\\|");
		for (int i = 0; i < types.length; i++) {
			int expected = i < counts.length ? (int) number(counts[i]) : 0;
			int got = 0;
			for (Photo p : s.photos)
				if (p.claimRefNo.equalsIgnoreCase(ref) && p.surveyType.equalsIgnoreCase(types[i].trim())
						&& !p.at.before(sv.received))
					got++;
			if (got < expected)
				return failure(root, "File count mismatch for " + types[i] + ": expected " + expected + ", received "
						+ got);
		}
		sv.complete = true;
		sv.completed = new Date();
		s.history.add(sv);
		Claim c = s.claims.get(ref);
		if (c != null)
			c.complete = true;
		return xml(new Xml().open(root).leaf("ResponseStatus", "true").close(root));
	}

	private Reply fileLogger(Map<String, String> fields) {
		s.fileLogs.add(new LinkedHashMap<String, String>(fields));
		return xml(new Xml().open("GenericLogResponse").leaf("StatusCode", "1").leaf("StatusMessage", "Logged")
				.close("GenericLogResponse"));
	}

	private Reply saveTracker(Map<String, String> fields) {
		String root = "SaveClaimTrackerDetailsResponse";
		Claim c = s.claims.get(nz(fields.get("ClaimNumber")));
		if (c == null)
			return failure(root, "Claim " + nz(fields.get("ClaimNumber")) + " not found");
		String id = nz(fields.get("ClaimStatusID"));
		if (!s.statusMaster.containsKey(id))
			return failure(root, "Unknown status " + id);
		Map<String, String> event = new LinkedHashMap<String, String>(fields);
		event.put("ClaimStatusName", s.statusMaster.get(id));
		c.trackerEvents.add(event);
		c.fields.put("ClaimStatus", s.statusMaster.get(id));
		return xml(new Xml().open(root).leaf("ResponseStatus", "true").close(root));
	}

	/** The customer's status page (StatusTracker, sent as LongUrl). */
	private Reply trackerPage(String claimNumber) {
		Claim c = s.claims.get(claimNumber);
		if (c == null)
			return new Reply(404, "text/html; charset=utf-8", Text.utf8("<html><body><p>Claim " + Text.esc(claimNumber)
					+ " not found</p></body></html>"));
		StringBuilder sb = new StringBuilder("<html><head><title>Claim ").append(Text.esc(claimNumber))
				.append("</title></head><body><h1>Claim ").append(Text.esc(claimNumber)).append("</h1><p>Vehicle ")
				.append(Text.esc(c.get("VehicleRegNo"))).append("</p><p>Status: ")
				.append(Text.esc(c.get("ClaimStatus"))).append("</p><ul>");
		for (Map<String, String> e : c.trackerEvents)
			sb.append("<li>").append(Text.esc(e.get("ClaimStatusName"))).append(" - ")
					.append(Text.esc(nz(e.get("StatusUpdatedOn")))).append("</li>");
		sb.append("</ul></body></html>");
		return new Reply(200, "text/html; charset=utf-8", Text.utf8(sb.toString()));
	}

	private Reply appLogger(String text) {
		int n = 0;
		for (String block : Text.blocks(text, "AppLogger")) {
			Map<String, String> entry = new LinkedHashMap<String, String>();
			for (String tag : new String[] { "AppID", "Action", "Source", "CreatedBy" })
				entry.put(tag, nz(Text.val(block, tag)));
			for (String logger : Text.blocks(block, "Logger"))
				entry.put(nz(Text.val(logger, "Key")), nz(Text.val(logger, "Value")));
			s.appLogs.add(entry);
			n++;
		}
		Xml x = new Xml().open("AppLogResponse");
		if (n == 0)
			x.leaf("StatusType", "Failure").leaf("StatusMessage", "No log entry received");
		else
			x.leaf("StatusType", "Success").leaf("StatusMessage", n + " log entries saved");
		return xml(x.close("AppLogResponse"));
	}

	private Reply freeSpace(User u, Map<String, String> fields) {
		Map<String, String> entry = new LinkedHashMap<String, String>();
		entry.put("UserId", u.userId);
		entry.put("FreeSpace", nz(fields.get("FreeSpace")));
		entry.put("ReceivedAt", Store.format("yyyy-MM-dd HH:mm:ss", new Date()));
		s.freeSpaceLogs.add(entry);
		return xml(new Xml().open("MobileFreeSpaceLoggerResponse").leaf("StatusType", "Success")
				.leaf("StatusMessage", "Saved").close("MobileFreeSpaceLoggerResponse"));
	}

	/** Performance figures: one element per preference key ({PC|TW|CV}_{ACS|SIH|TAT_CL|TAT_NCL}_{YTD|MTD|LM|BM}). */
	private Reply performance(User u) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date monthStart = c.getTime();
		c.add(Calendar.MONTH, -1);
		Date lastMonthStart = c.getTime();
		c.setTime(monthStart);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		Date yearStart = c.getTime();
		Date future = new Date(Long.MAX_VALUE);
		Date[][] ranges = { { yearStart, future }, { monthStart, future }, { lastMonthStart, monthStart } };
		Xml x = new Xml().open("MyPerformanceResponse").leaf("ResponseStatus", "true");
		for (String type : TYPES) {
			Map<String, String> bm = s.benchmarks.get(type);
			for (String figure : new String[] { "ACS", "SIH", "TAT_CL", "TAT_NCL" }) {
				for (int p = 0; p < PERIODS.length; p++) {
					String value;
					if (p == 3)
						value = bm == null ? "0" : nz(bm.get(figure));
					else
						value = figure(u, type, figure, ranges[p][0], ranges[p][1]);
					x.leaf(type + "_" + figure + "_" + PERIODS[p], value.length() == 0 ? "0" : value);
				}
			}
		}
		return xml(x.close("MyPerformanceResponse"));
	}

	private String figure(User u, String type, String figure, Date from, Date to) {
		double sum = 0;
		int n = 0;
		for (Survey sv : s.history) {
			if (!sv.userId.equalsIgnoreCase(u.userId) || !type.equals(s.vehicleType(sv.subProductCode))
					|| sv.completed.before(from) || !sv.completed.before(to))
				continue;
			if (figure.equals("ACS")) {
				sum += sv.claimAmount;
				n++;
			} else if (figure.equals("SIH")) {
				n++;
			} else if (figure.equals("TAT_CL") == sv.cashless) {
				sum += (sv.completed.getTime() - sv.intimated.getTime()) / 86400000.0;
				n++;
			}
		}
		if (figure.equals("SIH"))
			return String.valueOf(n);
		return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10.0);
	}

	// ---------------------------------------------------------------- photos

	private String vehicleOf(Photo p) {
		Claim c = s.claims.get(p.claimRefNo);
		String reg = p.vehicleRegNo != null && p.vehicleRegNo.length() > 0 ? p.vehicleRegNo : c == null ? ""
				: c.get("VehicleRegNo");
		return Store.safeName(reg.toUpperCase(Locale.US));
	}

	private Reply claimsByVehicle(Map<String, String> fields) {
		String wanted = Store.norm(fields.get("VehRegNo"));
		Map<String, Photo> first = new LinkedHashMap<String, Photo>();
		for (Photo p : s.photos) {
			if (wanted.length() == 0 || !Store.norm(vehicleOf(p)).equals(wanted))
				continue;
			Photo f = first.get(p.claimRefNo);
			if (f == null || p.at.before(f.at))
				first.put(p.claimRefNo, p);
		}
		Xml x = new Xml().open("ArrayOfClaimByVehicleRegNo");
		for (Photo p : first.values())
			x.open("ClaimByVehicleRegNo").leaf("ClaimRefNo", p.claimRefNo)
					.leaf("DateCreated", Store.format(Store.CLAIM_DATE, p.at)).leaf("VehRegNo", vehicleOf(p))
					.close("ClaimByVehicleRegNo");
		return xml(x.close("ArrayOfClaimByVehicleRegNo"));
	}

	private Reply breakinsByVehicle(String vehicleRegNo) {
		String wanted = Store.norm(vehicleRegNo);
		List<String> rows = new ArrayList<String>();
		for (BreakinCase b : s.breakins.values()) {
			if (wanted.length() == 0 || !Store.norm(b.get("VehicleRegNo")).equals(wanted))
				continue;
			rows.add(Text.obj("BreakinID", Integer.valueOf(b.id), "ChassisNo", b.get("ChassisNo"), "CustomerName",
					b.get("CustomerName"), "EngineCrank", b.get("EngineCrank"), "EngineNo", b.get("EngineNo"),
					"Message", "", "MobileNo", b.get("MobileNo"), "PhotoIndex", String.valueOf(b.photos.size()),
					"PhotoName", b.photos.isEmpty() ? "" : b.id + ".zip", "PhotoUploadFlag",
					b.photos.isEmpty() ? "N" : "Y", "Status", b.stage, "StatusCode", Integer.valueOf(1), "UploadId",
					b.id, "VIRUploadFlag", "N", "VehicleRegNo", b.get("VehicleRegNo"), "Vehicle_Make_Name",
					b.get("Vehicle_Make_Name"), "Vehicle_Make_id", Integer.valueOf((int) number(b.get("Vehicle_Make_id"))), "Vehicle_Model_Name", b.get("Vehicle_Model_Name"), "Vehicle_Model_id",
					Integer.valueOf((int) number(b.get("Vehicle_Model_id"))), "VirIndex", "", "VirName", "",
					"Year_of_Manufacture", b.get("Year_of_Manufacture")));
		}
		return Reply.json(Text.obj("GetBreakinIdByVehRagNoResult", Text.array(rows)));
	}

	/** Photo URLs of an FT claim (ClaimRefNo) or of a break-in case (BreakinID), for the photo views. */
	private Reply photoUrls(Map<String, String> fields, String base) {
		String prefix = base.replaceFirst("^https:", "http:") + "/downloadImageUrlPrefix";
		String ref = nz(fields.get("ClaimRefNo"));
		String breakinId = nz(fields.get("BreakinID"));
		Xml x = new Xml().open("PhotoList");
		if (ref.length() > 0) {
			for (Photo p : s.photos)
				if (p.claimRefNo.equalsIgnoreCase(ref))
					x.open("Photo").leaf("ClaimRefNo", p.claimRefNo).leaf("VehRegNo", vehicleOf(p))
							.leaf("ImageUrl", prefix + "/" + vehicleOf(p) + "/" + p.claimRefNo + "/" + p.serverName)
							.leaf("isFTPhoto", "true").close("Photo");
		} else {
			BreakinCase b = s.breakins.get(breakinId);
			if (b != null)
				for (String name : b.photos.keySet())
					x.open("Photo").leaf("BreakinID", b.id).leaf("VehRegNo", b.get("VehicleRegNo"))
							.leaf("ImageUrl", prefix + "/" + b.get("VehicleRegNo") + "/" + b.id + "/" + name)
							.leaf("isFTPhoto", "false").close("Photo");
		}
		return xml(x.close("PhotoList"));
	}

	/** Paths of the photos of the user's open assigned claims; an empty body when there are none. */
	private Reply autoDownload(Map<String, String> fields) {
		String user = nz(fields.get("UserId"));
		List<String> paths = new ArrayList<String>();
		for (Photo p : s.photos) {
			Claim c = s.claims.get(p.claimRefNo);
			if (c != null && "assigned".equals(c.kind) && !c.complete && c.assignedTo.equalsIgnoreCase(user)
					&& vehicleOf(p).length() > 0)
				paths.add("/" + vehicleOf(p) + "/" + p.claimRefNo + "/" + p.serverName);
		}
		if (paths.isEmpty())
			return Reply.xml("");
		Xml x = new Xml().open("AutoDownloadResponse").open("ImageUrl", "xmlns:a=\"" + ARRAYS_NS + "\"");
		for (String path : paths)
			x.leaf("a:string", path);
		return xml(x.close("ImageUrl").close("AutoDownloadResponse"));
	}

	private Reply image(String path) {
		String[] parts = path.split("/");
		if (parts.length == 3) {
			for (Photo p : s.photos)
				if (p.claimRefNo.equalsIgnoreCase(parts[1]) && p.serverName.equals(parts[2]))
					return new Reply(200, contentTypeOf(p.serverName), p.bytes);
			BreakinCase b = s.breakins.get(parts[1]);
			if (b != null && b.photos.containsKey(parts[2]))
				return new Reply(200, contentTypeOf(parts[2]), b.photos.get(parts[2]));
		}
		return Reply.text(404, "no image " + path);
	}

	private static String contentTypeOf(String name) {
		String lower = name.toLowerCase(Locale.US);
		return lower.endsWith(".png") ? "image/png" : lower.endsWith(".zip") ? "application/zip" : "image/jpeg";
	}

	// ---------------------------------------------------------------- partner garages

	private Reply garageCases(Map<String, String> fields, String stage) {
		String garageId = nz(Text.get(fields, "GarageId"));
		List<String> rows = new ArrayList<String>();
		for (BreakinCase b : s.breakins.values())
			if (b.garageId.equals(garageId) && b.stage.equals(stage))
				rows.add(Text.obj("CustomerName", b.get("CustomerName"), "BreakinId", b.id, "RegistrationNo",
						b.get("VehicleRegNo"), "ChasisNo", b.get("ChassisNo"), "EngineNo", b.get("EngineNo")));
		return Reply.json(Text.obj("notificationsAssignedCase", Text.array(rows)));
	}

	private Reply viewBreakinPhoto(String breakinId, String base) {
		BreakinCase b = s.breakins.get(nz(breakinId));
		List<String> rows = new ArrayList<String>();
		if (b != null)
			rows.add(Text.obj("BreakinID", b.id, "CreateDate", Store.format("dd/MM/yyyy", b.created), "CustomerName",
					b.get("CustomerName"), "DownloadFileUrl", base.replaceFirst("^http:", "https:")
							+ "/PPN_BreakinPhotoZip", "InsuredName", b.get("InsuredName"), "Message", "", "PhotoName",
					b.photos.isEmpty() ? "" : b.id + ".zip", "PhotoUploadedDate", b.photosUploaded == null ? ""
							: Store.format("dd/MM/yyyy", b.photosUploaded), "Status", b.stage, "VIRPhotoName", "",
					"VehicleRegNo", b.get("VehicleRegNo")));
		return Reply.json(Text.obj("ViewBreakinPhotoResult", Text.array(rows)));
	}

	/** The inspection photos of a case as one zip ({BreakinId}.zip), built from what is held. */
	private Reply breakinZip(String name) {
		BreakinCase b = s.breakins.get(name.replaceFirst("(?i)\\.zip$", ""));
		if (b == null || b.photos.isEmpty())
			return Reply.text(404, "no photos for " + name);
		return new Reply(200, "application/zip", Text.zip(b.photos));
	}

	private Reply submitEstimation(Map<String, String> fields) {
		BreakinCase b = s.breakins.get(nz(Text.get(fields, "BreakinId")));
		String garageId = nz(Text.get(fields, "GarageId"));
		String amount = nz(Text.get(fields, "ServiceAmt"));
		String message;
		if (b == null || !b.garageId.equals(garageId))
			message = "Break-in case not found for this garage";
		else if (!b.stage.equals("notified"))
			message = "Estimation already submitted for break-in " + b.id;
		else if (!amount.matches("[0-9]+(\\.[0-9]+)?") || number(amount) <= 0)
			message = "Please enter a valid service amount";
		else {
			Map<String, String> quote = new LinkedHashMap<String, String>();
			quote.put("GarageId", garageId);
			quote.put("ServiceAmt", amount);
			quote.put("At", Store.format("yyyy-MM-dd HH:mm:ss", new Date()));
			b.quotes.add(quote);
			b.stage = "assigned";
			return Reply.json(Text.obj("Message", "Estimation submitted successfully for break-in " + b.id));
		}
		return Reply.json(Text.obj("Message", message));
	}

	private Reply repairUpload(String contentType, byte[] body) {
		Map<String, String> parts = new LinkedHashMap<String, String>();
		Text.Part file = null;
		for (Text.Part p : Text.multipart(contentType, body)) {
			if (p.fileName != null)
				file = p;
			else
				parts.put(p.name, p.text());
		}
		BreakinCase b = s.breakins.get(nz(parts.get("BreakinId")));
		String desc;
		if (b == null || !b.garageId.equals(nz(parts.get("UploadedBy"))))
			desc = "Break-in case not found for this garage";
		else if (!b.stage.equals("assigned"))
			desc = "Break-in " + b.id + " is not assigned for repair";
		else if (file == null || file.data.length == 0)
			desc = "No photos received";
		else {
			parts.put("File", file.fileName);
			parts.put("At", Store.format("yyyy-MM-dd HH:mm:ss", new Date()));
			b.repairUploads.add(parts);
			b.repairZips.add(file.data);
			b.stage = "repaired";
			return Reply.json(Text.obj("StatusCode", "1", "StatusMessage", "success", "StatusDesc",
					"Repair photos uploaded successfully for break-in " + b.id));
		}
		return Reply.json(Text.obj("StatusCode", "0", "StatusMessage", "failure", "StatusDesc", desc));
	}

	private Reply breakinImage(Map<String, String> fields) {
		BreakinCase b = s.breakins.get(nz(Text.get(fields, "BreakinId")));
		if (b == null)
			return Reply.json(Text.obj("Message", "Break-in case not found"));
		Map<String, String> entry = new LinkedHashMap<String, String>(fields);
		b.repairUploads.add(entry);
		return Reply.json(Text.obj("Message", "Data submitted successfully"));
	}

	// ---------------------------------------------------------------- claim intimation

	private Reply policyLookup(Map<String, String> fields) {
		Map<String, String> p = s.policies.get(nz(fields.get("POLICYNUMBER")));
		Xml x = new Xml().open("EDWResponse");
		if (p != null) {
			x.open("UserDetails");
			for (String tag : new String[] { "RegistrationNumber", "ManufacturerName", "ModelName", "EngineNumber",
					"ChassisNumber", "CustomerName", "MOBILE_NUMBER", "StartDate", "EndDate" })
				x.leaf(tag, p.get(tag));
			x.close("UserDetails");
		}
		return xml(x.close("EDWResponse"));
	}

	private Reply submitIntimation(Map<String, String> fields) {
		String root = "FTClaimResponse";
		String policyNo = nz(fields.get("VendorPolicyNo"));
		Map<String, String> policy = s.policies.get(policyNo);
		String stateId = nz(fields.get("AccidentState"));
		String cityId = nz(fields.get("AccidentCity"));
		String problem = null;
		if (policy == null)
			problem = "Policy " + policyNo + " not found";
		else if (!s.states.containsKey(stateId) || !stateId.equals(s.cityState.get(cityId)))
			problem = "Invalid accident state or city";
		if (problem != null)
			return xml(new Xml().open(root).leaf("ErrorText", problem).leaf("StatusCode", "0")
					.leaf("StatusMessage", problem).leaf("StatusType", "Failure").close(root));
		String claimNo = "MOT0" + nextClaim++;
		Map<String, String> intimation = new LinkedHashMap<String, String>(fields);
		intimation.put("ClaimNumber", claimNo);
		s.intimations.add(intimation);
		Claim c = new Claim();
		c.kind = "untagged";
		c.assignedTo = "";
		c.fields.put("Id", String.valueOf(nextUntaggedId++));
		c.fields.put("PolicyId", String.valueOf(nextPolicyId++));
		c.fields.put("ClaimNumber", claimNo);
		c.fields.put("ClaimStatus", "UNTAGGED");
		c.fields.put("DateOfLoss", nz(fields.get("LossDate")));
		c.fields.put("IntimationDate", Store.format(Store.CLAIM_DATE, new Date()));
		c.fields.put("ManufactureType", policy.get("ManufacturerName"));
		c.fields.put("DriverName", nz(fields.get("DriverName")));
		c.fields.put("EngineNumber", policy.get("EngineNumber"));
		c.fields.put("ChasisNumber", policy.get("ChassisNumber"));
		c.fields.put("VehicleRegNo", nz(fields.get("VehicleRegistrationNo")));
		c.fields.put("InsuredName", policy.get("CustomerName"));
		c.fields.put("InsuredContactNumber", policy.get("MOBILE_NUMBER"));
		c.fields.put("PolicyNumber", policyNo);
		c.fields.put("SurveyType", "Initial Survey");
		c.fields.put("TagRemark", "Intimated by garage " + nz(fields.get("GarageCode")));
		s.claims.put(claimNo, c);
		return xml(new Xml().open(root).leaf("StatusCode", "1")
				.leaf("StatusMessage", "Claim intimated, claim number " + claimNo).leaf("StatusType", "Success")
				.close(root));
	}

	// ---------------------------------------------------------------- other

	private Reply videoToken(Map<String, String> fields) {
		User u = s.users.get(nz(Text.get(fields, "clientId")));
		String claimNumber = nz(Text.get(fields, "clientNumber"));
		if (u == null)
			return Reply.json(Text.obj("message", "Unknown user"));
		if (claimNumber.length() == 0)
			return Reply.json(Text.obj("message", "Claim number missing"));
		String token = UUID.randomUUID().toString().replace("-", "");
		s.videoTokens.put(token, new String[] { u.userId, claimNumber });
		return Reply.json(Text.obj("message", "SUCCESS", "token", token));
	}

	private Reply supportPage() {
		Map<String, String> p = s.support;
		String html = "<html><head><title>" + Text.esc(p.get("Title")) + "</title></head><body><h1>"
				+ Text.esc(p.get("Title")) + "</h1><p>Phone: " + Text.esc(p.get("Phone")) + "</p><p>Email: "
				+ Text.esc(p.get("Email")) + "</p></body></html>";
		return new Reply(200, "text/html; charset=utf-8", Text.utf8(html));
	}
}
