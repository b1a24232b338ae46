package com.telrovik.overtime.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Loads and shows one full-screen video ad; doNext runs when it closes or none comes.
 */
public class GDTVideoADManager implements UnifiedInterstitialADListener {
    private final Activity activity;
    private final GDTDoNextListener doNextListener;
    private UnifiedInterstitialAD iad;

    public GDTVideoADManager(Activity activity, GDTDoNextListener doNextListener) {
        this.activity = activity;
        this.doNextListener = doNextListener;
    }

    public void loadFullScrennVideoAD() {
        release();
        iad = new UnifiedInterstitialAD(activity, GDTConfig.VideoCodeId, this);
        iad.loadFullScreenAD();
    }

    public void release() {
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void onADReceive() {
        iad.showFullScreenAD(activity);
    }

    @Override
    public void onNoAD(AdError adError) {
        doNextListener.doNext();
    }

    @Override
    public void onADClosed() {
        doNextListener.doNext();
    }
}
