/*
 * Grid adapter over a list of Photo objects; each cell shows the photo's display label and its
 * thumbnail decoded from bytes. The list comes from setupArray and changes through add and delete.
 * setupArray and add renumber every tag from 1 in list order, while delete leaves tags unchanged.
 */
package com.cyralia.surveyapp.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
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

public class ImageAdapter extends BaseAdapter {
    private static String TAG = "ImageAdapter--->>";

    private Context mContext;
    private LayoutInflater mInflater;


    /**
     * Null until setupArray; getCount replaces null with an empty list, so an adapter without a
     * list reports 0 items.
     */
    private ArrayList<Photo> mThumbIds;

    public ImageAdapter(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);

    }


    @Override
    public int getCount() {
        if (mThumbIds == null) {
            mThumbIds = new ArrayList<Photo>();
        }
        return mThumbIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Photo; getPhoto returns the object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given and inflates a new cell otherwise.
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.custom_gridview, null);
            // Converts the grid height dimension from pixels to dp; the value is only printed.
            int dpValue = (int) (mContext.getResources().getDimension(R.dimen.grid_view_height) / mContext.getResources()
                    .getDisplayMetrics().density);

            System.out.println("layout DIMENS==>" + dpValue);
        }

        byte[] photoData = null;
        try {
            // Any exception while filling the cell, such as missing thumbnail bytes, is caught,
            // and the view is returned as far as it was filled.
            ImageView imageView = (ImageView) v
                    .findViewById(R.id.imageView1);
            TextView phototag = (TextView) v
                    .findViewById(R.id.phototag);

            String displayLable = mThumbIds.get(position).getDisplayLabel();
            phototag.setText(displayLable);

            if (mThumbIds == null) {
                imageView.setImageResource(R.drawable.icon);
            } else {
                photoData = mThumbIds.get(position).getThumbnailBitmapByteArray();
            }
            imageView.setImageResource(R.drawable.icon);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(
                    photoData, 0, photoData.length));
        } catch (Exception e) {
            Log.d("", "");
        }
        return v;
    }

    public void setupArray(ArrayList<Photo> photoArray) {
        mThumbIds = photoArray;
        assignPhotoLabel();
    }

    public void add(Photo path) {
        try {
            // If no list exists yet, the exception is caught and printed and nothing is added.
            mThumbIds.add(path);
            assignPhotoLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(int position) {
        try {
            mThumbIds.remove(position);
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    public Photo getPhoto(int position) {
        return mThumbIds.get(position);
    }

    private void assignPhotoLabel() {

        HashMap<String, Integer> labelMap = new HashMap<String, Integer>();

        int internalCounter = 1;

        // Tags follow list order, so three photos get "1", "2" and "3".
        for (Photo photo : mThumbIds) {

            photo.setTagNumber(String.valueOf(internalCounter));

            internalCounter = internalCounter + 1;
        }
    }

}
