/*
 * Logs messages to Logcat under the tag "Validation" after filtering them by level. When
 * writeLogsToFile is true, each message that passes is also appended to log.txt under external
 * storage. The wrapper methods only pick a level and pass the message to log, so changing
 * CURRENT_LOG_LEVEL or the file flag affects every caller at once.
 */
package com.cyralia.surveyapp.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cyralia.surveyapp.helper.Utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class Logger {

    public static final String APP_ID="Validation";
    public static final int LOG_LEVEL_OFF = 0;
    public static final int LOG_LEVEL_ERROR = 1; 
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_DEBUG = 3;
    public static final int LOG_LEVEL_VERBOSE = 4;
    public static String logDir = "/com.app.schoollunch";
    public static String logFileName = "/log.txt";
    public static String logFileName_demo = "/log_demo.txt";
    /**
     * Lower numbers are more severe, and messages with a number above this one are dropped, so
     * with DEBUG (3) the verbose level (4) never gets through.
     */
    public static final int CURRENT_LOG_LEVEL = LOG_LEVEL_DEBUG;
    public static boolean writeLogsToFile = false; //makes this true for storing log into log file

    public static void log(final String msg, final int logLevel) {
        if (logLevel > CURRENT_LOG_LEVEL) {
            return;
        }
        // Every message that passes goes out through Log.v, whatever its own level is.
        Log.v(APP_ID, msg);
        if(writeLogsToFile) {
            writeToFile(msg);
        }
    }

    private static void writeToFile(String logStr) {
        try {
            // The folder is created and the file opened in append mode again for each message. A
            // failure is printed and not thrown.
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + logDir);
            root.mkdirs();
            File logFile = new File(root, logFileName);
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true), 1024 * 8));
            out.println(APP_ID + " " + new Date().toString() + " : " + logStr);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeToFile_demo(Context context, String logStr) {
        try {
            File root = new File(Utilities.getURI(Utilities.getClaimPhotosDataBasePath(context.getApplicationContext())).getPath());
            if (!root.exists())
                root.mkdirs();

            File logFile = new File(root, logFileName_demo);
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true), 1024 * 8));
            out.println("\n" + new Date().toString() + " : " + logStr);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void verbose(String msg) {
        log(msg, LOG_LEVEL_VERBOSE);
    }

    public static void debug(String msg) {
        log(msg, LOG_LEVEL_DEBUG);
    }

    public static void error(String msg) {
        log(msg, LOG_LEVEL_ERROR);
    }

    public static void info(String msg) {
        log(msg, LOG_LEVEL_INFO);
    }
}
