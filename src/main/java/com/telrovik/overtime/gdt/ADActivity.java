/*
 * Abstract activity that owns up to three ad managers for banner, dialog and full-screen video
 * ads, and forwards each ad's close to its own hook and to registered fragment listeners. initAD
 * builds only the managers that the subclass's use* methods ask for. The show methods need those
 * managers, and when one is missing the matching close hook runs at once so the caller's flow goes
 * on. The static timestamps and delay are shared by every instance.
 */
package com.telrovik.overtime.gdt;

import android.os.Bundle;

import com.telrovik.overtime.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ADActivity extends BaseActivity {
    /**
     * Time in milliseconds of the last combined banner and dialog show. It is static, so the
     * cooldown spans all activities; the start value 0 lets the first call through.
     */
    public static long lastShowDialog = 0;
    public static long lastWatchVideo = 0;
    /**
     * 2 * 60 * 1000 = 120000 ms, so the combined show runs at most once every two minutes.
     */
    public static long AdDelay = 2 * 60 * 1000;
    public static boolean onlyOneVideo = true;

    private GDTBannerADManager bannerADManager;
    private GDTDialogADManager gdtDialogADManager;
    private GDTVideoADManager gdtVideoADManager;

    private List<FragmentAdCloseListener> adCloseListenerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showSecondPage_OneBanner() {
        /*******
         * 距上次展示未满 AdDelay 时不再展示
         ********/
        if (GDTConfig.adDisable) return;
        // Example: last show at t, now t + 60000, and 60000 < 120000, so it returns. The stamp is
        // set before loading, so an ad that fails to load still starts the cooldown.
        if (System.currentTimeMillis() - lastShowDialog < AdDelay) return;
        lastShowDialog = System.currentTimeMillis();
        showBannerAD();
        showDialogAD();
    }

    public void showBannerAD() {
        if (bannerADManager != null) bannerADManager.showBanner();
    }

    public void showDialogAD() {
        // In working mode nothing runs, and onDialogADClosed is not called either, so callers get
        // no close hook on this path.
        if (GDTConfig.vacation == GDTConfig.VACATION_WORKING) {
            return;
        }

        // Without a manager (useDialogAd was false or initAD has not run), the close hook fires at
        // once.
        if (gdtDialogADManager != null) {
            gdtDialogADManager.loadAD();
        } else {
            onDialogADClosed();
        }
    }

    public void showVideoAD() {
        // Video is allowed only in holiday mode; every other path calls onVideoADClosed directly.
        // The loading view stays up until the manager's doNext hides it.
        if (GDTConfig.vacation == GDTConfig.VACATION_HOLIDAY) {
            if (gdtVideoADManager != null) {
                showLoading("请稍后...");
                gdtVideoADManager.loadFullScrennVideoAD();
            } else {
                onVideoADClosed();
            }
        } else {
            onVideoADClosed();
        }
    }


    /**
     * 注册广告关闭回调
     * @param adCloseListener
     */
    public void addAdCloseListener(FragmentAdCloseListener adCloseListener) {
        // Null is ignored and the list is created lazily. Duplicates are kept, so a listener added
        // twice is notified twice.
        if (adCloseListener == null) return;
        if (adCloseListenerList == null)
            adCloseListenerList = new ArrayList<>();
        adCloseListenerList.add(adCloseListener);
    }

    public void removeAdCloseListener(FragmentAdCloseListener adCloseListener) {
        if (adCloseListenerList != null) adCloseListenerList.remove(adCloseListener);
    }

    // 初始化获取AD必要的
    @Override
    protected void initAD() {
        // 初始化BannerAD
        if (useBannerAd() != 0) initBannerAd();

        // 初始化弹窗AD
        if (useDialogAd()) initDialogAd();

        // 初始化VideoAD
        if (useVideoAd()) initVideoAD();
    }

    private void initBannerAd() {
        // useBannerAd returns a view id, and 0 means no banner. The id must name a ViewGroup in
        // the current content view.
        bannerADManager = new GDTBannerADManager(this.findViewById(useBannerAd()),
                this);
    }

    private void initDialogAd() {
        // On close, the activity's own hook runs first, then each registered listener's dialog
        // event.
        gdtDialogADManager = new GDTDialogADManager(this,
                new GDTDoNextListener() {
                    @Override
                    public void doNext() {
                        onDialogADClosed();
                        if (adCloseListenerList != null && adCloseListenerList.size() > 0) {
                            for (FragmentAdCloseListener adCloseListener : adCloseListenerList) {
                                if (adCloseListener != null)
                                    adCloseListener.onDialogADClosedEvent();
                            }
                        }
                    }
                });
    }

    private void initVideoAD() {
        gdtVideoADManager = new GDTVideoADManager(this,
                new GDTDoNextListener() {
                    @Override
                    public void doNext() {
                        hideLoading();
                        onVideoADClosed();
                        if (adCloseListenerList != null && adCloseListenerList.size() > 0) {
                            for (FragmentAdCloseListener adCloseListener : adCloseListenerList) {
                                if (adCloseListener != null)
                                    adCloseListener.onVideoADClosedEvent();
                            }
                        }
                    }
                });
    }

    /**
     * 子类控制
     */
    protected abstract int useBannerAd();

    protected abstract void onDialogADClosed();

    protected abstract void onVideoADClosed();

    protected abstract boolean useDialogAd();

    protected abstract boolean useVideoAd();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases each manager that was built. Nulling the list means any later doNext skips the
        // fragment listeners.
        if (bannerADManager != null) bannerADManager.closeBanner();
        if (gdtDialogADManager != null) gdtDialogADManager.release();
        if (gdtVideoADManager != null) gdtVideoADManager.release();

        adCloseListenerList = null;

        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

    }

    /**
     * Implemented by ADFragment so that fragments hear about closes of ads their host activity
     * showed.
     */
    public interface FragmentAdCloseListener {
        void onDialogADClosedEvent();

        void onVideoADClosedEvent();
    }
}
