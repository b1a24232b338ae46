/*
 * Shows a feedback screen whose submit button thanks the user with a long toast and closes the
 * screen; no input from the form is read here.
 */
package com.telrovik.overtime.activity

import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("给点建议")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        // Both submit and the back button end in finish, so the screen closes after either tap.
        findViewById<TextView>(R.id.submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Toast.makeText(this@FeedbackActivity, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show()
                finish()
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }
}
