/*
 * Holds one permission name as a string constant for code to reference.
 */
package com.lanrera.icici_lombard.claimApp;

public final class Manifest {
    public static final class permission {
       public static final String C2D_MESSAGE = "com.cyralia.surveyapp_revamp.permission.C2D_MESSAGE";
    }
}
