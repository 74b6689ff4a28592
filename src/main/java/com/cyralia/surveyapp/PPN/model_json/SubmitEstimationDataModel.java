/*
 * Prepares a POST task for one estimation and returns it to the caller unexecuted. The estimation
 * holds a break-in id, a garage id and a service amount, and the endpoint comes from a string
 * resource. The caller fills an estimation_data_Class first, and the failure text of the reply can
 * be read into estimation_failure_response_Class.
 */
package com.cyralia.surveyapp.PPN.model_json;

import android.content.Context;
import android.provider.Settings;

import com.cyralia.surveyapp.network.AbstractApiModel;
import com.cyralia.surveyapp.network.ApiCallAsyncTask;
import com.cyralia.surveyapp_revamp.R;

import java.io.Serializable;

public class SubmitEstimationDataModel implements Serializable {

    public ApiCallAsyncTask SubmitEstimationDataAsyncTask(final Context context, final estimation_data_Class estimationObj) {
        ApiCallAsyncTask apiCallAsyncTask = new ApiCallAsyncTask(context);


        // ############ API MODEL CLASS ############
        AbstractApiModel apiModel = new AbstractApiModel();

        // ############ GET DEVICE ID ############
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        // ############ CALL SUBMIT ESTIMATION REQUEST ############
        String requestUrl = String.format(context.getResources().getString(R.string.PPN_SubmitEstimation).toString());


        // ############ SET API MODEL PARAMETERS ############
        apiModel.setRequestUrl(requestUrl.replace(" ", "%20"));
        apiModel.setMethodType(1);
        // All three values are sent as quoted JSON strings, ServiceAmt included, in the order
        // BreakinId, GarageId, ServiceAmt. For example: {"BreakinId": "B1","GarageId":
        // "G2","ServiceAmt": "500"}.
        apiModel.setPostData("{" +
                "\"BreakinId\": " + "\"" + estimationObj.BreakinId + "\"" + "," +
                "\"GarageId\": " + "\"" + estimationObj.GarageId + "\"" + "," +
                "\"ServiceAmt\": " + "\"" + estimationObj.ServiceAmt + "\"" +
                "}");
        apiCallAsyncTask.setApiModel(apiModel);


        // ############ RETURN API MODEL CLASS ############
        return apiCallAsyncTask;
    }


    /**
     * Every field defaults to an empty string, so a field the caller never sets is sent as ""
     * rather than as the text null.
     */
    public static class estimation_data_Class implements Serializable{
        public String BreakinId = "";
        public String ServiceAmt = "";
        public String GarageId = "";
    }


    public static class estimation_failure_response_Class implements Serializable {
        public String Message = "";
    }

}
