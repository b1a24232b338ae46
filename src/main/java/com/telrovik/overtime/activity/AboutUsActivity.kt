/*
 * Sets up the about screen once in init: the back button added to the top bar calls onBackPressed,
 * and the version label gets a fixed string.
 */
package com.telrovik.overtime.activity

import android.view.View
import android.widget.TextView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseActivity

class AboutUsActivity : BaseActivity() {
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("关于我们")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }

        })
        val versionView = findViewById<TextView>(R.id.tv_app_version)
        versionView.text = "V1.5"
    }

    /**
     * Supplies the layout that holds the topBar and tv_app_version views looked up in init.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }
}
