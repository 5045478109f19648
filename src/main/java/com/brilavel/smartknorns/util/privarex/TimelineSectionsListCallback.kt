/*
 * Receives region data for the timeline sections query and drives the day-by-day chain counted in
 * PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay. Both completion and error start the next
 * query while that counter is between 1 and mCloudServiceDay minus 1; otherwise they reset it to
 * 0. Each data batch is passed to privaRexResult with a flag that tells it whether loading is
 * finished, so the caller knows when to stop waiting.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity
import com.v2.cldevicedata.CLRegionCallback
import com.v2.clhttpclient.api.model.GetTimelineDataListResult
import com.v2.clsdk.model.CameraInfo

class TimelineSectionsListCallback(private val activity:Activity,private val privaRexResult: PrivaRexResult,private val time:Long,private val cameraInfo:CameraInfo) : CLRegionCallback<GetTimelineDataListResult> {
    override fun isContinue(): Boolean {
        com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getTimelineSectionsListData - isContinue")
        return true
    }

    override fun onDataComplete(startTime: Long, endTime: Long) {
        com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getTimelineSectionsListData - onDataComplete : " + com.brilavel.smartknorns.util.TimeUtil.long2String(startTime, "yyyy.MM.dd") + " " + com.brilavel.smartknorns.util.TimeUtil.long2String(endTime, "yyyy.MM.dd"))
        if(!activity.isFinishing) {
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getTimelineSectionsListData -  onDataComplete ----> has get : " + PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay)
            // For example, with mCloudServiceDay 3, counters 1 and 2 trigger the next query, while
            // 3 ends the chain by resetting the counter to 0.
            if (PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay > 0 && PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay < PrivaRexSDKOperation.mCloudServiceDay) {
                PrivaRexSDKOperation.getTimelineSectionsListData(activity, time, cameraInfo, privaRexResult)
            } else {
                PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay = 0
            }
        }
    }

    override fun onDataError(errorCode: Int) {
        val loadedServiceDay = PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay
        if(!activity.isFinishing){
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getTimelineSectionsListData - onDataError ----> has get : " + PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay)
            // Unlike the events callback, the retry here reuses time, the same value
            // onDataComplete passes.
            if (PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay > 0 && PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay < PrivaRexSDKOperation.mCloudServiceDay) {
                PrivaRexSDKOperation.getTimelineSectionsListData(activity, time, cameraInfo, privaRexResult)
            } else {
                PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay = 0
            }
        }
        // When the last day fails, a null result flagged as finished is still sent so the caller
        // can stop waiting. This check uses the day count taken before any reset above.
        if (loadedServiceDay == PrivaRexSDKOperation.mCloudServiceDay && !activity.isFinishing)
            privaRexResult.onTimelineSectionsResult(null,true)
    }

    override fun onDataChanged(eventsResult: GetTimelineDataListResult?) {
        com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getTimelineSectionsListData - onDataChanged ----> hasMore = " + (eventsResult?.isHasMore))
        if(!activity.isFinishing){
            // A batch with more data pending counts as final only if the counter already equals
            // mCloudServiceDay, for example 7 of 7. A batch with nothing more is reported as
            // finished whatever the day count.
            if(eventsResult!!.isHasMore){
                privaRexResult.onTimelineSectionsResult(eventsResult, PrivaRexSDKOperation.mHasFinishLoadSectionServiceDay == PrivaRexSDKOperation.mCloudServiceDay)
            } else {
                privaRexResult.onTimelineSectionsResult(eventsResult,true)
            }
        }
    }

}
