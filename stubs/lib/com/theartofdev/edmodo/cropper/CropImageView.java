/*
 * Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper), which is not served on
 * Maven Central: only the guideline setting the crop request carries.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
