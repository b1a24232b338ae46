package com.telrovik.overtime.activity

import android.widget.FrameLayout
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseActivity
import com.telrovik.overtime.gdt.GDTConfig
import org.jetbrains.anko.startActivity

/**
 * The splash screen: shows the splash ad, then opens the main screen when it ends or none comes.
 */
class GDTSplashActivity : BaseActivity(), SplashADListener {
    override fun getContentViewId(): Int = R.layout.activity_splash

    override fun init() {
        SplashAD(this, GDTConfig.SplashCodeId, this, 3000)
            .fetchAndShowIn(findViewById<FrameLayout>(R.id.splash_container))
    }

    private fun next() {
        startActivity<MainActivity>()
        finish()
    }

    override fun onADDismissed() {
        next()
    }

    override fun onNoAD(error: AdError) {
        next()
    }
}
