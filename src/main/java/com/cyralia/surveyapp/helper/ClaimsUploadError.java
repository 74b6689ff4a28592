/*
 * Records one upload attempt for a case: the case number, the attempt count, and when the record
 * was created.
 */
package com.cyralia.surveyapp.helper;

import java.util.Date;

public class ClaimsUploadError {
	public String caseno = "";
	public int attemptcount = 0;
	public Date attemptDateTime = new Date();

	public ClaimsUploadError(String caseno, int attemptcount) {
		this.caseno = caseno;
		this.attemptcount = attemptcount;
		this.attemptDateTime = new Date();
	}
}
