// Stand-in for the ad SDK (com.qq.e), which no registry serves: an interstitial (dialog or
// full-screen video) ad that answers "no ad" to every load, so nothing is ever shown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD implements GDTAdSdk.NoAdCallback {
    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.answerNoAd(this);
    }

    public void loadFullScreenAD() {
        GDTAdSdk.answerNoAd(this);
    }

    /** Shows a received ad; none is ever received. */
    public void show() {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public boolean stillWanted() {
        return !destroyed;
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onNoAD(error);
    }
}
