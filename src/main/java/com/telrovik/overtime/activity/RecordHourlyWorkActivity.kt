/*
 * Records or edits one hourly-work entry (date, overtime hours, hourly wage, note) and stores it
 * through LitePal as a HourlyWorkModel. A positive id passed in the intent means an existing row
 * is loaded, updated and can be deleted; otherwise a new row is inserted. The hours grid is filled
 * by initAdapter before initData looks up the stored hours in it, and itemPos links the grid
 * selection, the displayed total and the saved value. Every successful save or delete posts
 * RefreshHourlyWorkRecordEvent so listeners can reload, then closes the screen.
 */
package com.telrovik.overtime.activity

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.telrovik.overtime.R
import com.telrovik.overtime.entity.HourlyWorkModel
import com.telrovik.overtime.entity.RefreshHourlyWorkRecordEvent
import com.telrovik.overtime.gdt.ADActivity
import com.telrovik.overtime.util.BigDecimalUtil
import kotlinx.android.synthetic.main.activity_record_hourly_work.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class RecordHourlyWorkActivity : ADActivity() {

    /**
     * Intent extra key for the record id; an id of 0 or less opens the screen in create mode.
     */
    companion object {
        private const val ID = "ID"

        @JvmStatic
        fun startActivity(context: Context?, id: Long) {
            // A null context starts nothing.
            context ?: return
            context.startActivity<RecordHourlyWorkActivity>(ID to id)
        }
    }

    /**
     * Row id of the record being edited; stays 0 when creating.
     */
    var id = 0L
    /**
     * Index into list of the selected hours; -1 means nothing is chosen, which blocks save and
     * skips total calculation.
     */
    private var itemPos = -1
    /**
     * Selectable overtime hours, 0.5 to 24 in 0.5 steps.
     */
    private val list = mutableListOf<Double>()
    private lateinit var listAdapter: BaseQuickAdapter<Double, BaseViewHolder>
    private lateinit var hourlyWorkModel: HourlyWorkModel


    override fun init() {
        topBar.setTitle("记小时工")
        topBar.addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener { finish() }
        // The current id value of 0 is the default when the extra is absent.
        id = intent.getLongExtra(ID, id)
        // The button label differs between edit and create, but both paths go through save.
        topBar.addRightTextButton(if (id > 0) "保存" else "确定", 1).setOnClickListener {
            save()
        }
        // initAdapter must run before initData, because initData searches list and refreshes
        // listAdapter.
        initListener()
        initAdapter()
        initData()
        showSecondPage_OneBanner()
    }

    private fun initListener() {
        tv_date_text.setOnClickListener {
            val picker = DatePicker(this)
            val wheelLayout: DateWheelLayout = picker.wheelLayout
            wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY)
            wheelLayout.setDateFormatter(UnitDateFormatter())
            // Selectable dates run from the start of 2019 to two years ahead.
            wheelLayout.setRange(
                DateEntity.target(2019, 1, 1),
                DateEntity.yearOnFuture(2)
            )
            // The wheel opens on the date shown in tv_date, which initData always sets as
            // yyyy-MM-dd, so split yields year, month and day in that order.
            wheelLayout.setDefaultValue(
                DateEntity.target(
                    tv_date.text.toString().split("-")[0].toInt(),
                    tv_date.text.toString().split("-")[1].toInt(),
                    tv_date.text.toString().split("-")[2].toInt()
                )
            )
            // Month and day are zero-padded so the text keeps the yyyy-MM-dd form that save and
            // this picker parse; month 3 becomes 03.
            picker.setOnDatePickedListener { year, month, day ->
                val monthText = if (month > 9) "$month" else "0$month"
                val dayText = if (day > 9) "$day" else "0$day"
                tv_date.text = "$year-$monthText-$dayText"
            }
            picker.wheelLayout.setResetWhenLinkage(false)
            picker.show()
        }
        iv_delete.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("确定要删除吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确认") { dialog, _ ->
                    LitePal.delete(
                        HourlyWorkModel::class.java,
                        id
                    )
                    ToastUtils.showLong("删除成功")
                    EventBus.getDefault().post(RefreshHourlyWorkRecordEvent())
                    dialog.dismiss()
                    finish()
                }
                .show()
        }
        et_hours_wage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every wage edit recomputes the displayed total for the selected hours.
            override fun afterTextChanged(s: Editable?) {
                calculateTotal()
            }

        })
    }


    private fun initData() {
        if (id > 0) {
            hourlyWorkModel = LitePal.find(HourlyWorkModel::class.java, id)
            tv_date.text = TimeUtils.millis2String(hourlyWorkModel.date, "yyyy-MM-dd")
            tv_select_overtime.text = hourlyWorkModel.overtimeHours
            // Finds the grid index whose value equals the stored hours string parsed as a double,
            // so the stored choice is highlighted and itemPos is usable by save.
            var index = 0
            list.forEach {
                if (it == hourlyWorkModel.overtimeHours.toDouble()) {
                    itemPos = index
                    return@forEach
                }
                index++
            }
            listAdapter.notifyDataSetChanged()
            // Shows the stored hours times the stored wage, both passed to BigDecimalUtil.mul as
            // strings and prefixed with ￥.
            tv_wage_total.text = "￥" + BigDecimalUtil.mul(hourlyWorkModel.overtimeHours, hourlyWorkModel.hoursWage)
            et_hours_wage.setText(hourlyWorkModel.hoursWage)
            et_note.setText(hourlyWorkModel.note)
            iv_delete.visibility = View.VISIBLE
        } else {
            tv_date.text = TimeUtils.millis2String(DateEntity.today().toTimeInMillis(), "yyyy-MM-dd")
        }
        // In edit mode this recomputes the total from the wage just put into et_hours_wage; in
        // create mode itemPos is -1, so it does nothing.
        calculateTotal()
    }

    private fun save() {
        // A wage and an hours choice are both required before anything is written.
        if (et_hours_wage.text.toString() == "") {
            ToastUtils.showLong("请先输入小时工资")
            return
        }
        if (itemPos == -1) {
            ToastUtils.showLong("请选择加班时长")
            return
        }
        // A fresh model is built in both modes; in edit mode update(id) writes its values onto the
        // existing row.
        val hourlyWorkModel = HourlyWorkModel()
        hourlyWorkModel.date = TimeUtils.string2Millis(tv_date.text.toString(), "yyyy-MM-dd")
        // The first seven characters of yyyy-MM-dd give the yyyy-MM month key.
        hourlyWorkModel.yearMonth = tv_date.text.subSequence(0, 7).toString()
        hourlyWorkModel.overtimeHours = list[itemPos].toString()
        var hour = et_hours_wage.text.toString()
        // Commas are stripped so input such as 1,200 becomes 1200 before the multiplication.
        hour = hour.replace(",", "")
        // When the text ends with a dot, replace removes the dots, so 25. becomes 25.
        hour = if (hour.endsWith(".")) hour.replace(".", "") else hour
        hourlyWorkModel.hoursWage = hour
        hourlyWorkModel.totalWage = BigDecimalUtil.mul(hour, list[itemPos].toString())
        hourlyWorkModel.note = et_note.text.toString()
        // Update failures surface as exceptions and are caught, while insert reports failure
        // through save's boolean result.
        if (id > 0) {
            try {
                hourlyWorkModel.update(id)
                ToastUtils.showLong("保存成功")
                EventBus.getDefault().post(RefreshHourlyWorkRecordEvent())
                finish()
            } catch (e: Exception) {
                ToastUtils.showLong("保存失败，请重试")
            }
            return
        }
        if (hourlyWorkModel.save()) {
            ToastUtils.showLong("保存成功")
            EventBus.getDefault().post(RefreshHourlyWorkRecordEvent())
            finish()
        } else {
            ToastUtils.showLong("保存失败，请重试")
        }
    }

    /**
     * Total is the cleaned wage times the selected hours; with wage 100 and 2.5 selected, the
     * strings 100 and 2.5 are passed to BigDecimalUtil.mul.
     */
    private fun calculateTotal() {
        if (itemPos > -1) {
            var hour = et_hours_wage.text.toString()
            hour = hour.replace(",", "")
            tv_wage_total.text = "￥" + BigDecimalUtil.mul(hour, list[itemPos].toString())
        }
    }

    private fun initAdapter() {
        // 0.5 is exact in binary, so repeated addition reaches 24.0 without drift, giving 48
        // entries.
        var t = 0.5
        while (t <= 24) {
            list.add(t)
            t += 0.5
        }
        listAdapter =
            object : BaseQuickAdapter<Double, BaseViewHolder>(R.layout.item_overtime_time, list) {
                override fun convert(helper: BaseViewHolder, item: Double) {
                    helper.setText(R.id.tv_time, item.toString())
                    // Highlights only the selected cell; since selection changes call
                    // notifyDataSetChanged, every cell is rebound and the old highlight clears.
                    if (itemPos == helper.adapterPosition) {
                        helper.setBackgroundResource(R.id.tv_time, R.mipmap.ic_overtime_2)
                        helper.setTextColor(R.id.tv_time, Color.WHITE)
                    } else {
                        helper.setBackgroundResource(R.id.tv_time, R.mipmap.ic_overtime_1)
                        helper.setTextColor(R.id.tv_time, ColorUtils.getColor(R.color.color_6f6e6e))
                    }
                }
            }
        // Selecting a cell stores its index, refreshes the highlight, shows the hours and
        // recomputes the total.
        listAdapter.setOnItemClickListener { _, _, position ->
            itemPos = position
            listAdapter.notifyDataSetChanged()
            tv_select_overtime.text = list[itemPos].toString()
            calculateTotal()
        }
        recycler_view.adapter = listAdapter
        // Six columns lay the 48 hour values out as eight rows.
        recycler_view.layoutManager = GridLayoutManager(mContext, 6) //为RecyclerView设置布局管理器
        recycler_view.setHasFixedSize(true)//为RecyclerView设置为项目大小（即Item的尺寸）不变
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_record_hourly_work
    }

    /**
     * Opts this screen into the dialog ad and the banner in R.id.bannerView, but not the video ad.
     */
    override fun useDialogAd(): Boolean {
        return true
    }

    override fun onDialogADClosed() {

    }

    override fun useBannerAd(): Int {
        return R.id.bannerView
    }

    override fun useVideoAd(): Boolean {
        return false
    }

    override fun onVideoADClosed() {

    }
}
