/*
 * Posts an empty text/xml request, with the stored user name and password, to the validation
 * service and rebuilds the local Validations table from the XML reply. On success every MinValue
 * and MaxValue is first checked as an integer. Then the table is emptied and, for each
 * ClaimValidationResponse whose ResponseStatus is "true", every ClaimValidationListResponse row is
 * inserted. An HTTP 401 or "Unauthorized" failure wipes the stored login data. Each callback
 * writes a line through CrashReport.
 */
package com.cyralia.surveyapp.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetValidationFromServerModify extends AsyncHttpClientAndHttpEnttity 
{

    Context context;
    String password, userName;
    public GetValidationFromServerModify(String userName,String password, Context context){
        super(context);
        this.userName =  userName;
        this.password =   password;
        this.context  = context;
    }

   
    public void getValidationsFromServerModify() {

        String url = context.getString(R.string.il_validations_service);
        // The client comes from the inherited getAsyncHttpClient, which receives the user name and
        // password held by this object.
        AsyncHttpClient client = getAsyncHttpClient(userName, password);
        // A null entity means the POST carries no body.
        HttpEntity params = null;
        client.post(context,url,params,"text/xml; charset=utf-8",new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String response) {

                CrashReport.logReport(GetValidationFromServerModify.class.getSimpleName()+" method:getValidationsFromServerModify()->onSuccess()", "Service response:"+response,context);

                try {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response);

                    NodeList listResponses = doc.getElementsByTagName("ClaimValidationResponse");
                    AppLogDB claimvalidation = new AppLogDB(context, "Validations");
                    NodeList checkResponses = doc.getElementsByTagName("ClaimValidationListResponse");
                    // This pass parses each MinValue and MaxValue and discards the results. A
                    // non-integer value throws here, before the delete below, so the existing
                    // validations survive a malformed reply.
                    for (int k = 0; k < checkResponses.getLength(); k++) {
                        Element checkElement = (Element) checkResponses.item(k);
                        Integer.parseInt(parser.getValue(checkElement, "MaxValue"));
                        Integer.parseInt(parser.getValue(checkElement, "MinValue"));
                    }
                    // The table is cleared only when it already holds rows, and the clearing
                    // happens before any insert.
                    if (claimvalidation.selectValidations() > 0) {
                       claimvalidation.deleteAllRowsOfTable("Validations");
                    }

                    // The ResponseStatus match is case-sensitive. Each matching response inserts
                    // the full ClaimValidationListResponse set read from the whole document, so
                    // two "true" responses insert every row twice.
                    for (int j = 0; j < listResponses.getLength(); j++) {
                        Element listResponseElement = (Element) listResponses.item(j);
                        String responseStatus = parser.getValue(listResponseElement, "ResponseStatus");
                        if (responseStatus.equals("true")) {
                            NodeList validationResponses = doc.getElementsByTagName("ClaimValidationListResponse");
                            for (int i = 0; i < validationResponses.getLength(); i++) {
                                Element listResponseElement2 = (Element) validationResponses.item(i);
                                String ev_status = parser.getValue(listResponseElement2, "EVRStatus");
                                int max_value = Integer.parseInt(parser.getValue(listResponseElement2, "MaxValue"));
                                int min_value = Integer.parseInt(parser.getValue(listResponseElement2, "MinValue"));
                                String nol = parser.getValue(listResponseElement2, "NOL");
                                String nol_name = parser.getValue(listResponseElement2, "NOL_NAME");
                                String sub_product_code = parser.getValue(listResponseElement2, "SubProductCode");
                                String sub_product_name = parser.getValue(listResponseElement2, "SubProductName");
                                claimvalidation.insertValidations(ev_status, min_value, max_value, nol, nol_name, sub_product_code, sub_product_name);
                            }
                        }
                    }
                }
                catch (Exception e){
                    // Any parse or database error is logged, and the rows already inserted stay in
                    // the table.
                    CrashReport.logReport(GetValidationFromServerModify.class.getSimpleName()+" method:getValidationsFromServerModify()->onSuccess()", e.getMessage(),context);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error) {

                // Throwables without a message are logged as "Failure".
                CrashReport.logReport(GetValidationFromServerModify.class.getSimpleName()+" method:getValidationsFromServerModify()->onFailure()", error.getMessage() == null? "Failure" : error.getMessage(),context);

                if(error instanceof HttpResponseException){
                    HttpResponseException exp = (HttpResponseException) error;
                    // On 401 or an "Unauthorized" message, the LoginDetails and Pass tables are
                    // emptied and the saved password and userid in the "demopref" preferences are
                    // blanked.
                    if(exp.getStatusCode() == 401 || exp.getLocalizedMessage().equals("Unauthorized")) {
                        AppLogDB db = new AppLogDB(context, "Validations");
                        db.deleteAllRowsOfTable("LoginDetails");
                        db.deleteAllRowsOfTable("Pass");
                        SharedPreferences.Editor editor = context.getSharedPreferences("demopref", 0).edit();
                        editor.putString("password", "");
                        editor.putString("userid", "");
                        editor.commit();
                    }
                }

            }

            @Override
            public void onFinish() {

                CrashReport.logReport(GetValidationFromServerModify.class.getSimpleName()+" method:getValidationsFromServerModify()->onFinish()", "Finish",context);

            }



        });
    }
}
