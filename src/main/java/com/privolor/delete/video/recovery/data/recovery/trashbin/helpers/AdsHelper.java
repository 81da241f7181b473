/*
 * Loads and shows banner and full-screen interstitial ads through the Facebook and Google AdMob
 * SDKs. initAdIds copies the ad unit IDs from string resources into static fields, and the
 * constructor and both interstitial loaders call it before the IDs are used. Banners belong to an
 * instance and are released by destroyAds. The two interstitial objects are static, so one loaded
 * ad is shared by every caller: load it with loadFacebookInterstitial or loadAdmobInterstitial,
 * then show it with the matching show method, which does nothing until a load has succeeded. Both
 * banner types make the activity's bannerAdContainer view visible only after an ad loads.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.privolor.delete.video.recovery.data.recovery.trashbin.R;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.Constants;

public class AdsHelper {
    private AdView facebookAdView;
    private com.google.android.gms.ads.AdView mAdView;
    /**
     * Shared across instances and activities; it is created on the first loadFacebookInterstitial
     * call and reused for later loads.
     */
    private static InterstitialAd facebookInterstitialAd;
    private static Handler handler;
    private static Runnable runnable;
    private Activity activity;
    /**
     * Set only by the AdMob load callback and reset to null when a load fails, so
     * showAdmobInterstitialAd skips showing until a later load succeeds.
     */
    private static com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;
    /**
     * These ID fields stay null until initAdIds runs; getFacebookAdId and showAdmobBanner read
     * them without reloading.
     */
    private static String ADMOB_APP_ID;
    private static String AD_UNIT_BANNER;
    private static String AD_UNIT_INTERSTITIAL;

    private static String FACEBOOK__ID_BANNER_SECCOND;
    private static String FACEBOOK_ID_INTERSTITIAL;
    private static String FACEBOOK__ID_BANNER;
    private static String FACEBOOK__ID_NATIVE;
    /**
     * Used by getAdSize as the context for computing the adaptive banner size.
     */
    Context context;

    /**
     * Starts AdMob SDK initialization with an empty completion callback and does not wait for it,
     * then fills the static IDs so either banner method can be called right after construction.
     */
    public AdsHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        initAdIds(activity);
        Log.e("Add ", "Called ");
    }

    /**
     * Static so the static interstitial loaders can refresh the IDs without an instance; repeated
     * calls overwrite the fields with the same resource values.
     */
    public static void initAdIds(Context context) {
        ADMOB_APP_ID = context.getResources().getString(R.string.admob_app_id);
        AD_UNIT_BANNER = context.getResources().getString(R.string.ad_unit_id_banner);
        AD_UNIT_INTERSTITIAL = context.getResources().getString(R.string.ad_unit_id_interstitial);
        FACEBOOK__ID_BANNER_SECCOND = context.getResources().getString(R.string.facebook_banner_second);
        FACEBOOK_ID_INTERSTITIAL = context.getResources().getString(R.string.facebook_interstitial);
        FACEBOOK__ID_NATIVE = context.getResources().getString(R.string.facebook_native_id);
        FACEBOOK__ID_BANNER = context.getResources().getString(R.string.facebook_banner);
    }

    /**
     * Maps AD_FLOW_FIRST to the first Facebook banner ID and AD_FLOW_SECOND to the second; any
     * other value leaves the empty string, and a null adType throws NullPointerException from the
     * string switch.
     */
    private static String getFacebookAdId(String adType) {
        String fbAdId = "";

        switch (adType) {
            case Constants.AD_FLOW_FIRST:
                fbAdId = FACEBOOK__ID_BANNER;
                break;
            case Constants.AD_FLOW_SECOND:
                fbAdId = FACEBOOK__ID_BANNER_SECCOND;
                break;
        }
        return fbAdId;
    }

    /**
     * Creates a 50dp-high Facebook banner for the placement chosen by adType, adds it to
     * bannerContainer and starts the load; the result arrives later through the listener.
     */
    public void showFacebookBanner(Activity activity, RelativeLayout bannerContainer, String adType) {
        // A banner this helper showed before is destroyed first, so destroyAds reaches every one.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        facebookAdView = new AdView(activity, getFacebookAdId(adType), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(facebookAdView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("facebookBannerAd", "onError-Banner failed: " + adError.getErrorMessage() + " in " + activity.getLocalClassName());
            }

            // On a fill, the view with id bannerAdContainer is looked up in the activity and made
            // visible; that view is found by id and need not be bannerContainer itself.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                activity.findViewById(R.id.bannerAdContainer).setVisibility(View.VISIBLE);
                Log.e("facebook", "Banner:  Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * There are three cases. With no ad object yet, one is created and loaded. With a loaded,
     * still valid ad, nothing happens and showAd is ignored, so a second call with showAd true
     * while the first ad waits unshown only logs. Otherwise the existing object is loaded again.
     */
    public static void loadFacebookInterstitial(Activity activity, boolean showAd) {
        // IDs are refreshed because this static method may run before any AdsHelper has been
        // constructed.
        initAdIds(activity);
        if (facebookInterstitialAd == null) {
            facebookInterstitialAd = new InterstitialAd(activity, FACEBOOK_ID_INTERSTITIAL);
            loadFbAd(activity, showAd);
        } else if (facebookInterstitialAd.isAdLoaded() && !facebookInterstitialAd.isAdInvalidated()) {
            Log.e("facebookInterstitial", "Ad already loaded");
        } else {
            loadFbAd(activity, showAd);
        }
    }

    /**
     * Requires facebookInterstitialAd to be non-null; showAd is captured by the listener so that,
     * when true, the ad shows as soon as it loads.
     */
    private static void loadFbAd(Activity activity, boolean showAd) {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("facebookInterstitial", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("facebookInterstitial", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("facebookInterstitial", "Interstitial ad failed to load: " + adError.getErrorMessage() + " in " + activity.getLocalClassName());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (showAd)
                    facebookInterstitialAd.show();
                Log.e("facebookInterstitial", "Interstitial ad is loaded and ready to be displayed!");
                Log.e("facebookInterstitial", "Interstitial ad ID:" + ad.getPlacementId());

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("facebookInterstitial", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("facebookInterstitial", "Interstitial ad impression logged!");
            }
        };
        facebookInterstitialAd.loadAd(
                facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }


    /**
     * Shows only an ad that reports loaded; no new load starts here, so a later show needs another
     * loadFacebookInterstitial call.
     */
    public static void showFacebookInterstitialAd() {
        if (facebookInterstitialAd != null) {
            if (facebookInterstitialAd.isAdLoaded()) {
                facebookInterstitialAd.show();
            }
        }
    }

    /**
     * Releases the Facebook banner and the AdMob banner that showAdmobBanner created.
     */
    public void destroyAds() {
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }

    }

    /**
     * The load is asynchronous: this returns at once and mInterstitialAd changes only when a
     * callback arrives, so a show call made before then finds the previous value.
     */
    public static void loadAdmobInterstitial(Activity activity) {
        initAdIds(activity);
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, AD_UNIT_INTERSTITIAL, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.e("admob", "Interstitial: " + "Loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        Log.e("admob", "Interstitial: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * mInterstitialAd is not reset after showing, and any exception thrown by show is printed and
     * ignored.
     */
    public static void showAdmobInterstitialAd(Activity activity) {
        try {
            Log.e("showInterAd", "running");
            if (mInterstitialAd != null) {
                Log.e("showing", "ad");
                mInterstitialAd.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an AdMob banner as wide as the screen using AD_UNIT_BANNER, which initAdIds must
     * already have set; each call replaces mAdView, so destroyAds reaches only the latest one.
     */
    public void showAdmobBanner(Activity activity, RelativeLayout adMobContainer) {
        mAdView = new com.google.android.gms.ads.AdView(activity);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(AD_UNIT_BANNER);
        adMobContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            // After a fill, reveals bannerAdContainer and gives adMobContainer new wrap-content
            // layout params; these carry no RelativeLayout rules, so any positioning rules it had
            // are dropped.
            @Override
            public void onAdLoaded() {
                activity.findViewById(R.id.bannerAdContainer).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adMobContainer.setLayoutParams(params);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        mAdView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp and asks AdMob for an anchored adaptive size in
     * the current orientation; for example, 1080 px at density 2.625 gives 411.43, which the cast
     * truncates to 411 dp.
     */
    public com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
