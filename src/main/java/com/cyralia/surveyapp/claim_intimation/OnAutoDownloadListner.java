/*
 * One-method callback interface; its method takes no arguments and returns nothing.
 */
package com.cyralia.surveyapp.claim_intimation;

public interface OnAutoDownloadListner {
    void noImageFoundListner();

}
