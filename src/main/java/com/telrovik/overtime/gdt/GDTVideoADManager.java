package com.telrovik.overtime.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Loads and shows one full-screen video ad; doNext runs when it closes or none comes.
 */
public class GDTVideoADManager extends GDTDialogADManager {
    public GDTVideoADManager(Activity activity, GDTDoNextListener doNextListener) {
        super(activity, doNextListener);
    }

    public void loadFullScrennVideoAD() {
        release();
        iad = new UnifiedInterstitialAD(activity, GDTConfig.VideoCodeId, this);
        iad.loadFullScreenAD();
    }

    @Override
    public void onADReceive() {
        iad.showFullScreenAD(activity);
    }
}
