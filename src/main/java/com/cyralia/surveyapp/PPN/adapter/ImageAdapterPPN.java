/*
 * Supplies photo thumbnails and their labels to a grid. The owner hands over a photo list through
 * setupArray and changes it with add and delete. getView decodes each photo's stored thumbnail
 * bytes into a bitmap for its cell. assignPhotoLabel renumbers the photo tags whenever photos are
 * set or added.
 */
package com.cyralia.surveyapp.PPN.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapterPPN extends BaseAdapter {
	private static String TAG = "ImageAdapter--->>";

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Photo> mThumbIds;

	public ImageAdapterPPN(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Before setupArray is called, an empty list is created here, so the grid shows zero cells
	 * instead of failing.
	 */
	public int getCount() {
		if (mThumbIds == null) {
			mThumbIds = new ArrayList<>();
		}

		return mThumbIds.size();
	}

	/**
	 * Returns the position, not the photo; callers that need the photo use getPhoto.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		View wrapper =null;
		// A recycled cell is reused as it is; only new cells are inflated from custom_gridview.
		if (convertView == null) {
			wrapper = mInflater.inflate(R.layout.custom_gridview, null);

            Resources myResources = mContext.getResources();

            DisplayMetrics displayMetrics = myResources.getDisplayMetrics();

            int sizePx =
                    (int) (mContext.getResources().getDimension(R.dimen.grid_view_height) / displayMetrics.density);
            System.out.println("layout DIMENS==>"+sizePx);
		} else {
			wrapper = convertView;
		}
		try {
			ImageView imageView = (ImageView) wrapper
					.findViewById(R.id.imageView1);
			TextView tv = (TextView) wrapper.findViewById(R.id.phototag);
			tv.setText(mThumbIds.get(position).getDisplayLabel2());
			byte[] images = null;

			if (mThumbIds == null) {
				imageView.setImageResource(R.drawable.icon);
			} else {
				images = mThumbIds.get(position).getThumbnailBitmapByteArray();
			}
			// A null byte array ends in the catch block with the placeholder icon shown.
			imageView.setImageResource(R.drawable.icon);
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(images, 0,
					images.length));
		}catch (Exception e){
			Log.d("","");
		}
		return wrapper;
	}

	/**
	 * The given list is kept by reference, so later add and delete calls also change the caller's
	 * list.
	 */
	public void setupArray(ArrayList<Photo> thumbIds) {
		mThumbIds = thumbIds;
		assignPhotoLabel();
	}

	public void add(Photo pt){

		mThumbIds.add(pt);
		assignPhotoLabel();
	}
	/**
	 * Removing a photo shifts later positions down by one and leaves the tags alone. The remaining
	 * photos keep their numbers until the next setupArray or add.
	 */
	public void delete(int position){

		mThumbIds.remove(position);
	}

	public Photo getPhoto(int position) {
		return mThumbIds.get(position);
	}

	/**
	 * Numbers the photos by list order starting at 1; for example, three photos get the tags 1, 2
	 * and 3.
	 */
	private void assignPhotoLabel() {
		HashMap<String, Photo> photoMap = new HashMap<String, Photo>();
        int i = 1;
		for(Photo photo: mThumbIds){
			photo.setTagNumber(String.valueOf(i));
			i++;

		}
	}
}
