/*
 * Shows a break-in notification's details and fetches that break-in's photo record from a
 * view-photo API. It downloads and unpacks the break-in's photo zip into a per-break-in folder,
 * lists the stored photos as thumbnails in a grid, opens a tapped photo full size, and submits a
 * garage quotation. The API result fills objViewPhoto, which a download needs. A download chains
 * DownloadZipFile, UnpackZip, CheckAndShowPhotos and LoadPhotosInGrid, and the last of these hands
 * the thumbnails to the adapter. Photos are stored encrypted with the device IMEI and decrypted
 * for display, and one ProgressDialog in pd stays up across the download and unpack tasks.
 */
package com.cyralia.surveyapp.PPN;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyralia.surveyapp.PPN.adapter.ImageAdapterPPN;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel;
import com.cyralia.surveyapp.PPN.model_json.SubmitEstimationDataModel;
import com.cyralia.surveyapp.PPN.model_json.ViewPhotoDataModel;
import com.cyralia.surveyapp.domain.BreakinAttachments;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.network.ApiCallAsyncTask;
import com.cyralia.surveyapp.network.ApiCallAsyncTaskDelegate;
import com.cyralia.surveyapp.network.ApiResponseModel;
import com.cyralia.surveyapp.network.ResponseParser;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp.ui.fragment.BaseDetailFragment;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp.util.NetworkUtils;
import com.cyralia.surveyapp_revamp.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

public class SubmitQuoteFragment  extends BaseDetailFragment{

    Activity activity;
    ResponseParser responseParser;
    EditText edit_ppn_quotation;
    Button submit;
    ImageAdapterPPN adapter;
    private ClaimHelper claimHelper;
    private List<SurveyAttachments> attach;
    private MyGridView gridview;
    int count;
    int photo_position;
    private static final String TAG = "SubmitQuoteFrgmt--->>";

    /**
     * Private preferences named "demopref". The garage id read from them in onCreateView is sent
     * with each quote.
     */
    private SharedPreferences SP;

