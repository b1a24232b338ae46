/*
 * Base for the app's screens, fixing the setup order in onCreate: the status bar text mode, the
 * enter animation, setContentViewBefore, the layout from getContentViewId, ButterKnife binding,
 * then initAD and init. Subclasses opt in to EventBus through registerEventBus, and onDestroy
 * unregisters them. It holds one loading dialog and one tip dialog; each new one dismisses the
 * current one before replacing it, and both are cancelled on destroy. Results with request code
 * 1025 go to the turnSystemPermissionBack hook.
 */
package com.telrovik.overtime.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.telrovik.overtime.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity  extends QMUIFragmentActivity {
    protected FragmentActivity mActivity;
    protected Context mContext;
    private QMUITipDialog loadingDialog, tipDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of isStatusTextBlack is true, which selects light mode (dark status text);
        // override it to return false for dark mode.
        if(isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        mContext = this;
        mActivity = this;
        // This opening slide pairs with the back_enter/back_exit animation that finish applies.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding has to follow setContentView so the @BindView fields can resolve, and initAD and
        // init run after it so they can use those fields.
        ButterKnife.bind(this);
        initAD();
        init();
    }

    protected void setContentViewBefore(){}

    /**
     * Runs once the content view is set and before init, so ad containers can be looked up.
     */
    protected void initAD(){}

    protected boolean isStatusTextBlack(){
        return true;
    }
    /**
     * get contentView resource id
     *
     * @return
     */
    protected abstract int getContentViewId();

    /**
     * do something when oncreate
     */
    protected void init() {
    }

    /**
     * 从系统权限界面返回
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reaches the hook; the result code and data are not checked.
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        }
    }

    protected void registerEventBus() {
        // EventBus throws if a subscriber registers twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The check lets activities that never called registerEventBus be destroyed without an
        // error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The dialogs are cancelled and their references dropped so none outlives the activity.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    /**
     * 显示加载中提示框
     *
     * @param tipWord hit message
     */
    protected void showLoading(String tipWord) {
        // The current loading dialog is dismissed before the field is overwritten; otherwise it
        // would stay on screen with nothing left to close it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tipWord)
                .create();
        loadingDialog.show();
    }


    /**
     * This matches showLoading except that false is passed to create.
     */
    protected void showLoadingC(String tipWord) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tipWord)
                .create(false);
        loadingDialog.show();
    }


    protected void hideLoading() {
        // Dismissing keeps the reference, so onDestroy can still cancel it later.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(View view, String tipText) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(tipText)
                .create();
        tipDialog.show();
        // The delay runs on the given view's queue; after 2000 ms dismissTip closes whichever tip
        // is current at that moment.
        view.postDelayed(()->dismissTip(),2000);
    }
    protected void showSuccessTip(View view, String tipText) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(tipText)
                .create();
        tipDialog.show();
        view.postDelayed(()->dismissTip(),2000);
    }
    protected void showNormalTip(View view, String tipText) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(tipText)
                .create();
        tipDialog.show();
        view.postDelayed(()->dismissTip(),2000);
    }
    private void dismissTip(){
        // The isShowing check turns delayed calls for a tip that is already closed into no-ops.
        if(tipDialog!=null&&tipDialog.isShowing()){
            tipDialog.dismiss();
        }
    }
}
