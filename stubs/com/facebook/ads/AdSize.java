// Stand-in for the Audience Network SDK class of the same name: the banner size constant the app
// names (the stand-in AdView never shows anything of that size).
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    @Override
    public String toString() {
        return "height " + heightDp + "dp";
    }
}
