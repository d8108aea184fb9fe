/*
 * Stand-in for AppLovin MAX's MaxNativeAdView: inflates the binder's layout; when the loader fills
 * it, the title view shows "Ad", the body view the ad unit id, the call-to-action "Ad", the icon and
 * media views a solid colour; a layout without a title view gets a placeholder label instead.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import stub.support.PlaceholderAds;

public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.layoutResourceId != 0) {
            LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        }
    }

    /** Puts the placeholder ad of the ad unit into the bound views. */
    void render(String adUnitId) {
        TextView title = bound(binder.titleTextViewId, TextView.class);
        if (title != null) {
            title.setText("Ad");
        } else {
            addView(PlaceholderAds.newLabel(getContext(), adUnitId), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView body = bound(binder.bodyTextViewId, TextView.class);
        if (body != null) {
            body.setText(adUnitId);
        }
        TextView callToAction = bound(binder.callToActionButtonId, TextView.class);
        if (callToAction != null) {
            callToAction.setText("Ad");
        }
        ImageView icon = bound(binder.iconImageViewId, ImageView.class);
        if (icon != null) {
            icon.setImageDrawable(new ColorDrawable(PlaceholderAds.BACKGROUND_COLOR));
        }
        ViewGroup media = bound(binder.mediaContentViewGroupId, ViewGroup.class);
        if (media != null) {
            View image = new View(getContext());
            image.setBackgroundColor(PlaceholderAds.BACKGROUND_COLOR);
            media.removeAllViews();
            media.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Releases the ad from the view; the placeholder holds nothing that needs releasing. */
    public void recycle() {
    }

    private <T extends View> T bound(int id, Class<T> type) {
        if (id == 0) {
            return null;
        }
        View view = findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
