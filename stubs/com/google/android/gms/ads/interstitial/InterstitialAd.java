// Stand-in for the AdMob SDK class of the same name: serves no ads; load always reports failure
// to its callback, so no instance is ever handed out and nothing is shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    private static final String NO_ADS =
            "No ads here: AdMob is replaced by a stand-in that serves no ads";

    InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(NO_ADS)));
    }

    public abstract void show(Activity activity);
}
