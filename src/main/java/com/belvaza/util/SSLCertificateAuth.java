package com.belvaza.util;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Trust store for the socket factory of the garage-app calls. The app ships no certificate of its
 * own, so the store is an empty, loaded one.
 */
public class SSLCertificateAuth {

    public static KeyStore socketFactoryCerticate(Context context)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        return trustStore;
    }
}
