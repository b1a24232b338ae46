/*
 * Shows one month of hourly-work records from the LitePal database, with a month picker, a list of
 * entries and totals for pay and hours. The month held in calendar/year/month is written into the
 * title view, and findData reads it back as the query key for the list and both sums. Adding a
 * record passes through a video ad first: the add icon and the empty view call showVideoAD, and
 * onVideoADClosed opens the editor. A RefreshHourlyWorkRecordEvent reloads the current month.
 */
package com.telrovik.overtime.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrovik.overtime.R
import com.telrovik.overtime.activity.RecordHourlyWorkActivity
import com.telrovik.overtime.entity.HourlyWorkModel
import com.telrovik.overtime.entity.RefreshHourlyWorkRecordEvent
import com.telrovik.overtime.gdt.ADFragment
import com.telrovik.overtime.util.EmptyViewUtil
import com.telrovik.overtime.view.MonthTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RecordHourlyWorkFragment : ADFragment() {
    /**
     * Holds the month on display; the arrow handlers move it one month at a time, so it always
     * points at day 1 of that month after a click.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Cached from calendar after each change; month is 0-based as Calendar.MONTH returns it.
     */
    private var year = 0 // 年
    private var month = 0 // 月

    private lateinit var listAdapter: BaseQuickAdapter<HourlyWorkModel, BaseViewHolder>

    override fun getLayoutId() = R.layout.fragment_record_hourly_work

    /**
     * initAdapter must run before findData because listAdapter is lateinit, and initData must run
     * first so the title already holds the month that findData queries.
     */
    override fun initKotlinWidget() {
        requireView().findViewById<MonthTitleView>(R.id.title_view).setTopMargin()

        initListener()
        initAdapter()
        initData()
        findData()
    }

    override fun onVideoADClosed() {
        // Posting to the list view defers the navigation to a later main-thread pass; 0 is passed
        // where item clicks pass a record id.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).post {
            RecordHourlyWorkActivity.startActivity(mContext, 0)
        }
    }

    override fun onDialogADClosed() {}

    private fun initData() {
        val titleView = requireView().findViewById<MonthTitleView>(R.id.title_view)
        titleView.setTime(TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM"))
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
    }

    /**
     * Every query uses the title view's text, so records are found only if their stored yearMonth
     * matches that text exactly.
     */
    private fun findData() {
        val titleView = requireView().findViewById<MonthTitleView>(R.id.title_view)

        val data = getMonthList(titleView.getTime())
        listAdapter.setNewInstance(data.toMutableList())
        // The add icon shows only when the month has entries; with no entries the empty view,
        // which also calls showVideoAD, takes its place.
        requireView().findViewById<ImageView>(R.id.iv_record_hourly_work).visibility = if (data.size > 0) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(R.id.tv_month_pay).text = getMonthPay(titleView.getTime())
        requireView().findViewById<TextView>(R.id.tv_month_hours).text = getMonthHours(titleView.getTime())
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_record_hourly_work).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                showVideoAD()
            }
        })

        requireView().findViewById<MonthTitleView>(R.id.title_view).getIvArrowLeft().setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // Calendar is lenient, so month index 0 minus 1 rolls over to December of the
                // previous year, and year is re-read from the calendar to pick that up.
                calendar.set(year, month - 1, 1)
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                requireView().findViewById<MonthTitleView>(R.id.title_view).setTime(TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM"))
                findData()
            }
        })

        requireView().findViewById<MonthTitleView>(R.id.title_view).getIvArrowRight().setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // Likewise month 11 plus 1 rolls over to January of the next year.
                calendar.set(year, month + 1, 1)
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                requireView().findViewById<MonthTitleView>(R.id.title_view).setTime(TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM"))
                findData()
            }
        })
    }

    //列表
    private fun initAdapter() {
        listAdapter = object : BaseQuickAdapter<HourlyWorkModel, BaseViewHolder>(R.layout.item_record_hourly_work){
            override fun convert(holder: BaseViewHolder, item: HourlyWorkModel) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = item.date
                // Pads single-digit days, so the 5th shows as "05." and the 12th as "12.".
                holder.setText(R.id.tv_day, "${if (calendar.get(Calendar.DAY_OF_MONTH) < 10) "0" + calendar.get(Calendar.DAY_OF_MONTH) else calendar.get(Calendar.DAY_OF_MONTH)}" + ".")
                // Weekday name uses the Chinese locale whatever the device language is.
                val week = SimpleDateFormat("E", Locale.CHINA).format(calendar.timeInMillis)
                holder.setText(R.id.tv_week, week)
                holder.setText(R.id.tv_hours, "${item.overtimeHours}h")
                holder.setText(R.id.tv_money, "￥${item.totalWage}")
            }
        }
        listAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position comes from the adapter's own click callback, and item.id is passed so
                // the editor opens that record.
                val item = listAdapter.getItem(position)
                RecordHourlyWorkActivity.startActivity(mContext, item.id)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = listAdapter

        val emptyView = EmptyViewUtil.getEmptyView(requireView().findViewById<RecyclerView>(R.id.recycler_view), R.layout.layout_not_empty_2, object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                showVideoAD()
            }
        })
        listAdapter.setEmptyView(emptyView)
    }

    /**
     * 查询某个月份下的条目
     * @param yearMonth 年月
     */
    private fun getMonthList(yearMonth: String): List<HourlyWorkModel> {
        // Newest entries first, ordered by id rather than by date.
        return LitePal.where("yearMonth = ?", yearMonth).order("id desc").find(HourlyWorkModel::class.java)
    }

    /**
     * 查询某个月份下的工资
     * @param yearMonth 年月
     */
    private fun getMonthPay(yearMonth: String): String {
        // Any exception from the sum query is swallowed and this default is shown.
        var money = "0.00"
        try {
            money = LitePal.where("yearMonth = ?", yearMonth).sum(HourlyWorkModel::class.java, "totalWage", String::class.java)
        }catch (e: Exception){
        }
        return money
    }

    /**
     * 查询某个月份下的总时长
     * @param yearMonth 年月
     */
    private fun getMonthHours(yearMonth: String): String {
        // Same fallback as getMonthPay, applied to the summed overtimeHours column.
        var hours = "0.00"
        try {
            hours = LitePal.where("yearMonth = ?", yearMonth).sum(HourlyWorkModel::class.java, "overtimeHours", String::class.java)
        }catch (e: Exception){
        }
        return hours
    }

    /**
     * 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHourlyWorkRecord(event: RefreshHourlyWorkRecordEvent){
        findData()
    }
}
