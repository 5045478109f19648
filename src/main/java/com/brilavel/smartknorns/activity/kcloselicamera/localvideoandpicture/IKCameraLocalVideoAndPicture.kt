/*
 * Contract for the local photo and video screen: reset the delete button state, load or refresh
 * the file list, and report the current data type.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.localvideoandpicture

import com.brilavel.smartknorns.model.bean.LocalFileBean

import java.util.ArrayList

/**
 * Description:本地图片视频接口
 */
interface IKCameraLocalVideoAndPicture {
    fun deleteFileResetButtonState()
    fun setListData(localFileList: ArrayList<LocalFileBean>)
    fun updateListData(localFileList: ArrayList<LocalFileBean>)
    fun currentDataType(): Int
}
