/*
 * Shows one month of overtime records as a 7-column day grid, with month totals for pay and hours,
 * above a list of the records for the tapped day. The month arrives as a yyyy-MM extra and is kept
 * in a Calendar plus year and zero-based month fields. Its text in the title view is the value
 * both month queries match against yearMonth. findData rebuilds the whole screen for that month,
 * and the arrow buttons and both EventBus handlers go back through it, while position links the
 * grid highlight to the detail list.
 */
package com.telrovik.overtime.activity

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telrovik.overtime.R
import com.telrovik.overtime.entity.BasisModel
import com.telrovik.overtime.entity.CalendarModel
import com.telrovik.overtime.entity.OvertimeModel
import com.telrovik.overtime.entity.RefreshOvertimeRecordEvent
import com.telrovik.overtime.entity.RefreshWageEvent
import com.telrovik.overtime.gdt.ADActivity
import com.telrovik.overtime.util.BigDecimalUtil
import com.telrovik.overtime.util.CalendarFactory
import com.telrovik.overtime.util.EmptyViewUtil
import com.telrovik.overtime.view.MonthTitleView
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_overtime_calendar.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class OvertimeCalendarActivity : ADActivity() {

    companion object {

        /**
         * Extra key written by startActivity and read back in initData.
         */
        private const val DATE = "DATE"

        /**
         * 启动当前类的Activity
         *
         * @param context
         * @param date     日期
         */
        @JvmStatic
        fun startActivity(context: Context?, date: String) {
            // A null context makes the call return silently without starting anything; the date
            // must be in yyyy-MM form because initData parses it with that pattern.
            val cont = context ?: return
            cont.startActivity<OvertimeCalendarActivity>(DATE to date)
        }
    }

    /**
     * Shared cursor for month navigation; year and month are always read back from it after each
     * set, so they stay normalised.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private lateinit var date: String
    private var year: Int = 0
    /**
     * Zero-based like Calendar.MONTH (0 to 11), which is why findData passes month + 1 to the day
     * factory.
     */
    private var month: Int = 0
    private lateinit var calendarAdapter: BaseQuickAdapter<CalendarModel, BaseViewHolder>
    private lateinit var listAdapter: BaseQuickAdapter<OvertimeModel, BaseViewHolder>
    /**
     * Assigned only in findData, so both adapters' money text and getOvertimePay rely on findData
     * having run first.
     */
    private lateinit var model: BasisModel
    /**
     * Index of the highlighted grid cell, or -1 when no day is selected; convert compares it with
     * each holder's adapterPosition.
     */
    private var position: Int = -1

    override fun getContentViewId(): Int {
        return R.layout.activity_overtime_calendar
    }

    override fun init() {
        registerEventBus()
        topBar.addLeftImageButton(R.mipmap.icon_back, 0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })

        title_view.setTopMargin()

        // Order matters: initData sets year and month, and both adapters must exist before
        // findData pushes data into calendarAdapter.
        initListener()
        initData()
        initAdapter()
        initCalendarAdapter()
        findData()
        showSecondPage_OneBanner()
    }

    private fun initAdapter() {
        listAdapter = object : BaseQuickAdapter<OvertimeModel, BaseViewHolder>(
            R.layout.item_overtime_list
        ) {
            override fun convert(holder: BaseViewHolder, item: OvertimeModel) {
                // Both branches set margin and background, because recycled holders would
                // otherwise keep the first row's zero margin or the other rows' 15dp margin.
                if (holder.adapterPosition == 0) {
                    var params = holder.getView<View>(R.id.view_bg).layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = 0
                    holder.getView<View>(R.id.view_bg).layoutParams = params
                    holder.setBackgroundResource(R.id.view_bg, R.drawable.bg_round_8_bottom)
                } else {
                    var params = holder.getView<View>(R.id.view_bg).layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = SizeUtils.dp2px(15f)
                    holder.getView<View>(R.id.view_bg).layoutParams = params
                    holder.setBackgroundResource(R.id.view_bg, R.drawable.bg_round_8)
                }

                // Multiples 1.0 and 1.5 stay blue, 2.0 is purple and 3.0 is red; any other value
                // keeps the default blue.
                var itemColor = R.color.color_2073f5
                if (item.multiple.toDouble() == 1.0 || item.multiple.toDouble() == 1.5) {
                    itemColor = R.color.color_2073f5
                } else if (item.multiple.toDouble() == 2.0) {
                    itemColor = R.color.color_9720f5
                } else if (item.multiple.toDouble() == 3.0) {
                    itemColor = R.color.color_ff0000
                }
                holder.setTextColor(R.id.tv_multiple, ColorUtils.getColor(itemColor))

                holder.setText(R.id.tv_multiple, item.multiple + "\n倍工资")

                holder.setText(
                    R.id.tv_multiple_wage,
                    BigDecimalUtil.mul(model.hoursWage, item.multiple) + "元/小时"
                )

                holder.setText(R.id.tv_hours, item.overtimeHours + "h")

                holder.setText(
                    R.id.tv_money,
                    "￥" + BigDecimalUtil.mul(
                        item.multiple,
                        item.overtimeHours,
                        model.hoursWage
                    )
                )
            }

        }
        listAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemModel = listAdapter.getItem(position)

                // Opens the editor for the tapped record by its database id.
                RecordOvertimeActivity.startActivity(mContext, itemModel.id)
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.setHasFixedSize(true);
        recycler_view.adapter = listAdapter
        listAdapter.setEmptyView(EmptyViewUtil.getEmptyView(recycler_view))
    }

    private fun initCalendarAdapter() {
        calendarAdapter =
            object : BaseQuickAdapter<CalendarModel, BaseViewHolder>(R.layout.item_overtime_calendar) {
                override fun convert(holder: BaseViewHolder, item: CalendarModel) {
                    // Only days whose mothFlag is 0 show their number, and only those days receive
                    // records in findData.
                    holder.setVisible(R.id.tv_day, item.mothFlag == 0)
                    holder.setText(R.id.tv_day, item.day.toString())
                    // A day with records shows a dot and its total hours; when it is the selected
                    // cell, the dot turns white on a filled day background.
                    if (item.list.isNotEmpty()) {
                        if (position == holder.adapterPosition) {
                            holder.setBackgroundResource(R.id.view_point, R.drawable.bg_circle_white)
                            holder.setBackgroundResource(R.id.tv_day, R.drawable.bg_3983f6_100)
                            holder.setTextColor(R.id.tv_day, ColorUtils.getColor(R.color.white))
                        } else {
                            holder.setBackgroundResource(R.id.view_point, R.drawable.bg_3983f6_100)
                            holder.setBackgroundResource(R.id.tv_day, 0)
                            if (item.week == 6 || item.week == 0) {
                                holder.setTextColor(R.id.tv_day, ColorUtils.getColor(R.color.color_999999))
                            } else {
                                holder.setTextColor(R.id.tv_day, ColorUtils.getColor(R.color.black))
                            }
                        }
                        holder.setVisible(R.id.view_point, true)
                        holder.setVisible(R.id.tv_hours, true)
                        // The colour comes from the first record only; records arrive ordered by
                        // id desc, so this is the newest record for that day.
                        val multiple = item.list[0].multiple
                        var totalHours = 0.0
                        // Hours are summed as doubles, so records of 1.5 and 2 hours show "3.5h".
                        for (listModel in  item.list) {
                            totalHours += listModel.overtimeHours.toDouble()
                        }

                        holder.setText(R.id.tv_hours, totalHours.toString() + "h")

                        var itemColor = R.color.color_2073f5
                        if (multiple.toDouble() == 1.0 || multiple.toDouble() == 1.5) {
                            itemColor = R.color.color_2073f5
                        } else if (multiple.toDouble() == 2.0) {
                            itemColor = R.color.color_9720f5
                        } else if (multiple.toDouble() == 3.0) {
                            itemColor = R.color.color_ff0000
                        }
                        holder.setTextColor(R.id.tv_hours, ColorUtils.getColor(itemColor))
                    } else {
                        if (position == holder.adapterPosition) {
                            holder.setBackgroundResource(R.id.tv_day, R.drawable.bg_3983f6_100)
                            holder.setTextColor(R.id.tv_day, ColorUtils.getColor(R.color.white))
                        } else {
                            holder.setBackgroundResource(R.id.tv_day, 0)
                            if (item.week == 6 || item.week == 0) {
                                holder.setTextColor(R.id.tv_day, ColorUtils.getColor(R.color.color_999999))
                            } else {
                                holder.setTextColor(R.id.tv_day, ColorUtils.getColor(R.color.black))
                            }
                        }
                        holder.setVisible(R.id.view_point, false)
                        holder.setVisible(R.id.tv_hours, false)
                    }
                }
            }
        calendarAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The old cell is refreshed first so it loses its highlight. With nothing selected
                // this notifies position -1. The this@ qualifier is needed because the lambda's
                // own position parameter shadows the field.
                calendarAdapter.notifyItemChanged(this@OvertimeCalendarActivity.position)
                this@OvertimeCalendarActivity.position = position
                calendarAdapter.notifyItemChanged(this@OvertimeCalendarActivity.position)

                // The detail list shows the same list object that the tapped grid cell holds.
                listAdapter.setNewInstance(calendarAdapter.getItem(position).list)
            }
        })

        // Seven columns give one row per week, so the day list must already be laid out in that
        // order.
        recycler_view_calendar.layoutManager = GridLayoutManager(mContext, 7)
        recycler_view_calendar.setHasFixedSize(true)
        recycler_view_calendar.adapter = calendarAdapter
    }

    private fun initListener() {
        title_view.ivArrowLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Month 0 minus one becomes -1, which the lenient Calendar turns into December of
                // the year before; likewise month 11 plus one in the right arrow rolls into
                // January of the next year.
                calendar.set(year, month - 1, 1)
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)

                title_view.time = TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM")
                // Indexes in the new month's grid point to different days, so the selection and
                // detail list are cleared before reloading.
                position = -1
                listAdapter.setNewInstance(ArrayList())
                findData()
            }
        })

        title_view.ivArrowRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                calendar.set(year, month + 1, 1)
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)

                title_view.time = TimeUtils.millis2String(calendar.timeInMillis, "yyyy-MM")
                position = -1
                listAdapter.setNewInstance(ArrayList())
                findData()
            }
        })
    }

    private fun initData() {
        date = intent.getStringExtra(DATE).toString()
        // Only year and month matter here; the title shows the raw extra string.
        calendar.timeInMillis = TimeUtils.string2Millis(date, "yyyy-MM")

        title_view.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
    }

    private fun findData() {
        // This is re-read on each refresh so a RefreshWageEvent applies the latest hoursWage. At
        // least one BasisModel must be saved.
        model = LitePal.findLast(BasisModel::class.java)

        // The title text, not the date extra, decides which month is loaded, so the arrow handlers
        // update it before calling here.
        val date = title_view.time
        val monthOfDayList = CalendarFactory.getInstance().getMonthOfDayList(year, month + 1)
        val list = getMonthList(date)

        tv_overtime_pay.text = getOvertimePay(list)

        tv_overtime_hours.text = getOvertimeHours(date)

        // Each record is checked against every in-month day. It is attached when its stored date
        // equals the millis parsed from that day's year-month-day string, so several records on
        // one day all go into that day's list.
        for (dayModel in monthOfDayList) {
            if (dayModel.mothFlag == 0) {
                for (listModel in list) {
                    if (listModel.date == TimeUtils.string2Millis(
                            dayModel.year.toString() + "-" + dayModel.month + "-" + dayModel.day,
                            "yyyy-MM-dd"
                        )
                    ) {
                        if (dayModel.list == null) {
                            dayModel.list = ArrayList()
                        }
                        dayModel.list.add(listModel)
                    }
                }
            }
        }

        // The grid gets freshly built CalendarModel objects, so any list taken from the old grid
        // is stale after this call.
        calendarAdapter.setNewInstance(monthOfDayList)
    }

    private fun getMonthList(date: String): List<OvertimeModel> {
        var list: List<OvertimeModel>
        // A failed query is treated as an empty month rather than an error.
        try {
            list = LitePal
                .where("yearMonth = ?", date)
                .order("id desc")
                .find(OvertimeModel::class.java)
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * An empty list yields "0.0" from Double.toString, while any exception yields the initial
     * "0.00".
     */
    private fun getOvertimePay(list: List<OvertimeModel>): String {
        var totalPay = 0.0
        var payText = "0.00"
        try {
            for (model in list) {
                // Each record adds the product of multiple, hours and the current hoursWage, with
                // the running total turned back into a string for each addition.
                totalPay = BigDecimalUtil.add(
                    totalPay.toString(),
                    BigDecimalUtil.mul(
                        model.multiple,
                        model.overtimeHours,
                        this.model.hoursWage
                    )
                ).toDouble()
            }
            payText = totalPay.toString()
        } catch (e: Exception) {
        }
        return payText
    }

    /**
     * Computed with a separate SUM query on the same yearMonth rather than from getMonthList's
     * result; it falls back to "0.00" if the query throws.
     */
    private fun getOvertimeHours(date: String): String {
        var totalHours = "0.00"
        try {
            totalHours = LitePal
                .where("yearMonth = ?", date)
                .sum(OvertimeModel::class.java, "overtimeHours", String::class.java)
        } catch (e: Exception) {
        }
        return totalHours
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOvertimeRecord(event: RefreshOvertimeRecordEvent) {
        findData()
        // findData replaced the grid's day objects, so the selected day's list is fetched again;
        // the index stays valid because the same year and month produce the same grid.
        if (position > -1) {
            listAdapter.setNewInstance(calendarAdapter.getItem(position).list)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWage(event: RefreshWageEvent) {
        findData()
        if (position > -1) {
            listAdapter.setNewInstance(calendarAdapter.getItem(position).list)
        }
    }

    /**
     * Here only the dialog and banner hooks are turned on, and the banner hook returns this
     * layout's bannerView id.
     */
    override fun useVideoAd(): Boolean {
        return false
    }

    override fun onVideoADClosed() {

    }

    override fun useDialogAd(): Boolean {
        return true
    }

    override fun onDialogADClosed() {

    }

    override fun useBannerAd(): Int {
        return R.id.bannerView
    }

}
