/*
 * Back-end replacement (test code, not part of the app): everything the server holds. It starts
 * from the data file (stubs/server/data.xml) and keeps what the app sends. Access is synchronized
 * on the store; the read methods are public so tests can look at what was stored.
 */
package stubs.server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Store {

	/** Date form of the claim dates the app parses (ClaimDetails / WorkBench). */
	static final String CLAIM_DATE = "MM/dd/yyyy hh:mm:ss a";

	public static final class User {
		public String userId, password, ieUserType, garageId, email, fullName, mobileNo;
		public boolean tracker;
		public final Map<String, Boolean> roles = new LinkedHashMap<String, Boolean>();
	}

	public static final class Claim {
		/** Claim-level tags in reply order (PolicyId, ClaimNumber, ClaimStatus ...). */
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		/** UcdInvestigateSalvage tags. */
		public final Map<String, String> ucd = new LinkedHashMap<String, String>();
		/** Investigate reasons {Id, Name}. */
		public final List<String[]> reasons = new ArrayList<String[]>();
		public String kind, assignedTo;
		public boolean cashless, complete;
		public final List<Map<String, String>> trackerEvents = new ArrayList<Map<String, String>>();

		public String get(String tag) {
			String v = fields.get(tag);
			return v == null ? "" : v;
		}
	}

	public static final class Survey {
		public String claimRefNo, userId, claimType, subProductCode;
		public boolean cashless, complete;
		public double claimAmount;
		public Date intimated, received, completed;
		/** Every text tag of the last il_updatedata_service body. */
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	public static final class Photo {
		public String claimRefNo, vehicleRegNo, surveyType, userId, fileName, serverName;
		public byte[] bytes;
		public Date at;
		/** The text parts sent with the file. */
		public final Map<String, String> parts = new LinkedHashMap<String, String>();
	}

	public static final class BreakinCase {
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public String id, garageId, stage;
		public Date created;
		public final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();
		public final List<Map<String, String>> quotes = new ArrayList<Map<String, String>>();
		public final List<Map<String, String>> repairUploads = new ArrayList<Map<String, String>>();
		public final List<byte[]> repairZips = new ArrayList<byte[]>();
		public Date photosUploaded;

		public String get(String key) {
			String v = fields.get(key);
			return v == null ? "" : v;
		}
	}

	final Map<String, String> appVersion = new LinkedHashMap<String, String>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final List<Map<String, String>> validations = new ArrayList<Map<String, String>>();
	final Map<String, String> statusMaster = new LinkedHashMap<String, String>();
	/** state id -> {Id, Name, PinPrefixes}; cities per state id. */
	final Map<String, Map<String, String>> states = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, Map<String, String>> cities = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, String> cityState = new LinkedHashMap<String, String>();
	final Map<String, String> reasons = new LinkedHashMap<String, String>();
	final Map<String, String> manufacturers = new LinkedHashMap<String, String>();
	final Map<String, Map<String, String>> garages = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, Map<String, String>> benchmarks = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, Claim> claims = new LinkedHashMap<String, Claim>();
	final Map<String, Survey> surveys = new LinkedHashMap<String, Survey>();
	final List<Survey> history = new ArrayList<Survey>();
	final List<Photo> photos = new ArrayList<Photo>();
	final Map<String, BreakinCase> breakins = new LinkedHashMap<String, BreakinCase>();
	final Map<String, Map<String, String>> policies = new LinkedHashMap<String, Map<String, String>>();
	final List<Map<String, String>> intimations = new ArrayList<Map<String, String>>();
	final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
	final List<Map<String, String>> appLogs = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> fileLogs = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> freeSpaceLogs = new ArrayList<Map<String, String>>();
	final Map<String, String[]> videoTokens = new LinkedHashMap<String, String[]>();
	final Map<String, String> support = new LinkedHashMap<String, String>();

	Store(File dataFile) {
		load(dataFile);
	}

	// ---------------------------------------------------------------- reads for tests

	public synchronized User user(String userId) {
		return users.get(userId);
	}

	public synchronized Claim claim(String claimNumber) {
		return claims.get(claimNumber);
	}

	/** The survey data last uploaded for a claim (il_updatedata_service), or null. */
	public synchronized Survey survey(String claimRefNo) {
		return surveys.get(claimRefNo);
	}

	public synchronized List<Photo> photos(String claimRefNo) {
		List<Photo> out = new ArrayList<Photo>();
		for (Photo p : photos)
			if (p.claimRefNo.equalsIgnoreCase(claimRefNo))
				out.add(p);
		return out;
	}

	public synchronized BreakinCase breakin(String breakinId) {
		return breakins.get(breakinId);
	}

	public synchronized List<Map<String, String>> intimations() {
		return new ArrayList<Map<String, String>>(intimations);
	}

	public synchronized List<Map<String, String>> appLogs() {
		return new ArrayList<Map<String, String>>(appLogs);
	}

	public synchronized List<Map<String, String>> freeSpaceLogs() {
		return new ArrayList<Map<String, String>>(freeSpaceLogs);
	}

	public synchronized Map<String, Map<String, String>> devices() {
		return new LinkedHashMap<String, Map<String, String>>(devices);
	}

	/** What the version check (il_download_app_service) answers with; a test may change Version. */
	public synchronized Map<String, String> appVersion() {
		return appVersion;
	}

	// ---------------------------------------------------------------- helpers

	static String norm(String vehicleRegNo) {
		return vehicleRegNo == null ? "" : vehicleRegNo.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.US);
	}

	static Date daysAgo(String days) {
		Calendar c = Calendar.getInstance();
		if (days != null && days.length() > 0)
			c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(days.trim()));
		return c.getTime();
	}

	static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern, Locale.US).format(d);
	}

	static String safeName(String fileName) {
		return fileName.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** PC, TW or CV for a sub-product code, through the SubProductName of the validation rules. */
	String vehicleType(String subProductCode) {
		for (Map<String, String> v : validations) {
			if (v.get("SubProductCode").equals(subProductCode)) {
				String name = v.get("SubProductName");
				if ("PRIVATE CAR".equalsIgnoreCase(name))
					return "PC";
				if ("TWO WHEELER".equalsIgnoreCase(name))
					return "TW";
				if ("COMMERCIAL VEHICLE".equalsIgnoreCase(name))
					return "CV";
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- loading

	private static Map<String, String> attributes(Element e) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			out.put(a.getNodeName(), a.getNodeValue());
		}
		return out;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> out = new ArrayList<Element>();
		if (parent == null)
			return out;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag)))
				out.add((Element) n);
		return out;
	}

	private static Element child(Element parent, String tag) {
		List<Element> l = children(parent, tag);
		return l.isEmpty() ? null : l.get(0);
	}

	private void load(File dataFile) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile);
			Element root = doc.getDocumentElement();
			appVersion.putAll(attributes(child(root, "AppVersion")));
			support.putAll(attributes(child(root, "Support")));
			for (Element e : children(child(root, "Users"), "User")) {
				Map<String, String> a = attributes(e);
				User u = new User();
				u.userId = a.get("UserId");
				u.password = a.get("Password");
				u.ieUserType = a.get("IEUserType");
				u.garageId = a.get("GarageId");
				u.email = a.get("Email");
				u.fullName = a.get("FullName");
				u.mobileNo = a.get("MobileNo");
				u.tracker = !"0".equals(a.get("ISTracker"));
				for (String role : new String[] { "Untagged", "Assigned", "ILSearch", "ALTClaim", "ViewPhotos" })
					u.roles.put(role, "true".equals(a.get(role)));
				users.put(u.userId, u);
			}
			for (Element e : children(child(root, "Validations"), "Validation"))
				validations.add(attributes(e));
			for (Element e : children(child(root, "StatusTrackerMaster"), "Status"))
				statusMaster.put(e.getAttribute("StatusID"), e.getAttribute("StatusName"));
			for (Element e : children(child(root, "States"), "State")) {
				states.put(e.getAttribute("Id"), attributes(e));
				Map<String, String> c = new LinkedHashMap<String, String>();
				for (Element city : children(e, "City")) {
					c.put(city.getAttribute("Id"), city.getAttribute("Name"));
					cityState.put(city.getAttribute("Id"), e.getAttribute("Id"));
				}
				cities.put(e.getAttribute("Id"), c);
			}
			for (Element e : children(child(root, "UnassignedReasons"), "Reason"))
				reasons.put(e.getAttribute("Id"), e.getAttribute("Name"));
			for (Element e : children(child(root, "Manufacturers"), "Manufacturer"))
				manufacturers.put(e.getAttribute("Id"), e.getAttribute("Name"));
			for (Element e : children(child(root, "Garages"), "Garage"))
				garages.put(e.getAttribute("Id"), attributes(e));
			for (Element e : children(child(root, "Benchmarks"), "Benchmark"))
				benchmarks.put(e.getAttribute("Type"), attributes(e));
			for (Element e : children(child(root, "Claims"), "Claim"))
				loadClaim(e);
			for (Element e : children(child(root, "Photos"), "Photo")) {
				Map<String, String> a = attributes(e);
				Photo p = new Photo();
				p.claimRefNo = a.get("ClaimRefNo");
				p.vehicleRegNo = a.get("VehicleRegNo");
				p.surveyType = a.get("SurveyType");
				p.userId = a.get("UserId");
				p.fileName = a.get("FileName");
				p.serverName = safeName(p.fileName);
				p.bytes = Text.png(p.claimRefNo + "/" + p.fileName, 160, 120);
				p.at = daysAgo(a.get("DaysAgo"));
				photos.add(p);
			}
			for (Element e : children(child(root, "SurveyHistory"), "Survey")) {
				Map<String, String> a = attributes(e);
				Survey s = new Survey();
				s.userId = a.get("UserId");
				s.claimRefNo = a.get("ClaimNumber");
				s.subProductCode = a.get("SubProductCode");
				s.cashless = "Y".equals(a.get("Cashless"));
				s.claimAmount = Double.parseDouble(a.get("ClaimAmount"));
				s.intimated = daysAgo(a.get("IntimatedDaysAgo"));
				s.completed = daysAgo(a.get("CompletedDaysAgo"));
				s.received = s.completed;
				s.complete = true;
				history.add(s);
			}
			for (Element e : children(child(root, "BreakinCases"), "Case")) {
				BreakinCase b = new BreakinCase();
				Map<String, String> a = attributes(e);
				b.id = a.remove("BreakinID");
				b.garageId = a.remove("GarageId");
				b.stage = a.remove("Stage");
				b.created = daysAgo(a.remove("DaysAgo"));
				b.fields.putAll(a);
				for (Element p : children(e, "Photo"))
					b.photos.put(p.getAttribute("Name"), Text.png(b.id + "/" + p.getAttribute("Name"), 160, 120));
				b.photosUploaded = b.photos.isEmpty() ? null : b.created;
				breakins.put(b.id, b);
			}
			for (Element e : children(child(root, "Policies"), "Policy"))
				policies.put(e.getAttribute("POLICYNUMBER"), attributes(e));
		} catch (Exception e) {
			throw new IllegalStateException("cannot load " + dataFile, e);
		}
	}

	private void loadClaim(Element e) {
		Claim c = new Claim();
		c.kind = e.getAttribute("kind");
		c.assignedTo = e.getAttribute("assignedTo");
		c.cashless = "Y".equals(e.getAttribute("cashless"));
		for (Element f : children(e, null)) {
			if (f.getTagName().equals("UcdInvestigateSalvage")) {
				for (Element u : children(f, null)) {
					if (u.getTagName().equals("Reasons")) {
						for (Element r : children(u, "Investigate"))
							c.reasons.add(new String[] { child(r, "Id").getTextContent().trim(),
									child(r, "Name").getTextContent().trim() });
					} else
						c.ucd.put(u.getTagName(), u.getTextContent().trim());
				}
			} else
				c.fields.put(f.getTagName(), f.getTextContent().trim());
		}
		if (e.hasAttribute("intimatedDaysAgo"))
			c.fields.put("IntimationDate", format(CLAIM_DATE, daysAgo(e.getAttribute("intimatedDaysAgo"))));
		if (e.hasAttribute("lossDaysAgo"))
			c.fields.put("DateOfLoss", format(CLAIM_DATE, daysAgo(e.getAttribute("lossDaysAgo"))));
		if (c.assignedTo.length() > 0)
			c.fields.put("ClaimOwner", c.assignedTo);
		claims.put(c.get("ClaimNumber"), c);
	}
}
