/*
 * Stand-in for the image-compression library behind CompressionTechnique, which is not served on
 * Maven Central: opens the preferences in which the library keeps the licence status (USER), the
 * compression log (COUNT) and the last position (LAT_LONG).
 */
package com.telrinia.adstringocompression;

import android.content.Context;
import android.content.SharedPreferences;

public class ImageCompresionApplication {

    public static SharedPreferences userDetailsPrefs;

    public ImageCompresionApplication(Context context) {
        userDetailsPrefs = context.getSharedPreferences("ImageCompressionUserDetails", Context.MODE_PRIVATE);
    }
}
