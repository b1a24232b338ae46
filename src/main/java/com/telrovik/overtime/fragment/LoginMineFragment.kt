/*
 * Shows a list of four icon rows and opens the matching screen when one is tapped. The click
 * listener chooses the screen by row position: feedback, about us, then privacy policy and user
 * agreement. The last two both go through PrivacyActivity.showRule, with 0 and 1.
 */
package com.telrovik.overtime.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.telrovik.overtime.R
import com.telrovik.overtime.activity.AboutUsActivity
import com.telrovik.overtime.activity.FeedbackActivity
import com.telrovik.overtime.activity.PrivacyActivity
import com.telrovik.overtime.adapter.LoginMineAdapter
import com.telrovik.overtime.base.BaseFragment
import kotlinx.android.synthetic.main.login_fragment_mine.*
import org.jetbrains.anko.support.v4.startActivity

class LoginMineFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.login_fragment_mine
    }

    override fun initKotlinWidget() {
        topBar.setTitle("我的")
        // The icon order here defines positions 0 to 3 in the listener below, so reorder both
        // together or taps open the wrong screen.
        val mineAdapter = LoginMineAdapter(arrayListOf(
            R.mipmap.icon_set_feedback,
            R.mipmap.icon_set_about_us,
            R.mipmap.icon_set_privacy_policy,
            R.mipmap.icon_set_user_agreement
        ))
        // Any position outside 0 to 3 matches no branch and is ignored.
        mineAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    // 反馈与建议
                    startActivity<FeedbackActivity>()
                }
                1 -> {
                    // 关于我们
                    startActivity<AboutUsActivity>()
                }
                2 -> {
                    // 隐私政策
                    PrivacyActivity.showRule(context, 0)
                }
                3 -> {
                    // 用户协议
                    PrivacyActivity.showRule(context, 1)
                }
            }
        }
        // A RecyclerView lays out no rows without a layout manager.
        recycler_mine.layoutManager = LinearLayoutManager(context)
        recycler_mine.adapter = mineAdapter
    }
}
