/*
 * Stand-in for subsampling-scale-image-view 2.x (com.davemorrissey.labs.subscaleview), which is
 * not served on Maven Central in the 2.x line whose setImageFile(String) the code calls: an image
 * view that loads a file scaled down to a bitmap the screen can hold, shows it fitted to the view
 * and lets the user pinch-zoom it up to the maximum scale and move it around.
 */
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    private static final int MAX_BITMAP_SIDE = 2048;

    private float mMaxScale = 2f;
    private float mZoom = 1f;
    private final Matrix mZoomMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mPanDetector;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(mMaxScale, mZoom * detector.getScaleFactor()));
                mZoomMatrix.postScale(zoom / mZoom, zoom / mZoom, detector.getFocusX(), detector.getFocusY());
                mZoom = zoom;
                applyMatrix();
                return true;
            }
        });
        mPanDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /** Largest zoom over the fitted size. */
    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    /** Shows the image file at path, decoded at the largest size not over 2048 pixels a side. */
    public void setImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_BITMAP_SIDE
                || options.outHeight / options.inSampleSize > MAX_BITMAP_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        mZoom = 1f;
        mZoomMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mPanDetector.onTouchEvent(event);
        return true;
    }

    /** Fits the image to the view, applies the zoom, and keeps the image on screen. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(image, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(mZoomMatrix);
        matrix.mapRect(image);
        float dx = image.width() <= width ? width / 2f - image.centerX()
                : image.left > 0 ? -image.left : image.right < width ? width - image.right : 0;
        float dy = image.height() <= height ? height / 2f - image.centerY()
                : image.top > 0 ? -image.top : image.bottom < height ? height - image.bottom : 0;
        mZoomMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
