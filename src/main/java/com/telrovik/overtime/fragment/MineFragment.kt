/*
 * Shows a screen with four fixed buttons under a transparent top bar, all handled by this
 * fragment's onClick. onClick compares the clicked view by identity against the four synthetic
 * widgets. It opens feedback or about us, or calls PrivacyActivity.showRule with 0 for the privacy
 * policy and 1 for the user agreement.
 */
package com.telrovik.overtime.fragment

import android.graphics.Color
import android.view.View
import com.telrovik.overtime.R
import com.telrovik.overtime.activity.AboutUsActivity
import com.telrovik.overtime.activity.FeedbackActivity
import com.telrovik.overtime.activity.PrivacyActivity
import com.telrovik.overtime.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initKotlinWidget() {
        topBar.setTitle("我的")
        topBar.setBackgroundColor(Color.TRANSPARENT)
        // All four buttons share one listener, so onClick must tell them apart.
        qib_feedback.setOnClickListener(this)
        qib_about_us.setOnClickListener(this)
        qib_privacy_policy.setOnClickListener(this)
        qib_user_agreement.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null or unlisted view matches no branch and is ignored.
        when (v) {
            qib_feedback -> {
                startActivity<FeedbackActivity>()
            }
            qib_about_us -> {
                startActivity<AboutUsActivity>()
            }
            qib_privacy_policy -> {
                PrivacyActivity.showRule(context, 0)
            }
            qib_user_agreement -> {
                PrivacyActivity.showRule(context, 1)
            }
        }
    }
}
