/*
 * Lists tab kinds by name only; unlike ClaimType, no code string is attached to them.
 */
package com.cyralia.surveyapp.domain;

public enum ClaimTab {
	ASSIGNED_CLAIM,
	UNTAGGED_CLAIM,
	ALT_CLAIM,
	OUTBOX,
	IL_CLAIM,
	VIEWPHOTO, MANDATORY_CLAIM;
	
}
