/*
 * Computes MD5 digests, either of a file read from a path in 1024-byte chunks or of a byte array
 * held in memory, and returns each as an uppercase hexadecimal string. Both methods log the value
 * and return an empty string when an exception stops the hashing.
 */
package com.cyralia.surveyapp.uploadhelper;

import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class CheckSum {




    public static String getMd5OfFile(String path) {
        String returnVal = "";
        InputStream input = null;
        try {

            input = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            MessageDigest md5Hash = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // Reading continues until read returns -1 at end of stream, and the check below skips
            // reads that return zero bytes.
            while (numRead != -1) {
                numRead = input.read(buffer);
                if (numRead > 0)
                    md5Hash.update(buffer, 0, numRead);
            }
            byte[] md5Bytes = md5Hash.digest();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Adding 0x100 forces three hex digits so that substring(1) keeps a zero-padded
                // pair, e.g. byte 0x0A becomes 0x10A, then "10a", then "0a"; the 16 digest bytes
                // give 32 characters.
                returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
            }
            Log.i("checkSumValue", returnVal.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Input stays null when the FileInputStream constructor threw, so only a stream that
            // was opened gets closed.
            if(input!=null)
            {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return returnVal.toUpperCase();
    }

    public static String getMd5OfByteArray(byte[] byteArray) {
        String returnVal = "";
        try {
            MessageDigest md5Hash = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5Hash.digest(byteArray);
            for (int i = 0; i < md5Bytes.length; i++) {
                returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
            }
            Log.i("checkSumValue", returnVal.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal.toUpperCase();
    }
}
