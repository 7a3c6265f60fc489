/*
 * Stand-in for the mobile-ads SDK, which no registry here serves. It serves no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
