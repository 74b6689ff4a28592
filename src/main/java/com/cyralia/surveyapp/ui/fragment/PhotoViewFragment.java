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
import com.cyralia.surveyapp.photos.DrawableManager;
import com.cyralia.surveyapp.photos.GridViewAdapter;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Despite the name, an Activity: the photos of one claim or break-in (extras CLAIMREFNO,
 * VEHREGNO1, photoSelection, photoSelectionFolder) as kept on the device under
 * photoSelectionFolder/registration/reference, and one photo full screen when tapped.
 */
public class PhotoViewFragment extends Activity {

    private String className = "Inside PhotoViewFragment";
    private String[] photoPaths;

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
            ClaimApplication.ViewPhotoRegNo = vehRegNo;
        }
        ((TextView) findViewById(R.id.photo_claim_ref)).setText(bundle.getString("photoSelection") + " " + claimRefNo);

        File folder = new File(Environment.getExternalStorageDirectory().getPath() + getFilesDir() + "/"
                + photoSelectionFolder + "/" + ClaimApplication.ViewPhotoRegNo + "/" + claimRefNo);
        List<String> paths = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // the thumbnail folder is skipped; the adapter picks thumbnails itself
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        photoPaths = paths.toArray(new String[paths.size()]);
        if (photoPaths.length == 0) {
            Toast.makeText(this, "No photos found", Toast.LENGTH_SHORT).show();
        }

        DrawableManager drawableManager = new DrawableManager();
        drawableManager.setImagePath(getFilesDir().getAbsolutePath());
        drawableManager.setErrorImage(getResources().getDrawable(R.drawable.imagenotfound));
        GridViewAdapter gridAdapter = new GridViewAdapter(this, photoPaths, null, photoSelectionFolder, claimRefNo);
        gridAdapter.setdrawableManager(drawableManager);
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showPhoto(photoPaths[position]);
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
        final File plainFile = new File(getCacheDir(), "view_" + new File(path).getName());
        try {
            FileOutputStream fos = new FileOutputStream(plainFile);
            fos.write(EncrypDecryptUtil.getBitmapfromPath(this, path, AdhocUtil.getImei(this)));
            fos.close();
            imageView.setImageFile(plainFile.getAbsolutePath());
        } catch (Exception e) {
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
