/*
 * Declares a class with no fields or methods.
 */
package com.cyralia.surveyapp.util;

public class Name {

}
