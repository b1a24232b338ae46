/*
 * Screen for adding or editing one overtime record: the user picks a date, a number of hours from
 * a grid and a pay multiplier, and sees a total built from those and the hourly wage. An id extra
 * above zero switches it into edit mode: the record is loaded from LitePal, the selections are
 * restored, and a delete button appears. The state shared by the pickers, the grid and
 * calculateTotal is itemPos, overtimeTypePos and the latest BasisModel. On save or delete it posts
 * RefreshOvertimeRecordEvent. A RefreshWageEvent reloads the wage and redraws every figure.
 */
package com.telrovik.overtime.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.telrovik.overtime.R
import com.telrovik.overtime.entity.BasisModel
import com.telrovik.overtime.entity.OvertimeModel
import com.telrovik.overtime.entity.RefreshOvertimeRecordEvent
import com.telrovik.overtime.entity.RefreshWageEvent
import com.telrovik.overtime.gdt.ADActivity
import com.telrovik.overtime.util.BigDecimalUtil
import kotlinx.android.synthetic.main.activity_record_overtime.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.litepal.LitePal

class RecordOvertimeActivity : ADActivity() {

    companion object {
        /**
         * Intent extra key for the record id. A missing extra reads as 0, which means add mode.
         */
        private const val ID = "ID"
        @JvmStatic
        fun startActivity(context: Context?, id: Long) {
            // A null context makes the launch a silent no-op.
            if (context == null) return
            AnkoInternals.internalStartActivity(
                context, RecordOvertimeActivity::class.java, arrayOf(ID to id)
            )
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_record_overtime
    }

    override fun init() {
        registerEventBus()
        topBar.setTitle("记加班")
        topBar.addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener { finish() }
        id = intent.getLongExtra(ID, 0L)
        // The right button is labelled save when editing and confirm when adding, but both call
        // save().
        topBar.addRightTextButton((if (id > 0) "保存" else "确定"), 1).setOnClickListener { save() }
        // initAdapter must run before initData, because initData searches list and refreshes
        // listAdapter when restoring an existing record.
        initAdapter()
        initData()
        tv_date_text.setOnClickListener {
            val picker = DatePicker(this)
            picker.wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY)
            picker.wheelLayout.setDateFormatter(UnitDateFormatter())
            picker.wheelLayout.setRange(
                DateEntity.target(2019, 1, 1),
                DateEntity.yearOnFuture(2)
            )
            // Assumes tv_date always holds yyyy-MM-dd. initData and the picker callback are the
            // only writers of that text, and both use that format.
            val y: Int = tv_date.text.split("-")[0].toInt()
            val m: Int = tv_date.text.split("-")[1].toInt()
            val d: Int = tv_date.text.split("-")[2].toInt()
            picker.wheelLayout.setDefaultValue(
                DateEntity.target(
                    y,
                    m,
                    d
                )
            )
            picker.setOnDatePickedListener { year, month, day ->
                val mo = if (month > 9) {
                    month.toString()
                } else {
                    "0$month"
                }
                val d = if (day > 9) {
                    day.toString()
                } else {
                    "0$day"
                }
                tv_date.text = "$year-$mo-$d"
                calculateTotal()
            }
            picker.wheelLayout.setResetWhenLinkage(false)
            picker.show()
        }
        tv_wage_text.setOnClickListener {
            val picker = OptionPicker(this)
            // overtimeTypeList is rebuilt by calculateTotal, so the options always show rates for
            // the current hourly wage.
            picker.setData(overtimeTypeList)
            picker.setDefaultPosition(overtimeTypePos)
            picker.setOnOptionPickedListener { position, item ->
                tv_wage.text = item.toString()
                overtimeTypePos = position
                calculateTotal()
            }
            picker.show()
        }
        tv_hours_wage.setOnClickListener {
            // When the wage screen posts RefreshWageEvent, refreshWage picks up the new wage.
            AnkoInternals.internalStartActivity(this, WageSettingActivity::class.java, arrayOf())
        }
        iv_delete.setOnClickListener {
            // iv_delete is only made visible in edit mode, so id here is an existing record's id.
            QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("确定要删除吗？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction("确认") { dialog, index ->
                    LitePal.delete(OvertimeModel::class.java, id)
                    ToastUtils.showLong("删除成功")
                    EventBus.getDefault().post(RefreshOvertimeRecordEvent())
                    dialog.dismiss()
                    finish()
                }
                .show()
        }
        showSecondPage_OneBanner()
    }

