/*
 * Builds the UTF-8 XML request body for a policy lookup, wrapping the escaped policy number with
 * fixed UserID and PassKey elements inside an EDW root.
 */
package com.cyralia.surveyapp.claim_intimation.services_class;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestModel {

	
	
	
	Context context;
	
	public RequestModel(Context context) {
		this.context = context;
		
	}


	public HttpEntity getRequestModel(String policyNumberone)
			{
		String policyNumber="<EDW>" +                               
				"\n<POLICYNUMBER>"+escapeXml(policyNumberone)+"</POLICYNUMBER>" +                                    
				"\n<UserID>YOUR_USER_ID</UserID>" +
				"\n<PassKey>YOUR_PASS_KEY</PassKey>" +
				"\n</EDW>";
		
		StringEntity strEntity=null;
		try {
			strEntity = new StringEntity(policyNumber, "UTF-8");
		} catch (IllegalArgumentException e) {

		} catch (UnsupportedEncodingException e) {
		}
		// Null if the entity could not be built, so callers must check before posting it.
		return strEntity;
	}

	private static String escapeXml(Object value) {
		// Ampersand is replaced first so the entities added by later replacements aren't escaped
		// twice.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

}
