/*
 * Settings tab that sets its top bar title in init and sends taps on the privacy, policy and
 * feedback rows to their screens. PrivacyActivity.showRule gets 0 for the privacy row and 1 for
 * the policy row.
 */
package com.telrovik.overtime.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telrovik.overtime.R;
import com.telrovik.overtime.activity.FeedbackActivity;
import com.telrovik.overtime.activity.PrivacyActivity;
import com.telrovik.overtime.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    /**
     * All four ids share one handler keyed on view id; an id with no case leaves the switch
     * without any action.
     */
    @OnClick({R.id.layoutPrivacy,R.id.policy,R.id.feedback,R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(getContext(),0);
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(),1);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(),FeedbackActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the generated binding looks up, or binding throws.
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的");
    }
}
