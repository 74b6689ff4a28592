/*
 * Describes one attached photo: its local path, type, tag number and attach time, plus a thumbnail
 * in three forms. Only the byte-array thumbnail survives serialization, so after deserializing,
 * the Bitmap and Drawable getters return null until they are set again. getDisplayLabel derives
 * the label on every call instead of reading the stored field.
 */
package com.cyralia.surveyapp.domain;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.cyralia.surveyapp.util.ImageUtils;

import java.io.Serializable;

/**
 * Serializable; its Drawable and Bitmap fields are transient, as Java serialization cannot write them.
 */
public class Photo implements Serializable {
    private static String TAG = "Photo--->>";
    private String localFilePath;
    private transient Drawable thumbnailDrawable;
    private String photoType;
    private transient Bitmap thumbnailBitmap;
    /**
     * Keep the thumbnail here as bytes when it must outlive a serialize and deserialize round
     * trip.
     */
    private byte[] thumbnailBitmapByteArray;
    private String displayLabel;
    private String attachTime;
    private String tagNumber;
    public String getAttachTime() {
		return attachTime;
	}

	public void setAttachTime(String attachTime) {
		// Writes a debug log entry on every call, as setPhotoType does.
		Log.d(TAG,"--in setAttachTime()--");
		this.attachTime = attachTime;
	}

	  
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String path) {
        this.localFilePath = path;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        Log.d(TAG,"photoType = " + photoType);
        this.photoType = photoType;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }

    public Drawable getThumbnailDrawable() {
        return thumbnailDrawable;
    }

    public void setThumbnailDrawable(Drawable thumbnailDrawable) {
        this.thumbnailDrawable = thumbnailDrawable;
    }

    public byte[] getThumbnailBitmapByteArray() {
        return thumbnailBitmapByteArray;
    }

    public void setThumbnailBitmapByteArray(byte[] thumbnailBitmapByteArray) {
        this.thumbnailBitmapByteArray = thumbnailBitmapByteArray;
    }

    // Built from type, tag and attach time; the stored label is only returned by getDisplayLabel2()
    public String getDisplayLabel() {
        // Java concatenation turns null parts into the text "null". For example, type "Front" with
        // a null tag gives "Front_null_" followed by whatever ImageUtils.getfilename returns for
        // attachTime.
        return photoType+"_"+tagNumber+"_"+ImageUtils.getfilename(attachTime);
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }
    
    public String getTagNumber() {
		return tagNumber;
	}

	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}
	
	public String getDisplayLabel2(){
		return displayLabel;
	}
}
