// Stand-in for the Audience Network SDK interface of the same name: what the ad callbacks are
// told about (the stand-in ads are never loaded).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
