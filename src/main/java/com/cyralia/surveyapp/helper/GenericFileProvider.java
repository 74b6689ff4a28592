/*
 * FileProvider subclass that adds nothing; all of its behaviour comes from FileProvider.
 */
package com.cyralia.surveyapp.helper;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
