// Stand-in for the Audience Network SDK interface of the same name: interstitial callbacks; with
// the stand-in InterstitialAd only onError is ever called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
