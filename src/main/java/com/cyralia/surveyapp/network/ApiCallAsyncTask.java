/*
 * Runs one APICall request on an AsyncTask worker thread while an optional ProgressDialog is
 * shown, and reports the outcome to an ApiCallAsyncTaskDelegate on the main thread. The model and
 * delegate must be set before the task starts. onPreExecute shows the dialog, doInBackground
 * checks connectivity and turns each failure into an error model from CommonUtils, and
 * onPostExecute passes the result on and dismisses the dialog. Dismissing the dialog before the
 * result arrives aborts the request and reports onApiCancelled instead; flags shared by the
 * dismiss listener and onPostExecute make sure that report is made once.
 */
package com.cyralia.surveyapp.network;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import com.google.gson.JsonSyntaxException;
import com.cyralia.surveyapp.util.AppConstantsInterface;
import com.cyralia.surveyapp.util.CommonUtils;
import com.cyralia.surveyapp.util.Logger;
import com.cyralia.surveyapp.util.NetworkUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ApiCallAsyncTask extends AsyncTask<Void, Void, ApiResponseModel> implements AppConstantsInterface {

    private Context context;
    private Activity activity;
    private AbstractApiModel abstractApiModel;
    private ProgressDialog progressDialog;
    private boolean isProgressBarCancellable;
    private String progressBarMsg;

    /**
     * isPostExceuted tells the dismiss listener the result was already delivered. isDismmissed
     * makes onPostExecute report a cancel instead of a result. isCancelReported records that the
     * listener already called onApiCancelled.
     */
    private boolean isPostExceuted;
    private boolean isDismmissed;
    private boolean isCancelReported;
    private APICall apiCall;
    private String progressBarTitle;
    private ApiCallAsyncTaskDelegate delegate;
    private boolean isProgressBarVisible = true;

    /**
     * Activity-bound task whose dialog is cancellable by default, so the back key can dismiss it
     * and cancel the call.
     */
    public ApiCallAsyncTask(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.progressBarTitle = "";
        this.progressBarMsg = "Loading...";
        this.isProgressBarCancellable = true;

        apiCall = new APICall();

    }

    /**
     * Context-only task: activity stays null, so a cancel is reported from onPostExecute rather
     * than from the dismiss listener, and the dialog is not cancellable by default.
     */
    public ApiCallAsyncTask(Context context) {

        this.context = context;

        this.progressBarTitle = "";
        this.progressBarMsg = "Loading...";
        this.isProgressBarCancellable = false;

        apiCall = new APICall();

    }

    public void setProgressBarTitle(String title) {
        this.progressBarTitle = title;

    }

    public void setProgressBarMessage(String msg) {
        this.progressBarMsg = msg;
    }

    public void setProgressBarCancellable(boolean isCancellable) {
        this.isProgressBarCancellable = isCancellable;
    }

    public void setApiModel(AbstractApiModel abstractApiModel) {
        this.abstractApiModel = abstractApiModel;
    }

    public void setApiCallAsyncTaskDelegate(ApiCallAsyncTaskDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isProgressBarVisible() {
        return isProgressBarVisible;
    }

    public void setProgressBarVisible(boolean isProgressBarVisible) {
        this.isProgressBarVisible = isProgressBarVisible;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown only when it is visible and a message is set, on the activity when
        // there is one and otherwise on the context. If show fails the error is logged and the
        // call still runs.
        if ((isProgressBarVisible && progressBarMsg != null && activity != null && !activity
                .isFinishing()) || (isProgressBarVisible && progressBarMsg != null && context != null)) {

            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
            } else if (context != null) {
                progressDialog = new ProgressDialog(context);
            }

            if (progressBarTitle != null) {
                progressDialog.setTitle(progressBarTitle);
            }

            progressDialog.setMessage(progressBarMsg);
            // Touching outside never dismisses the dialog, and every dismiss, whether by back key
            // or by code, goes through ProgressBarOnDismissListener.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(isProgressBarCancellable);
            progressDialog.setOnDismissListener(new ProgressBarOnDismissListener());

            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected ApiResponseModel doInBackground(Void... params) {
        // Raises the worker thread's priority slightly above the default.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
        // With no network the request is skipped and an error model is returned at once.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return CommonUtils.getErrorReponseModel("Please check your internet connection.");
        }

        context.getResources();
        ApiResponseModel apiResponseModel = new ApiResponseModel();

        try {
            try {

                // callApi returns null for an unknown method code; an error model is passed on
                // instead.
                apiResponseModel = apiCall.callApi(abstractApiModel);
                if (apiResponseModel == null) {
                    apiResponseModel = CommonUtils.getErrorReponseModel("Unable to connect to server, Please retry!!!");
                }
            } catch (ConnectTimeoutException cte) {
                cte.printStackTrace();
                apiResponseModel = CommonUtils.getErrorReponseModel("Connection Timeout, Please retry!!!");
            } catch (SocketTimeoutException ste) {
                ste.printStackTrace();
                apiResponseModel = CommonUtils.getErrorReponseModel("Connection Timeout, Please retry!!!");
            } catch (UnknownHostException ue) {
                apiResponseModel = CommonUtils.getErrorReponseModel("Unknown host exception");

            } catch (IOException e) {
                e.printStackTrace();
                apiResponseModel = CommonUtils
                        .getErrorReponseModel("Error while connecting to server, Please retry!!!");
            } catch (Exception e) {
                e.printStackTrace();
                apiResponseModel = CommonUtils.getErrorReponseModel("Unable to connect to server, Please retry!!!");
            }

        } catch (Throwable t) {
            // any other failure returns the empty response model
        }
        return apiResponseModel;
    }

    protected void onPostExecute(ApiResponseModel apiResponse) {
        isPostExceuted = true;

        // After a dismiss the result is dropped. For an activity task the listener has usually
        // already reported and cleared activity, so neither branch fires. For a context-only task
        // isCancelReported is still false, so the report happens here.
        if (isDismmissed) {
            if (delegate != null && activity != null && !activity.isFinishing()) {
                delegate.onApiCancelled();
            } else if (delegate != null && context != null && !isCancelReported) {
                delegate.onApiCancelled();
            }
            return;
        }
        try {

            // The request and response are logged only on the activity path; context-only tasks
            // receive the result without logging.
            if (delegate != null && activity != null && !activity.isFinishing()) {

                Logger.debug("Request url " + abstractApiModel.getRequestUrl());
                Logger.debug("Request method " + abstractApiModel.getMethodType());
                Logger.debug("Request post body " + abstractApiModel.getPostData());
                Logger.debug("Request header " + abstractApiModel.getHeaderMap());

                Logger.debug("Response data " + apiResponse.getResponseData());

                delegate.apiCallResult(apiResponse);
            } else if (delegate != null && context != null) {

                delegate.apiCallResult(apiResponse);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Dismissing here runs the listener, which returns at once because isPostExceuted is
        // already true.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCancelled() {
        // The request is aborted only when a dialog exists. Dismissing it first also triggers the
        // listener, which marks the task as dismissed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            apiCall.closeConnection();

        }

        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void execute(AsyncTask<Void, Void, ApiResponseModel> apiCallAsyncTask) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            this.execute();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    private class ProgressBarOnDismissListener implements DialogInterface.OnDismissListener {

        /**
         * Returns early for the dismiss done in onPostExecute. Any earlier dismiss counts as a
         * cancel and aborts the request.
         */
        @Override
        public void onDismiss(DialogInterface paramDialogInterface) {
            if (isPostExceuted) {
                return;
            }
            isDismmissed = true;

            apiCall.closeConnection();

            if (activity != null && delegate != null) {
                activity.runOnUiThread(new CancelApiCallProgressCancelled());
                // Cleared and marked so that onPostExecute does not report a second cancellation.
                activity = null;
                isCancelReported = true;
            }
        }

        /**
         * Posted to the activity's UI thread so that onApiCancelled is called there.
         */
        private class CancelApiCallProgressCancelled implements Runnable {

            @Override
            public void run() {
                delegate.onApiCancelled();

            }

        }

    }

}