    private fun initData() {
        // findWage must run first, because calculateTotal and the edit-mode total both read model.
        findWage()
        if (id > 0) {
            // 数据回显
            overtimeModel = LitePal.find(OvertimeModel::class.java, id)
            tv_date.text = TimeUtils.millis2String(overtimeModel.date, "yyyy-MM-dd")
            tv_select_overtime.text = overtimeModel.overtimeHours
            var i = 0
            // Maps the stored hours string back to a grid index by exact double comparison. A
            // stored value that is not a multiple of 0.5 within 0.5–24 leaves itemPos at -1, and
            // save() then refuses.
            for (hours in list) {
                if (hours == overtimeModel.overtimeHours.toDouble()) {
                    itemPos = i
                    break
                }
                i++
            }
            listAdapter.notifyDataSetChanged()
            // The inverse of the multiple mapping in save() and calculateTotal. Any unrecognised
            // string falls back to the 1x option.
            overtimeTypePos = when (overtimeModel.multiple) {
                "1.5" -> {
                    1
                }
                "2" -> {
                    2
                }
                "3" -> {
                    3
                }
                else -> {
                    0
                }
            }
            tv_wage.text = overtimeTypeList[overtimeTypePos]
            tv_wage_total.text =
                "￥" + BigDecimalUtil.mul(overtimeModel.multiple, overtimeModel.overtimeHours, model.hoursWage)
            et_note.setText(overtimeModel.note)
            iv_delete.visibility = View.VISIBLE
        } else {
            // 添加加班
            tv_date.text = TimeUtils.millis2String(DateEntity.today().toTimeInMillis(), "yyyy-MM-dd")
        }
    }

    private fun findWage() {
        // Takes the last BasisModel row as the current wage settings. calculateTotal then
        // refreshes every label that depends on it.
        model = LitePal.findLast(BasisModel::class.java)
        calculateTotal()
    }

    private fun save() {
        // Compares the wage as a string, so only the exact text "0.00" counts as unset.
        if (model.hoursWage == "0.00") {
            ToastUtils.showLong("请先设置底薪")
            return
        }
        if (itemPos == -1) {
            ToastUtils.showLong("请选择加班时长")
            return
        }
        val record = OvertimeModel()
        record.date = TimeUtils.string2Millis(tv_date.text.toString(),"yyyy-MM-dd")
        // Takes the first seven characters of yyyy-MM-dd, giving the yyyy-MM month key.
        record.yearMonth = tv_date.text.subSequence(0, 7).toString()
        record.overtimeHours = list[itemPos].toString()
        // overtimeTypePos 0–3 maps to "1", "1.5", "2" and "3". These strings must match the cases
        // in initData.
        record.multiple = when (overtimeTypePos) {
            1 -> {
                "1.5"
            }
            2 -> {
                "2"
            }
            3 -> {
                "3"
            }
            else -> {
                "1"
            }
        }
        record.note = et_note.text.toString()
        if (id > 0) {   // 修改
            // In edit mode the fields are written onto the existing row by id. In add mode a new
            // row is inserted and the save() result decides success.
            try {
                record.update(id)
                updateDayData(record)
                ToastUtils.showLong("保存成功")
                EventBus.getDefault().post(RefreshOvertimeRecordEvent())
                finish()
            } catch (e: Exception) {
                ToastUtils.showLong("保存失败，请重试")
            }
        } else {    // 添加
            if (record.save()) {
                updateDayData(record)
                ToastUtils.showLong("保存成功")
                EventBus.getDefault().post(RefreshOvertimeRecordEvent())
                finish()
            } else {
                ToastUtils.showLong("保存失败，请重试")
            }
        }
    }

