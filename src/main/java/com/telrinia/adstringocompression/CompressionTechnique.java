/*
 * Watermarks and JPEG-recompresses images, either as files or as byte arrays, when a license
 * status stored in shared preferences reads "Active". The entry point gCfile passes files on to
 * comimg, and gC passes byte arrays on to compbyte. Both paths decode the input to a bitmap, draw
 * text on a copy with twm, compress that copy at the requested quality, and append one
 * comma-separated size record to the "COUNT" preference. inIt asks a remote check for the status
 * and posts a notification when it is not active. Each call stores its intermediate results in
 * instance fields, and a later call overwrites them.
 */
package com.telrinia.adstringocompression;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.adstringo.compressionreceiver.NetworkUtil;
import com.adstringo.imagecompression.countutils.UtilityClassImage;
import com.adstringo.imagecompression.countutils.ValidateUserSoapImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

@SuppressLint("ParserError")
public class CompressionTechnique {

	static final int KERNAL_HEIGHT = 3;
	static final int KERNAL_WIDTH = 3;
	static final int[][] kernalBlur = { { 0, -1, 0 }, { -1, 5, -1 }, { 0, -1, 0 } };

	private Context context;

	/**
	 * A static counter, shared by every instance, that grows by one for each image file that
	 * comimg starts to compress.
	 */
	private static int compressCount = 0;
	private String compressionDetails;
	private File file;
	private Bitmap bit;
	private int bytesize;
	private String originalSize;

	/**
	 * Replaced each time an instance is constructed.
	 */
	private static ImageCompresionApplication imageCompressionApp;
	private NetworkUtil networkUtils = new NetworkUtil();
	private UtilityClassImage util = new UtilityClassImage();

	/**
	 * The two notifications use different ids, so one does not replace the other in the status
	 * bar.
	 */
	private static final int NOTIFY_ME_ID = 1337;
	private static final int NOTIFY_ME_ID_TIMEOUT = 1338;

	private byte[] bmpPicByteArray = null;
	ByteArrayOutputStream jpegBuffer = null;
	ByteArrayOutputStream scratchBuffer = null;
	private Bitmap sourceBitmap;
	private File compressedfile;
	private int ogsize;
	private byte[] bitmapdata;

	byte[] datai;
	String filen;
	ByteArrayOutputStream byteblob;

	private Bitmap bytebit;
	private Bitmap bytebitmap;

	private int newbyteqaul;
	private int isimgQuality;
	private int isqual;

	/**
	 * The status and the size records are read from ImageCompresionApplication.userDetailsPrefs.
	 */
	public CompressionTechnique(Context cntx) {
		this.context = cntx;
		imageCompressionApp = new ImageCompresionApplication(context);
	}

	/*
	 * Copies the image onto a new bitmap and draws the watermark text on it.
	 */

	public Bitmap twm(Bitmap src, int alphaint, boolean isUnderline,
			long fsizer) {
		// src must be non-null. The result is a copy with the same size and config, so the caller
		// may recycle src afterwards, as comimg does. Only paint draws; its text size is always
		// 50.
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);

		/***************************************************/
		Paint paint = new Paint();
		Paint background = new Paint();
		// text size in pixels
		if (fsizer <= 1048576) {
			paint.setTextSize(50);
			background.setTextSize(40);
		} else if (fsizer <= 2097152) {
			paint.setTextSize(50);
			background.setTextSize(80);
		} else if (fsizer > 2097152) {
			paint.setTextSize(50);
			background.setTextSize(135);
		}

		// The text baseline sits at two thirds of the width and about 91% of the height. For
		// example, a 1500×1100 image gives x = 1000 and y = 1000.
		float pxw = w / 1.5f;
		float pxh = h / 1.1f;
		if (h > w) {
			pxw = w / 1.5f;
		}

		paint.setColor(Color.BLUE);
		background.setColor(Color.WHITE);
		paint.setAlpha(alphaint);
		background.setAlpha(alphaint);
		paint.setAntiAlias(true);
		background.setAntiAlias(true);
		paint.setUnderlineText(isUnderline);
		paint.setFakeBoldText(true);
		background.setUnderlineText(isUnderline);
		background.setFakeBoldText(true);

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String date = simpleDateFormat.format(calendar.getTime());

