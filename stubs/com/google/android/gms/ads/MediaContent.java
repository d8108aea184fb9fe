/*
 * Stand-in for Google Mobile Ads' MediaContent: the main image of a native ad, shown by MediaView.
 */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
