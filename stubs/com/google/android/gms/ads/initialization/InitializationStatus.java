// Stand-in for the AdMob SDK interface of the same name: the (empty) status MobileAds.initialize
// hands to its listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
