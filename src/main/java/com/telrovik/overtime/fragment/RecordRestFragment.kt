/*
 * Lists one month's rest and overtime records from LitePal, keyed by the "yyyy-MM" text shown in
 * the title view, along with that month's summed overtime hours, adjustable rest hours and count
 * of distinct record dates. The arrow buttons move a shared Calendar by one month, rewrite the
 * title text and call findData, which reads that text back as its query key. Tapping a row opens
 * RecordRestActivity with the row's id. The add button and the empty view first show a video ad,
 * and the editor opens from onVideoADClosed. A RefreshRestRecordEvent received on the main thread
 * reloads everything.
 */
package com.telrovik.overtime.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrovik.overtime.R
import com.telrovik.overtime.activity.RecordRestActivity
import com.telrovik.overtime.entity.RefreshRestRecordEvent
import com.telrovik.overtime.entity.RestModel
import com.telrovik.overtime.gdt.ADFragment
import com.telrovik.overtime.util.EmptyViewUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_record_rest.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class RecordRestFragment : ADFragment() {

    /**
     * Year and zero-based Calendar.MONTH of the displayed month, kept in step with calendar after
     * each arrow click.
     */
    private var year = 0
    private var month = 0

    private lateinit var listAdapter: BaseQuickAdapter<RestModel, BaseViewHolder>

    /**
     * Shared by initData and both arrow handlers. Row binding uses its own local Calendar, so
     * drawing rows never moves the displayed month.
     */
    private val calendar = Calendar.getInstance()

    override fun getLayoutId(): Int = R.layout.fragment_record_rest

    /**
     * Posted to the recycler view's queue, then opens the editor with 0 instead of a row id as the
     * item click does.
     */
    override fun onVideoADClosed() {
        recycler_view.post {
            RecordRestActivity.startActivity(mContext, 0)
        }
    }

    /**
     * Order matters: listAdapter is lateinit and must exist before findData, and initData must set
     * the title time that findData reads.
     */
    override fun initKotlinWidget() {
        title_view.setTopMargin()
        initListener()
        initAdapter()
        initData()
        findData()
    }

    private fun initData() {
        title_view.setTime(TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM"))
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
    }


    override fun onDialogADClosed() {

    }

    private fun initListener() {
        iv_record_rest.setOnClickListener {
            showVideoAD()
        }
        title_view.ivArrowLeft.setOnClickListener {
            // Day 1 keeps lenient Calendar from overflowing: on Jan 31, moving forward would
            // become Feb 31 and roll to March. Month 0 minus 1 normalises to December of the
            // previous year.
            calendar.set(year, month - 1, 1)
            // Read back the normalised fields so that year and month never hold -1 or 12.
            year = calendar.get(Calendar.YEAR)
            month = calendar[Calendar.MONTH]
            title_view.setTime(TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM"))
            findData()
        }
        title_view.ivArrowRight.setOnClickListener {
            // Month 11 plus 1 rolls over to January of the next year.
            calendar.set(year, month + 1, 1)
            year = calendar.get(Calendar.YEAR)
            month = calendar[Calendar.MONTH]
            title_view.setTime(TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM"))
            findData()
        }
    }

    private fun initAdapter() {
        listAdapter = object : BaseQuickAdapter<RestModel, BaseViewHolder>(R.layout.item_record_rest) {
            override fun convert(holder: BaseViewHolder, item: RestModel) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = item.date
                // Zero-pads the day: 5 shows as "05." and 12 as "12.".
                holder.setText(R.id.tv_day, (if (calendar.get(Calendar.DAY_OF_MONTH) < 10) "0" + calendar.get(Calendar.DAY_OF_MONTH) else calendar.get(Calendar.DAY_OF_MONTH)).toString() + ".")
                // "E" with Locale.CHINA gives the short Chinese weekday name.
                val sdf = SimpleDateFormat("E", Locale.CHINA)
                holder.setText(R.id.tv_week, sdf.format(calendar.timeInMillis))
                holder.setText(R.id.tv_overtime_hours, "${item.overtimeHours}h")
                holder.setText(R.id.tv_rest_hours, "可调休${item.restHours}h")
            }
        }
        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.getItem(position)
            RecordRestActivity.startActivity(mContext, item.id)
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = listAdapter
        // The empty view's action starts the same ad-then-editor flow as iv_record_rest.
        listAdapter.setEmptyView(EmptyViewUtil.getEmptyView(recycler_view, R.layout.layout_not_empty_3) {
            showVideoAD()
        })
    }

    private fun findData() {
        // The title text doubles as the query key and must match the stored yearMonth format
        // "yyyy-MM".
        val time = title_view.getTime()
        val monthList = getMonthList(time)
        listAdapter.setNewInstance(monthList.toMutableList())
        // The add button is hidden for an empty month, where the empty view takes over that role.
        iv_record_rest.visibility = if (monthList.size > 0) View.VISIBLE else View.GONE
        tv_month_overtime_hours.text = getMonthHours(time)
        tv_month_rest_hours.text = getMonthRestHours(time)
        tv_month_rest_day.text = getMonthRestDay(monthList)
    }

    private fun getMonthList(time: String): List<RestModel> {
        // Newest records first, ordered by descending id.
        return LitePal.where("yearMonth = ?", time).order("id desc").find(RestModel::class.java)
    }

    private fun getMonthRestHours(time: String): String {
        var sum = "0"
        try {
            // LitePal computes the column sum in SQL and returns it as a String. Any exception
            // leaves the total as "0".
            sum = LitePal.where("yearMonth = ?", time).sum(RestModel::class.java, "restHours", String::class.java)
        } catch (e: Exception) {
        }
        return sum
    }

    /**
     * Counts distinct date timestamps, so records dated A, A and B give "2". Two timestamps on the
     * same day but with different millis count as two.
     */
    private fun getMonthRestDay(list: List<RestModel>): String {
        var sum = "0"
        try {
            val dateList = ArrayList<Long>()
            for (model in list) {
                if (!dateList.contains(model.date)) {
                    dateList.add(model.date)
                }
            }
            sum = dateList.size.toString()
        } catch (e: Exception) {
        }
        return sum
    }

    private fun getMonthHours(time: String): String {
        var sum: String = "0"
        try {
            sum = LitePal.where("yearMonth = ?", time).sum(RestModel::class.java, "overtimeHours", String::class.java)
        } catch (ignored: Exception) {
        }
        return sum
    }


    /**
     * Reloads the list and all totals when another screen posts RefreshRestRecordEvent. It is
     * delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRestRecord(event: RefreshRestRecordEvent) {
        findData()
    }

}
