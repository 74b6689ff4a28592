package com.belvaza.asynctask;

public class DownloadTask {

    /**
     * Told whether a certificate download succeeded.
     */
    public interface OnCertificateResponse {
        void onResponseSuccess();

        void onResponseFailure();
    }
}
