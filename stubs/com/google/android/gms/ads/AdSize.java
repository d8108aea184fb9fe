/*
 * Stand-in for Google Mobile Ads' AdSize: the banner sizes the app asks for, in dp. An anchored
 * adaptive banner is as wide as asked and 50 dp high (90 dp from 728 dp wide).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize BANNER = new AdSize("BANNER", 320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE", 300, 250);

    private final String kind;
    final int widthDp;
    final int heightDp;

    private AdSize(String kind, int widthDp, int heightDp) {
        this.kind = kind;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize("ANCHORED_ADAPTIVE", width, width >= 728 ? 90 : 50);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        }
        AdSize size = (AdSize) other;
        return kind.equals(size.kind) && widthDp == size.widthDp && heightDp == size.heightDp;
    }

    @Override
    public int hashCode() {
        return (kind.hashCode() * 31 + widthDp) * 31 + heightDp;
    }

    @Override
    public String toString() {
        return kind + " " + widthDp + "x" + heightDp;
    }
}
