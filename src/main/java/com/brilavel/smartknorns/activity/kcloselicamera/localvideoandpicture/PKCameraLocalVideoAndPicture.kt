package com.brilavel.smartknorns.activity.kcloselicamera.localvideoandpicture

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.os.Environment
import android.provider.MediaStore

import com.brilavel.smartknorns.model.bean.LocalFileBean
import com.brilavel.smartknorns.util.TimeUtil

import java.io.File
import java.util.ArrayList

/**
 * Description:本地图片视频 presenter. Reads the camera's captures and recordings from
 * DCIM/<clsdk app_name>/Capture/ and Video/ (the folders the media screen uses), grouped by day,
 * newest first, and deletes the files selected in the list.
 */
class PKCameraLocalVideoAndPicture(private val context: Context, private val view: IKCameraLocalVideoAndPicture) {

    val videoListData = ArrayList<LocalFileBean>()
    val pictureListData = ArrayList<LocalFileBean>()

    private fun folder(name: String): File {
        return File(Environment.getExternalStorageDirectory().path + "/DCIM/"
                + context.resources.getString(com.v2.clsdk.R.string.app_name) + "/" + name + "/")
    }

    private fun readFolder(dir: File, isVideo: Boolean): ArrayList<LocalFileBean> {
        val result = ArrayList<LocalFileBean>()
        val files = dir.listFiles() ?: return result
        files.sortByDescending { it.lastModified() }
        for (file in files) {
            if (!file.isFile) continue
            val time = file.lastModified()
            val title = TimeUtil.long2String(time, "MM/dd/yyyy")
            val drawable = if (isVideo) {
                ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Images.Thumbnails.MINI_KIND)
            } else {
                BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = 4 })
            }?.let { BitmapDrawable(context.resources, it) }
            val child = LocalFileBean.ChildLocalFileBean(file.name, file.path, time, file.extension, false, drawable)
            var group = result.firstOrNull { it.title == title }
            if (group == null) {
                group = LocalFileBean(title, false, true, ArrayList())
                result.add(group)
            }
            group.childList.add(child)
        }
        return result
    }

    /**
     * Reads both folders off the UI thread and shows the list of the current tab (2 videos, 1 pictures).
     */
    fun readLocalFile() {
        Thread {
            val videos = readFolder(folder("Video"), true)
            val pictures = readFolder(folder("Capture"), false)
            videoListData.clear()
            videoListData.addAll(videos)
            pictureListData.clear()
            pictureListData.addAll(pictures)
            view.setListData(if (view.currentDataType() == 2) videoListData else pictureListData)
        }.start()
    }

    /**
     * Deletes the files selected in the adapter, leaves edit mode and reloads the lists.
     */
    fun deleteSelectorFile(adapter: LocalFileAdapter) {
        val files = ArrayList<File>(adapter.deleteFileList)
        Thread {
            for (file in files) {
                file.delete()
            }
            view.deleteFileResetButtonState()
            readLocalFile()
        }.start()
    }
}
