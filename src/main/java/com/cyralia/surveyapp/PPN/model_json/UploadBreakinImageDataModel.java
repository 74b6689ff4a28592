/*
 * Prepares an unexecuted POST task that sends a break-in id and a folder name to the break-in
 * image endpoint named in string resources. The caller fills a ubi_data_Class, and the reply text
 * maps onto ubi_response_Class.
 */
package com.cyralia.surveyapp.PPN.model_json;

import android.content.Context;
import android.provider.Settings;

import com.cyralia.surveyapp.network.AbstractApiModel;
import com.cyralia.surveyapp.network.ApiCallAsyncTask;
import com.cyralia.surveyapp_revamp.R;

import java.io.Serializable;

public class UploadBreakinImageDataModel implements Serializable {

    public ApiCallAsyncTask UploadBreakinImageDataAsyncTask(final Context context, final ubi_data_Class ubi_data_obj) {
        // The context goes to the task and is also used below to read the URL resource.
        ApiCallAsyncTask apiCallAsyncTask = new ApiCallAsyncTask(context);


        // ############ API MODEL CLASS ############
        AbstractApiModel apiModel = new AbstractApiModel();


        // ############ GET DEVICE ID ############
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        // ############ CALL UPLOAD BREAK IN IMAGE REQUEST ############
        String requestUrl = String.format(context.getResources().getString(R.string.PPN_BreakinImage).toString());


        // ############ SET API MODEL PARAMETERS ############
        apiModel.setRequestUrl(requestUrl.replace(" ", "%20"));
        apiModel.setMethodType(1);
        // For example, BreakinId B7 and FolderName F1 give {"BreakinId": "B7","FolderName": "F1"},
        // with the keys always in that order.
        apiModel.setPostData("{" +
                "\"BreakinId\": " + "\"" + ubi_data_obj.BreakinId + "\"" + "," +
                "\"FolderName\": " + "\"" + ubi_data_obj.FolderName + "\"" +
                "}");
        apiCallAsyncTask.setApiModel(apiModel);


        // ############ RETURN API MODEL CLASS ############
        return apiCallAsyncTask;
    }


    /**
     * Because of the empty-string defaults, an unset field is sent as "" instead of the text null.
     */
    public static class ubi_data_Class implements Serializable{
        public String BreakinId = "";
        public String FolderName = "";
    }


    public static class ubi_response_Class implements Serializable {
        public String Message = "";
    }

}
