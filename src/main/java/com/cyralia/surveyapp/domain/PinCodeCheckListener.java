/*
 * Callback taking a boolean result and returning a boolean.
 */
package com.cyralia.surveyapp.domain;

public interface PinCodeCheckListener {
	public boolean onResultCompleted(boolean result);
}
