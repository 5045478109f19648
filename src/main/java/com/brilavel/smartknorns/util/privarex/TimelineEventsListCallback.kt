/*
 * Receives region data for the timeline events query and chains further day loads through
 * PrivaRexSDKOperation. Each onDataChanged batch goes straight to privaRexResult. On completion or
 * error, the next query starts only while the shared mHasFinishLoadEventServiceDay is between 1
 * and mCloudServiceDay minus 1; otherwise the counter is reset to 0. All of this is skipped once
 * the activity is finishing.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity
import com.v2.cldevicedata.CLRegionCallback
import com.v2.clhttpclient.api.model.GetTimelineDataListResult
import com.v2.clsdk.model.CameraInfo

class TimelineEventsListCallback(private val activity:Activity,private val privaRexResult: PrivaRexResult,private val time:Long,private val cameraInfo:CameraInfo,private val starTime:Long) : CLRegionCallback<GetTimelineDataListResult> {
    override fun isContinue(): Boolean {
        return  true
    }

    override fun onDataComplete(startTime: Long, endTime: Long) {
        if(!activity.isFinishing){
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getTimelineEventsListData - onDataComplete ----> has get : " + PrivaRexSDKOperation.mHasFinishLoadEventServiceDay)
            // With mCloudServiceDay 7, a counter of 3 starts another query, while a counter of 0
            // or 7 resets it to 0 and ends the chain.
            if (PrivaRexSDKOperation.mHasFinishLoadEventServiceDay > 0 && PrivaRexSDKOperation.mHasFinishLoadEventServiceDay < PrivaRexSDKOperation.mCloudServiceDay) {
                PrivaRexSDKOperation.getTimelineEventsListData(activity,time, cameraInfo, privaRexResult)
            } else {
                PrivaRexSDKOperation.mHasFinishLoadEventServiceDay = 0
            }
        }
    }

    override fun onDataError(errorCode: Int) {
        if(!activity.isFinishing){
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getTimelineEventsListData - onDataError ----> has get : " + PrivaRexSDKOperation.mHasFinishLoadEventServiceDay)
            if (PrivaRexSDKOperation.mHasFinishLoadEventServiceDay > 0 && PrivaRexSDKOperation.mHasFinishLoadEventServiceDay < PrivaRexSDKOperation.mCloudServiceDay) {
                // This path restarts from starTime, whereas onDataComplete passes time, so the two
                // paths can resume the chain from different points.
                PrivaRexSDKOperation.getTimelineEventsListData(activity, starTime, cameraInfo, privaRexResult)
            } else {
                PrivaRexSDKOperation.mHasFinishLoadEventServiceDay = 0
            }
        }
    }

    override fun onDataChanged(eventsResult: GetTimelineDataListResult) {
        if(!activity.isFinishing){
            privaRexResult.onTimelineEventsResult(eventsResult)
        }
    }

}
