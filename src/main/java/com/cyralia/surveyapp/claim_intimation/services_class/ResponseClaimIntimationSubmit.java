/*
 * Reads a claim submission reply from the first FTClaimResponse element and, when StatusType is
 * Failure compared ignoring case, shows its StatusMessage in an alert on the given activity; any
 * other status shows nothing.
 */
package com.cyralia.surveyapp.claim_intimation.services_class;

import com.cyralia.surveyapp.claim_intimation.ClaimIntimationActiviy;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.util.AlertDialogMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResponseClaimIntimationSubmit {
	public ResponseClaimIntimationSubmit(final ClaimIntimationActiviy activity,String response) {
		
			try {
				XMLParser xmlParser=new XMLParser();
				Document document = xmlParser.getDomElement(response);
				NodeList nodeList=document.getElementsByTagName("FTClaimResponse");
				Element e=(Element) nodeList.item(0);
				final String errorText=xmlParser.getValue(e, "ErrorText");
				System.out.println("errorText :"+errorText);
				String statusCode=xmlParser.getValue(e, "StatusCode");
				String statusMessage=xmlParser.getValue(e, "StatusMessage");
				String StatusType=xmlParser.getValue(e, "StatusType");
				if(StatusType.equalsIgnoreCase("Failure")){
					AlertDialogMessage.showAlert(activity, statusMessage);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	}
}
