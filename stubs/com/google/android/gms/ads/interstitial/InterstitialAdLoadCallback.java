/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written for this app:
 * it serves no ad. Told whether an interstitial ad was loaded.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(InterstitialAd ad);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
