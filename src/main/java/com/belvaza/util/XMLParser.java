package com.belvaza.util;

/**
 * The app's XML answer parser, under the name the garage screens use.
 */
public class XMLParser extends com.cyralia.surveyapp.log.XMLParser {
}
