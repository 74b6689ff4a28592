/*
 * Request callback: onSuccess gets status, headers and raw body; onFailure also gets the error.
 */
package com.cyralia.surveyapp.claim_intimation;

import org.apache.http.Header;

public interface OnServiesResponceListner {
    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
