/* Stand-in for the ad network's SDK: an interstitial's listener. The stand-in never calls it. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
