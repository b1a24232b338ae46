// Stand-in for the ad SDK (com.qq.e), which no registry serves. It serves no ads: every load
// answers "no ad" on the main thread, or "not initialised" before init.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** Posts the "no ad" answer; it does not arrive once stillWanted says false. */
    public static void answerNoAd(final NoAdCallback callback) {
        final AdError error = appId == null ? new AdError(2003, "SDK未初始化") : new AdError(5004, "没有广告");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback.stillWanted()) callback.onNoAD(error);
        });
    }

    public interface NoAdCallback {
        boolean stillWanted();

        void onNoAD(AdError error);
    }
}
