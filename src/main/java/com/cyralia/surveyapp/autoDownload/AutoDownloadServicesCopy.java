/*
 * Downloads every image path from an XML response in parallel into folders under the external
 * storage root, and shows an ongoing notification while this runs. onStartCommand parses the
 * "response" extra into myDownlaodList and records the start id. startDownloadingImages then posts
 * the notification and starts one thread per entry, each running DownloadingImages. The threads
 * share an AtomicInteger of remaining downloads, and the thread that brings it to zero stops the
 * service for that batch's start id. Files are stored as received, with no encryption or database
 * record.
 */
package com.cyralia.surveyapp.autoDownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp_revamp.R;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AutoDownloadServicesCopy extends Service {

    /**
     * Paths of the current start, cleared and refilled on each start; each thread captures its own
     * entry before it starts.
     */
    List<String> myDownlaodList = new ArrayList<String>();
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * startId of the latest onStartCommand that had an intent; each batch copies it so its stop
     * call refers to the start that launched it.
     */
    int lastStartId;

    public AutoDownloadServicesCopy() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent comes from a sticky restart; stopSelf(startId) stops only if no later
        // start request has arrived.
        if (intent == null) {
            stopSelf(startId);
            return START_STICKY;
        }
        lastStartId = startId;
        myDownlaodList.clear();
        Document doc = new XMLParser().getDomElement(intent.getStringExtra("response"));
        Element imageUrlElement = (Element) doc.getElementsByTagName("ImageUrl").item(0);
        NodeList nl = imageUrlElement.getElementsByTagName("a:string");
        for (int i = 0; i < nl.getLength(); i++) {
            Element stirngElement = (Element) nl.item(i);
            if (stirngElement != null && stirngElement.getChildNodes().item(0) != null && stirngElement.getChildNodes().item(0).getTextContent() != null) {
                System.out.println("stirngElement:" + stirngElement.getChildNodes().item(0).getTextContent());
                myDownlaodList.add(stirngElement.getChildNodes().item(0).getTextContent());
            }
        }

        // An empty list stops the service at once with a toast, and no notification is shown.
        if (myDownlaodList.size() != 0) {
            startDownloadingImages();

        } else {
            Toast.makeText(AutoDownloadServicesCopy.this, "Nothing to download", Toast.LENGTH_LONG).show();
            stopSelf();
        }
        return START_STICKY;
    }

    private void startDownloadingImages() {
        // The builder uses the same channel id string that the channel below registers on Android
        // O and later, where a notification whose channel is not registered is not shown.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Otto Buddy");
        // Ongoing, with an indeterminate bar that is never updated; onDestroy removes it.
        notificationBuilder.setOngoing(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Downloading Images...")
                .setSmallIcon(R.drawable.icon)
                .setProgress(100, 0, true)
                .setAutoCancel(true);

        Notification notification = notificationBuilder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel("Otto Buddy", name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.

            notificationManager.createNotificationChannel(channel);
        }
        // Notification id 0 is reused, so a new batch replaces the earlier notification.
        notificationManager.notify(0, notification);
        System.out.println("myDownlaodList" + myDownlaodList.size());
        // Counts downloads still running; each thread decrements it in finally, so a failed
        // download also counts as finished.
        final AtomicInteger remaining = new AtomicInteger(myDownlaodList.size());
        final int batchStartId = lastStartId;
        for (final String s : myDownlaodList) {
            // indexOf returns the first match, so duplicate paths print the same index; the value
            // is only printed.
            final int index = myDownlaodList.indexOf(s);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Value :" + index);
                    try {
                        DownloadingImages(s);
                    } finally {
                        if (remaining.decrementAndGet() == 0) {
                            // stopSelf with the batch's start id stops the service only if no
                            // newer start has arrived, so a later batch keeps it alive.
                            stopSelf(batchStartId);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * The path is expected as "/folder/sub/file": indexes 1 and 2 are the folders and index 3 the
     * file name.
     */
    private void DownloadingImages(String valueURI) {

        // Each thread handles one entry and shares no state with the others except the file
        // system.
        InputStream input = null;
        OutputStream output = null;
        try {
            // The fixed host prefix is joined to the raw path, whose leading slash separates them.
            String downloadUrl = "https://download.example/MobileServices" + valueURI;
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            connection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream
            File m = new File(Environment.getExternalStorageDirectory() + File.separator + valueURI.split("/")[1] + File.separator + valueURI.split("/")[2]);

            // The target folder is storage root/folder/sub; an entry whose folders leave the
            // storage root, or whose file name leaves that folder, is skipped after closing the
            // input, with nothing written.
            if (!isInsideFolder(Environment.getExternalStorageDirectory(), m)
                    || !isInsideFolder(m, new File(m.getPath() + File.separator + valueURI.split("/")[3]))) {
                input.close();
                return;
            }

            try {
                if (!m.exists()) {
                    // Both folder levels taken from the path are created.
                    m.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The file path is built from the same three pieces, so it equals the checked folder m
            // plus the file name.
            String uri = Utilities.getURI(Environment.getExternalStorageDirectory() + File.separator + valueURI.split("/")[1] + File.separator + valueURI.split("/")[2] + File.separator + valueURI.split("/")[3]).getPath();
            output = new FileOutputStream(uri);

            byte data[] = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((count = input.read(data)) != -1) {

                output.write(data, 0, count);
            }
            output.flush();
            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure is only logged; the entry is lost, and the batch counter still drops in
            // the caller's finally.
            Log.e("Error: ", String.valueOf(e.getMessage()), e);
        } finally {
            // Streams already closed above are closed again through closeQuietly, which skips null
            // and ignores IOException.
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Strictly-below check on canonical paths; the trailing separator keeps a sibling sharing the
     * same prefix from matching, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every notification this app has posted, not only id 0.
        if (notificationManager != null)
            notificationManager.cancelAll();
    }
}
