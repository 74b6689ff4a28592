/*
 * Static helpers for bitmaps and files: a mirrored reflection effect, decoding from paths and byte
 * arrays, PNG and JPEG encoding, fixed 200x200 scaling, zipping a list of files into one archive,
 * and turning millisecond timestamps into strings. getBitmapArrayFromPath and
 * getBitmapFromByteArray catch both exceptions and OutOfMemoryError. getBitmapFromPath and
 * getBitmapThumbnailArrayFromPath let failures reach the caller. The JPEG encoder turns a null
 * bitmap or an out-of-memory error into an empty array.
 */
package com.cyralia.surveyapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ImageUtils {
    private static String TAG = "ImageUtils--->>";

    /**
     * For a 100x80 source, the bottom 40 rows are flipped and drawn below a gap strip, and the
     * result is 100x120. Because the canvas is not enlarged by reflectionGap, the last
     * reflectionGap rows of the reflection fall outside it.
     */
    public static Bitmap getImageWithRefelection(Bitmap srcBitmap, int reflectionGap) {
        int reflectionHeightDivisor = 2;  /* Any number >1 */
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int reflectionHeight = height / reflectionHeightDivisor;  /* by dividing I mean 1/nth */
        Matrix m = new Matrix();
        // A y scale of -1 mirrors the copied rows vertically.
        m.preScale((float) 1.0, (float) -1.0);

        Bitmap reflectionBitmap = Bitmap.createBitmap(srcBitmap, 0, reflectionHeight, width, reflectionHeight, m, false);
        Bitmap finalBitmap = Bitmap.createBitmap(width, (height + reflectionHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(srcBitmap, (float) 0, (float) 0, null);
        Paint defaultPaint = new Paint();
        // A default Paint fills the gap strip with opaque black.
        canvas.drawRect((float) 0, (float) height, (float) width, (float) (height + reflectionGap), defaultPaint);
        canvas.drawBitmap(reflectionBitmap, (float)0, (float)(height + reflectionGap), null);
        Paint shaderPaint = new Paint();
        LinearGradient shader = new LinearGradient((float)0, (float)srcBitmap.getHeight(), (float)0, (float)finalBitmap.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        shaderPaint.setShader(shader);
        // DST_IN keeps the pixels already drawn, scaled by the gradient's alpha. That alpha goes
        // from 0x70, about 44 percent, at the source's bottom edge down to 0.
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect((float)0, (float)height, (float)width, (float)finalBitmap.getHeight() + reflectionGap, shaderPaint);
        return finalBitmap;
    }

    public static Bitmap getBitmapFromPath(String imagePath ) {
        // decodeFile returns null for a file that is missing or cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, null);
    }
    public static byte[] getBitmapArrayFromPath(String imagePath ) {
        Log.d(TAG, "--in getBitmapArrayFromPath()--");
        Log.d(TAG, "path = " + imagePath);
        Bitmap attachgementBMP = null;
        try {
            attachgementBMP =  BitmapFactory.decodeFile(imagePath , null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // A failed decode leaves the bitmap null, which the encoder turns into an empty array.
        return getBitmapAsByteArrayJpeg(attachgementBMP);
    }
/**
 * Decoding and scaling errors are not caught here and reach the caller.
 */
public static byte[] getBitmapThumbnailArrayFromPath(String imagePath) {

    Bitmap attachgementBMP =  BitmapFactory.decodeFile(imagePath , null);

    attachgementBMP = getScaledImage(attachgementBMP);

    return getBitmapAsByteArrayJpeg(attachgementBMP);
}
    /**
     * PNG is lossless, so the quality value 0 is ignored; a null bitmap gives an empty array.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        Log.d(TAG, "--in getBitmapAsByteArray()--");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null) 
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static byte[] getBitmapAsByteArrayJpeg(Bitmap bitmap) {
        Log.d(TAG, "--in getBitmapAsByteArrayJpeg()--");
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (bitmap != null)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            return stream.toByteArray();
        } catch (OutOfMemoryError e) {
            // The error is reported to Crashlytics, and the method falls through to return an
            // empty array.
            Crashlytics.logException(e);
        }
        return new byte[0];
    }

    public static Bitmap getBitmapFromByteArray(byte[] bytes) {
        Bitmap bmp = null;
        try {
            // null bytes throw a NullPointerException at bytes.length, which is caught, so the
            // method returns null.
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static Bitmap getScaledImage(Bitmap actualImage) {
        Log.d(TAG, "--in getScaledImage()--");
        // The aspect ratio is ignored; a 400x100 image is stretched to 200x200.
        actualImage = Bitmap.createScaledBitmap(actualImage, 200, 200, false);
        return actualImage;
    }

    /**
     * Size of the copy chunk and of each input buffer used by both zip methods.
     */
    private static final int BUFFER = 2048;

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Entry names are the text after the last "/", so "/a/b/x.jpg" becomes "x.jpg". Two files with
     * the same name then clash at putNextEntry, and the catch stops the archive at that point.
     */
    public static void zip(File _thsiReportFol, ArrayList<String> files) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try 
        {
            FileOutputStream dest = new FileOutputStream(_thsiReportFol);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for(int i = 0; i < files.size(); i++) {
                Log.v("Compress", "Adding: " + files.get(i));
                FileInputStream fi = new FileInputStream(files.get(i));
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                // Each input is closed after it is copied; the finally block closes only the last
                // one again.
                origin.close();
            }
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(origin);
            closeQuietly(out);
        }
        // This runs outside the try, so an empty list throws IndexOutOfBoundsException to the
        // caller. File.delete removes the first file's folder only if it is empty.
        File dir = new File(files.get(0).substring(0,files.get(0).lastIndexOf("/")));

        if(dir.exists())
        dir.delete();
    }

    /**
     * Same archive steps as the File overload, but no folder is deleted afterwards.
     */
    public static void zip(String _thsiReportFol, ArrayList<String> files) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try
        {
            FileOutputStream dest = new FileOutputStream(_thsiReportFol);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for(int i = 0; i < files.size(); i++) {
                Log.v("Compress", "Adding: " + files.get(i));
                FileInputStream fi = new FileInputStream(files.get(i));
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(origin);
            closeQuietly(out);
        }
    }

    public static String getfilename(String gmtDate) {
        String date = "";
        try {
            // gmtDate must be epoch milliseconds in decimal. A null or non-numeric value throws
            // NumberFormatException, and the method returns "". The formatter uses the device's
            // default zone and locale.
            Date currentTime = new Date(Long.parseLong(gmtDate));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss_SSS");
            date = simpleDateFormat.format(currentTime);
        }
        catch (NumberFormatException e)
        {
            Log.d("Error",e.getMessage()+"");
        }
        return date;
    }

    public static String getNewfilename(String gmtDate) {
        String date = "";
        try {
            Date currentTime = new Date(Long.parseLong(gmtDate));
            // MMM gives a month abbreviation in the default locale, so the text differs between
            // languages.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            date = simpleDateFormat.format(currentTime);
        }
        catch (NumberFormatException e)
        {
            Log.d("Error",e.getMessage()+"");
        }
        return date;
    }

    public static String getNewfilenamePPN(String gmtDate) {
        String date = "";
        try {
            Date currentTime = new Date(Long.parseLong(gmtDate));
            // The result is 14 digits with no milliseconds, so two calls within the same second
            // give the same string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
            date = simpleDateFormat.format(currentTime);
        }
        catch (NumberFormatException e)
        {
            Log.d("Error",e.getMessage()+"");
        }
        return date;
    }
}
