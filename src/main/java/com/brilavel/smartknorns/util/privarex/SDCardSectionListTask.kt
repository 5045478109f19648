package com.brilavel.smartknorns.util.privarex

import android.app.Activity
import com.arcsoft.fullrelayjni.TimelineDef
import com.v2.clsdk.CLXDeviceSession
import kotlin.jvm.internal.Ref

/**
 * Runnable that walks the SD card timeline backwards one day per pass, from currentTime, until the
 * shared PrivaRexSDKOperation day counter reaches tempDay.
 */
class SDCardSectionListTask(private val tempDay:Int,private val activity:Activity,private val srcId:String,private val currentTime:Ref.LongRef,private val deviceSession: CLXDeviceSession,private val privaRexResult: PrivaRexResult):Runnable{
    override fun run() {
        // The counter lives on PrivaRexSDKOperation and is only advanced here, so it must be reset
        // elsewhere before a new run or the loop does nothing.
        while(PrivaRexSDKOperation.mHasFinishLoadSDCardSectionDay < tempDay){
            // play mode 2 is the SD card mode
            if(com.brilavel.smartknorns.util.SharedPreferenceUtil.getCameraPlayMode(activity,srcId) != 2){
                com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation","getSDCardSectionList - not allow get data!")
                return
            }
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getSDCardSectionList - need get date : " + com.brilavel.smartknorns.util.TimeUtil.long2String(currentTime.element,"yyyy/MM/dd hh:mm:ss"))
            val inParams: TimelineDef.InTimeLineParam = TimelineDef.InTimeLineParam()
            inParams.szDeviveID = srcId
            // The window is the 24 hours ending at currentTime, for example 86,400,000 ms before
            // it.
            inParams.llStartTime = currentTime.element - 24 * 60 * 60 * 1000
            inParams.llEndTime = currentTime.element
            inParams.llPageSize = 500
            val outParams = TimelineDef.OutTimeLineParam()
            val result = deviceSession.getSDCardTimeLineSectionList(inParams, outParams)
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getSDCardSectionList - result = " + result + " startTime = " + com.brilavel.smartknorns.util.TimeUtil.long2String(inParams.llStartTime,"yyyy/MM/dd hh:mm:ss") + " endTime = " + com.brilavel.smartknorns.util.TimeUtil.long2String(inParams.llEndTime,"yyyy/MM/dd hh:mm:ss"))
            com.brilavel.smartknorns.util.Log.d("PrivaRexSDKOperation", "getSDCardSectionList - outParams = " + result + " startTime = " + com.brilavel.smartknorns.util.TimeUtil.long2String(outParams.llStartTime,"yyyy/MM/dd hh:mm:ss") + " endTime = " + com.brilavel.smartknorns.util.TimeUtil.long2String(outParams.llEndTime,"yyyy/MM/dd hh:mm:ss"))
            // A failed query or a finishing activity ends the whole walk; the counter stays where
            // it was.
            if (activity.isFinishing || result != 0)
                return

            // The second argument is true only for the last requested day, e.g. tempDay 3 and
            // counter 2.
            privaRexResult.onSDCardSectionListResult(outParams,PrivaRexSDKOperation.mHasFinishLoadSDCardSectionDay + 1 == tempDay)
            // Moving the shared currentTime back makes the next pass query the previous day.
            currentTime.element -= 24 * 60 * 60 * 1000 // have handle one day
            PrivaRexSDKOperation.mHasFinishLoadSDCardSectionDay++
        }
    }
}
