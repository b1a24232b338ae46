/*
 * Shows one month's overtime records, picked by the yearMonth string passed in as time, as a list
 * with totals above it. initKotlinWidget builds the adapter first and then calls findData.
 * findData loads the latest BasisModel and the month's OvertimeModel rows, fills the list, and
 * writes the month wage, summed hours, count of distinct overtime days and a progress ring. The
 * row binding reads the shared model field for the hourly wage, so findData must assign it before
 * handing rows to the adapter. Overtime-record and wage refresh events both rerun findData for the
 * same month.
 */
package com.telrovik.overtime.fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrovik.overtime.R
import com.telrovik.overtime.activity.RecordOvertimeActivity
import com.telrovik.overtime.entity.BasisModel
import com.telrovik.overtime.entity.OvertimeModel
import com.telrovik.overtime.entity.RefreshOvertimeRecordEvent
import com.telrovik.overtime.entity.RefreshWageEvent
import com.telrovik.overtime.gdt.ADFragment
import com.telrovik.overtime.util.BigDecimalUtil
import com.telrovik.overtime.util.EmptyViewUtil
import com.telrovik.overtime.view.progress.CircleProgress
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * 当月加班记录
 * */
class MonthOvertimeFragment(var time: String) : ADFragment() {

    /**
     * Latest BasisModel row, reloaded on every findData call; the row binding reads its hoursWage,
     * so no row may be bound before it is set.
     */
    private lateinit var model: BasisModel
    private lateinit var listAdapter: BaseQuickAdapter<OvertimeModel, BaseViewHolder>

    override fun initKotlinWidget() {
        // The adapter must exist before findData runs, because findData calls setNewInstance on
        // it; swapping these two calls would touch an uninitialized lateinit property.
        initAdapter()
        findData(time)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_month_overtime
    }