		String imeiNumber = "";
		/*
		 * Watermark text.
		 */
		canvas.drawText(imeiNumber , pxw , pxh ,paint);
		return result;
	}

	/**
	 * The scale factors are target size divided by source size. For example, 400×300 scaled to
	 * 200×150 gives 0.5 on each axis, drawn into a new ARGB_8888 bitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth,
			int newHeight) {

		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(scaledBitmap);
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale((float) newWidth / bitmapToScale.getWidth(),
				(float) newHeight / bitmapToScale.getHeight());

		canvas.drawBitmap(bitmapToScale, scaleMatrix, new Paint());
		return scaledBitmap;
	}

	/*
	 * Checks the stored license status and, if active, watermarks and
	 * compresses the file with the given quality. Falls back to the original
	 * file when nothing was compressed.
	 */

	public File gCfile(File file1, int quality) {
		// A status of "Failure" skips compression silently. Any other status that is not "Active"
		// also skips it, but first calls licenceInvalid. In either case the caller gets file1 back
		// unchanged.
		File compressedFile = null;
		/*
		 * Only an active license allows compression.
		 */

		if (getUserDetails().trim().equalsIgnoreCase("Active")) {
			compressedFile = comimg(file1, quality);

		} else if (!getUserDetails().trim().equalsIgnoreCase("Failure")) {
			/* status is neither active nor a failed check */
			util.licenceInvalid(context);
		}
		if (compressedFile != null) {
			return compressedFile;
		} else {
			return file1;
		}

	}

	// return byte value compression
	public byte[] gC(byte[] data, String filename, int quality) {
		// Unlike gCfile, every status other than "Active", including "Failure", calls
		// licenceInvalid.
		byte[] compressedFile = null;
		// compbyte compresses at newbyteqaul rather than its own quality parameter, so the quality
		// must be stored here before compbyte is called.
		newbyteqaul = quality;
		/*
		 * Only an active license allows compression.
		 */
		if (getUserDetails().trim().equalsIgnoreCase("Active")) {
			compressedFile = compbyte(data, filename, quality);
		} else {
		util.licenceInvalid(context);

		}

		if (compressedFile != null) {
			return compressedFile;
		} else {
			return data;
		}
	}

	/*
	 * Method for checking the status of user for Active or inActive.
	 */
	public void inIt() {
		// The stored status is only read here and never written.
		try {		

			if (networkUtils.getConnectivityStatusString(context)) {

				// The catch clauses below show that this call can throw InterruptedException or
				// ExecutionException. The request carries a label built from the app name and a
				// unique device id.
				String userStatus = new ValidateUserSoapImage().Call(
						"ACME InsuNBProd-"
								+ context.getApplicationInfo().loadLabel(
										context.getPackageManager()),
								util.uniqueId(context));
				// A notification is posted only when the remote status is not active and the
				// stored status is not "Failure".
				if (!userStatus.equalsIgnoreCase("Active")
						&& !getUserDetails().trim()
								.equalsIgnoreCase("Failure")) {
					/* if status is InActive then need to show alert message */
					showNotification();

				} 
			} 

		} catch (InterruptedException e) {
			e.printStackTrace();
			
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameters come in height-then-width order. For example, a 1000×500 bitmap with newWidth
	 * 500 and newHeight 250 scales by 0.5 on both axes.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	 boolean auth;

	boolean isImage;
	

	public File comimg(File file, int quality) {

		this.file = file;
		isimgQuality = quality;
		compressedfile = null;

		// The extension is the text after the last dot. If the path has no dot, lastIndexOf
		// returns -1 and the whole path is taken, which matches no image type.
		String ext = file.getAbsolutePath().substring(
				file.getAbsolutePath().lastIndexOf(".") + 1,
				file.getAbsolutePath().length());
		/*
		 * condition for image file types.
		 */
		if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
				|| ext.equalsIgnoreCase("png")) {
			isImage = true;

		} else {
			isImage = false;
		}
		/*
		 * For image files: decode the file into a bitmap, watermark it and
		 * compress it to JPEG with the requested quality.
		 */

		if (isImage) {
			compressCount = compressCount + 1;
			try {

				originalSize = String.valueOf(file.length());
				ogsize = (int) file.length();
				// generate bitmap from file
				sourceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

				jpegBuffer = new ByteArrayOutputStream();
				jpegBuffer.reset();
				scratchBuffer = new ByteArrayOutputStream();
				scratchBuffer.reset();
	
					// If decodeFile returned null, twm throws here. The outer catch then leaves
					// compressedfile null, so gCfile falls back to the original file.
					bit = twm(sourceBitmap, 90, true, file.length());
					if (sourceBitmap != null) {
						sourceBitmap.recycle();
						sourceBitmap = null;
					}
					if (bit != null) {
						bit.setDensity(200);
                         
						bit.compress(Bitmap.CompressFormat.JPEG,
								isimgQuality, jpegBuffer);
						bmpPicByteArray = jpegBuffer.toByteArray();
						bytesize = bmpPicByteArray.length;
						if (bit != null) {
							bit.recycle();
							bit = null;
						}
					}

				try {
					/*
					 * Either overwrite the original file or write a new file
					 * next to it.
					 */
					if (UtilityClassImage.isReplaceOriginalFile) {

						// Replace mode deletes the file and recreates it at the same path, then
						// writes the JPEG bytes into it whatever the original extension was.
						compressedfile = new File(file.getPath());

						if (compressedfile.exists()) {
							compressedfile.delete();
							compressedfile.createNewFile();
						}

						FileOutputStream fos = new FileOutputStream(
								compressedfile);
						try {
							fos.write(bmpPicByteArray);
							fos.flush();
						} finally {
							fos.close();
						}
						String filaName = file.getAbsolutePath().toString()
								.substring(file.getAbsolutePath().toString().lastIndexOf("/") + 1);

						// When the stored location is empty, "0,0" is written instead, so every
						// record has six fields: name, original KB, compressed KB, saved KB, and
						// two location values.
						if (getLatLong().equalsIgnoreCase("")) {
							// The division is done on ints before the result is widened to double,
							// so sizes are whole kilobytes rounded down. For example, 2,500,000
							// bytes gives 2441.0, 600,000 gives 585.0, and the saved size is
							// 1856.0.
							double a = ogsize / 1024;
							double b = bytesize / 1024;							
							compressionDetails = filaName + "," + a + "," + b
									+ "," + (a - b) + "," + "0" + "," + "0";

						} else {
							double a = ogsize / 1024;
							double b = bytesize / 1024;						
							compressionDetails = filaName + "," + a + "," + b
									+ "," + (a - b) + "," + getLatLong();
						}						

					} else {
						double a = 0;
						double b = 0;
						/*
						 * Compressed image is stored as
						 * <name>_compressed.jpeg in the same folder.
						 */
						String filanme1 = file.getAbsolutePath()
								.toString()
								.substring(
										file.getAbsolutePath().toString()
												.lastIndexOf("/") + 1);
						int id = file.getPath().lastIndexOf("/");
						// The name up to its last dot becomes the stem. For example,
						// /sd/DCIM/a.png is written as /sd/DCIM/a_compressed.jpeg.
						String filename = filanme1.substring(0,
								filanme1.lastIndexOf('.'));
						String filanme = filename + "_" + "compressed"
								+ ".jpeg";
						File cFil = new File(file.getPath().substring(0, id)
								+ File.separator);
						cFil.mkdirs();

						compressedfile = new File(cFil, filanme);
						if (!compressedfile.exists()) {
							compressedfile.createNewFile();
						}

						// FileOutputStream truncates an existing output, so a second compression
						// of the same source overwrites the earlier result.
						FileOutputStream fos = new FileOutputStream(
								compressedfile);
						try {
							fos.write(bmpPicByteArray);
							fos.flush();
						} finally {
							fos.close();
						}
						if (getLatLong().equalsIgnoreCase("")) {
							a = ogsize / 1024;
							b = bytesize / 1024;							
							compressionDetails = filanme1 + "," + a + "," + b
									+ "," + (a - b) + "," + "0" + "," + "0";

						} else {
							a = ogsize / 1024;
							b = bytesize / 1024;							
							compressionDetails = filanme1 + "," + a + "," + b
									+ "," + (a - b) + "," + getLatLong();
						}

					}

					/*
					 * Storing image details in a reference: image name,
					 * original size, compressed size, saved size and latlong.
					 */
					if (compressionDetails != null)
						saveProfileDetails(compressionDetails);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					
				} catch (IOException e) {
					e.printStackTrace();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			} 
		}

		// compressedfile is cleared at the start, so a non-image call, or one that fails before a
		// file is chosen, returns null.
		return compressedfile;
	}

	public byte[] compbyte(byte[] data, String filename, int quality) {

		// These fields keep the last input after the call returns.
		this.datai = data;
		this.filen = filename;
		this.isqual = quality;
		bitmapdata = null;

		try {
			int lengthofarray = datai.length;
	
			// If the bytes do not decode, bytebitmap is null and twm throws. The outer catch then
			// returns null, and gC hands back the original data.
			bytebitmap = BitmapFactory.decodeByteArray(datai, 0, datai.length);
			byteblob = new ByteArrayOutputStream();
	

				// added watermaek for bytearray
				bytebit = twm(bytebitmap, 90, true, datai.length);
				// compression through outputsteam

				bytebit.compress(Bitmap.CompressFormat.JPEG, newbyteqaul,
						byteblob);
		
			bitmapdata = byteblob.toByteArray();

			if (bytebit != null) {
				bytebit.recycle();
				bytebit = null;
			}
			if (bytebitmap != null) {
				bytebitmap.recycle();
				bytebitmap = null;
			}
			try {

				String fileNamea = filen.toString().substring(
						filen.toString().lastIndexOf("/") + 1);

				// Both branches record the location fields as "0,0", whatever location is stored.
				if (getLatLong().equalsIgnoreCase("")) {
					double a = lengthofarray / 1024;
					double b = bitmapdata.length / 1024;
					compressionDetails = fileNamea + "," + a + "," + b + ","
							+ (a - b) + "," + "0" + "," + "0";
				} else {
					double a = lengthofarray / 1024;
					double b = bitmapdata.length / 1024;				
					compressionDetails = fileNamea + "," + a + "," + b + ","
							+ (a - b) + "," + "0" + "," + "0";
					}
				
				if (compressionDetails != null)
					saveProfileDetails(compressionDetails);

			} catch (Exception e) {
				e.printStackTrace();
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmapdata;

	}

	/*
	 * Method for saving image compression details in reference.
	 */
	private void saveProfileDetails(String compressionDetails) {
		// Get a SharedPreferences editor
		SharedPreferences.Editor editor = ImageCompresionApplication.userDetailsPrefs
				.edit();

		// Records build up in one preference string separated by '|'. For example,
		// "a.jpg,10.0,4.0,6.0,0,0" followed by a second call becomes
		// "a.jpg,10.0,4.0,6.0,0,0|b.jpg,…".
		if (!getImageCount().equalsIgnoreCase("")) {
			/*
			 * append the previous compression details with current compression
			 * details
			 */
			editor.putString("COUNT", getImageCount() + "|"
					+ compressionDetails);
		} else {
			editor.putString("COUNT", compressionDetails);

		}
		// commit writes the change synchronously before returning.
		editor.commit();
	}

	/*
	 * returning stored compressed image details.
	 */
	private String getImageCount() {
		return ImageCompresionApplication.userDetailsPrefs.getString("COUNT", "");
	}

	/*
	 * Method to store user status active or inactive.
	 */
	public static void saveBusinessUnits(String businessUnits) {
		// Get a SharedPreferences editor
		SharedPreferences.Editor editor = ImageCompresionApplication.userDetailsPrefs
				.edit();

		// Writes the "USER" value that gCfile, gC and inIt read through getUserDetails.
		editor.putString("USER", businessUnits);
		editor.commit();
	}

	/*
	 * returning user status value as active or inactive or failure.
	 */
	private String getUserDetails() {
		return ImageCompresionApplication.userDetailsPrefs.getString("USER", "");
	}
	/*
	 * Method for showing notification as alert message
	 */

	@SuppressLint("NewApi")
	private void showNotification() {

		// Invoking the default notification service
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);

		// Auto-cancel is on, so tapping the notification dismisses it.
		final Notification.Builder builder = new Notification.Builder(context);

		builder.setAutoCancel(true);
		builder.setTicker("Internet not Available..!");
		builder.setContentTitle("Internet not Available..!");
		builder.setContentText("Please connect to internet..");
		builder.setSmallIcon(android.R.drawable.ic_menu_info_details);
		builder.setOngoing(false);
		mNotificationManager.notify(NOTIFY_ME_ID, builder.build());
	}

	@SuppressLint("NewApi")
	private void showNotificationFailure() {
		// Invoking the default notification service
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);

		final Notification.Builder builder = new Notification.Builder(context);

		builder.setAutoCancel(true);
		builder.setTicker("TimeoutException..!");
		builder.setContentTitle("TimeoutException..!");
		builder.setContentText("TimeoutException..");
		builder.setSmallIcon(android.R.drawable.ic_menu_info_details);
		builder.setOngoing(false);
		mNotificationManager.notify(NOTIFY_ME_ID_TIMEOUT, builder.build());
	}

	/**
	 * Returns "0,0" when no location is stored.
	 */
	private String getLatLong() {
		return ImageCompresionApplication.userDetailsPrefs.getString(
				"LAT_LONG", "0,0");
	}

	/*
	 * Method to format file size size from long to string.
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");

		// Floating-point division keeps the fraction, so 1536 bytes gives "1.50 KB". The decimal
		// separator follows the default locale.
		String sizeAsString = df.format(size / 1024.0) + " KB";
		return sizeAsString;
	}


}
