/*
 * Stores the Context given to its constructor in the field con.
 */
package com.cyralia.surveyapp.util;

import android.content.Context;

public class ServiceKiller
{
	Context con;

	public ServiceKiller(Context c) {
		con = c;
	}

	public void StopUploadService() {

	}
}
