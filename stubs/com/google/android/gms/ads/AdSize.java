// Stand-in for the AdMob SDK class of the same name: a banner size in dp (the stand-in AdView
// never shows anything of that size).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}
