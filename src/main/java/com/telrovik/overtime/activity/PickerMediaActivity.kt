/*
 * A media picker screen. init sets the title by media type, picks single or multiple choice from
 * max and binds a list to paths. It then loads media at once if the read permission is held, or
 * after the permission is granted. done turns the checked rows into MediaModel items and sets the
 * result only when their count lies within min and max.
 */
package com.telrovik.overtime.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseActivity
import com.telrovik.overtime.entity.MediaModel
import com.telrovik.overtime.entity.PickerMediaParameter
import kotlinx.android.synthetic.main.activity_picker_media.*

/**
 * Lists the device's media of the asked type, once the permission to read it is granted, and
 * answers PickerMediaContract with the files picked, at least min and at most max of them. Back
 * answers nothing.
 */
class PickerMediaActivity : BaseActivity() {
    private lateinit var parameter: PickerMediaParameter
    private val paths = ArrayList<String>()

    override fun getContentViewId(): Int = R.layout.activity_picker_media

    override fun init() {
        // Without the extra, a parameter from the no-argument constructor is used.
        parameter = intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA) ?: PickerMediaParameter()
        topBar.setTitle(
            when (parameter.type) {
                PickerMediaParameter.TYPE_VIDEO -> "选择视频"
                PickerMediaParameter.TYPE_AUDIO -> "选择音频"
                else -> "选择图片"
            }
        )
        topBar.addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener { finish() }
        topBar.addRightTextButton("完成", 1).setOnClickListener { done() }
        // A max of 1 or less gives single choice, where checking a row clears the one checked
        // before.
        list_view.choiceMode = if (parameter.max > 1) ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_SINGLE
        // The adapter wraps the same paths list that loadMedia appends to, so notifyDataSetChanged
        // there is enough to show the new rows.
        list_view.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, paths)
        val permission = mediaPermission()
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadMedia()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read, since one permission was asked; a denial or an empty
        // result array leaves the list empty.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) loadMedia()
    }

    private fun loadMedia() {
        // Reads only the file path column, newest first; a null cursor skips loading, and use
        // closes the cursor.
        contentResolver.query(mediaUri(), arrayOf(MediaStore.MediaColumns.DATA), null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) paths.add(it.getString(0))
        }
        (list_view.adapter as ArrayAdapter<*>).notifyDataSetChanged()
    }

    private fun mediaPermission(): String = when {
        // Before API 33 one storage permission covers every type; from 33 each type has its own,
        // e.g. TYPE_AUDIO on API 33 asks for READ_MEDIA_AUDIO.
        Build.VERSION.SDK_INT < 33 -> Manifest.permission.READ_EXTERNAL_STORAGE
        parameter.type == PickerMediaParameter.TYPE_VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
        parameter.type == PickerMediaParameter.TYPE_AUDIO -> Manifest.permission.READ_MEDIA_AUDIO
        else -> Manifest.permission.READ_MEDIA_IMAGES
    }

    private fun mediaUri(): Uri = when (parameter.type) {
        PickerMediaParameter.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        PickerMediaParameter.TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    private fun done() {
        val checked = list_view.checkedItemPositions
        val picked = ArrayList<MediaModel>()
        for (i in paths.indices) {
            if (checked[i]) picked.add(MediaModel(paths[i]))
        }
        // E.g. with min 1 and nothing checked, a toast shows and the screen stays open.
        if (picked.size < parameter.min) {
            ToastUtils.showLong("请至少选择${parameter.min}项")
            return
        }
        if (picked.size > parameter.max) {
            ToastUtils.showLong("最多选择${parameter.max}项")
            return
        }
        // The code is PickerMediaParameter.RESULT_OK, the value PickerMediaContract checks before
        // it reads the data.
        setResult(PickerMediaParameter.RESULT_OK, Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, picked))
        finish()
    }
}