    ProgressBar progress_imageload;
    LinearLayout lay_loading;
    Drawable error_indicator;
    Button downloadPhoto,refreshPhoto;
    private final String FileFormat = ".jpg";
    Photo photo = new Photo();
    /**
     * Stays empty until CheckAndCreateFolder runs. It ends with a separator, so a break-in folder
     * is formed by appending the id directly, e.g. ".../folder/" + "123".
     */
    String MainFolderPath = "";
    String GarageID = "";
    TextView ppn_txt_custname,ppn_txt_breakinid,ppn_txt_regno,ppn_txt_chassisno,ppn_txt_engineno,ppn_txt_insured_name,ppn_txt_photos;
    /**
     * Created in DownloadZipFile.onPreExecute. It is dismissed by DownloadZipFile.onPostExecute on
     * failure, or by UnpackZip.onPostExecute otherwise, so the same dialog spans both tasks.
     */
    ProgressDialog pd;
    /**
     * Holds the files found by CheckAndShowPhotos. It is cleared and refilled on each scan, and
     * LoadPhotosInGrid reads it on its background thread.
     */
    ArrayList<BreakinAttachments> arrPhoto;
    /**
     * Read from the hosting activity's intent. Its BreakinId names the photo folder, is sent to
     * the view-photo API and goes into every submitted quote.
     */
    N_AC_DataModel.notification_data_Class objNotification;
    /**
     * Null until the view-photo API returns at least one row. It supplies the download URL, the
     * archive name and the insured name.
     */
    ViewPhotoDataModel.viewphoto_data_Class objViewPhoto;
    /**
     * Packs the notification into the fragment arguments under "Notification", with fragment_type
     * set to "submit_quote". onCreateView itself reads the notification from the hosting
     * activity's intent extras.
     */
    public static SubmitQuoteFragment newInstance(N_AC_DataModel.notification_data_Class nc) {
        SubmitQuoteFragment fragment = new SubmitQuoteFragment();
        Bundle args = new Bundle();
        args.putString("fragment_type", "submit_quote");
        args.putSerializable("Notification",nc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order of steps matters here. CheckAndCreateFolder sets MainFolderPath and the intent
     * supplies objNotification before CheckAndShowPhotos builds the break-in folder path from
     * both. Init must look up the views before SetFields and the photo checks use them. SetFields
     * first runs before any API result, so the insured name starts blank.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            Log.d(TAG,"--saved instance called--");
        }

        activity = getActivity();
        arrPhoto = new ArrayList<>();
        // The garage id defaults to an empty string when the key is absent.
        SP= getActivity().getSharedPreferences("demopref", Context.MODE_PRIVATE);
        GarageID = SP.getString("USER_GARAGE_ID","");
        CheckAndCreateFolder();
        View view = inflater.inflate(R.layout.fragment_ppn_notification_detail, container, false);
        Log.v("SurveyDetailFragment", "onCreateView");
        String resourceType = (String) view.getTag();
        System.out.println("resourceType ==>" + resourceType);
        //---------------HEADER  ---------------------------------
        TextView txt_title = (TextView) getActivity().findViewById(R.id.toolbar_title);

        // The toolbar belongs to the hosting activity. If its title view is not found, the
        // resulting exception is caught and printed.
        try {
            txt_title.setText("Submit Quote");
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        Intent intent = getActivity().getIntent();
        Bundle nBundle = intent.getExtras();
        objNotification = (N_AC_DataModel.notification_data_Class) nBundle.getSerializable("Notification");
        lay_loading = (LinearLayout) view.findViewById(R.id.lay_loading);
        progress_imageload = (ProgressBar)view.findViewById(R.id.progress_imageload);
        // Progress is a percentage from 0 to 100, matching the values LoadPhotosInGrid publishes.
        // The loading layout stays hidden until that task starts.
        progress_imageload.setMax(100);
        progress_imageload.setProgress(0);
        lay_loading.setVisibility(View.GONE);
        Init(view);
        SetFields();
        claimHelper = new ClaimHelper(getActivity());
        gridview = (MyGridView) view.findViewById(R.id.gridview);
        // The adapter starts empty, and LoadPhotosInGrid later fills it through setupArray.
        adapter = new ImageAdapterPPN(getActivity().getApplicationContext());
        adapter.notifyDataSetChanged();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // These are held on the listener rather than per click, so the OK handler can delete
            // the temp file written for the latest tapped photo.
            File imageFileToDisplayInAlertDialog = null;
            File imageFolderToDisplayInAlertDialog = null;
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
                dialog.setContentView(com.cyralia.surveyapp_revamp.R.layout.view_photo_dialog);
                TextView dialogHeader = (TextView) dialog.findViewById(com.cyralia.surveyapp_revamp.R.id.dialogTitle);
                dialogHeader.setText("View Photo");
                SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) dialog.findViewById(com.cyralia.surveyapp_revamp.R.id.ImageView02);
                ImageView imageView_old = (ImageView) dialog.findViewById(com.cyralia.surveyapp_revamp.R.id.ImageView02_old);

                // Below API level 10 a plain ImageView shows the decoded bitmap. Otherwise the
                // zoomable view, capped at 3x, loads the image from a file path, which is why a
                // decrypted temporary copy is written below.
                if (Build.VERSION.SDK_INT < 10) {
                    imageView_old.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setMaxScale(3.0f);
                    imageView.setVisibility(View.VISIBLE);
                    imageView_old.setVisibility(View.GONE);
                }
                Photo ph = null;
                String strPath = "";
                try {
                    ph = new Photo();
                    // The tapped position indexes the grid's own photo list, so skipped files do
                    // not shift it. Only the last path segment is kept, and it
                    // is re-rooted under the current breakin folder.
                    String file_nm = adapter.getPhoto(position).getLocalFilePath();
                    // E.g. a grid path "/x/123/img1.jpg" yields "img1.jpg", and the path opened
                    // becomes MainFolderPath + "123/img1.jpg".
                    String[] imgArray = file_nm.split("/");
                    file_nm = imgArray[imgArray.length - 1];
                    strPath = MainFolderPath + objNotification.BreakinId + "/" + file_nm;
                    ph.setLocalFilePath(strPath);
                } catch (Exception e) {
                    Log.d("","");
                }

                try {
                    if (ph != null) {

                        // The stored file is decrypted with the device IMEI, the same value
                        // UnpackZip passes when encrypting each entry.
                        Bitmap imageBitmap =  ImageUtils.getBitmapFromByteArray(EncrypDecryptUtil.getBitmapfromPath(activity,strPath, AdhocUtil.getImei(activity)));
                        // The temp name is "user" plus the day, month, year, hour, minute and
                        // second joined by underscores, then ".jpg". Two taps within the same
                        // second therefore share a name.
                        String str_imgFileName = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
                        // The temp folder sits in the app's private cache. Its contents are
                        // removed when OK is pressed.
                        imageFolderToDisplayInAlertDialog = new File(activity.getCacheDir(), "VPtmpFile");
                        if (!imageFolderToDisplayInAlertDialog.isDirectory()) {
                            imageFolderToDisplayInAlertDialog.mkdir();
                        }
                        imageFileToDisplayInAlertDialog = new File(imageFolderToDisplayInAlertDialog, "user" + str_imgFileName + ".jpg");
                        try {
                            imageFileToDisplayInAlertDialog.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(imageFileToDisplayInAlertDialog);
                            if (imageBitmap != null) {
                                // The decrypted bitmap is re-encoded as JPEG at quality 100 so the
                                // zoomable view can read it from disk.
                                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (Build.VERSION.SDK_INT < 10) {
                            if (imageBitmap != null) {
                                imageView_old.setImageBitmap(imageBitmap);
                            }
                        } else {
                            imageView.setImageFile(imageFileToDisplayInAlertDialog.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // OK is the only way to close this dialog, so this handler is where the decrypted
                // temp copies get removed.
                Button dialogButton = dialog.findViewById(R.id.OK_Btn);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Deleting temp files
                        try {
                            if (imageFileToDisplayInAlertDialog != null ){
                                if(imageFileToDisplayInAlertDialog.exists()){
                                    imageFileToDisplayInAlertDialog.delete();
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        try {
                            // Every file in the temp folder is removed, so copies left by earlier
                            // taps are cleared as well.
                            if(imageFolderToDisplayInAlertDialog.isDirectory()){
                                File[] chileFiles = imageFolderToDisplayInAlertDialog.listFiles();
                                for (File file : chileFiles) {
                                    file.delete();
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

                // Because the dialog is not cancellable, back does not dismiss it without the
                // cleanup above running.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        setDelayAdapterHeight();

        // Photos from an earlier download show at once. The API call then fetches the record that
        // enables downloading and supplies the insured name.
        CheckAndShowPhotos();
        ViewPhotoApi();
        return view;
    }

    /**
     * Looks up the detail views and wires the buttons. Download and refresh share
     * DownloadListener, so both start the same download. A failed lookup is caught and leaves the
     * later fields null.
     */
    public void Init(View v){
        try{
            ppn_txt_custname = (TextView)v.findViewById(R.id.ppn_txt_custname);
            ppn_txt_breakinid = (TextView)v.findViewById(R.id.ppn_txt_breakinid);
            ppn_txt_regno = (TextView)v.findViewById(R.id.ppn_txt_regno);
            ppn_txt_chassisno = (TextView)v.findViewById(R.id.ppn_txt_chassisno);
            ppn_txt_engineno = (TextView)v.findViewById(R.id.ppn_txt_engineno);
            ppn_txt_insured_name = (TextView)v.findViewById(R.id.ppn_txt_insured_name);
            ppn_txt_photos = (TextView)v.findViewById(R.id.ppn_txt_photos);
            downloadPhoto = (Button)v.findViewById(R.id.downloadPhoto);
            downloadPhoto.setOnClickListener(DownloadListener);
            refreshPhoto = (Button)v.findViewById(R.id.refresPhoto);
            refreshPhoto.setOnClickListener(DownloadListener);
            submit = (Button)v.findViewById(R.id.submit);
            submit.setOnClickListener(SubmitListener);
            edit_ppn_quotation = (EditText)v.findViewById(R.id.edit_ppn_quotation);
        }
        catch (Exception ex){
            Log.d("","");
        }

    }

    /**
     * Copies notification fields through GetFormattedString into the labels. The insured name
     * comes from objViewPhoto, so it is blank on the first call from onCreateView and filled in
     * when reportApiResult calls this again.
     */
    public void SetFields(){

        try{
            if(objNotification != null) {
                ppn_txt_custname.setText(GetFormattedString(objNotification.CustomerName));
                ppn_txt_breakinid.setText(GetFormattedString(objNotification.BreakinId));
                ppn_txt_regno.setText(GetFormattedString(objNotification.RegistrationNo));
                ppn_txt_chassisno.setText(GetFormattedString(objNotification.ChasisNo));
                ppn_txt_engineno.setText(GetFormattedString(objNotification.EngineNo));
                if (objViewPhoto != null){
                    if (objViewPhoto.InsuredName !=null){
                        ppn_txt_insured_name.setText(GetFormattedString(objViewPhoto.InsuredName));
                    }
                    else{
                        ppn_txt_insured_name.setText("");
                    }

                }
                else {
                    ppn_txt_insured_name.setText("");
                }

            }
        }
        catch (Exception ex){
            Log.d("","");
        }
    }

    /**
     * Normalises server text. Null and the literal word "null" in any case become empty, and
     * anything else is trimmed. E.g. null gives "", "NULL" gives "", and "  MH12 " gives "MH12".
     */
    public String GetFormattedString(String param){
        String strRet = "";
        try{
            if (param == null){
                param = "";
            }
            if (param.equalsIgnoreCase("null")){
                param = "";
            }
            strRet = param.trim();
        }
        catch (Exception ex){
            Log.d("","");
        }
        return strRet;
    }

    private void setDelayAdapterHeight() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * Requests the photo record for the notification's break-in id, and reportApiResult receives
     * the reply. Without a network a no-internet message is shown and objViewPhoto keeps its
     * current value.
     */
    public void ViewPhotoApi()
    {
        try {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                String BreakinID = objNotification.BreakinId;
                ViewPhotoDataModel obj = new ViewPhotoDataModel();
                ApiCallAsyncTask apiCall = obj.GetViewPhotoDataAsyncTask(activity, BreakinID);
                // The progress indicator cannot be cancelled, so the user waits for the reply.
                apiCall.setProgressBarCancellable(false);
                apiCall.setProgressBarMessage("Please wait...");
                apiCall.setApiCallAsyncTaskDelegate(new reportApiResult());
                apiCall.execute();
            } else {
                AdhocUtil.ShowNoInternetMessage(activity);
            }
        } catch (Exception ex) {
            Log.d("","");
        }
    }

    /**
     * Must run before anything builds a path from MainFolderPath. If an exception is thrown before
     * the assignment, it is printed and MainFolderPath stays empty.
     */
    public void CheckAndCreateFolder(){
        try{
            // The path is the external storage root with the app's internal files path appended to
            // it, not either one alone; mkdirs creates the missing parent folders too.
            String PhotoFolder = Environment.getExternalStorageDirectory().getPath()+getActivity().getFilesDir();
            // The folder name comes from a string resource, and the path ends with "/" so callers
            // can append the break-in id directly.
            MainFolderPath = PhotoFolder+"/"+getActivity().getString(com.cyralia.surveyapp_revamp.R.string.folderPPNBreakInPhotoDownload)+"/";
            File file = new File(MainFolderPath);
            if(!file.exists())
                file.mkdirs();
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Passing true shows the photos heading with the refresh button, and false shows the no-photos
     * text with the download button. After each call exactly one of the two buttons is visible.
     */
    public void TogglePhotosAvailable(boolean flag)
    {
        if (flag)
        {
            ppn_txt_photos.setText(activity.getResources().getString(R.string.ppn_breakin_photos));
            downloadPhoto.setVisibility(View.GONE);
            refreshPhoto.setVisibility(View.VISIBLE);
        }
        else {
            ppn_txt_photos.setText(activity.getResources().getString(R.string.ppn_no_photos));
            downloadPhoto.setVisibility(View.VISIBLE);
            refreshPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Scans MainFolderPath + BreakinId for photo files and starts LoadPhotosInGrid for them. A
     * missing or empty folder, or one holding only subfolders and zips, switches the view to the
     * no-photos state.
     */
    public void CheckAndShowPhotos(){
        try{
            File mediaStorageDir = new File(MainFolderPath+objNotification.BreakinId);
            if (mediaStorageDir.exists())
            {
                File[] listFIles = mediaStorageDir.listFiles();
                arrPhoto.clear();
                if (listFIles != null && listFIles.length > 0)
                {
                    // Marked available before the scan, then reset to unavailable below if every
                    // entry was skipped.
                    TogglePhotosAvailable(true);
                    for (File file : listFIles) {
                        if (file.isDirectory()){
                            continue;
                        }
                        // Zip files are skipped because the downloaded archive is saved into this
                        // same folder until UnpackZip deletes it.
                        if (file.getName().toString().toLowerCase().endsWith((".zip"))){
                            continue;
                        }
                        BreakinAttachments objPhoto = new BreakinAttachments();
                        objPhoto.setAttachPath(file.getAbsolutePath());
                        objPhoto.setAttach_time("");
                        arrPhoto.add(objPhoto);
                    }

                    if (arrPhoto.size() == 0){
                        TogglePhotosAvailable(false);
                    }
                    else {
                        // Thumbnail decoding runs off the UI thread, and the grid is updated only
                        // when the task finishes.
                        new LoadPhotosInGrid().execute(0.0f);
                    }
                }
                else{
                    TogglePhotosAvailable(false);
                }
            }
            else{
                TogglePhotosAvailable(false);
            }

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Starts a download only when the view-photo record has a non-empty URL and a non-empty photo
     * name. Otherwise the user is told photos are unavailable.
     */
    View.OnClickListener DownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try{
                if (objViewPhoto.DownloadFileUrl != null  &&  objViewPhoto.DownloadFileUrl.length() > 0 && objViewPhoto.PhotoName != null && objViewPhoto.PhotoName.isEmpty() == false) {
                    // The download takes its URL from objViewPhoto and its folder from
                    // objNotification, not from these arguments.
                    DownloadZipFile downloadTask = new DownloadZipFile("", "");
                    downloadTask.execute();
                }
                else {
                    ShowToast("Photos Not Available!");
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    };


    /**
     * Sends the trimmed quotation text as ServiceAmt, together with the break-in id and the stored
     * garage id. Blank input only shows a prompt and sends nothing.
     */
    View.OnClickListener SubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try{
                String quote =edit_ppn_quotation.getText().toString().trim();
                if (quote.length() >  0 ){
                    SubmitEstimationDataModel.estimation_data_Class objEstimation = new SubmitEstimationDataModel.estimation_data_Class();
                    objEstimation.BreakinId = objNotification.BreakinId;
                    objEstimation.GarageId = GarageID;
                    objEstimation.ServiceAmt = edit_ppn_quotation.getText().toString().trim();
                    SubmitEstimationApi( objEstimation);
                }
                else {
                    ShowToast("Please Enter Quotation");
                }

            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        }
    };
    public void ShowToast(String msg){
        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Posts the estimate when a network is available, and submitApiResult handles the reply. The
     * progress message cannot be cancelled by the user.
     */
    public void SubmitEstimationApi(SubmitEstimationDataModel.estimation_data_Class req)
    {
        try {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                SP.getString("USER_GARAGE_ID", "");
                SubmitEstimationDataModel obj = new SubmitEstimationDataModel();
                ApiCallAsyncTask apiCall = obj.SubmitEstimationDataAsyncTask(activity, req);
                apiCall.setProgressBarCancellable(false);
                apiCall.setProgressBarMessage("Submitting quote please wait...");
                apiCall.setApiCallAsyncTaskDelegate(new submitApiResult());
                apiCall.execute();
            } else {
                AdhocUtil.ShowNoInternetMessage(activity);
            }
        } catch (Exception ex) {
            Log.d("","");
        }
    }

    /**
     * Shows msg in an alert. When ToBeclosed is true, OK also sets result code 105 on the hosting
     * activity and finishes it.
     */
    private void ShowMessage(String msg,final boolean ToBeclosed) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("ICICI Lombard");
        alertDialog.setMessage(msg);
        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ToBeclosed){
                    activity.setResult(105);
                    activity.finish();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Parses the view-photo reply, keeps its first row in objViewPhoto and then refreshes the
     * labels. With no rows or no parsed reply, "Data Not Found" is shown and objViewPhoto keeps
     * its earlier value.
     */
    private class reportApiResult implements ApiCallAsyncTaskDelegate {
        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            responseParser = new ResponseParser(activity);

            ViewPhotoDataModel.viewPhotoData_response_Class objRes = (ViewPhotoDataModel.viewPhotoData_response_Class) responseParser.getViewPhotoResponse(apiResponseModel.getResponseData());
            try {
                int sizeOfDatalist = 0;

                if (objRes != null) {

                    if (objRes.ViewPhoto_NEWResult != null && objRes.ViewPhoto_NEWResult.size() > 0) {
                        sizeOfDatalist = objRes.ViewPhoto_NEWResult.size();
                        objViewPhoto = objRes.ViewPhoto_NEWResult.get(0);
                        if (objRes.ViewPhoto_NEWResult.size() <= 0) {
                            Toast.makeText(activity, "Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Data Not Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Data Not Found", Toast.LENGTH_SHORT).show();
                }
                SetFields();
            }catch (Exception ex){
                Log.d("","");
            }
        }

        @Override
        public void onApiCancelled() {

        }
    }

    /**
     * Downloads the photo archive into the break-in folder behind a determinate progress dialog,
     * then hands the saved file to UnpackZip. Any exception sets downloadFailed, which
     * onPostExecute checks before going on.
     */
    public class DownloadZipFile extends AsyncTask<String, String, Void> {
        private String downloadURL = "", filePathPhoto,filePathVIR;
        private String breakinId = "";
        private boolean downloadFailed = false;

        public DownloadZipFile(String downloadURL, String breakinId) {
            this.downloadURL = downloadURL;
            this.breakinId = breakinId;
        }

        @Override
        protected void onPreExecute() {
            // pd is kept on the fragment so that UnpackZip can dismiss it once unpacking ends.
            pd = new ProgressDialog(activity);
            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pd.setMessage("Downloading...");
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(false);
            pd.setMax(100);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            try {
                super.onProgressUpdate(progress);
                // Values arrive as strings holding whole percentages, e.g. "25".
                pd.setProgress(Integer.parseInt(progress[0]));
                Log.d(TAG,"Inside Progress - "+progress[0]);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // The break-in folder is created if it is absent. mkdir makes only this last
                // level, so CheckAndCreateFolder must already have created MainFolderPath.
                File file = new File(MainFolderPath+objNotification.BreakinId);
                if (!file.exists()) {
                    file.mkdir();
                }
                filePathPhoto = file.getAbsolutePath()+File.separator+objViewPhoto.PhotoName;
                // On Android File.separator is "/", so the URL is the base URL, a slash and the
                // photo name.
                URL url = new URL(objViewPhoto.DownloadFileUrl+File.separator+objViewPhoto.PhotoName);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.connect();
                // The length from this first connection scales the progress, while the bytes
                // themselves are read through a separate stream from url.openStream().
                int lenghtOfFile = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(filePathPhoto);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    // Gives the percentage of bytes read so far, e.g. 512 of 2048 bytes gives
                    // 512*100/2048 = 25. Because total is a long, total*100 does not overflow an
                    // int.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                downloadFailed = true;
            } finally {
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
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The unpack task is started only when the download completed. On failure the
            // progress dialog is closed and the user is told.
            if (downloadFailed) {
                pd.dismiss();
                ShowToast("Download failed, please try again");
                return;
            }
            // The saved archive path is the single argument to UnpackZip, and this task's
            // breakinId is passed on as given.
            UnpackZip zip_vir = new UnpackZip(breakinId,"1");
            zip_vir.execute(filePathPhoto);
        }

    }

    /**
     * Reads each archive passed in, stores every file entry encrypted under the break-in folder,
     * deletes the archive and refreshes the grid. Each entry is read fully into memory before
     * encryption, so the heap must hold the largest entry.
     */
    public class UnpackZip extends AsyncTask<String, Void, Void> {
        String zip ="";
        private String breakin, id;
        File mediaFolder;

        public UnpackZip(String breakin, String id) {
            this.breakin = breakin;
            this.id = id;
        }

        @Override
        protected Void doInBackground(String... zipFilePath) {
            int size = zipFilePath.length;
            for (int i = 0; i < size; i++) {
                ZipInputStream zin = null;
                try {
                    zip = zipFilePath[i];
                    // mediaFolder is also read in onPostExecute to check whether any files were
                    // written.
                    mediaFolder = new File(MainFolderPath+objNotification.BreakinId);
                    InputStream fin = new FileInputStream(zipFilePath[i]);
                    zin = new ZipInputStream(new BufferedInputStream(
                            fin));

                    // The IMEI is fetched once per archive and used for every entry in it.
                    String imei = AdhocUtil.getImei(activity);

                    ZipEntry ze = null;
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((ze = zin.getNextEntry()) != null) {
                        String entryFileName = ze.getName();
                        // Entries whose resolved path would leave the break-in folder, such as
                        // names containing "..", are skipped and never written.
                        if (!isInsideFolder(mediaFolder, entryFileName)) {
                            zin.closeEntry();
                            continue;
                        }
                        if (ze.isDirectory()) {
                            // Directory paths are joined to the breakin id with a separator
                            // between them, like the folder used in isInsideFolder. An entry
                            // named "sub/" under breakin "123" therefore creates ".../123/sub/".
                            File dir = new File(MainFolderPath+objNotification.BreakinId + File.separator + entryFileName);
                            dir.mkdirs();
                        } else {
                            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                            while ((count = zin.read(buffer)) != -1) {
                                outstr.write(buffer, 0, count);
                            }
                            byte[] encryptedByteData = outstr.toByteArray();
                            // Each extracted photo is stored encrypted with the device IMEI
                            EncrypDecryptUtil.getEncryptedImageNew(encryptedByteData, imei,MainFolderPath,objNotification.BreakinId,entryFileName);
                            zin.closeEntry();
                        }
                    }
                    zin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (zin != null) {
                        try {
                            zin.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Compares canonical paths, so ".." segments and symbolic links are resolved first. With
         * folder "/x/123", "a.jpg" gives "/x/123/a.jpg" and passes, while "../a.jpg" gives
         * "/x/a.jpg" and fails. Requiring the trailing separator also rejects the folder itself
         * and siblings such as "/x/1234".
         */
        private boolean isInsideFolder(File folder, String entryName) throws IOException {
            String folderPath = folder.getCanonicalPath();
            String entryPath = new File(folder, entryName).getCanonicalPath();
            return entryPath.startsWith(folderPath + File.separator);
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // zip holds the last archive path processed. It is deleted before the folder is
                // listed, so it is not counted as a photo.
                File file = new File(zip);
                if(file.exists())
                    file.delete();
            }
            catch(Exception ex){ex.printStackTrace();}
            listFIles = mediaFolder.listFiles();
            // pd is dismissed on both branches. When files are present, CheckAndShowPhotos rescans
            // the folder and reloads the grid.
            if (listFIles.length <= 0) {
                Toast.makeText(activity,
                        "There are no photos for this Breakin ID",
                        Toast.LENGTH_LONG).show();
                pd.dismiss();
            } else {
                pd.dismiss();
                CheckAndShowPhotos();
            }
        }

    }
    /**
     * Folder listing written by UnpackZip.onPostExecute when checking for extracted photos.
     */
    File[] listFIles = null;

    /**
     * Decrypts and decodes each file in arrPhoto off the UI thread and builds scaled JPEG
     * thumbnails in Photo objects. It reports progress as a percentage and hands the list to the
     * adapter on the UI thread.
     */
    public class LoadPhotosInGrid extends AsyncTask<Float, Float, Void> {
        private ArrayList<Photo> loadedPhotos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (lay_loading !=null){
                lay_loading.setVisibility(View.VISIBLE);
            }
            if (progress_imageload != null){
                progress_imageload.setProgress(0);
            }
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            if (progress_imageload != null && values != null && values.length >0) {
                // The bar update is posted 100 ms later through a Handler, so the bar can trail
                // the work slightly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_imageload.setProgress(Math.round(values[0]));
                    }
                },100);
            }
        }

        @Override
        protected Void doInBackground(Float... values) {
            try{
                Date start = new Date();
                publishProgress(0.0f);
                ArrayList<Photo> PhotoList = new ArrayList<Photo>();
                try {
                    List<BreakinAttachments> list = arrPhoto;
                    int size = list.size();
                    String imei = AdhocUtil.getImei(getActivity());

                    if (arrPhoto.size() > 0) {
                        for (int i = 0; i < size; i++) {
                            File file = new File(((list.get(i)).getAttachPath()));

                            // Files removed since the scan are skipped silently, and only files
                            // that still exist become thumbnails.
                            if (file.exists()){
                                try {
                                Photo photo = new Photo();
                                String file_nm = file.getAbsolutePath();
                                String[] imgArray = file_nm.split("/");
                                file_nm = imgArray[imgArray.length - 1];

                                byte[] outputData = EncrypDecryptUtil.getBitmapfromPath(activity,(list.get(i).getAttachPath()), imei);
                                photo.setLocalFilePath(((list.get(i)).getAttachPath()));
                                // decodeByteArray returns null for bytes that are not an image.
                                // Any resulting exception is caught for that file alone, so a
                                // single bad file is skipped and the remaining thumbnails load.
                                Bitmap temp = ImageUtils.getScaledImage(BitmapFactory.decodeByteArray(outputData, 0, outputData.length));
                                System.out.println("time stamp in getpathvalues" + ((list.get(i)).getAttach_time()));
                                photo.setAttachTime(((list.get(i)).getAttach_time()));
                                // The thumbnail is kept as compressed JPEG bytes rather than as a
                                // Bitmap object.
                                photo.setThumbnailBitmapByteArray(ImageUtils
                                        .getBitmapAsByteArrayJpeg(temp));
                                photo.setThumbnailBitmap(null);
                                photo.setThumbnailDrawable(null);
                                photo.setDisplayLabel(file_nm);
                                PhotoList.add(photo);
                                } catch (Exception e) {
                                    Log.d(TAG,"Error loading thumbnail->"+e.getMessage());
                                }
                            }
                            // Publishes progress after each file except the first, as a share of
                            // size. With 4 files, i=1 gives 25 and i=3 gives 75; 0 was already
                            // published, and 100 follows the loop.
                            if (i > 0){
                                try{
                                    publishProgress(((float)i /(float)size) * 100);
                                }catch (Exception ex){
                                    Log.d("","");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG,"Error in getPathValues()->"+e.getMessage());
                }
                // The list is handed to the adapter in onPostExecute on the UI thread.
                loadedPhotos = PhotoList;

                Date end = new Date();
                long difference = end.getTime() - start.getTime();
                publishProgress(100.0f);
                Log.d("Time Taken=",""+difference);
            }catch (Exception ex){
                Log.d("","");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try{
                // loadedPhotos is null only if the outer try failed before the assignment, and
                // then the adapter keeps its old contents.
                if (loadedPhotos != null) {
                    adapter.setupArray(loadedPhotos);
                }
                adapter.notifyDataSetChanged();
                gridview.setAdapter(adapter);
                setDelayAdapterHeight();
                if (lay_loading !=null){
                    lay_loading.setVisibility(View.GONE);
                }
            }
            catch (Exception ex){
                Log.d("","");
            }
        }

    }

    /**
     * Success is detected when the raw reply contains "estimation submitted successfully" in any
     * case. That text is shown in a dialog that closes the activity on OK, and any other reply is
     * parsed and its Message shown as a toast.
     */
    private class submitApiResult implements ApiCallAsyncTaskDelegate {
        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            try {
                responseParser = new ResponseParser(activity);
                String strResponse = apiResponseModel.getResponseData().toString();
                String getMessage = "";
                if (strResponse != null && strResponse.toLowerCase().contains("estimation submitted successfully")){
                    ShowMessage(strResponse,true);
                }
                else {
                    getMessage = responseParser.getSubmitResponse(apiResponseModel.getResponseData()).Message;
                    Toast.makeText(activity, getMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Log.d("","");
            }
        }

        @Override
        public void onApiCancelled() {

        }
    }
}
