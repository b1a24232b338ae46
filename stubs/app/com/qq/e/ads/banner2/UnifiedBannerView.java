// Stand-in for the ad SDK (com.qq.e), which no registry serves: an empty banner that answers
// "no ad" to every load.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout implements GDTAdSdk.NoAdCallback {
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** Seconds between refreshes; with no ads there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        GDTAdSdk.answerNoAd(this);
    }

    @Override
    public boolean stillWanted() {
        return !destroyed;
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onNoAD(error);
    }

    public void destroy() {
        destroyed = true;
    }

    /** Extra data of a clicked ad; there is none. */
    public Map<String, Object> getExt() {
        return null;
    }
}
