/*
 * Declares the callbacks that hand results back to a listener, one method per kind of result:
 * login, device list, camera settings, sharing, SD card and cloud timeline. PrivaRexResult
 * implements every one of them with a default body, so a listener can extend it instead of
 * implementing this interface directly.
 */
package com.brilavel.smartknorns.util.privarex

import android.graphics.Bitmap

import com.arcsoft.fullrelayjni.SDCardInfo
import com.arcsoft.fullrelayjni.TimelineDef
import com.v2.clhttpclient.api.model.DeviceUpdateInfo
import com.v2.clhttpclient.api.model.GetPrivateShareListResult
import com.v2.clhttpclient.api.model.GetTimelineDataListResult
import com.v2.clsdk.esd.CameraSettingParams
import com.v2.settings.bean.Profile

import java.util.ArrayList

interface IPrivaRexResult {
    fun onLoginResult(isSuccess: Boolean)               //登录返回结果
    fun onDeviceListResult(result: Int)                  //设备列表结果
    /**
     * Reports the outcome for one setting type with a success flag. The any payload is untyped and
     * may be null, so the receiver must cast it according to cameraSettingType.
     */
    fun onSettingConfigResult(cameraSettingType: CameraSettingParams.CameraSettingType, isSuccessful: Boolean, any: Any?)
    fun onCaptureFrameResult(bitmap: Bitmap)           //获取视频当前帧
    fun onIPCInternationalPurchaseUrlResult(result: String)       //物联网设备商品购买地址
    fun onCameraRemoveResult(isSuccess: Boolean)        //删除操作结果
    fun onShareDeviceResult(isSuccess: Boolean)         //共享设备结果
    fun onCancelShareDeviceResult(isSuccess: Boolean)   //取消共享设备
    /**
     * Several results in this interface are nullable, so implementations must handle a null
     * argument rather than assume a successful payload.
     */
    fun onShareListResult(getPrivateShareListResult: GetPrivateShareListResult?)            //共享设备列表
    fun onCameraUpdate(deviceUpdateInfo: ArrayList<DeviceUpdateInfo>?)     //设备更新信息
    fun onSettingParamsResult(profile: Profile)
    fun onSDCardSectionListResult(outTimeLineParam: TimelineDef.OutTimeLineParam?, isFinishLoad: Boolean)    //查询SD卡时间轴
    fun onTimelineEventsResult(getTimelineDataListResult: GetTimelineDataListResult?) //云端时间轴事件
    fun onTimelineSectionsResult(getTimelineDataListResult: GetTimelineDataListResult?, isFinishLoad: Boolean)
    fun onDateListReturn(dateList: ArrayList<String>)         //日期列表
    fun onIsSDCard(isSupport: Boolean)                   //是否支持SDCard
    fun onSDCardInfoResult(sdCardUsage: SDCardInfo.SDCardUsage?)           //SD卡信息
    fun onFormatSDCardResult(isSuccess: Boolean)
    fun onSetPTZResult(result: Int)
    /**
     * The out projection accepts an array of Bitmap or any Bitmap subtype, and the array itself
     * may be null.
     */
    fun onQrResult(images: Array<out Bitmap>?)
}
