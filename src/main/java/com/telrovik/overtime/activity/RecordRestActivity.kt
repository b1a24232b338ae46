/*
 * Creates or edits one rest record stored through LitePal, as a screen with a date, a grid of
 * overtime hours, rest hours and a note. init reads the record id from the intent, sets up the top
 * bar, date picker and delete dialog, and fills the hours grid; only then does it load any
 * existing record, so the stored overtime value can select a grid cell. save checks the input,
 * then either updates the row with that id or inserts a new one. Saving and deleting both post
 * RefreshRestRecordEvent so other screens can reload. The selected cell lives in itemPos, which
 * the adapter reads each time it binds.
 */
package com.telrovik.overtime.activity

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
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.telrovik.overtime.R
import com.telrovik.overtime.entity.RefreshRestRecordEvent
import com.telrovik.overtime.entity.RestModel
import com.telrovik.overtime.gdt.ADActivity

import kotlinx.android.synthetic.main.activity_record_rest.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class RecordRestActivity : ADActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_record_rest
    }

    override fun useVideoAd(): Boolean {
        return false
    }

    override fun useDialogAd(): Boolean {
        return true
    }

    override fun useBannerAd(): Int {
        return R.id.bannerView
    }

    override fun onVideoADClosed() {
    }

    override fun onDialogADClosed() {
    }

    /**
     * Id of the record being edited; 0, the default when the extra is absent, means a new record,
     * and every branch here tests id > 0.
     */
    private var id: Long = 0
    override fun init() {
        topBar.setTitle("记调休")
        topBar.addLeftImageButton(R.mipmap.icon_back, 0)
                .setOnClickListener { finish() }
        // Read before the right button label and initData, which both branch on it.
        id = intent.getLongExtra(ID, 0)
        topBar.addRightTextButton(if (id > 0) "保存" else "确定", 1)
                .setOnClickListener { save() }
        initListener()
        // initAdapter has to fill list before initData searches it for the stored hours; with an
        // empty list itemPos would stay -1.
        initAdapter()
        initData()
        showSecondPage_OneBanner()
    }

    private fun initListener() {
        tv_date_text.setOnClickListener {
            val picker = DatePicker(this@RecordRestActivity)
            val wheelLayout = picker.wheelLayout
            wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY)
            wheelLayout.setDateFormatter(UnitDateFormatter())
            wheelLayout.setRange(DateEntity.target(2019, 1, 1),
                    DateEntity.yearOnFuture(2))
            // The default wheel value comes from splitting the yyyy-MM-dd text in tv_date on '-',
            // so tv_date must already hold a full date, which initData sets.
            wheelLayout.setDefaultValue(DateEntity.target(Integer.parseInt(tv_date.text.split("-")[0]),
                    Integer.parseInt(tv_date.text.split("-")[1]), Integer.parseInt(tv_date.text.split("-")[2])))
            picker.setOnDatePickedListener { year: Int, month: Int, day: Int ->
                val monthStr = if (month > 9) month.toString() else "0$month"
                val dayStr = if (day > 9) day.toString() else "0$day"
                tv_date.text = "$year-$monthStr-$dayStr"
            }
            picker.wheelLayout.setResetWhenLinkage(false)
            picker.show()
        }
        iv_delete.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(mActivity)
                    .setTitle("确定要删除吗？")
                    .addAction("取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    .addAction("确认") { dialog, _ ->
                        LitePal.delete(RestModel::class.java, id)
                        ToastUtils.showLong("删除成功")
                        EventBus.getDefault().post(RefreshRestRecordEvent())
                        dialog.dismiss()
                        finish()
                    }.show()
        }
    }

    private lateinit var restModel: RestModel
    private fun initData() {
        if (id > 0) {
            restModel = LitePal.find(RestModel::class.java, id)
            tv_date.text = TimeUtils.millis2String(restModel.date, "yyyy-MM-dd")
            tv_select_overtime.text = restModel.overtimeHours
            // Finds the cell equal to the stored hours, e.g. "2.5" matches index 4, since (2.5 −
            // 0.5) / 0.5 = 4. The labelled return only ends the current lambda call, not the loop,
            // but the values are distinct, so at most one index matches.
            list.forEachIndexed { index, d ->
                if (d == restModel.overtimeHours.toDouble()) {
                    itemPos = index
                    return@forEachIndexed
                }
            }
            // Rebinds the grid so convert highlights the cell at itemPos.
            listAdapter.notifyDataSetChanged()
            et_rest_hours.setText(restModel.restHours)
            et_note.setText(restModel.note)
            // The delete action is shown only for an existing record, because the dialog deletes
            // by id.
            iv_delete.visibility = View.VISIBLE
        } else {
            tv_date.text = TimeUtils.millis2String(DateEntity.today().toTimeInMillis(), "yyyy-MM-dd")
        }
    }

    private fun save() {
        if (et_rest_hours.text.toString() == "") {
            ToastUtils.showLong("请输入调休时长")
            return
        }
        if (itemPos == -1) {
            ToastUtils.showLong("请选择加班时长")
            return
        }
        // Builds a fresh object instead of reusing the loaded one; on edit, update(id) writes its
        // fields onto the row with that id.
        val restModel = RestModel()
        restModel.date = TimeUtils.string2Millis(tv_date.text.toString(), "yyyy-MM-dd")
        // The first seven characters of yyyy-MM-dd give the yyyy-MM month key.
        restModel.yearMonth = tv_date.text.subSequence(0, 7).toString()
        restModel.overtimeHours = list[itemPos].toString()
        // Commas are removed, and an entry ending in a dot is cleaned, e.g. "3." is stored as "3".
        var restHours = et_rest_hours.text.toString().replace(",", "")
        if (restHours.endsWith(".")) {
            restHours = restHours.replace(".", "")
        }
        restModel.restHours = restHours
        restModel.note = et_note.text.toString()
        // The update path reports failure by catching an exception, while the insert path checks
        // the Boolean that save() returns.
        if (id > 0) {
            try {
                restModel.update(id)
                ToastUtils.showLong("保存成功")
                EventBus.getDefault().post(RefreshRestRecordEvent())
                finish()
            } catch (e: Exception) {
                ToastUtils.showLong("保存失败，请重试")
            }
        } else {
            if (restModel.save()) {
                ToastUtils.showLong("保存成功")
                EventBus.getDefault().post(RefreshRestRecordEvent())
                finish()
            } else {
                ToastUtils.showLong("保存失败，请重试")
            }
        }
    }

    /**
     * Index in list of the selected hours cell, -1 when none; save stops while it is -1.
     */
    private var itemPos = -1
    private val list = mutableListOf<Double>()
    /**
     * The adapter is built on list itself, so the values added in initAdapter show up without
     * setting new data.
     */
    private val listAdapter = object :
            BaseQuickAdapter<Double, BaseViewHolder>(
                    R.layout.item_overtime_time,
                    list) {

        override fun convert(holder: BaseViewHolder, item: Double) {
            holder.setText(R.id.tv_time, item.toString())
            // Only the cell at itemPos gets the highlighted background and white text. Because
            // every change to itemPos is followed by notifyDataSetChanged, the previously selected
            // cell is rebound with the default look.
            if (itemPos == holder.adapterPosition) {
                holder.setBackgroundResource(R.id.tv_time, R.mipmap.ic_overtime_2)
                holder.setTextColor(R.id.tv_time, Color.WHITE)
            } else {
                holder.setBackgroundResource(R.id.tv_time, R.mipmap.ic_overtime_1)
                holder.setTextColor(R.id.tv_time, ColorUtils.getColor(R.color.color_6f6e6e))
            }
        }
    }

    private fun initAdapter() {
        // overtime options from 0.5 to 24 hours in half-hour steps
        var time = 0.5
        for (i in 0..47) {
            list.add(time)
            time += 0.5
        }
        // Tapping a cell also fills in rest hours with the same value, e.g. tapping 2.0 sets both
        // the label and the field to "2.0".
        listAdapter.setOnItemClickListener { _, _, position ->
            itemPos = position
            listAdapter.notifyDataSetChanged()
            tv_select_overtime.text = list[itemPos].toString()
            et_rest_hours.setText(list[itemPos].toString())
        }
        recycler_view.adapter = listAdapter
        // Six columns lay the 48 options out in eight rows.
        recycler_view.layoutManager = GridLayoutManager(mContext, 6)
        recycler_view.setHasFixedSize(true)
    }

    companion object {

        private const val ID = "ID"

        /**
         * Pass 0 to open an empty form; a null context does nothing.
         */
        @JvmStatic
        fun startActivity(context: Context?, id: Long) {
            if (context == null) return
            context.startActivity<RecordRestActivity>(
                    ID to id)
        }
    }
}
