/*
 * Holds one camera list entry: its details, snapshot, player view, streaming flag and names.
 */
package com.brilavel.smartknorns.device.model.config

import android.graphics.Bitmap

import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerView

/**
 * Only cameraInfo is a val; the other fields can change in place on an existing entry.
 */
data class CameraListItemBean(
    val cameraInfo: CameraInfo?,  //相机详情
    var cameraBitmap: Bitmap?,     //相机截图
    var playerView: CLXPlayerView?,   //相机播放器
    var isPlayer: Boolean,         //是否在播放流
    var cameraName: String,        //摄像头名称
    var roomName: String           //房间名称
)
