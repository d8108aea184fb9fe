/*
 * Holds direct references to the views of a native ad card, so ad content can be placed into each
 * view without repeated lookups; the card itself is returned as the binding root.
 */
package com.talvalia.newslist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdNativeFeedBinding implements ViewBinding {

    @NonNull
    public final CardView rootView;

    @NonNull
    public final TextView advertiserView;

    @NonNull
    public final TextView bodyView;

    @NonNull
    public final TextView callToActionView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView headlineView;

    @NonNull
    public final NativeAdView nativeAdView;

    @NonNull
    public final MediaView mediaView;

    /**
     * Parameter order differs from field order: the media view comes before the native ad view and
     * the headline view comes last, so callers must pass arguments in this order, not the
     * declaration order.
     */
    public AdNativeFeedBinding(@NonNull CardView rootView, @NonNull TextView advertiserView, @NonNull TextView bodyView, @NonNull TextView callToActionView, @NonNull ImageView iconView, @NonNull MediaView mediaView, @NonNull NativeAdView nativeAdView, @NonNull TextView headlineView) {
        this.rootView = rootView;
        this.advertiserView = advertiserView;
        this.bodyView = bodyView;
        this.callToActionView = callToActionView;
        this.iconView = iconView;
        this.headlineView = headlineView;
        this.nativeAdView = nativeAdView;
        this.mediaView = mediaView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
