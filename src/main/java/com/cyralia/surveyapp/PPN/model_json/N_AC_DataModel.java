/*
 * Builds a task, without running it, that POSTs a garage id to one of two endpoints named in
 * string resources, and returns it to the caller. GarageId is placed between quotes as it is, so a
 * null becomes the text null. The nested classes give the shape of the reply that holds the
 * notification or assigned-case rows.
 */
package com.cyralia.surveyapp.PPN.model_json;

import android.content.Context;
import android.provider.Settings;

import com.cyralia.surveyapp.network.AbstractApiModel;
import com.cyralia.surveyapp.network.ApiCallAsyncTask;
import com.cyralia.surveyapp_revamp.R;

import java.io.Serializable;
import java.util.ArrayList;

public class N_AC_DataModel implements Serializable {

    // ############ GET NOTIFICATION / ASSIGNED CASE DATA REQUEST ############
    public ApiCallAsyncTask Get_N_AC_DataAsyncTask(final Context context, String GarageId, int NAC) {
        ApiCallAsyncTask apiCallAsyncTask = new ApiCallAsyncTask(context);


        // ############ API MODEL CLASS ############
        AbstractApiModel apiModel = new AbstractApiModel();

        // ############ GET DEVICE ID ############
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        // ############ CALL NON_ASSIGNED API REQUEST INITIALLY ############
        String requestUrl = String.format(context.getResources().getString(R.string.PPN_GetNotification).toString());


        // ############ NAC == 1 => CALL ASSIGNED API REQUEST ############
        if(NAC==1) {
            // Any NAC other than 1, including 0 or a negative value, keeps the notification URL.
            requestUrl = String.format(context.getResources().getString(R.string.PPN_AssignedCase).toString());
        }


        // ############ SET API MODEL PARAMETERS ############
        apiModel.setRequestUrl(requestUrl.replace(" ", "%20"));
        apiModel.setMethodType(1);
        // For example, GarageId G12 gives the body {"GarageId": "G12"}.
        apiModel.setPostData("{" +
                "\"GarageId\": " + "\"" + GarageId + "\"" +
                "}");
        // Nothing here executes the task; running it is left to the caller.
        apiCallAsyncTask.setApiModel(apiModel);


        // ############ RETURN API MODEL CLASS ############
        return apiCallAsyncTask;
    }

    public static class notification_data_Class implements Serializable{
        public String CustomerName= "";
        public String BreakinId= "";
        public String RegistrationNo= "";
        public String ChasisNo= "";
        public String EngineNo= "";
    }

    public static class notificationData_response_Class implements Serializable{
        /**
         * Rows from the reply; the list stays null until something fills it.
         */
        public ArrayList<notification_data_Class> notificationsAssignedCase;
    }

}
