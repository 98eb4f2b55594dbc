/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written for this app:
 * it serves no ad. An ad request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
