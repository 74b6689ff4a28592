/*
 * Shows the photos of one claim or break-in as a grid. onCreate builds the local folder path and
 * starts an asynchronous POST for the photo list. On success, each returned Photo element is saved
 * as a View_Photos row and its ImageUrl is handed to the grid adapter. Tapping a cell decrypts the
 * matching local file to a plain copy in the cache directory and shows it in a zoomable
 * full-screen dialog.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.helper.ViewPhotosHelper;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.photos.DrawableManager;
import com.cyralia.surveyapp.photos.GridViewAdapter;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Despite the name, an Activity: the photos of one claim or break-in (extras CLAIMREFNO,
 * VEHREGNO1, photoSelection, photoSelectionFolder), kept encrypted on the device under
 * photoSelectionFolder/registration/reference, and one photo full screen when tapped.
 */
public class PhotoViewFragment extends Activity {

    private String className = "Inside PhotoViewFragment";
    /**
     * Folder that holds this case's encrypted photos; it is set in onCreate and used to find the
     * file of a tapped cell.
     */
    private String photoFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view_gallery);
        Bundle bundle = getIntent().getExtras();
        String claimRefNo = bundle.getString("CLAIMREFNO");
        String vehRegNo = bundle.getString("VEHREGNO1");
        String photoSelectionFolder = bundle.getString("photoSelectionFolder");
        // GridViewAdapter finds the files through this registration number.
        if (vehRegNo != null && vehRegNo.length() > 0) {
            // The application-wide value is replaced only when the extra is non-empty. Otherwise
            // the number left by an earlier screen is kept, and it is also used in photoFolder
            // below.
            ClaimApplication.ViewPhotoRegNo = vehRegNo;
        }
        ((TextView) findViewById(R.id.photo_claim_ref)).setText(bundle.getString("photoSelection") + " " + claimRefNo);

        photoFolder = Environment.getExternalStorageDirectory().getPath() + getFilesDir() + "/"
                + photoSelectionFolder + "/" + ClaimApplication.ViewPhotoRegNo + "/" + claimRefNo;
        // Only the photoSelection "FT Claims Photo" is treated as a claim; any other value,
        // including a missing one, is looked up as a break-in.
        getPhotoUrls(claimRefNo, vehRegNo, "FT Claims Photo".equals(bundle.getString("photoSelection")), photoSelectionFolder);
    }

    /**
     * Asks the server for the photo URLs of the claim (or break-in case), keeps them in View_Photos
     * and shows them; GridViewAdapter downloads what is not on the phone yet, encrypted.
     */
    private void getPhotoUrls(final String refNo, final String vehRegNo, final boolean isFTPhoto, final String photoSelectionFolder) {
        String refTag = isFTPhoto ? "ClaimRefNo" : "BreakinID";
        StringEntity se;
        try {
            // For claim R1 the body is <request><ClaimRefNo>R1</ClaimRefNo></request>, and for a
            // break-in the tag is BreakinID instead.
            se = new StringEntity("<request><" + refTag + ">" + refNo + "</" + refTag + "></request>", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Without the encoding, no request is sent and the screen stays empty with no message.
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(GetServiceTimeOut.getTimeOut());
        client.post(this, getString(R.string.GetPhotosByRefNo), se, "text/xml", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                XMLParser parser = new XMLParser();
                // Photo elements are read in document order, so the grid keeps the server's order.
                NodeList nl = parser.getDomElement(response).getElementsByTagName("Photo");
                DBHelper obj = new DBHelper(PhotoViewFragment.this);
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < nl.getLength(); i++) {
                    ViewPhotosHelper.View_Photos photo = new ViewPhotosHelper.View_Photos();
                    // Exactly one of ClaimRefNo and BreakinID carries the reference; the other is
                    // stored as an empty string.
                    photo.ClaimRefNo = isFTPhoto ? refNo : "";
                    photo.BreakinID = isFTPhoto ? "" : refNo;
                    photo.VehRegNo = vehRegNo;
                    photo.ImageUrl = parser.getValue((Element) nl.item(i), "ImageUrl");
                    photo.isFTPhoto = String.valueOf(isFTPhoto);
                    photo.CreatedDateTime = AppConstants.sdf.format(new Date());
                    // A newly listed photo gets the same created and modified time.
                    photo.ModifiedDateTime = photo.CreatedDateTime;
                    obj.InsertUpdateView_Photos(photo);
                    urls.add(photo.ImageUrl);
                }
                showPhotos(urls.toArray(new String[urls.size()]), photoSelectionFolder, refNo);
            }

            @Override
            public void onFailure(Throwable e) {
                CrashReport.logReport(className + " Method name:getPhotoUrls()->onFailure()", e.getMessage(), PhotoViewFragment.this);
                // On failure, nothing is stored or shown apart from the short message.
                Toast.makeText(PhotoViewFragment.this, R.string.error_common, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPhotos(final String[] urls, String photoSelectionFolder, String claimRefNo) {
        // An empty list only adds a toast; the grid is still set up, with no cells.
        if (urls.length == 0) {
            Toast.makeText(this, "No photos found", Toast.LENGTH_SHORT).show();
        }
        DrawableManager drawableManager = new DrawableManager();
        drawableManager.setImagePath(getFilesDir().getAbsolutePath());
        drawableManager.setErrorImage(getResources().getDrawable(R.drawable.imagenotfound));
        GridViewAdapter gridAdapter = new GridViewAdapter(this, urls, null, photoSelectionFolder, claimRefNo);
        gridAdapter.setdrawableManager(drawableManager);
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The file name is the last path segment of the URL, so a URL ending in /a/p1.jpg
                // opens photoFolder/p1.jpg. Two URLs with the same last segment map to the same
                // file.
                String[] segments = urls[position].split("/");
                showPhoto(photoFolder + "/" + segments[segments.length - 1]);
            }
        });
    }

    /**
     * The stored file is encrypted with the device IMEI; a plain copy is written for the viewer,
     * which loads from a file path, and deleted on OK.
     */
    private void showPhoto(String path) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(R.layout.view_photo_dialog);
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText("View Photo");
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) dialog.findViewById(R.id.ImageView02);
        ((ImageView) dialog.findViewById(R.id.ImageView02_old)).setVisibility(View.GONE);
        imageView.setMaxScale(3.0f);
        // Kept in the cache directory, away from the encrypted photos, under the original name
        // prefixed with view_.
        final File plainFile = new File(getCacheDir(), "view_" + new File(path).getName());
        try {
            FileOutputStream fos = new FileOutputStream(plainFile);
            try {
                fos.write(EncrypDecryptUtil.getBitmapfromPath(this, path, AdhocUtil.getImei(this)));
            } finally {
                // Closed in finally, so a failed decrypt or write does not leave the stream open.
                fos.close();
            }
            imageView.setImageFile(plainFile.getAbsolutePath());
        } catch (Exception e) {
            // On any failure the dialog still opens, with an empty viewer.
            CrashReport.logReport(className + " Method name:showPhoto()", e.getMessage(), this);
        }
        dialog.findViewById(R.id.OK_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                plainFile.delete();
            }
        });
        dialog.show();
    }
}
