/*
 * Shows how one month's income splits between base wage and overtime pay for the yearMonth given
 * as time. findData reads the latest BasisModel and totals overtime pay over the month's
 * OvertimeModel rows. It then writes the base, overtime and combined amounts, sizes a progress
 * ring to the combined income and prints each part's share as a percentage. The combined income is
 * written to tv_month_income first and then read back from that view as the divisor and the ring
 * maximum, so those steps depend on that order. The fragment stays registered on EventBus from
 * onCreate to onDestroy and reruns findData when records or the wage change.
 */
package com.telrovik.overtime.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseFragment
import com.telrovik.overtime.entity.BasisModel
import com.telrovik.overtime.entity.OvertimeModel
import com.telrovik.overtime.entity.RefreshOvertimeRecordEvent
import com.telrovik.overtime.entity.RefreshWageEvent
import com.telrovik.overtime.util.BigDecimalUtil
import com.telrovik.overtime.view.progress.CircleProgress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * 当月统计
 * */
class MonthWageFragment(var time: String) : BaseFragment() {

    private lateinit var model: BasisModel

    /**
     * Registering here and unregistering in onDestroy limits event delivery to the fragment's
     * lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initKotlinWidget() {
        findData(time)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_month_wage
    }

    fun findData(time: String) {
        model = LitePal.findLast(BasisModel::class.java)
        // The month wage appears twice, once with the currency sign and once as a bare number.
        requireView().findViewById<TextView>(R.id.tv_month_wage).text = "￥${model.monthWage}"
        requireView().findViewById<TextView>(R.id.tv_month_wage_1).text = model.monthWage
        val monthList = getMonthList(time)
        var overtimeWage = 0.0
        // Each record adds multiple times hours times hourly wage; for example 1.5, 2 hours and 50
        // per hour add 150.
        for (item: OvertimeModel in monthList) {
            overtimeWage = BigDecimalUtil.add(
                overtimeWage.toString(),
                BigDecimalUtil.mul(item.multiple, item.overtimeHours, model.hoursWage)
            ).toDouble()
        }
        requireView().findViewById<TextView>(R.id.tv_overtime_wage).text = "￥$overtimeWage"
        requireView().findViewById<TextView>(R.id.tv_overtime_wage_1).text = "$overtimeWage"

        // The overtime line and its label are shown only when the month earned overtime pay, and
        // hidden when the total is zero.
        if (overtimeWage > 0) {
            requireView().findViewById<TextView>(R.id.tv_overtime_wage_text).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_overtime_wage).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_overtime_wage_text).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_overtime_wage).visibility = View.GONE
        }

        // Combined income is overtime pay plus base wage; for example 1000 and 5000 give 6000.
        requireView().findViewById<TextView>(R.id.tv_month_income).text =
            BigDecimalUtil.add(overtimeWage.toString(), model.monthWage)
        // The maximum is parsed back from the text written just above, so that text has to be set
        // first.
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar).maxValue =
            requireView().findViewById<TextView>(R.id.tv_month_income).text.toString().toFloat()
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar)
            .setValue(overtimeWage.toFloat())

        // Base wage share is base wage divided by combined income, times 100, with 0 passed as the
        // last argument; 5000 of 6000 gives about 83 followed by a percent sign.
        requireView().findViewById<TextView>(R.id.tv_1).text =
            BigDecimalUtil.mul(
                BigDecimalUtil.div(
                    model.monthWage,
                    requireView().findViewById<TextView>(
                        R.id.tv_month_income
                    ).text.toString()
                ), "100", 0
            ) + "%"
        // Overtime share uses the same formula, so 1000 of 6000 gives about 17 percent.
        requireView().findViewById<TextView>(R.id.tv_2).text =
            BigDecimalUtil.mul(
                BigDecimalUtil.div(
                    overtimeWage.toString(),
                    requireView().findViewById<TextView>(
                        R.id.tv_month_income
                    ).text.toString()
                ), "100", 0
            ) + "%"
    }


    /**
     * A failed query yields an empty list, which leaves overtime pay at zero and hides the
     * overtime line.
     */
    private fun getMonthList(time: String): List<OvertimeModel> {
        var list: List<OvertimeModel> = ArrayList()
        try {
            list = LitePal.where("yearMonth = ?", time).order("id desc")
                .find(OvertimeModel::class.java)
        } catch (e: Exception) {
        }
        return list
    }

    /**
     * Both handlers run on the main thread because findData writes to views, and they reload the
     * month given to the constructor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOvertimeRecord(event: RefreshOvertimeRecordEvent) {
        findData(time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWage(event: RefreshWageEvent) {
        findData(time)
    }
}
