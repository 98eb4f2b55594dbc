/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written for this app:
 * it serves no ad. Events of a full-screen ad.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdShowedFullScreenContent();
}
