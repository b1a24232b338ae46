/*
 * Hosts the four record pages behind a bottom tab bar and answers ADActivity's use* hooks with
 * dialog, video and banner ads switched on. init builds the tabs first, then attaches the pages
 * and binds them to the tabs, then calls showSecondPage_OneBanner. Tab i selects page i, so the
 * tab order in initTabs must match the fragment order in initPages.
 */
package com.telrovik.overtime.activity

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.telrovik.overtime.R
import com.telrovik.overtime.adapter.FragmentAdapter
import com.telrovik.overtime.base.BaseFragment
import com.telrovik.overtime.fragment.RecordHourlyWorkFragment
import com.telrovik.overtime.fragment.RecordOvertimeFragment
import com.telrovik.overtime.fragment.RecordRestFragment
import com.telrovik.overtime.fragment.MineFragment
import com.telrovik.overtime.gdt.ADActivity

import java.util.ArrayList

class MainActivity : ADActivity() {

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTabs()
        initPages()
        showSecondPage_OneBanner()

    }

    override fun getContentViewId(): Int = R.layout.activity_main

    override fun useDialogAd(): Boolean = true

    override fun useVideoAd(): Boolean = true

    override fun useBannerAd() = R.id.bannerView

    /**
     * Nothing extra happens when an ad closes, because both close hooks are empty.
     */
    override fun onDialogADClosed() {
    }

    override fun onVideoADClosed() {
    }

    private fun initTabs() {
        // With swiping off, the page changes only when a tab is tapped.
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false)
        // All four tabs share one builder. getTab overwrites its drawables and text on each call,
        // while the text size, colors and icon settings made here apply to every tab.
        val builder = findViewById<QMUITabSegment>(R.id.tabs).tabBuilder()
        builder.setSelectedIconScale(1f)
        builder.setTextSize(QMUIDisplayHelper.sp2px(this@MainActivity, 10), QMUIDisplayHelper.sp2px(this@MainActivity, 10)).setColor(Color.parseColor("#CCCCCC"), Color.parseColor("#3C86F4"))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder,
                R.mipmap.tab_1,
                R.mipmap.tab_1_select,
                "记加班"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder,
                R.mipmap.tab_2,
                R.mipmap.tab_2_select,
                "记小时工"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder,
                R.mipmap.tab_3,
                R.mipmap.tab_3_select,
                "记调休"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder,
                R.mipmap.tab_4,
                R.mipmap.tab_4_select,
                "我的"
            )
        )
        // Refreshes the segment once, after all four addTab calls, so the new tabs are shown.
        findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()
    }

    /**
     * Builds one tab from the shared builder with the given normal and selected icons and title.
     * The builder keeps these values until the next call replaces them.
     */
    private fun getTab(
        builder: QMUITabBuilder,
        normalDrawableId: Int,
        selectedDrawableId: Int,
        title: String
    ): QMUITab {
        return builder
            .setNormalDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    normalDrawableId
                )
            )
            .setSelectedDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    selectedDrawableId
                )
            )
            .setText(title)
            .build(this@MainActivity)
    }

    private fun initPages() {
        val pages: ArrayList<BaseFragment> = ArrayList<BaseFragment>()
        pages.add(RecordOvertimeFragment())
        pages.add(RecordHourlyWorkFragment())
        pages.add(RecordRestFragment())
        pages.add(MineFragment())

        findViewById<QMUIViewPager>(R.id.pager).adapter = FragmentAdapter(supportFragmentManager, pages)
        // A limit equal to the page count keeps all four fragments alive while the user switches
        // tabs, so none of them is recreated.
        findViewById<QMUIViewPager>(R.id.pager).offscreenPageLimit = pages.size
        // Passing false keeps the tabs built in initTabs instead of taking titles from the
        // adapter. The binding is done after the adapter is set.
        findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(findViewById<QMUIViewPager>(R.id.pager), false)
    }

}
