/*
 * showPrivacy reads a flag from the "privacy" preferences and shows nothing when the flag is set.
 * Otherwise a dialog that cannot be cancelled offers two actions. Agreeing stores the flag,
 * dismisses the dialog and calls onPositiveClick. Disagreeing only dismisses it and calls
 * onNegtiveClick, so the dialog comes back on the next call.
 */
package com.telrovik.overtime.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * The first-start consent to the user agreement and privacy policy. Agreeing is remembered.
 */
public class PrivacyDialog {
    private static final String AGREED = "privacy_agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * @return false when the user has agreed before and nothing is shown
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (preferences.getBoolean(AGREED, false)) {
            return false;
        }
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎使用！请您阅读并同意《用户协议》和《隐私政策》后开始使用，您可以随时在“我的”中查看。")
                .addAction("不同意", (d, index) -> {
                    d.dismiss();
                    listener.onNegtiveClick();
                })
                .addAction("同意", (d, index) -> {
                    // The flag is saved before the listener runs, so a check made inside the
                    // listener already sees the agreement.
                    preferences.edit().putBoolean(AGREED, true).apply();
                    d.dismiss();
                    listener.onPositiveClick();
                })
                .create();
        // Back and outside taps cannot close it, so one of the two actions must be chosen.
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }
}
