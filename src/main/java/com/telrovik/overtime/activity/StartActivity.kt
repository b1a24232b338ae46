/*
 * Entry screen that moves on to GDTSplashActivity after the privacy step. If
 * PrivacyDialog.showPrivacy returns false, it opens the splash screen and closes at once.
 * Otherwise the dialog callbacks decide: positive opens the splash screen, negative only closes.
 */
package com.telrovik.overtime.activity

import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseActivity
import com.telrovik.overtime.view.PrivacyDialog

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    override fun init() {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener{
                    override fun onPositiveClick() {
                        startActivity<GDTSplashActivity>()
                        finish()
                    }

                    override fun onNegtiveClick() {
                        finish()
                    }
                })) {
            startActivity<GDTSplashActivity>()
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }
}
