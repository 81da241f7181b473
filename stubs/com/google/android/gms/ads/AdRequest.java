// Stand-in for the AdMob SDK class of the same name: an empty ad request (the stand-in ad
// classes never fetch anything with it).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
