/*
 * Base for claim detail screens. It inflates a default layout, reads the fragment type from the
 * arguments, and stores captured photos. When no file path is given, the image bytes are encrypted
 * to a file under the claim-photos path, then recorded through the supplied ClaimHelper. It also
 * reads EXIF rotation for an image.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;

import java.io.File;

public class BaseDetailFragment extends Fragment {

	private static final String TAG = "BaseDetailFragment--->>";

	protected String fragmentType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.base_detail_fragment, container, false);
		Log.v("BaseDetailFragment", "onCreateView");
		return view;
	}

	/**
	 * Reads "fragment_type" from the arguments rather than the protected field, and returns null
	 * when there are no arguments or no key.
	 */
	public String getFragmentType() {
		String fragmentType = null;
		if (this.getArguments() != null) {
			fragmentType = this.getArguments().getString("fragment_type");
		}
		return fragmentType;
	}

	public void storeImageToDb(byte[] picData, String photoName, long contactId, String currentDateandTime, String cityId
		,String photoPath, int docStageMaster, ClaimHelper claimHelper) {

		try {
			String imei = AdhocUtil.getImei(getActivity());
			String rootPath = Utilities.getURI(Utilities.getClaimPhotosDataBasePath(getActivity().getApplicationContext())).getPath();

			// Encrypt and store the picture only when no path was passed in
			if (photoPath==null || photoPath.length()==0){

				// The encrypted file goes under rootPath, built from the device IMEI, the document
				// stage and the timestamp passed in.
				photoPath = EncrypDecryptUtil.getEncryptedImage(picData, imei, rootPath, docStageMaster,currentDateandTime);
			}

			// Only a non-empty path is recorded; an empty one skips the insert and shows the name
			// prompt.
			if (photoPath.length() > 0) {
				boolean inserted = claimHelper.setImagePath(photoPath, docStageMaster, photoName, String.valueOf(contactId),cityId);
				if (inserted) {
					Toast.makeText(getActivity(), "Photo captured & saved.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "There was a problem inserting. Try again", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "Please enter a name", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			CrashReport.logReport(BaseDetailFragment.class.getSimpleName() + " Method name:storeImageToDb()", e.getMessage(), getActivity());
			e.printStackTrace();
		}
	}

	/**
	 * Turns the EXIF orientation into clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
	 * ROTATE_270 gives 270. Any other tag value, or a read failure, returns 0.
	 */
	public int getOrietation(Uri targetUri) {
		int rotate = 0;
		File imageFile = new File(targetUri.getPath());
		try {
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}

			Log.d(TAG, "rotate = " + rotate);
		} catch (Exception e) {
			CrashReport.logReport(BaseDetailFragment.class.getSimpleName() + " Method name:getOrietation()", e.getMessage(), getActivity());
			e.printStackTrace();
		}
		return rotate;
	}

}
