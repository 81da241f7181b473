// Stand-in for the AdMob SDK class of the same name: the error every stand-in ad load fails with.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
