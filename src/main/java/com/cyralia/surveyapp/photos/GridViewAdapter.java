/*
 * Supplies one ImageView per entry of gridUrls to a grid. Each view first shows a progress
 * drawable. If the image's file already exists on local storage, it is decrypted and shown;
 * otherwise it is fetched through DrawableManager. The local path is the external storage path,
 * the app files directory, photoSelection, ClaimApplication.ViewPhotoRegNo and claimrefno,
 * followed by the last segment of the URL. setdrawableManager must be called before the first view
 * for a file that is not stored locally.
 */
package com.cyralia.surveyapp.photos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;

import java.io.File;
import java.util.StringTokenizer;

public class GridViewAdapter extends BaseAdapter

{	
 	 
	/**
	 * getCount reads this array's length, so the array must be set before the grid asks for items.
	 */
	protected String gridUrls[]=null; 
	Activity activity=null;
	
	DrawableManager drawableManager;
	 GridViewAdapter act=null;
	 
	 private String className = "Inside GridViewAdapter";

	    private Context cont;
	    private String photoSelection;
	    private String claimrefno;
	    public GridViewAdapter(Context context,String [] gridUrls1,GridViewAdapter activity1,String photoSelection,String claimrefno)
	    {
	        this.cont = context;
	        this.gridUrls = gridUrls1;
	        this.act=activity1;
	        this.photoSelection=photoSelection;
	        this.claimrefno=claimrefno;
	    }

	
	    public DrawableManager getdrawableManager()
		{
			return drawableManager ;
		}
		
		public void setdrawableManager(DrawableManager drawableManagerTemp)
		{
			drawableManager = drawableManagerTemp ;
		}
	
	
	public String[] getGridUrls() 
	{
		return gridUrls;
	}
	public void setGridUrls(String[] gridUrls) 
	{
		this.gridUrls = gridUrls;
	}

	
	@Override
	public int getCount() 
	{
		return gridUrls.length;
	}

    @Override
    public Object getItem(int pos) 
    {
        return gridUrls[pos];
    }

    @Override
    public long getItemId(int pos) 
    {
        return pos;
    }



    @Override  
    public View getView(int pos, View v, ViewGroup parent) 
    {
    	// Builds a new view on every call, and the recycled view v is ignored.
    	final ImageView imageView = new ImageView(cont);   
        imageView.setImageResource(R.drawable.progressdownload);
		
		if(isFilePresentInLocalStorage(gridUrls[pos]))
		{
			drawable_from_local(gridUrls[pos],imageView);
		}
		else
		{
			drawable_from_url(gridUrls[pos],imageView);
		}
		imageView.setPadding(1,1,1,1);
		 imageView.setBackgroundColor(Color.WHITE);
		 // Each cell is a fixed 240 by 240 pixels, and FIT_XY stretches the image to fill it.
		 imageView.setLayoutParams(new AbsListView.LayoutParams(240, 240));
		 imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;  
    }


private void drawable_from_url(String gridUrl,ImageView iv)
{
	// Throws NullPointerException if setdrawableManager has not been called.
	drawableManager.fetchDrawable(gridUrl,iv,cont,photoSelection,claimrefno);
}

private void drawable_from_local(String filepath,ImageView iv)
{
	
	String filepathsplit[]=filepath.split("/");
	String fileNamesplit[]=filepathsplit;
	// Only the last path segment is kept; for example, "a/b/IMG_1.jpg" gives "IMG_1.jpg".
	String fileNamesplit1=fileNamesplit[fileNamesplit.length-1];
	String filepath1="";
	// Joins the external storage path directly to the files-directory path, which already starts
	// with a separator.
	String rootPath = Environment.getExternalStorageDirectory().getPath()+cont.getFilesDir();
	
	String folderFullPath=rootPath+"/"+ photoSelection + "/";
	// prefer the thumbnail file when one exists
	try{
		// Splits the name on dots and rebuilds it as a thumbnail name. For "IMG_1.jpg" the result
		// is "IMG_1", then the file_thumb string, ".jpg", and the folder_thumb string in front.
		// Only the first two tokens are used.
		StringTokenizer stringTokenizer = new StringTokenizer(fileNamesplit1, ".");
		String fileNameSplit_temp = stringTokenizer.nextToken()+ cont.getResources().getString(R.string.file_thumb)+".";
		// A name without a dot gets no thumbnail check and keeps the full-size file name.
		if (stringTokenizer.hasMoreTokens()) {
			fileNameSplit_temp = fileNameSplit_temp + stringTokenizer.nextToken();
			String fileNameSplit_temp2 = cont.getResources().getString(R.string.folder_thumb) + fileNameSplit_temp;
			filepath1 = folderFullPath+ClaimApplication.ViewPhotoRegNo +File.separator+claimrefno + "/"+ fileNameSplit_temp2;
			File fileTemp = new File(filepath1);
			if (fileTemp.exists()) {
				fileNamesplit1 = fileNameSplit_temp2;
			}
		}
		}catch(Exception e){
			CrashReport.logReport(className +" Method name:drawable_from_local()", e.getMessage(),cont);
			Log.d("","");
		}
	
	// The path is rebuilt from fileNamesplit1, which by now is either the thumbnail name or the
	// original name.
	filepath1 = folderFullPath+ClaimApplication.ViewPhotoRegNo + File.separator+claimrefno + "/"+ fileNamesplit1;
			try
				{
			    File file=new File(filepath1);
				if (file.exists()) 
				{
					// The file is decrypted through EncrypDecryptUtil with this device's IMEI, and
					// the bytes are then decoded into a bitmap.
					byte[] imgbyte = EncrypDecryptUtil.getBitmapfromPath(cont, filepath1,AdhocUtil.getImei(cont));
						Bitmap b = ImageUtils.getBitmapFromByteArray(imgbyte);
						iv.setImageBitmap(b);
				}
			}
			catch(Exception e)
			{
				CrashReport.logReport(className +" Method name:drawable_from_local()", e.getMessage(),cont);
				e.printStackTrace();
			}catch(OutOfMemoryError e)
			{
				CrashReport.logReport(className +" Method name:drawable_from_local()", e.getMessage(),cont);
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		
	
}



/**
 * Returns true only if the full-size file exists at the built path; a thumbnail alone does not
 * count.
 */
public boolean isFilePresentInLocalStorage(String filePath) 
{
	String rootPath= null;
	boolean isfilePresentLocally=true;
	
	
	String filepathsplit[]=filePath.split("/");
	String fileNamesplit[]=filepathsplit;
	String fileNamesplit1=fileNamesplit[fileNamesplit.length-1];
	String filepath1="";
	// Unlike the path in drawable_from_local, this one adds a "/" before the files directory.
	// java.io.File collapses the doubled separator, so both build the same file path.
	rootPath = Environment.getExternalStorageDirectory().getPath()+"/"+cont.getFilesDir()+ "/" +photoSelection + "/";
	
	
	
		filepath1 =  rootPath+ClaimApplication.ViewPhotoRegNo +File.separator+claimrefno + "/"+ fileNamesplit1;
		File fileTemp = new File(filepath1);

		if (!fileTemp.exists()) 
		{
			isfilePresentLocally = false;
		} 
	
	return isfilePresentLocally;
}
    
}
