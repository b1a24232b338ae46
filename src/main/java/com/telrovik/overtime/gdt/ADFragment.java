/*
 * Base fragment that borrows its host ADActivity's ads and gets the close callbacks back. Before
 * asking for an ad it stores its class name in a static field. The listener it registers on attach
 * passes the close on only when that name matches, then clears it. The host must be an ADActivity.
 */
package com.telrovik.overtime.gdt;

import android.content.Context;
import android.os.Bundle;

import com.telrovik.overtime.base.BaseFragment;
import com.telrovik.overtime.entity.PolicyModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ADFragment extends BaseFragment {
    /**
     * Static and keyed by class name, so two live instances of the same fragment class would both
     * match one close.
     */
    public static String curDialogClass;
    public static String curVideoClass;
    private ADActivity adActivity;
    private ADActivity.FragmentAdCloseListener adCloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not an ADActivity.
        adActivity = (ADActivity) context;
        adCloseListener = new ADActivity.FragmentAdCloseListener() {
            @Override
            public void onDialogADClosedEvent() {
                // Clearing the name makes one ad close reach the requesting class only once.
                if (ADFragment.this.getClass().getName().
                        equals(curDialogClass)) {
                    curDialogClass = null;
                    onDialogADClosed();
                }
            }

            @Override
            public void onVideoADClosedEvent() {
                if (ADFragment.this.getClass().getName().
                        equals(curVideoClass)) {
                    curVideoClass = null;
                    onVideoADClosed();
                }
            }
        };
        adActivity.addAdCloseListener(adCloseListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A fragment that left its activity takes no more close events from it.
        adActivity.removeAdCloseListener(adCloseListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(PolicyModel policyModel) {

    }

    protected abstract void onDialogADClosed();

    protected abstract void onVideoADClosed();

    public void showDialogAD() {
        if (adActivity != null && !adActivity.isFinishing()){
            // Set before the request so the close event coming back through the listener can match
            // this class.
            curDialogClass = this.getClass().getName();
            adActivity.showDialogAD();
        }
    }

    public void showVideoAD() {
        // When the mode or the disable flag rules out video, the close hook runs straight away; if
        // the activity is finishing, nothing runs.
        if (GDTConfig.vacation == GDTConfig.VACATION_HOLIDAY && !GDTConfig.adDisable) {
            if (adActivity != null && !adActivity.isFinishing()) {
                curVideoClass = this.getClass().getName();
                adActivity.showVideoAD();
            }
        }else {
            onVideoADClosed();

        }
    }
}
