/*
 * Downloads a list of image paths taken from an XML response, one at a time, and stores each image
 * encrypted along with an encrypted thumbnail. onStartCommand parses the "response" extra into
 * myDownlaodList and resets downloadIndex. After that, startDownloadingImages and
 * DownloadingImages call each other in a chain: each step either skips or reuses an entry on the
 * calling thread, or starts a worker thread that downloads the entry and then advances the index
 * and continues. Within one start, the next download begins only after the previous one ends, and
 * downloadIndex, folder and the list are shared by these threads. Progress and completion go out
 * as messages through imageDownloadingHandler, which runs on a HandlerThread, and through the
 * dashboard handler; when the list is done a row is written to the auto-update log and the service
 * stops itself.
 */
package com.cyralia.surveyapp.autoDownload;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.DBUtils;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AutoDownloadServices extends Service {

    /**
     * Worker thread of the most recent download; each new download replaces it.
     */
    Thread thread;
    /**
     * Zero-based position in myDownlaodList of the entry being processed; every branch of the
     * chain advances it by one before continuing.
     */
    int downloadIndex = 0;
    /**
     * Server paths in response order, each shaped "/folder/subfolder/file", so split("/") yields
     * an empty first piece: "/A/B/c.png" gives ["", "A", "B", "c.png"].
     */
    List<String> myDownlaodList = new ArrayList<String>();
    /**
     * dashBoardHandler receives the finish signal for the dashboard; imageDownloadingHandler
     * receives start, progress, end and error messages on the background looper.
     */
    Handler dashBoardHandler, notificaionHandler, imageDownloadingHandler;
    /**
     * Value from AdhocUtil.getImei, passed as the seed to every
     * EncrypDecryptUtil.getEncryptedImageNew call.
     */
    String seed;
    /**
     * Log store opened with "auto_update"; it receives one row when the chain ends.
     */
    AppLogDB appLogDB;

    public AutoDownloadServices() {
    }

    /**
     * Binding is refused; the service only runs when started with startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system recreates a sticky service after killing it; there
        // is no response to parse, so the service stops and asks not to be recreated again.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        seed = AdhocUtil.getImei(this);

        appLogDB = new AppLogDB(this, "auto_update");
        // Each start rebuilds the list from the new response and resets the index.
        myDownlaodList.clear();
        downloadIndex = 0;
        // quitSafely on the previous background looper ends its thread once its already-due
        // messages are handled, so repeated starts do not leave HandlerThreads running.
        if (imageDownloadingHandler != null) {
            imageDownloadingHandler.getLooper().quitSafely();
        }
        HandlerThread backgroundHandlerThread = new HandlerThread("BackgroundThread");
        backgroundHandlerThread.start();
        // Built with no looper argument on the thread running onStartCommand, which for a started
        // service is the main thread, so this callback runs there.
        notificaionHandler = new Handler(new HandlerCallBack(AutoDownloadServices.this));
        Dashboard dashboard = new Dashboard();
        dashBoardHandler = new Handler(dashboard.new MyDashBardHander(AutoDownloadServices.this));
        // Same callback class as notificaionHandler, but bound to the new thread's looper, so
        // messages sent through it are handled off the main thread.
        imageDownloadingHandler = new Handler(backgroundHandlerThread.getLooper(), new HandlerCallBack(AutoDownloadServices.this));
        // Only the first ImageUrl element is read; each of its a:string children carries one path,
        // and entries whose first child or text is missing are dropped.
        Document doc = new XMLParser().getDomElement(intent.getStringExtra("response"));
        Element imageUrlElement = (Element) doc.getElementsByTagName("ImageUrl").item(0);
        NodeList nl = imageUrlElement.getElementsByTagName("a:string");
        for (int i = 0; i < nl.getLength(); i++) {
            Element stirngElement = (Element) nl.item(i);
            if (stirngElement != null && stirngElement.getChildNodes().item(0) != null && stirngElement.getChildNodes().item(0).getTextContent() != null) {
                myDownlaodList.add(stirngElement.getChildNodes().item(0).getTextContent());
            }
        }

        if (myDownlaodList.size() != 0) {
            // START_DOWNLOAD_MSG is queued before the first step, so the handler sees the start
            // before any progress message.
            imageDownloadingHandler.obtainMessage(HandlerCallBack.START_DOWNLOAD_MSG).sendToTarget();
            startDownloadingImages();
        } else {
            Toast.makeText(AutoDownloadServices.this, "No image found to download", Toast.LENGTH_LONG).show();
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed; such a restart
        // delivers a null intent, handled above.
        return START_STICKY;
    }

    private void startDownloadingImages() {

        // Once downloadIndex reaches the list size the else branch finishes the run; with three
        // entries, indexes 0, 1 and 2 are processed and index 3 ends it.
        if (downloadIndex < myDownlaodList.size()) {
            // The photo root is the external storage path with the internal files directory path
            // appended, then the photo folder name; entry "/A/B/c.png" maps to folder root/A/B and
            // file root/A/B/c.png.
            File baseFolder = new File(Environment.getExternalStorageDirectory().getPath() + getFilesDir() + "/" + getResources().getString(R.string.folderFTClaimPhoto));
            folder = new File(Environment.getExternalStorageDirectory().getPath() + getFilesDir() + "/" + getResources().getString(R.string.folderFTClaimPhoto) + "/" + myDownlaodList.get(downloadIndex).split("/")[1] + "/" + myDownlaodList.get(downloadIndex).split("/")[2]);

            // Both checks compare canonical paths, so a ".." piece that would leave the photo
            // root, or a file name that leaves its folder, makes the entry be skipped with no
            // download or progress message.
            if (!isInsideFolder(baseFolder, folder)
                    || !isInsideFolder(folder, new File(folder.getAbsolutePath() + "/" + myDownlaodList.get(downloadIndex).split("/")[3]))) {
                downloadIndex++;
                startDownloadingImages();
                return;
            }

            try {
                // mkdirs creates both folder levels; a failure is only printed, and the later file
                // write then fails into DownloadingImages' catch.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            File jpgPhoto = new File(folder.getAbsolutePath() + "/" + myDownlaodList.get(downloadIndex).split("/")[3]);
            // A file that is already present is not fetched again: a progress message is still
            // sent so the count keeps moving, and the chain advances on the current thread.
            if (jpgPhoto.exists()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("FileName", myDownlaodList.get(downloadIndex).split("/")[3]);
                    jsonObject.put("Count", downloadIndex);
                    jsonObject.put("TotalSize", myDownlaodList.size());
                    imageDownloadingHandler.obtainMessage(HandlerCallBack.UPDATE_PROGRESS_MSG, jsonObject).sendToTarget();
                    downloadIndex++;
                    startDownloadingImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // DownloadingImages reads the folder field and downloadIndex, both set before this
                // thread starts, and itself calls startDownloadingImages to go on, so the next
                // thread starts only when this one ends.
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            DownloadingImages(myDownlaodList.get(downloadIndex));
                        }
                    }
                });
                thread.start();
            }
        } else {
            // End of the list: the handler gets END_DOWNLOAD_MSG, the dashboard is told to turn
            // off its check, a row with 0 is logged for the user stored in shared preferences, and
            // the service stops.
            imageDownloadingHandler.obtainMessage(HandlerCallBack.END_DOWNLOAD_MSG).sendToTarget();
            dashBoardHandler.obtainMessage(Dashboard.MyDashBardHander.DashBard_CheckOFF).sendToTarget();
            appLogDB.insertDataInAutoUpdate(AdhocUtil.getUserNameFromSharedPref(this), 0);
            stopSelf();
        }
    }

    /**
     * Folder of the entry at downloadIndex, written by startDownloadingImages and read by
     * DownloadingImages when it writes the files.
     */
    private File folder = null;

    private void DownloadingImages(String valueURI) {

        URLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            // The URL is the resource prefix followed by the raw path, whose leading slash
            // separates the two.
            String downloadUrl = getResources().getString(R.string.downloadImageUrlPrefix) + valueURI;
            URL url = new URL(downloadUrl);
            connection = url.openConnection();
            connection.connect();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);

            // The downloaded bytes go first to a plain file named by piece 3 of the path, inside
            // the current folder.
            String uri = Utilities.getURI(folder.getAbsolutePath() + "/" + valueURI.split("/")[3]).getPath();
            output = new FileOutputStream(uri);

            byte data[] = new byte[1024];

            int count;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FileName", valueURI.split("/")[3]);
            jsonObject.put("Count", downloadIndex);
            jsonObject.put("TotalSize", myDownlaodList.size());
            // This progress message is sent before the body is read, with Count as the zero-based
            // index, so for the first of 11 images it reports Count 0 and TotalSize 11.
            imageDownloadingHandler.obtainMessage(HandlerCallBack.UPDATE_PROGRESS_MSG, jsonObject).sendToTarget();

            while ((count = input.read(data)) != -1) {

                output.write(data, 0, count);
            }

            // The saved file is decoded and re-encoded as JPEG by getImageInByte, then written
            // encrypted into the same folder with the seed, and the returned path is recorded in
            // the image table; an undecodable file yields a null bitmap, and the resulting
            // exception takes the catch path.
            Bitmap bitmap = BitmapFactory.decodeFile(folder.getAbsolutePath() + "/" + valueURI.split("/")[3]);
            String filePath = EncrypDecryptUtil.getEncryptedImageNew(getImageInByte(bitmap), seed, folder.getAbsolutePath() + "/", "", valueURI.split("/")[3]);
            DBUtils.getDatabaseHelper(this).insertIntoImageTable(filePath);

            // The chain continues whether or not the thumbnail is saved; a failed save also sends
            // ERROR_DOWNLOAD_MSG.
            if (saveImageOnDevice(bitmap, valueURI.split("/")[3])) {

                output.flush();
                // closing streams

                output.close();
                input.close();
                downloadIndex++;
                startDownloadingImages();
            } else {
                imageDownloadingHandler.obtainMessage(HandlerCallBack.ERROR_DOWNLOAD_MSG).sendToTarget();
                downloadIndex++;
                startDownloadingImages();
            }
        } catch (Exception e) {
            // On any failure the entry is dropped and the chain moves on; the else branch runs
            // only if the index is already past the end.
            Crashlytics.logException(e);
            if (downloadIndex < myDownlaodList.size()) {
                downloadIndex++;
                startDownloadingImages();
            } else {
                stopSelf();
                Crashlytics.logException(e);
                dashBoardHandler.obtainMessage(Dashboard.MyDashBardHander.DashBard_CheckOFF).sendToTarget();
                appLogDB.insertDataInAutoUpdate(AdhocUtil.getUserNameFromSharedPref(this), 0);
                imageDownloadingHandler.obtainMessage(HandlerCallBack.ERROR_DOWNLOAD_MSG).sendToTarget();
            }
        } finally {
            // Both streams are closed here whichever path was taken, and an IOException from close
            // is only printed.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Quitting the background looper lets already-due messages run and then ends its thread.
        if (imageDownloadingHandler != null) {
            imageDownloadingHandler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    private boolean saveImageOnDevice(Bitmap rotatedBitmap, String imageName) {

        try {
            // The thumbnail name splits on dots, so "c.png" becomes "c" plus the thumb suffix plus
            // ".png"; only the first two pieces are used, and a name with no dot throws, which
            // returns false.
            String thumbImageName = imageName.split("\\.")[0] + getResources().getString(R.string.file_thumb) + "." + imageName.split("\\.")[1];
            String tempPath = Environment.getExternalStorageDirectory().getPath() + getFilesDir();
            String ImagePath = tempPath + "/" + getResources().getString(R.string.folderFTClaimPhoto) + "/";
            // The thumbnail folder reuses the two folder pieces with the folder_thumb1 string
            // appended to the second; it is read from the entry at downloadIndex, so the index
            // must still point at the image being saved.
            String thumbPath = myDownlaodList.get(downloadIndex).split("/")[1] + File.separator + myDownlaodList.get(downloadIndex).split("/")[2] + getResources().getString(R.string.folder_thumb1);

            File ThumbfilePath = new File(ImagePath + thumbPath);


            if (!ThumbfilePath.exists()) {
                ThumbfilePath.mkdirs();
            }
            // The bitmap is re-encoded and encrypted again under the thumbnail name, with the
            // relative thumbPath passed apart from the root; the result goes into the image table
            // like the full image.
            String encryptedFilePath = EncrypDecryptUtil.getEncryptedImageNew(getImageInByte(rotatedBitmap), seed, ImagePath, thumbPath, thumbImageName);
            DBUtils.getDatabaseHelper(this).insertIntoImageTable(encryptedFilePath);

        } catch (Exception e) {
            Crashlytics.logException(e);
            // Any exception, including ones from the encryption or database call, becomes false,
            // and the caller then sends ERROR_DOWNLOAD_MSG.
            return false;
        }
        return true;
    }

    /**
     * True only when file lies strictly below base once both are canonical, which resolves ".."
     * and symbolic links; the added separator keeps "/x/photos2" from matching base "/x/photos",
     * base itself does not count, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] getImageInByte(Bitmap rotatedBitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The density is set to 200, then the bitmap is compressed as JPEG at quality 100, the
        // highest, and the whole buffer is returned.
        rotatedBitmap.setDensity(200);
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return stream.toByteArray();

    }

}
