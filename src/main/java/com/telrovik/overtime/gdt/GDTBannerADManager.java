/*
 * Shows a Tencent GDT UnifiedBannerView inside a given container. Each showBanner destroys the
 * previous view, adds a new one sized to the screen width and loads it, so the container holds at
 * most one banner from this manager. closeBanner empties the container and destroys the view. The
 * SDK listener callbacks only log.
 */
package com.telrovik.overtime.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GDTBannerADManager implements UnifiedBannerADListener {
    private static final String TAG = "GDTBannerADManager";
    UnifiedBannerView bv;
    ViewGroup bannerContainer;
    Activity activity;

    public GDTBannerADManager(ViewGroup bannerContainer, Activity activity) {
        this.bannerContainer = bannerContainer;
        this.activity = activity;
    }

    public void showBanner() {
        // Both global switches must allow ads, or no view is created.
        if (!GDTConfig.isShowAd || GDTConfig.adDisable) return;
        getBanner().loadAD();
    }

    public void closeBanner() {
        bannerContainer.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }


    private UnifiedBannerView getBanner() {
        // Removing and destroying the old view first keeps repeated shows from stacking banners.
        if (this.bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(activity, GDTConfig.BannerCodeId, this);
        bv.setRefresh(30);

        bannerContainer.addView(this.bv, getUnifiedBannerLayoutParams());
        return this.bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width, height width / 6.4: for a 1080 px wide screen, 1080 / 6.4 = 168.75,
        // rounded to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // Only logs; no retry is made, so the container keeps an empty banner view.
        Log.i(
                TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(),
                        adError.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        // Logs an empty string when the ad has no ext map.
        Log.i(TAG, "onADClicked : " + (bv.getExt() != null ? bv.getExt().get("clickUrl") : ""));

    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");

    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");

    }

}
