/*
 * Caches Photo objects by URL and passes image loads to one ImageDownloader shared by all
 * instances. Each fetch first registers this manager on the downloader and then queues the job.
 * When several managers exist, the downloader therefore refers to whichever fetched last. With an
 * ImageView, a cache hit sets the cached thumbnail at once; the overloads without a view always
 * queue a download. The scaled size, error image and image path are held here for other code to
 * read.
 */
package com.cyralia.surveyapp.photos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.util.ImageDownloader;

import java.util.HashMap;
import java.util.Map;

public class DrawableManager 
{
	/**
	 * Static, so every DrawableManager registers itself on, and queues jobs to, this single
	 * downloader.
	 */
	public static ImageDownloader imageDownloader = new ImageDownloader();
	/**
	 * Passed to queueJob unchanged; nothing in this class assigns it.
	 */
	Drawable drawable;
	final String TAG = "DrawableManager";
	private Drawable errorImage;
	private String imagePath;
	/**
	 * The scaled size defaults to 200 by 200 and can be read or changed only through its
	 * accessors.
	 */
	private int scaledWidth = 200;
	private int scaledHeight = 200;
	
	public DrawableManager()
	{
		// The cache exists from construction, so the lookups below never see a null map unless
		// setPhotoCache passes one.
		photoCache = new HashMap<String,Photo>();
	}

	
	public void fetchDrawableOnThread(final String urlString, ImageView imageView,Context context,String folderPhoto,String claimrefno) 
	{
		// The manager must be registered before the job is queued, so the downloader can reach
		// this manager.
		imageDownloader.setDrawableManager(this);
		imageDownloader.queueJob(urlString, imageView,drawable,context,folderPhoto,claimrefno);
	}


	public void fetchDrawable(final String urlString,ImageView imageView,Context context,String folderPhoto,String claimrefno) 
	{
		if (photoCache.containsKey(urlString)) 
		{
			
			// A cache hit shows the stored thumbnail synchronously, and no download is queued.
			imageView.setImageBitmap(photoCache.get(urlString).getThumbnailBitmap());
		} 
		else 
		{
			// not cached yet: load it through the downloader
			fetchDrawableOnThread(urlString, imageView,context,folderPhoto,claimrefno);
		}
	}
	
	public void fetchDrawableOnThread(final String urlString,Context context,String folderPhoto,String claimrefno) 
	{
		imageDownloader.setDrawableManager(this);
		// This overload queues the job without any ImageView to update.
		imageDownloader.queueJob(urlString, drawable,context,folderPhoto,claimrefno);
	}


	public void fetchDrawable(final String urlString,Context context,String folderPhoto,String claimrefno) 
	{
			// Unlike the ImageView overload, this one never checks the cache.
			fetchDrawableOnThread(urlString,context,folderPhoto,claimrefno);
	
	}
	
	public Photo getPhotoCacheObject(String Key)
	{
		if(!photoCache.containsKey(Key))
		{
			// Returns null for a key that is not cached, so callers must check the result.
			return null;
		}
		else
		{
			return photoCache.get(Key);
		}	
	}
	
	
	private Map<String,Photo> photoCache;
	
	
	public Map<String,Photo> getPhotoCache() 
	{
		return photoCache;
	}

	public void setPhotoCache(Map<String,Photo> photoCache)
	{
		// Replaces the cache map outright; it can also be used to share one map between managers.
		this.photoCache = photoCache;
	}
	
	
	
	public Drawable getErrorImage() {
		return errorImage;
	}



	public void setErrorImage(Drawable errorImage) {
		this.errorImage = errorImage;
	}



	public String getImagePath() {
		return imagePath;
	}



	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}



	public int getScaledWidth() {
		return scaledWidth;
	}



	public void setScaledWidth(int scaledWidth) {
		this.scaledWidth = scaledWidth;
	}



	public int getScaledHeight() {
		return scaledHeight;
	}



	public void setScaledHeight(int scaledHeight) {
		this.scaledHeight = scaledHeight;
	}
	
	
	
	
}
