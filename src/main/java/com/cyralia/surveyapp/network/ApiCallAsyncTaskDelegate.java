package com.cyralia.surveyapp.network;

/**
 * Callbacks run on the UI thread from ApiCallAsyncTask.
 */
public interface ApiCallAsyncTaskDelegate {

	/*
	 * Called with the response of the api call, or with an error response
	 * model when the call failed
	 */
	void apiCallResult(ApiResponseModel responseModel);

	/*
	 * Called when the progress dialog was dismissed before the result arrived
	 */

	void onApiCancelled();

}
