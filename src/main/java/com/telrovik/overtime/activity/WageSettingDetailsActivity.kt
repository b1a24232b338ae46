/*
 * Lets the user review and edit a monthly wage and its hourly equivalent, showing overtime pay at
 * 1.5, 2 and 3 times the hourly rate. The monthly amount arrives as an intent extra set by
 * startActivity; initData derives the hourly rate and fills the fields, then initEditText wires
 * two watchers that keep both fields and the overtime labels in step as either is edited. The
 * top-bar confirm button cleans both inputs, stores them in a BasisModel, posts RefreshWageEvent
 * and closes both wage screens.
 */
package com.telrovik.overtime.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.telrovik.overtime.R
import com.telrovik.overtime.entity.BasisModel
import com.telrovik.overtime.entity.RefreshWageEvent
import com.telrovik.overtime.gdt.ADActivity
import com.telrovik.overtime.util.BigDecimalUtil
import kotlinx.android.synthetic.main.activity_wage_setting_details.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class WageSettingDetailsActivity : ADActivity() {
    override fun getContentViewId(): Int
        = R.layout.activity_wage_setting_details

    override fun useDialogAd(): Boolean {
        return true
    }

    override fun useBannerAd(): Int {
        return R.id.bannerView
    }

    override fun useVideoAd(): Boolean {
        return false
    }

    companion object {
        const val MONTH_WAGE = "MONTH_WAGE"

        @JvmStatic
        fun startActivity(context: Context?,money:String) {
            // With a null context nothing is started.
            if (context == null) return

            // The pair becomes an intent extra under MONTH_WAGE, read back in initData.
            AnkoInternals.internalStartActivity(context, WageSettingDetailsActivity::class.java,
                arrayOf(Pair(MONTH_WAGE,money))
            )
        }
    }

    private var monthWage = "0"
    private var hoursWage = "0"

    override fun init() {
        topBar.setTitle("工资设定")
        topBar.addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener { finish() }
        topBar.addRightTextButton("确定", 1).setOnClickListener {
            val inputMonthWage = et_month_wage.text.toString()
            val inputHoursWage = et_hours_wage.text.toString()
            // Both fields must be filled, since editing either one can clear the other.
            if(inputMonthWage == "" || inputHoursWage == ""){
                ToastUtils.showLong("请输入月基本工资或小时工资")
                return@setOnClickListener
            }
            var fmonthWage = inputMonthWage.replace(",","")
            if(fmonthWage.endsWith(".")){
                fmonthWage = fmonthWage.replace(".","")
            }
            var fhoursWage = inputHoursWage.replace(",","")
            if(fhoursWage.endsWith(".")){
                fhoursWage = fhoursWage.replace(".","")
            }
            val basisModel = BasisModel()
            // The record is always built with id 1 before saveOrUpdate; WageSettingActivity reads
            // the saved values back with findLast.
            basisModel.id = 1
            basisModel.monthWage = fmonthWage
            basisModel.hoursWage = fhoursWage
            basisModel.saveOrUpdate()
            ToastUtils.showLong("保存成功")

            // Subscribers are told to reload the wage, and the entry screen is closed too, so
            // going back does not land on the old input page.
            EventBus.getDefault().post(RefreshWageEvent())
            ActivityUtils.finishActivity(WageSettingActivity::class.java)
            finish()
        }
        initData()
        initEditText()
        showSecondPage_OneBanner()
    }

    private fun initData() {
        // Reads the amount that startActivity stored under MONTH_WAGE.
        monthWage = intent.getStringExtra(MONTH_WAGE).toString()
        // Hourly rate is the monthly wage over 21.75 days, then over 8 hours: 4350 gives 200 per
        // day and 25 per hour, so the labels show 37.5, 50 and 75 in value.
        hoursWage = BigDecimalUtil.div(BigDecimalUtil.div(monthWage,"21.75"),"8")
        et_month_wage.setText(monthWage)
        et_hours_wage.setText(hoursWage)
        tv_overtime_wage_150.text = BigDecimalUtil.mul(hoursWage,"1.5")
        tv_overtime_wage_200.text = BigDecimalUtil.mul(hoursWage,"2")
        tv_overtime_wage_300.text = BigDecimalUtil.mul(hoursWage,"3")
    }

    /**
     * Assigned in initEditText; each watcher refers to the other, so both must exist before either
     * field is edited.
     */
    private lateinit var monthWageWatcher : TextWatcher
    private lateinit var hoursWageWatcher : TextWatcher

    // Each watcher detaches the other one while it rewrites the other field, so the two fields don't update each other endlessly
    private fun initEditText(){
        monthWageWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                et_hours_wage.removeTextChangedListener(hoursWageWatcher)
                if(s.toString() != "") {
                    // Commas are removed first so the division gets a plain number.
                    val wage = BigDecimalUtil.div(BigDecimalUtil.div(s.toString().replace(",",""),"21.75"),"8")
                    et_hours_wage.setText(wage)
                    tv_overtime_wage_150.text = BigDecimalUtil.mul(wage,"1.5")
                    tv_overtime_wage_200.text = BigDecimalUtil.mul(wage,"2")
                    tv_overtime_wage_300.text = BigDecimalUtil.mul(wage,"3")
                }else{
                    // Clearing the monthly field clears the hourly field and resets every overtime
                    // label to "0.00".
                    et_hours_wage.setText("")
                    tv_overtime_wage_150.text = "0.00"
                    tv_overtime_wage_200.text = "0.00"
                    tv_overtime_wage_300.text = "0.00"
                }
            }
            override fun afterTextChanged(s: Editable) {
                // Re-attached only after this edit has finished, so the setText above did not
                // trigger hoursWageWatcher.
                et_hours_wage.addTextChangedListener(hoursWageWatcher)
            }
        }
        hoursWageWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                et_month_wage.removeTextChangedListener(monthWageWatcher)
                if(s.toString() != "") {
                    val fWage = s.toString().replace(",","")
                    // Reverses the monthly formula: 25 per hour times 8 times 21.75 gives 4350.
                    et_month_wage.setText(BigDecimalUtil.mul(BigDecimalUtil.mul(fWage,"21.75"),"8"))
                    tv_overtime_wage_150.text = BigDecimalUtil.mul(fWage,"1.5")
                    tv_overtime_wage_200.text = BigDecimalUtil.mul(fWage,"2")
                    tv_overtime_wage_300.text = BigDecimalUtil.mul(fWage,"3")
                }else{
                    et_month_wage.setText("")
                    tv_overtime_wage_150.text = "0.00"
                    tv_overtime_wage_200.text = "0.00"
                    tv_overtime_wage_300.text = "0.00"
                }
            }
            override fun afterTextChanged(s: Editable) {
                // Re-attached only after this edit has finished, as in the monthly watcher.
                et_month_wage.addTextChangedListener(monthWageWatcher)
            }
        }
        // Registered after initData has filled the fields, so the prefilled values do not trigger
        // a recalculation.
        et_month_wage.addTextChangedListener(monthWageWatcher)
        et_hours_wage.addTextChangedListener(hoursWageWatcher)
    }
    override fun onDialogADClosed() {

    }

    override fun onVideoADClosed() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
