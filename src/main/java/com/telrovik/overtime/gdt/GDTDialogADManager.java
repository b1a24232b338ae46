/*
 * loadAD builds an interstitial for the dialog code id and loads it. onADReceive shows the ad, and
 * onNoAD or onADClosed calls doNext. The subclass shares activity and iad and replaces only how
 * the ad loads and shows.
 */
package com.telrovik.overtime.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Loads and shows one interstitial (dialog) ad; doNext runs when it closes or none comes.
 */
public class GDTDialogADManager implements UnifiedInterstitialADListener {
    protected final Activity activity;
    private final GDTDoNextListener doNextListener;
    protected UnifiedInterstitialAD iad;

    public GDTDialogADManager(Activity activity, GDTDoNextListener doNextListener) {
        this.activity = activity;
        this.doNextListener = doNextListener;
    }

    public void loadAD() {
        // Destroys the ad of an earlier load before replacing it.
        release();
        iad = new UnifiedInterstitialAD(activity, GDTConfig.DialogCodeId, this);
        iad.loadAD();
    }

    public void release() {
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void onADReceive() {
        // iad holds the ad that loadAD made with this manager as its listener.
        iad.show();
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
