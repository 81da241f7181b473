// Stand-in for the Audience Network SDK class of the same name: the error every stand-in ad load
// fails with.
package com.facebook.ads;

public final class AdError {
    static final AdError NO_ADS =
            new AdError("No ads here: Audience Network is replaced by a stand-in that serves no ads");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
