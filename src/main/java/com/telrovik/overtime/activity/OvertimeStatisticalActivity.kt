/*
 * Shows overtime and wage statistics for one month on two pages, and the title arrows let the user
 * step through months. The month arrives as a yyyy-MM string extra, which initData parses into
 * calendar, year and month. The title view's time then feeds both fragments. initData must run
 * before initViewPager, because the fragments are built from that time. initViewPager must run
 * before initListener, because the arrow handlers cast pages[0] and pages[1]. Each arrow moves the
 * shared calendar by one month and sends the new yyyy-MM string to both fragments through
 * findData.
 */
package com.telrovik.overtime.activity

import android.content.Context
import android.view.View
import android.widget.ImageButton

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.telrovik.overtime.R
import com.telrovik.overtime.adapter.FragmentAdapter
import com.telrovik.overtime.base.BaseFragment
import com.telrovik.overtime.fragment.MonthOvertimeFragment
import com.telrovik.overtime.fragment.MonthWageFragment
import com.telrovik.overtime.gdt.ADActivity
import com.telrovik.overtime.view.MonthTitleView

import java.util.ArrayList
import java.util.Calendar

import org.jetbrains.anko.internals.AnkoInternals

class OvertimeStatisticalActivity : ADActivity() {
    companion object {
        /**
         * Intent extra key that carries the month as a yyyy-MM string.
         */
        private const val DATE = "DATE"
        @JvmStatic
        fun startActivity(context: Context?, date: String) {
            // A null context makes the call return without starting anything.
            val cont = context ?: return
            AnkoInternals.internalStartActivity(
                cont,
                OvertimeStatisticalActivity::class.java,
                arrayOf(DATE to date)
            )
        }
    }

    private lateinit var date: String
    private val calendar = Calendar.getInstance()
    /**
     * year and month are read back from calendar after each change. month is zero-based like
     * Calendar.MONTH, so January is 0.
     */
    private var year: Int = 0
    private var month: Int = 0
    private val pages = ArrayList<BaseFragment>()


    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        findViewById<MonthTitleView>(R.id.title_view).setTopMargin()
        initData()
        initViewPager()
        initListener()
        showSecondPage_OneBanner()

    }

    private fun initData() {
        date = intent.getStringExtra(DATE).toString()
        calendar.timeInMillis = TimeUtils.string2Millis(date, "yyyy-MM")
        findViewById<MonthTitleView>(R.id.title_view).time = date
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
    }


    private fun initListener() {
        // The two image buttons act as page tabs and switch the pager directly. Their icons are
        // updated by the page listener in initViewPager.
        findViewById<ImageButton>(R.id.ib_month_overtime).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<QMUIViewPager>(R.id.pager).currentItem = 0
            }
        })

        findViewById<ImageButton>(R.id.ib_month_wage).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<QMUIViewPager>(R.id.pager).currentItem = 1
            }
        })

        findViewById<MonthTitleView>(R.id.title_view).ivArrowLeft.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Calendar is lenient by default, so month - 1 from January (0) rolls over to
                // December (11) of the previous year. year and month are then read back to pick up
                // that carry. Fixing the day at 1 keeps a day such as 31 from spilling into the
                // next month.
                calendar.set(year, month - 1, 1)
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                // The title is set first because both fragments are refreshed with the string read
                // back from it.
                findViewById<MonthTitleView>(R.id.title_view).time = TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM")
                (pages[0] as MonthOvertimeFragment).findData(findViewById<MonthTitleView>(R.id.title_view).time)
                (pages[1] as MonthWageFragment).findData(findViewById<MonthTitleView>(R.id.title_view).time)
            }
        })

        findViewById<MonthTitleView>(R.id.title_view).ivArrowRight.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Mirrors the left arrow: month + 1 from December (11) rolls over to January (0)
                // of the next year.
                calendar.set(year, month + 1, 1)
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                findViewById<MonthTitleView>(R.id.title_view).time = TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM")
                (pages[0] as MonthOvertimeFragment).findData(findViewById<MonthTitleView>(R.id.title_view).time)
                (pages[1] as MonthWageFragment).findData(findViewById<MonthTitleView>(R.id.title_view).time)
            }
        })
    }

    /**
     * 设置ViewPager
     */
    private fun initViewPager() {
        // Both fragments start from the month set in initData. Page 0 must stay
        // MonthOvertimeFragment and page 1 MonthWageFragment for the casts in the arrow handlers
        // to work.
        pages.add(MonthOvertimeFragment(findViewById<MonthTitleView>(R.id.title_view).time))
        pages.add(MonthWageFragment(findViewById<MonthTitleView>(R.id.title_view).time))
        findViewById<QMUIViewPager>(R.id.pager).adapter = FragmentAdapter(supportFragmentManager, pages)
        // A limit equal to the page count keeps both fragments attached while the user switches
        // between them.
        findViewById<QMUIViewPager>(R.id.pager).offscreenPageLimit = pages.size
        findViewById<QMUIViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The button for the current page gets its _1 icon and the other button gets its _2
            // icon. Any position other than 0 counts as the wage page.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    findViewById<ImageButton>(R.id.ib_month_overtime).setImageResource(R.mipmap.ic_month_overtime_1)
                    findViewById<ImageButton>(R.id.ib_month_wage).setImageResource(R.mipmap.ic_month_wage_2)
                } else {
                    findViewById<ImageButton>(R.id.ib_month_overtime).setImageResource(R.mipmap.ic_month_overtime_2)
                    findViewById<ImageButton>(R.id.ib_month_wage).setImageResource(R.mipmap.ic_month_wage_1)
                }
            }
        })
    }
    override fun getContentViewId(): Int = R.layout.activity_overtime_statistical

    override fun useDialogAd(): Boolean = true

    /**
     * Unlike MainActivity, this screen asks for the dialog and banner ads but not the video ad.
     */
    override fun useVideoAd(): Boolean = false

    override fun useBannerAd() = R.id.bannerView

    override fun onDialogADClosed() {
    }

    override fun onVideoADClosed() {
    }

}
