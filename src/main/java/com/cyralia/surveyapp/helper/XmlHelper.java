package com.cyralia.surveyapp.helper;

import android.util.Xml;

import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.exception.ErrorType;

import java.io.IOException;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the XML request bodies of the claim services and reads their answers.
 */
public class XmlHelper {

	/**
	 * One request element holding a child element per column, like AppLogDB.XmlBuilder.
	 */
	private static class XmlBuilder {
		private final XmlSerializer serializer = Xml.newSerializer();
		private final StringWriter writer = new StringWriter();
		private final String tableName;

		XmlBuilder(String tableName) throws IOException {
			this.tableName = tableName;
			serializer.setOutput(writer);
			serializer.startTag("", tableName);
		}

		void addColumn(String name, String value) throws IOException {
			serializer.startTag("", name);
			serializer.text(value == null ? "" : value);
			serializer.endTag("", name);
		}

		String closeTable() throws IOException {
			serializer.endTag("", tableName);
			serializer.endDocument();
			return writer.toString();
		}
	}

	public static String buildLoginReqXml(String userId, String password,
			String ipAddress, int initiator) throws IOException {
		XmlBuilder xmlBuilder = new XmlBuilder("LoginRequest");
		xmlBuilder.addColumn("UserId", userId);
		xmlBuilder.addColumn("Password", password);
		xmlBuilder.addColumn("IPAddress", ipAddress);
		xmlBuilder.addColumn("Initiator", String.valueOf(initiator));
		return xmlBuilder.closeTable();
	}

	public static String buildAssignedtaskReqXml(String userName) throws IOException {
		XmlBuilder xmlBuilder = new XmlBuilder("AssignedTaskRequest");
		xmlBuilder.addColumn("UserId", userName);
		return xmlBuilder.closeTable();
	}

	public static String buildUntaggedClaimXml(String userName) throws IOException {
		XmlBuilder xmlBuilder = new XmlBuilder("UntaggedClaimRequest");
		xmlBuilder.addColumn("UserId", userName);
		return xmlBuilder.closeTable();
	}

	public static String buildClaimSearchXml(String userName, String claimNo,
			String claimType, String vehicleRegNo, String policyNo) throws IOException {
		XmlBuilder xmlBuilder = new XmlBuilder("ClaimSearchRequest");
		xmlBuilder.addColumn("UserId", userName);
		xmlBuilder.addColumn("ClaimNumber", claimNo);
		xmlBuilder.addColumn("ClaimType", claimType);
		xmlBuilder.addColumn("VehicleRegNo", vehicleRegNo);
		xmlBuilder.addColumn("PolicyNumber", policyNo);
		return xmlBuilder.closeTable();
	}

	/**
	 * Text of the first element named tag below parent; null when there is none.
	 */
	public static String getTextValue(Element parent, String tag) {
		Node node = parent.getElementsByTagName(tag).item(0);
		return node == null ? null : node.getTextContent();
	}

	/**
	 * Null when the element is missing, empty or not a whole number.
	 */
	public static Integer getIntValue(Element parent, String tag) {
		String value = getTextValue(parent, tag);
		try {
			return value == null || value.trim().length() == 0 ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Null when the element is missing, empty or not a number.
	 */
	public static Double getDoubleValue(Element parent, String tag) {
		String value = getTextValue(parent, tag);
		try {
			return value == null || value.trim().length() == 0 ? null : Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Null when the answer has no ResponseStatus or it is true; otherwise the service's error
	 * (Error, ErrorMessage or StatusMessage text and ErrorCode) as a WS_RETURN_ERROR.
	 */
	public static ErrorMessage parseResponseStatus(Document doc) {
		String status = firstText(doc, "ResponseStatus");
		if (status == null || status.trim().equalsIgnoreCase("true")) {
			return null;
		}
		String message = firstText(doc, "Error");
		if (message == null || message.length() == 0) {
			message = firstText(doc, "ErrorMessage");
		}
		if (message == null || message.length() == 0) {
			message = firstText(doc, "StatusMessage");
		}
		ErrorMessage error = new ErrorMessage();
		error.setType(ErrorType.WS_RETURN_ERROR);
		error.setCode(firstText(doc, "ErrorCode"));
		error.setMessage(message == null ? "" : message);
		return error;
	}

	private static String firstText(Document doc, String tag) {
		Node node = doc.getElementsByTagName(tag).item(0);
		return node == null ? null : node.getTextContent();
	}
}