    private fun initAdapter() {
        listAdapter =
            object : BaseQuickAdapter<OvertimeModel, BaseViewHolder>(
                R.layout.item_overtime_list
            ) {
                // Row views are recycled, so both branches set the margin and background
                // explicitly; setting them only for the first row would carry its zero margin onto
                // rows reused further down.
                override fun convert(holder: BaseViewHolder, item: OvertimeModel) {
                    // The first row sits flush with no top margin and uses the bottom-rounded
                    // background, while every other row gets a 15dp gap and the fully rounded
                    // background.
                    if (holder.adapterPosition == 0) {
                        val params: ConstraintLayout.LayoutParams =
                            holder.getView<View>(R.id.view_bg).layoutParams as ConstraintLayout.LayoutParams
                        params.topMargin = 0
                        holder.getView<View>(R.id.view_bg).layoutParams = params
                        holder.setBackgroundResource(
                            R.id.view_bg,
                            R.drawable.bg_round_8_bottom
                        )
                    } else {
                        val params: ConstraintLayout.LayoutParams =
                            holder.getView<View>(R.id.view_bg).layoutParams as ConstraintLayout.LayoutParams
                        params.topMargin = SizeUtils.dp2px(15f)
                        holder.getView<View>(R.id.view_bg).layoutParams = params
                        holder.setBackgroundResource(R.id.view_bg, R.drawable.bg_round_8)
                    }

                    // The multiple string is parsed to a double to pick the text color: 1.0 and
                    // 1.5 share color_2073f5, 2.0 uses color_9720f5, 3.0 uses color_ff0000, and
                    // any other value falls back to color_2073f5, so "2" and "2.0" both match the
                    // 2.0 case.
                    val textColor =
                        when (item.multiple.toDouble()) {
                            1.0, 1.5 -> {
                                R.color.color_2073f5
                            }
                            2.0 -> {
                                R.color.color_9720f5
                            }
                            3.0 -> {
                                R.color.color_ff0000
                            }
                            else -> {
                                R.color.color_2073f5
                            }
                        }
                    holder.setTextColor(R.id.tv_multiple, ColorUtils.getColor(textColor))
                    holder.setText(R.id.tv_multiple, "${item.multiple}\n倍工资")
                    // Hourly rate at this multiple, the product of the base hourly wage and the
                    // multiple; for example a wage of 50 and a multiple of 1.5 give 75 per hour.
                    holder.setText(
                        R.id.tv_multiple_wage,
                        "${BigDecimalUtil.mul(model.hoursWage, item.multiple)}元/小时"
                    )
                    holder.setText(R.id.tv_hours, "${item.overtimeHours}h")
                    // Pay for the record is the product of multiple, hours and hourly wage; for
                    // example 1.5, 2 hours and 50 per hour give 150.
                    holder.setText(
                        R.id.tv_money,
                        "￥${BigDecimalUtil.mul(item.multiple, item.overtimeHours, model.hoursWage)}"
                    )
                }
            }

        // Tapping a row opens RecordOvertimeActivity with that record's id.
        listAdapter.setOnItemClickListener { _, _, position ->
            val item: OvertimeModel = listAdapter.getItem(position)
            RecordOvertimeActivity.startActivity(mContext, item.id)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = listAdapter
        // The empty view is built around the same RecyclerView and is shown when the month has no
        // records.
        listAdapter.setEmptyView(
            EmptyViewUtil.getEmptyView(
                requireView().findViewById<RecyclerView>(
                    R.id.recycler_view
                )
            )
        )
    }

    fun findData(time: String) {
        // Must run before setNewInstance so that rows bound from the new list read the current
        // hourly wage.
        model = LitePal.findLast(BasisModel::class.java)
        val monthList = getMonthList(time)
        listAdapter.setNewInstance(monthList.toMutableList())
        requireView().findViewById<TextView>(R.id.tv_month_wage).text = model.monthWage
        // Hours come from a database sum over the same month rather than from the loaded list.
        requireView().findViewById<TextView>(R.id.tv_overtime_hours).text = getOvertimeHours(time)
        // Total overtime pay is added one record at a time, with the running total passed as a
        // string and parsed back to a double after each step.
        var overtimeWage = 0.0
        // Collects each distinct date once, so three records spread over two dates count as 2
        // overtime days.
        val list = ArrayList<Long>()
        for (item: OvertimeModel in monthList) {
            overtimeWage = BigDecimalUtil.add(
                overtimeWage.toString(),
                BigDecimalUtil.mul(item.multiple, item.overtimeHours, model.hoursWage)
            ).toDouble()
            if (!list.contains(item.date))
                list.add(item.date)
        }

        requireView().findViewById<TextView>(R.id.tv_overtime_day).text =
            list.size.toString()
        // The ring's maximum is the base month wage and its value is the overtime pay, so it shows
        // overtime pay relative to the base wage.
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar).maxValue =
            model.monthWage.toFloat()
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar)
            .setValue(overtimeWage.toFloat())
    }

    private fun getMonthList(time: String): List<OvertimeModel> {
        var list: List<OvertimeModel> = ArrayList()
        // Any exception from the query leaves the list empty, so the screen shows the empty view
        // and zero overtime pay and days.
        try {
            list = LitePal.where("yearMonth = ?", time).order("id desc")
                .find(OvertimeModel::class.java)
        } catch (e: Exception) {
        }
        return list
    }

    private fun getOvertimeHours(time: String): String {
        // Returned as is when the sum query throws.
        var sum = "0.00"
        try {
            sum =
                LitePal.where("yearMonth = ?", time).sum(
                    OvertimeModel::class.java,
                    "overtimeHours",
                    String::class.java
                )
        } catch (e: Exception) {
        }
        return sum
    }

    /**
     * Runs on the main thread because findData updates views; it reloads the month given to the
     * constructor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOvertimeRecord(event: RefreshOvertimeRecordEvent) {
        findData(time)
    }

    /**
     * A wage change alters every row's pay, so the whole list and all totals are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWage(event: RefreshWageEvent) {
        findData(time)
    }

    override fun onDialogADClosed() {
    }

    override fun onVideoADClosed() {
    }
}
