// Stand-in for the ad SDK (com.qq.e), which no registry serves: the interstitial ad's callbacks.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError adError);

    void onADClosed();
}
