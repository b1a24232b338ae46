/*
 * Shows one month of overtime records, read from LitePal, in a list with that month's overtime
 * pay, total income and overtime hours. The pay figures combine each record's multiple and hours
 * with the latest saved BasisModel. initData and the arrow buttons set the shown month in
 * title_view.time as "yyyy-MM", and findData reloads every figure for that month. The record,
 * calendar and statistics actions first call showVideoAD and store their choice in clickType.
 * onVideoADClosed then runs that choice. The EventBus handlers call findData again after records
 * or wages change.
 */
package com.telrovik.overtime.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrovik.overtime.R
import com.telrovik.overtime.activity.OvertimeCalendarActivity
import com.telrovik.overtime.activity.OvertimeStatisticalActivity
import com.telrovik.overtime.activity.RecordOvertimeActivity
import com.telrovik.overtime.activity.WageSettingActivity
import com.telrovik.overtime.entity.BasisModel
import com.telrovik.overtime.entity.OvertimeModel
import com.telrovik.overtime.entity.RefreshOvertimeRecordEvent
import com.telrovik.overtime.entity.RefreshWageEvent
import com.telrovik.overtime.gdt.ADFragment
import com.telrovik.overtime.util.BigDecimalUtil
import com.telrovik.overtime.util.EmptyViewUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_record_overtime.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class RecordOvertimeFragment : ADFragment() {


    override fun getLayoutId() = R.layout.fragment_record_overtime

    /**
     * Latest saved BasisModel; it stays null until a wage has been set, and the record, calendar
     * and statistics actions refuse to run while it is null.
     */
    private var model: BasisModel? = null
    /**
     * Zero-based, as Calendar.MONTH returns it.
     */
    private var month = 0
    private var year = 0
    private val calendar = Calendar.getInstance()
    /**
     * Action to run after the video ad closes: 0 record, 1 calendar, 2 statistics, -1 none.
     */
    private var clickType = -1

    override fun initKotlinWidget() {
        title_view.setTopMargin()

        // The adapter must exist before initData, because findData calls
        // listAdapter.setNewInstance and the lateinit field would throw otherwise.
        initAdapter()
        initListener();
        initData()
    }

    override fun onDialogADClosed() {

    }

    override fun onVideoADClosed() {
        // Runs the stored action in a posted message rather than directly in the ad callback, then
        // resets clickType so a later close with no pending click does nothing.
        recycler_view.post {
            if (clickType == 0) {
                recordOvertime()
            } else if (clickType == 1) {
                OvertimeCalendarActivity.startActivity(mContext, title_view.time)
            } else if (clickType == 2) {
                OvertimeStatisticalActivity.startActivity(mContext, title_view.time)
            }
            clickType = -1
        }
    }

    private fun initListener() {
        tv_setting_wage.setOnClickListener {
            requireActivity().startActivity<WageSettingActivity>()
        }

        iv_record_overtime.setOnClickListener {
            clickType = 0
            showVideoAD()
        }

        title_view.ivArrowLeft.setOnClickListener {
            // Calendar is lenient, so month -1 rolls back a year: year 2024, month 0 becomes
            // December 2023, giving year 2023 and month 11.
            calendar.set(year, month - 1, 1)
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            title_view.time = TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM")
            findData()
        }

        title_view.ivArrowRight.setOnClickListener {
            // Month 12 rolls forward in the same way, so December 2024 becomes January 2025.
            calendar.set(year, month + 1, 1)
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            title_view.time = TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM")
            findData()
        }

        iv_calendar.setOnClickListener {
            if (model == null) {
                ToastUtils.showLong("请先设置底薪")
                return@setOnClickListener
            }
            clickType = 1
            showVideoAD()
        }

        iv_statistical.setOnClickListener {
            if (model == null) {
                ToastUtils.showLong("请先设置底薪")
                return@setOnClickListener
            }

            clickType = 2
            showVideoAD()
        }
    }

    private fun initData() {
        model = LitePal.findLast(BasisModel::class.java)

        title_view.time = TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM")
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)

        findData()
    }

    private fun findData() {
        val time = title_view.time
        val monthList = getMonthList(time)
        // With no records the add button is hidden; the adapter's empty view, which also starts
        // recording, takes its place.
        iv_record_overtime.visibility = if (monthList.size > 0) View.VISIBLE else View.GONE
        listAdapter.setNewInstance(monthList.toMutableList())

        val overtimePay = getOvertimePay(monthList);
        // Commas are stripped so a stored wage such as "5,000" reaches BigDecimalUtil.add as
        // "5000"; with no BasisModel the base wage counts as "0".
        val monthWage = (model?.monthWage ?: "0").replace(",", "")
        tv_overtime_pay.text = overtimePay
        tv_month_income.text = BigDecimalUtil.add(overtimePay, monthWage)
        tv_overtime_hours.text = getOvertimeHours(time)
    }

    private fun getMonthList(time: String): List<OvertimeModel> {
        return LitePal.where("yearMonth = ?", time).order("id desc").find(OvertimeModel::class.java)
    }

    /**
     * Sums, over all records, the value BigDecimalUtil.mul gives for the record's multiple, hours
     * and the current hourly wage. The running total passes through Double and back to a string,
     * so an empty list yields "0.0". Any exception yields "0.00".
     */
    private fun getOvertimePay(list: List<OvertimeModel>): String {
        var money = "0.00"
        try {
            var total = 0.0
            for (model in list) {
                total = BigDecimalUtil.add(
                    total.toString(),
                    BigDecimalUtil.mul(
                        model.multiple,
                        model.overtimeHours,
                        this.model?.hoursWage ?: "0"
                    )
                ).toDouble()
            }
            money = total.toString()
        } catch (ignored: Exception) {
        }
        return money
    }

    private fun getOvertimeHours(time: String): String {
        var hours = "0.00"
        try {
            // Lets LitePal sum the overtimeHours column for the month as a String; if the query
            // throws, "0.00" is shown instead.
            hours = LitePal.where("yearMonth = ?", time).sum(
                OvertimeModel::class.java,
                "overtimeHours",
                String::class.java
            )
        } catch (ignored: Exception) {
        }

        return hours
    }

    private lateinit var listAdapter: BaseQuickAdapter<OvertimeModel, BaseViewHolder>

    private fun initAdapter() {
        listAdapter = object : BaseQuickAdapter<OvertimeModel, BaseViewHolder>(R.layout.item_record_overtime) {
            override fun convert(holder: BaseViewHolder, item: OvertimeModel) {
                val instance = Calendar.getInstance()
                instance.timeInMillis = item.date
                // Zero-pads single-digit days and appends a dot, so the 5th shows as "05.".
                holder.setText(R.id.tv_day, "${if (instance.get(Calendar.DAY_OF_MONTH) < 10) "0" + instance.get(
                    Calendar.DAY_OF_MONTH
                ) else instance.get(
                    Calendar.DAY_OF_MONTH
                )}.")
                // "E" with Locale.CHINA gives the short Chinese weekday name.
                holder.setText(R.id.tv_week, SimpleDateFormat("E", Locale.CHINA).format(instance.timeInMillis))
                holder.setText(R.id.tv_hours, item.overtimeHours + "h")
                // Each row's amount uses the current hourly wage, not a stored per-record amount,
                // so a wage change alters every row after the next refresh.
                holder.setText(
                    R.id.tv_money,
                    "￥" + BigDecimalUtil.mul(
                        item.multiple,
                        item.overtimeHours,
                        model?.hoursWage ?: "0"
                    )
                )
            }
        }

        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.getItem(position)
            // Opens the record screen with the tapped record's id.
            RecordOvertimeActivity.startActivity(mContext, item.id)
        }

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = listAdapter

        // Tapping the empty view goes through the same ad path as the record button.
        val emptyView = EmptyViewUtil.getEmptyView(recycler_view, R.layout.layout_not_empty) {
            clickType = 0
            showVideoAD()
        }
        listAdapter.setEmptyView(emptyView)
    }

    private fun recordOvertime() {
        if (model == null) {
            ToastUtils.showLong("请先设置底薪")
            return
        }

        // Opens the record screen with no id, unlike an item tap.
        requireActivity().startActivity<RecordOvertimeActivity>()
    }


    /**
     * 刷新记录加班页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOvertimeRecord(event: RefreshOvertimeRecordEvent) {
        findData()
    }

    /**
     * 工资发生变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWage(event: RefreshWageEvent) {
        // Both hoursWage and monthWage come from this model, so it is reloaded before every figure
        // is recalculated.
        model = LitePal.findLast(BasisModel::class.java)
        findData()
    }


}
