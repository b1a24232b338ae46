/*
 * Test screen where four buttons open a media picker through one ActivityResultLauncher, each with
 * its own media type, maximum and request code. The launcher is registered in onAttach. The
 * callback uses the returned request code to choose which tip to show, with the first picked path
 * for code 1 and a count of pictures, videos or audio for codes 2 to 4. Results that were not
 * picked, or that carry other codes, show nothing.
 */
package com.telrovik.overtime.fragment

import android.content.Context

import androidx.activity.result.ActivityResultLauncher

import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseFragment
import com.telrovik.overtime.entity.PickerMediaParameter
import com.telrovik.overtime.view.PickerMediaContract

import kotlinx.android.synthetic.main.fragment_test.*

class TestFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_test

    // Stays null until onAttach. Clicks use ?. so they do nothing before registration.
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens in onAttach because registerForActivityResult must run before the
        // fragment reaches STARTED.
        pickerMedia = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                when (result.requestCode) {
                    1 -> {
                        // Code 1 is a single-picture pick with no max, so only the first entry's
                        // path is shown.
                        showNormalTip(topBar, result.resultData[0].path)
                    }
                    2 -> {
                        showNormalTip(topBar, "选择了${result.resultData.size}张图片")
                    }
                    3 -> {
                        showNormalTip(topBar, "选择了${result.resultData.size}个视频")
                    }
                    4 -> {
                        showNormalTip(topBar, "选择了${result.resultData.size}个音频")
                    }
                }

            }
        }
    }

    override fun initKotlinWidget() {
        topBar.setTitle(R.string.app_name)
        btn_picker1.setOnClickListener {
            // Each request code here must match a branch in the onAttach callback, or that result
            // shows no tip.
            pickerMedia?.launch(PickerMediaParameter().picture().requestCode(1))
        }
        btn_picker2.setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter().picture().max(9).requestCode(2))
        }
        btn_picker3.setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter().video().max(9).requestCode(3))
        }
        btn_picker4.setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter().audio().max(9).requestCode(4))
        }
    }
}