    /**
     * 刷新当天所有加班数据
     */
    private fun updateDayData(overtimeModel: OvertimeModel) {
        // Matches records by the exact millisecond value stored for the day. Because string2Millis
        // parses only yyyy-MM-dd, every record for that date shares the same value.
        val modelList: List<OvertimeModel> = LitePal.where("date = ?", overtimeModel.date.toString())
            .find(
                OvertimeModel::class.java
            )
        if (modelList.isNotEmpty()){
            // Copies the just-saved multiple onto every record of that day, including the saved
            // one, so one day never mixes multipliers.
            for (item in modelList){
                item.multiple = overtimeModel.multiple
                item.update(item.id)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun calculateTotal() {
        tv_hours_wage.text = model.hoursWage
        // Clears before adding so the list always holds exactly four rate options, indexed like
        // overtimeTypePos.
        overtimeTypeList.clear()
        overtimeTypeList.add("1倍·" + model.hoursWage + "/小时")
        overtimeTypeList.add("1.5倍·" + BigDecimalUtil.mul(model.hoursWage, "1.5") + "/小时")
        overtimeTypeList.add("2倍·" + BigDecimalUtil.mul(model.hoursWage, "2") + "/小时")
        overtimeTypeList.add("3倍·" + BigDecimalUtil.mul(model.hoursWage, "3") + "/小时")
        tv_wage.text = overtimeTypeList[overtimeTypePos]
        // With no hours chosen yet, the total label is left untouched.
        if (itemPos > -1) {
            tv_select_overtime.text = list[itemPos].toString()
            val multiple: String = when (overtimeTypePos) {
                1 -> {
                    "1.5"
                }
                2 -> {
                    "2"
                }
                3 -> {
                    "3"
                }
                else -> {
                    "1"
                }
            }
            // The total is multiple, hours and hourly wage passed together to BigDecimalUtil.mul,
            // for example "1.5", "2.0" and model.hoursWage.
            tv_wage_total.text = "￥" + BigDecimalUtil.mul(multiple,
                list[itemPos].toString(), model.hoursWage)
        }
    }

    private lateinit var listAdapter: BaseQuickAdapter<Double, BaseViewHolder>
    private var id: Long = 0
    private lateinit var model: BasisModel
    private lateinit var overtimeModel: OvertimeModel
    /**
     * Index into list of the selected hours. -1 means nothing is selected yet.
     */
    private var itemPos = -1
    /**
     * Defaults to index 1, the 1.5x option, for new records.
     */
    private var overtimeTypePos = 1
    private val overtimeTypeList: ArrayList<String> = ArrayList()
    /**
     * Hour choices filled by initAdapter.
     */
    private val list: ArrayList<Double> = ArrayList()
    private fun initAdapter() {
        // Builds 48 values in 0.5 steps from 0.5 to 24.0, shown six per row in eight rows.
        var hours = 0.5
        for (i in 0..47) {
            list.add(hours)
            hours += 0.5
        }
        listAdapter = object : BaseQuickAdapter<Double, BaseViewHolder>(R.layout.item_overtime_time, list) {
            override fun convert(baseViewHolder: BaseViewHolder, item: Double) {
                baseViewHolder.setText(R.id.tv_time, item.toString())
                // The selected cell gets the highlighted background and white text. All others get
                // the plain style.
                if (itemPos == baseViewHolder.adapterPosition) {
                    baseViewHolder.setBackgroundResource(R.id.tv_time, R.mipmap.ic_overtime_2)
                    baseViewHolder.setTextColor(R.id.tv_time, Color.WHITE)
                } else {
                    baseViewHolder.setBackgroundResource(R.id.tv_time, R.mipmap.ic_overtime_1)
                    baseViewHolder.setTextColor(R.id.tv_time, ColorUtils.getColor(R.color.color_6f6e6e))
                }
            }
        }
        listAdapter.setOnItemClickListener { adapter, view, position ->
            itemPos = position
            // Redraws all items so the old highlight is cleared and the new one drawn.
            listAdapter.notifyDataSetChanged()
            tv_select_overtime.text = list[itemPos].toString()
            calculateTotal()
        }
        recycler_view.adapter = listAdapter
        recycler_view.layoutManager = GridLayoutManager(mContext, 6)
        recycler_view.setHasFixedSize(true)
    }

    override fun useBannerAd(): Int {
		// Banner ads go into bannerView. Video ads are off and dialog ads are on.
		return R.id.bannerView
	}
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

    /**
     * Delivered on the main thread, so findWage can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWage(event: RefreshWageEvent?) {
        findWage()
    }
}
