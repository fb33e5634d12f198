package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the Android Image Cropper library's view (com.theartofdev.edmodo
 * :android-image-cropper), which no registry serves; only its guideline modes are used.
 */
public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
