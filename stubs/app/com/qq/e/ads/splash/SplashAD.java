// Stand-in for the ad SDK (com.qq.e), which no registry serves: a splash ad that answers "no ad".
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD implements GDTAdSdk.NoAdCallback {
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        GDTAdSdk.answerNoAd(this);
    }

    @Override
    public boolean stillWanted() {
        return !activity.isFinishing();
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onNoAD(error);
    }
}
