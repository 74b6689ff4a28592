/*
 * Five bare constants with no fields or behaviour.
 */
package com.cyralia.surveyapp.domain;

public enum ViewName {
    UntaggedClaims, AssignedTasks, ILSearch, ALTClaim, ViewPhoto
}
