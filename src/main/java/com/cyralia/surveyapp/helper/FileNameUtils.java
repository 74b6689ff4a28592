package com.cyralia.surveyapp.helper;

/**
 * File name helpers.
 */
public class FileNameUtils {

	/* Last segment of a path ("/a/b/photo.jpg" gives "photo.jpg") */
	public static String getName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}
}
