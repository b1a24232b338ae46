/*
 * Shows a screen where the user enters a monthly base wage, prefilled from the last saved
 * BasisModel. On confirm it rejects empty input and cleans the text, then hands it to
 * WageSettingDetailsActivity, which does the calculating and saving.
 */
package com.telrovik.overtime.activity

import com.blankj.utilcode.util.ToastUtils
import com.telrovik.overtime.R
import com.telrovik.overtime.entity.BasisModel
import com.telrovik.overtime.gdt.ADActivity
import kotlinx.android.synthetic.main.activity_wage_setting.*
import org.litepal.LitePal

class WageSettingActivity:ADActivity() {
    override fun getContentViewId(): Int
        = R.layout.activity_wage_setting

    override fun useDialogAd(): Boolean {
        return true
    }

    override fun useBannerAd(): Int {
        return R.id.bannerView
    }

    override fun useVideoAd(): Boolean {
        return false
    }

    override fun init() {
        topBar.setTitle("工资设定")
        topBar.addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener { finish() }
        ib_confirm.setOnClickListener{
            val inputWage = et_month_wage.text.toString()
            if(inputWage == ""){
                ToastUtils.showLong("请输入月基本工资")
                return@setOnClickListener
            }
            // Thousands separators are stripped, and a trailing dot left from typing is dropped,
            // so "1,234." becomes "1234" before it is passed on.
            var fwage = inputWage.replace(",","")
            if(fwage.endsWith(".")){
                fwage = fwage.replace(".","")
            }
            WageSettingDetailsActivity.startActivity(mContext,fwage)
        }
        // findLast returns null when nothing has been saved yet, and the field then stays empty.
        val basisModel = LitePal.findLast(BasisModel::class.java)
        if(basisModel != null){
            et_month_wage.setText(basisModel.monthWage)
        }
        showSecondPage_OneBanner()
    }

    override fun onDialogADClosed() {

    }

    override fun onVideoADClosed() {

    }
}
