/*
 * Downloads images from URLs on a fixed pool of three threads, keeps each decoded image as a Photo
 * in the DrawableManager's cache, writes the full-size JPEG under the manager's image path, and
 * saves thumbnail and full copies through EncrypDecryptUtil under external storage. Both queueJob
 * overloads submit a job that runs fetchBitmap. The ImageView overload then posts the scaled
 * bitmap to a Handler, so the view is updated on the thread that created that Handler.
 * setDrawableManager must be called before any job runs, because fetchBitmap and the error path of
 * downloadDrawable use the manager.
 */
package com.cyralia.surveyapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.photos.DrawableManager;
import com.cyralia.surveyapp_revamp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {

    /**
     * Read only once, by the initializer below. Field initializers run in order, so the pool gets
     * 3 threads, and changing this field later leaves the pool size as it is.
     */
    public int THREAD_POOL_SIZE = 3;
    private ExecutorService downloaderThreadPool = Executors
            .newFixedThreadPool(THREAD_POOL_SIZE);
    /**
     * Supplies the scaled size, the image folder, the photo cache and the error image. It is null
     * until setDrawableManager is called.
     */
    private DrawableManager drawableManager;
    /**
     * These statics are overwritten by every queueJob call; each job hands its own values on to
     * fetchBitmap, so a later call does not move an earlier job's images.
     */
    static Context context;

    static String photoSelection;
    static String claimrefno;

    /**
     * Any exception is logged and swallowed, so the callers never learn whether the save worked.
     */
    private static void saveImageOnDevice(Bitmap bmp, String imagePath, boolean isThumb, Context context, String photoSelection, String folderpath) {
        try {

            String[] nameArray = imagePath.split("/");

            String fileName = nameArray[nameArray.length - 1];
            if (isThumb) {
                try {
                    // thumbnails get the thumb suffix inserted before the extension
                    StringTokenizer stringTokenizer=new StringTokenizer(fileName,".");

                    String file=stringTokenizer.nextToken()+context.getResources().getString(R.string.file_thumb)+".";
                    if(stringTokenizer.hasMoreTokens())
                    {
                        // fileName changes only when a second token exists, so a name without a
                        // dot is saved unchanged.
                        fileName=file+stringTokenizer.nextToken();
                    }
                }catch(Exception ex)
                {
                    Log.d("","");
                }

            }
            // The folder is the external storage path with the app files path appended, then
            // photoSelection, then folderpath: the registration number and claim reference.
            String welFolder = Environment.getExternalStorageDirectory().getPath()+context.getFilesDir() + "/" + photoSelection + "/";

            if (isThumb) {
                // This appends to the local parameter only. Thumbnails go in a subfolder of the
                // full image's folder.
                folderpath +=context.getResources().getString(R.string.folder_thumb1);
            }
            File create_dir = new File(welFolder +  folderpath);

            if (!create_dir.exists()) {
                create_dir.mkdirs();
            }

            String Imei = AdhocUtil.getImei(context);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // This sets the density on the caller's Bitmap object itself, not on a copy.
            bmp.setDensity(200);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            byte[] bitmapdata = bos.toByteArray();


            // The returned path is only logged; the bytes are handed over with the value from
            // AdhocUtil.getImei.
            String encryptedImgPath=EncrypDecryptUtil.getEncryptedImageNew(bitmapdata, Imei, welFolder,  folderpath, fileName);

            Log.d("encryptedImgPath=",encryptedImgPath+"");
        }
        catch (Exception ex) {
            Log.d("Error=",ex.getMessage()+"");
        }


    }

    public void queueJob(final String urlString, final ImageView imageView, final Drawable placeholder, final Context con, final String photoSel, final String claim_ref_no) {

        context = con;

        photoSelection = photoSel;

        claimrefno = claim_ref_no;
        // This is read when the job is queued, so a later change to ViewPhotoRegNo does not affect
        // jobs already submitted; "R1" and "C9" give "R1/C9" where the separator is "/".
        final String folderpath = ClaimApplication.ViewPhotoRegNo + File.separator + claim_ref_no;

        // Handler() binds to the Looper of the calling thread, so this overload must be called on
        // a thread that has one; otherwise the constructor throws.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageView.setImageBitmap((Bitmap) message.obj);


            }
        };

        downloaderThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Bitmap bitmap = fetchBitmap(urlString, con, photoSel, folderpath);
                    // A null result is not posted, and the ImageView keeps whatever it already
                    // shows.
                    if (bitmap != null) {
                        Message message = handler.obtainMessage(1, bitmap);
                        handler.sendMessage(message);
                    }
                } catch (ApplicationException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Runs the same download, cache and save steps and discards the bitmap; no view is updated.
     */
    public void queueJob(final String urlString, final Drawable placeholder, final Context con, final String photoSel, final String claim_ref_no) {

        context = con;

        photoSelection = photoSel;

        claimrefno = claim_ref_no;
        final String folderpath = ClaimApplication.ViewPhotoRegNo + File.separator + claim_ref_no;

        downloaderThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    fetchBitmap(urlString, con, photoSel, folderpath);

                } catch (ApplicationException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Returns the bitmap scaled to the manager's size with filtering off, or null when nothing was
     * decoded. When drawable is null, both bitmaps stay null, and each save below ends in its own
     * catch after creating the folder.
     */
    public Bitmap fetchBitmap(final String urlString, Context context, String photoSelection, String folderpath) throws Exception {
        Drawable drawable = downloadDrawable(urlString);
        Bitmap scaledBitMap = null;
        Bitmap bitMap = null;
        if(drawable != null){
                Photo photo = new Photo();
                // nextInt may be negative, giving names like "-4821", and two jobs that draw the
                // same number write the same file.
                String fileName =Integer.toString(new Random().nextInt());

                bitMap = ((BitmapDrawable) drawable).getBitmap();
                scaledBitMap = Bitmap.createScaledBitmap(bitMap, getDrawableManager().getScaledWidth(), getDrawableManager().getScaledHeight(), false);
                photo.setThumbnailBitmap(scaledBitMap);
                byte[] imageInBytes = ImageUtils.getBitmapAsByteArrayJpeg(bitMap);
                // A failed write still closes the stream in finally. The exception then reaches
                // run's catch and skips the cache put and both saves.
                FileOutputStream fos = new FileOutputStream(getDrawableManager().getImagePath()+ "/"+fileName);
                try {
                    fos.write(imageInBytes);
                } finally {
                    fos.close();
                }
                photo.setLocalFilePath(getDrawableManager().getImagePath()+ "/"+fileName);
                getDrawableManager().getPhotoCache().put(urlString, photo);
        }

        // The thumbnail is saved before the full image. Each call catches its own failure, so the
        // second still runs if the first fails.
        saveImageOnDevice(scaledBitMap, urlString, true, context, photoSelection, folderpath);

        saveImageOnDevice(bitMap, urlString, false, context, photoSelection, folderpath);

        return scaledBitMap;
    }

    /**
     * Returns null when createFromStream cannot decode the data; URL and I/O failures give the
     * error image instead. The stream is closed in every case.
     */
    private Drawable downloadDrawable(final String urlString) {
        Drawable drawable = null;
        InputStream inputStream = null;

        try {
            inputStream = getInputStream(urlString);
            drawable = Drawable.createFromStream(inputStream, urlString);

        } catch(MalformedURLException e) {
            e.printStackTrace();
            drawable = getDrawableManager().getErrorImage();
        } catch (IOException e) {
            e.printStackTrace();
            drawable = getDrawableManager().getErrorImage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return drawable;
    }

    /**
     * The caller owns the returned stream and must close it; setUseCaches lets the connection use
     * an installed response cache.
     */
    private InputStream getInputStream(final String stringUrl) throws MalformedURLException, IOException {
        URL url = new URL(stringUrl);
        URLConnection connection = url.openConnection();
        connection.setUseCaches(true);
        // The timeouts, five minutes each, are set before connect().
        connection.setConnectTimeout(AppConstants.TIMEOUT_CON_DOWNLOAD_IMG);
        connection.setReadTimeout(AppConstants.TIMEOUT_SOCKET_DOWNLOAD_IMG);
        // Both timeouts come from AppConstants and are applied to this connection attempt and to
        // the later reads.
        connection.connect();


        return connection.getInputStream();

    }

    public DrawableManager getDrawableManager() {
        return drawableManager;
    }

    /**
     * fetchBitmap calls getDrawableManager() without a null check, so set this before queueing.
     */
    public void setDrawableManager(DrawableManager drawableManager) {
        this.drawableManager = drawableManager;
    }



}
