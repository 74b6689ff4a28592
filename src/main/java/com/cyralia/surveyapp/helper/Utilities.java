package com.cyralia.surveyapp.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.cyralia.surveyapp_revamp.R;

import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Storage folders of the app, file URIs, a message dialog and photo scaling.
 */
public class Utilities {

	/* Folder of the SQLite databases, ending with "/" */
	public static String getDataBasePath(Context context) {
		return context.getApplicationInfo().dataDir + "/databases/";
	}

	/* Folder of the (encrypted) survey photos, one sub-folder per claim id */
	public static String getClaimPhotosDataBasePath(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/ClaimPhotos/";
	}

	/* Folder of the photo backups, one sub-folder per claim number */
	public static String getClaimPhotosBackUpDataBasePath(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/ClaimPhotosBackUp/";
	}

	/* Folder of the report and log files */
	public static String getFTReportDataBasePath(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/FTReport/";
	}

	/* Folder of the downloaded photos of one kind ("FT", "Breakin"), as ImageDownloader writes them */
	public static String getViewPhotosPath(Context context, String folder) {
		return Environment.getExternalStorageDirectory().getPath() + context.getFilesDir() + "/" + folder + "/";
	}

	/* file: URI of an absolute path; getPath() gives the path back unchanged */
	public static URI getURI(String path) {
		try {
			return new URI("file", null, path, null);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static void ShowMessage(String message, Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(context.getString(R.string.app_name));
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Decodes the image, scales it down to fit reqWidth x reqHeight keeping its aspect ratio and
	 * rotates it by orientation degrees. Null when the data is not an image.
	 */
	public static Bitmap createBitmapBasedOnOrientation(byte[] data, int reqWidth, int reqHeight,
			int orientation) throws FileNotFoundException {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > reqWidth || height > reqHeight) {
			float ratio = Math.min((float) reqWidth / width, (float) reqHeight / height);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
					Math.max(1, Math.round(height * ratio)), true);
		}
		if (orientation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
}
