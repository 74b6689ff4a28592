package com.belvaza.helper;

import com.cyralia.surveyapp.log.XMLParser;

/**
 * The app's XML answer parser, under the name the garage screens use.
 */
public class xmlParserSecond extends XMLParser {
}
