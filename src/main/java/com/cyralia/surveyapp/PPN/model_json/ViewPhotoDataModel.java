/*
 * Builds a task that fetches the photo records of one break-in and defines the Gson-mapped types
 * its reply is read into. The break-in id is substituted into a URL template from string
 * resources. Unlike the other request builders in this package, no body is set, and the returned
 * task is left for the caller to run. viewPhotoData_response_Class wraps the list found under the
 * ViewBreakinPhotoResult key. Each element of that list is a viewphoto_data_Class of string fields
 * with plain getters and setters.
 */
package com.cyralia.surveyapp.PPN.model_json;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyralia.surveyapp.network.AbstractApiModel;
import com.cyralia.surveyapp.network.ApiCallAsyncTask;
import com.cyralia.surveyapp_revamp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewPhotoDataModel implements Serializable {

    public ViewPhotoDataModel() {
    }


    /**
     * Fills the first format specifier of the PPN_ViewOffBreakinPhoto template with BreakinID and
     * then turns each space into %20. For example, a template ending in id=%s with the id AB 12
     * yields id=AB%2012. No other characters are encoded, and a null id is formatted as the text
     * null.
     */
    public ApiCallAsyncTask GetViewPhotoDataAsyncTask(final Context context, String BreakinID) {
        ApiCallAsyncTask apiCallAsyncTask = new ApiCallAsyncTask(context);


        // ############ API MODEL CLASS ############
        AbstractApiModel apiModel = new AbstractApiModel();

        // ############ GET DEVICE ID ############
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        // ############ CALL VIEW BREAK IN PHOTO REQUEST ############
        String requestUrl = String.format(context.getResources().getString(R.string.PPN_ViewOffBreakinPhoto).toString(),
                BreakinID);


        // ############ SET API MODEL PARAMETERS ############
        apiModel.setRequestUrl(requestUrl.replace(" ", "%20"));
        // Method type 1 is set, but setPostData is never called here, so this builder adds no body
        // to the request.
        apiModel.setMethodType(1);
        apiCallAsyncTask.setApiModel(apiModel);


        // ############ RETURN API MODEL CLASS ############
        return apiCallAsyncTask;
    }



    /**
     * One photo record. Every field starts as "", so a key missing from the reply leaves an empty
     * string instead of null when the deserializer keeps constructor defaults.
     */
    public static class viewphoto_data_Class implements Serializable {

        @Expose
        @SerializedName("BreakinID")
        public String BreakinID = "";

        @Expose
        @SerializedName("CreateDate")
        public String CreateDate = "";

        @Expose
        @SerializedName("CustomerName")
        public String CustomerName = "";

        @Expose
        @SerializedName("DownloadFileUrl")
        public String DownloadFileUrl = "";

        @Expose
        @SerializedName("InsuredName")
        public String InsuredName = "";

        @Expose
        @SerializedName("Message")
        public String Message = "";

        @Expose
        @SerializedName("PhotoName")
        public String PhotoName = "";

        @Expose
        @SerializedName("PhotoUploadedDate")
        public String PhotoUploadedDate = "";

        @Expose
        @SerializedName("Status")
        public String Status = "";

        @Expose
        @SerializedName("VIRPhotoName")
        public String VIRPhotoName = "";

        @Expose
        @SerializedName("VehicleRegNo")
        public String VehicleRegNo = "";

        public String getBreakinID() {
            return BreakinID;
        }

        public void setBreakinID(String breakinID) {
            BreakinID = breakinID;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public String getDownloadFileUrl() {
            return DownloadFileUrl;
        }

        public void setDownloadFileUrl(String downloadFileUrl) {
            DownloadFileUrl = downloadFileUrl;
        }

        public String getInsuredName() {
            return InsuredName;
        }

        public void setInsuredName(String insuredName) {
            InsuredName = insuredName;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public String getPhotoName() {
            return PhotoName;
        }

        public void setPhotoName(String photoName) {
            PhotoName = photoName;
        }

        public String getPhotoUploadedDate() {
            return PhotoUploadedDate;
        }

        public void setPhotoUploadedDate(String photoUploadedDate) {
            PhotoUploadedDate = photoUploadedDate;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getVIRPhotoName() {
            return VIRPhotoName;
        }

        /**
         * The parameter has exactly the field's name, so this. is required; without it the value
         * would be assigned to the parameter and the field would stay unchanged.
         */
        public void setVIRPhotoName(String VIRPhotoName) {
            this.VIRPhotoName = VIRPhotoName;
        }

        public String getVehicleRegNo() {
            return VehicleRegNo;
        }

        public void setVehicleRegNo(String vehicleRegNo) {
            VehicleRegNo = vehicleRegNo;
        }
    }


    /**
     * The JSON key ViewBreakinPhotoResult maps onto a field named ViewPhoto_NEWResult, while the
     * getter and setter use the key's name. The list stays null when the key is absent.
     */
    public static class viewPhotoData_response_Class implements Serializable {
        @Expose
        @SerializedName("ViewBreakinPhotoResult")
        public ArrayList<viewphoto_data_Class> ViewPhoto_NEWResult;

        public List<viewphoto_data_Class> getViewBreakinPhotoResult() {
            return this.ViewPhoto_NEWResult;
        }

        /**
         * Casts instead of copying. A List that is not an ArrayList, such as one from
         * Arrays.asList, throws ClassCastException. Later changes to the passed list also show
         * through the getter.
         */
        public void setViewBreakinPhotoResult(List<viewphoto_data_Class> viewBreakinPhotoResult) {
            this.ViewPhoto_NEWResult = (ArrayList<viewphoto_data_Class>) viewBreakinPhotoResult;
        }
    }

}
