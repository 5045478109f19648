/*
 * Gives every IPrivaRexResult callback a default body, so a listener can extend this class and
 * override only the results it needs. Most defaults do nothing. The SD-card section, cloud
 * timeline event and cloud timeline section callbacks instead walk the list they receive and log
 * each entry's times through TimeUtil.long2String. A subclass that overrides one of those three
 * keeps the logging only if it calls super.
 */
package com.brilavel.smartknorns.util.privarex

import android.graphics.Bitmap

import com.arcsoft.fullrelayjni.SDCardInfo
import com.arcsoft.fullrelayjni.TimelineDef
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.TimeUtil
import com.v2.clhttpclient.api.model.DeviceUpdateInfo
import com.v2.clhttpclient.api.model.GetPrivateShareListResult
import com.v2.clhttpclient.api.model.GetTimelineDataListResult
import com.v2.clsdk.esd.CameraSettingParams
import com.v2.settings.bean.Profile

import java.util.ArrayList

abstract class PrivaRexResult : IPrivaRexResult {

    override fun onLoginResult(isSuccess: Boolean) {

    }

    override fun onDeviceListResult(result: Int) {

    }

    override fun onSettingConfigResult(cameraSettingType: CameraSettingParams.CameraSettingType, isSuccessful: Boolean, any: Any?) {

    }

    override fun onCaptureFrameResult(bitmap: Bitmap) {

    }

    override fun onIPCInternationalPurchaseUrlResult(result: String) {

    }

    override fun onCameraRemoveResult(isSuccess: Boolean) {

    }

    override fun onShareDeviceResult(isSuccess: Boolean) {

    }

    override fun onShareListResult(getPrivateShareListResult: GetPrivateShareListResult?) {

    }

    override fun onCancelShareDeviceResult(isSuccess: Boolean) {

    }

    override fun onCameraUpdate(deviceUpdateInfo: java.util.ArrayList<DeviceUpdateInfo>?) {

    }

    override fun onSettingParamsResult(profile: Profile) {

    }

    override fun onSetPTZResult(result: Int) {

    }

    override fun onDateListReturn(dateList: ArrayList<String>) {

    }

    override fun onIsSDCard(isSupport: Boolean) {

    }

    /**
     * A null result or null sectionInfo skips logging entirely. isFinishLoad is not read here, so
     * any handling of the final page falls to an overriding subclass.
     */
    override fun onSDCardSectionListResult(outTimeLineParam: TimelineDef.OutTimeLineParam?, isFinishLoad: Boolean) {
        if (outTimeLineParam?.sectionInfo != null) {
            for (info in outTimeLineParam.sectionInfo!!) {
                // Only each section's llStartTime is logged, one line per section.
                Log.d(TAG, "onSDCardSectionListResult - " + TimeUtil.long2String(info.llStartTime, "yyyy/MM/dd hh:mm:ss"))
            }
        }
    }

    override fun onSDCardInfoResult(sdCardUsage: SDCardInfo.SDCardUsage?) {

    }

    override fun onFormatSDCardResult(isSuccess: Boolean) {

    }

    override fun onTimelineEventsResult(getTimelineDataListResult: GetTimelineDataListResult?) {
        // Logs the start and end time of each event. A null result or a null events list logs
        // nothing.
        if (getTimelineDataListResult?.events != null) {
            for (info in getTimelineDataListResult.events!!) {
                Log.d(TAG, "onTimelineEventsResult  ----> startTime = " + TimeUtil.long2String(info.startTime, "yyyy/MM/dd HH:mm:ss")
                    + " endTime = " + TimeUtil.long2String(info.endTime, "yyyy/MM/dd HH:mm:ss"))
            }
        }
    }

    override fun onTimelineSectionsResult(getTimelineDataListResult: GetTimelineDataListResult?, isFinishLoad: Boolean) {
        // Works like onTimelineEventsResult but walks the sections list. The isFinishLoad flag is
        // ignored here as well.
        if (getTimelineDataListResult?.sections != null) {
            for (info in getTimelineDataListResult.sections!!) {
                Log.d(TAG, "onTimelineSectionsResult  ----> startTime = " + TimeUtil.long2String(info.startTime, "yyyy/MM/dd HH:mm:ss")
                    + " endTime = " + TimeUtil.long2String(info.endTime, "yyyy/MM/dd HH:mm:ss"))
            }
        }
    }

    override fun onQrResult(images: Array<out Bitmap>?) {

    }

    companion object {
        /**
         * One tag is shared by all three logging callbacks, so their lines can be filtered
         * together.
         */
        private val TAG = "PrivaRexResult"
    }
}
