/*
 * Keeps one key string in a static field shared across the process. It is null until
 * setEncryptionKey runs, and each call replaces the previous value.
 */
package com.cyralia.surveyapp.domain;

public class EncryptionKey {
    private static  String encryptionKey;

    public static String getEncryptionKey() {
        return encryptionKey;
    }

    public static void setEncryptionKey(String encryptionKey) {
        EncryptionKey.encryptionKey = encryptionKey;
    }
}
