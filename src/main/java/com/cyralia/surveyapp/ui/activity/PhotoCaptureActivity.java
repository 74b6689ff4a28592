/*
 * Runs a simple camera screen. The camera is opened in onResume and released in onPause, and the
 * preview starts once both the camera and the drawing surface exist, whichever arrives second. One
 * tap takes one picture, which is encrypted to a file and recorded against the claim named in the
 * intent extras. The activity then finishes, with RESULT_OK only when both of those steps worked.
 */
package com.cyralia.surveyapp.ui.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;

import java.util.Date;

/**
 * In-app camera for the survey. The picture is encrypted into the claim's folder under the
 * "filepath" extra and recorded as a survey attachment, the same way the survey stores its own
 * captures; the survey then reloads its photo grid.
 */
public class PhotoCaptureActivity extends Activity implements SurfaceHolder.Callback {

    private String className = "Inside PhotoCaptureActivity";
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_capture);
        ((SurfaceView) findViewById(R.id.capture_surface)).getHolder().addCallback(this);
        findViewById(R.id.capture_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no camera is open. The button is disabled before
                // capturing, so a second tap cannot start another picture.
                if (camera != null) {
                    v.setEnabled(false);
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera c) {
                            setResult(savePhoto(data) ? RESULT_OK : RESULT_CANCELED);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opened on every resume because onPause releases it.
            camera = Camera.open();
            // If the surface is already there, the preview starts here; otherwise surfaceCreated
            // starts it.
            if (holder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            CrashReport.logReport(className + " Method name:onResume()", e.getMessage(), this);
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Stopping and releasing here frees the camera while this screen is not in front. The
            // field is cleared so that a later tap or surface callback does not use the released
            // camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            CrashReport.logReport(className + " Method name:startPreview()", e.getMessage(), this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that onResume does not attach the preview to a destroyed surface.
        holder = null;
    }

    /**
     * Named "claimNo_time.jpg" and tagged with the survey type, like the survey's own captures.
     */
    private boolean savePhoto(byte[] data) {
        try {
            // One timestamp serves both the file name and the database record, so the two match.
            // With claim number C12 and time 1000, the file is C12_1000.jpg.
            long attachedTime = new Date().getTime();
            int claimId = getIntent().getIntExtra("claimid", 0);
            String claimNo = getIntent().getStringExtra("claimNo");
            if (claimNo == null) {
                claimNo = "";
            }
            String path = EncrypDecryptUtil.getEncryptedImage(data, getIntent().getStringExtra("encryptkey"),
                    getIntent().getStringExtra("filepath"), claimId, claimNo + "_" + attachedTime + ".jpg");
            // A null or empty path counts as failure and skips the database write; any exception
            // also ends in false.
            return path != null && path.length() > 0
                    && new ClaimHelper(this).setImagePath(path, claimId, claimNo, String.valueOf(attachedTime),
                    getIntent().getStringExtra("surveytype"));
        } catch (Exception e) {
            CrashReport.logReport(className + " Method name:savePhoto()", e.getMessage(), this);
            return false;
        }
    }
}
