/*
 * Reformats each day of the section summary into a date string and passes the list to
 * PrivaRexSDKOperation.callBackDateDuplicateRemovalAndSort. A non-empty list is then sent to the
 * listener on the UI thread.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity

import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.TimeUtil
import com.v2.cldevicedata.CLRegionCallback
import com.v2.clhttpclient.api.model.GetSectionSummaryResult

import java.util.ArrayList

/**
 *
 * 描述：
 * 1. 获取日期列表回调
 */

class GetDateListCallback(private val activity: Activity, private val privaRexResult: PrivaRexResult) : CLRegionCallback<GetSectionSummaryResult> {
    /**
     * 日期列表数据返回
     *
     * @param sectionSummaryResult 包含日期列表
     */
    override fun onDataChanged(sectionSummaryResult: GetSectionSummaryResult?) {
        // A null result, or a result with null data, sends nothing.
        if (sectionSummaryResult == null || sectionSummaryResult.data == null) return
        val data = sectionSummaryResult.data
        val dateList = ArrayList<String>()
        for (day in data.sectionEachDay  ) {
//            开始格式化
            val date = TimeUtil.format("yyyyMMdd", "MM/dd/yyyy", day.date)
            dateList.add(date)
            Log.d("PrivaRexSDKOperation", "getDateList - date = $date isHasCloud = ${day.isHasData}")
        }
//        去重
        PrivaRexSDKOperation.callBackDateDuplicateRemovalAndSort(dateList)
        // The same list object is read after that call, so the call's work only shows if it
        // changes the list in place. An empty list is never sent.
        if (dateList.size > 0) activity.runOnUiThread { privaRexResult.onDateListReturn(dateList) }
    }

    /**
     * Completion and errors are ignored, so the listener gets no call when fetching fails.
     */
    override fun onDataComplete(total: Long, count: Long) {

    }

    override fun onDataError(errorCode: Int) {

    }

    override fun isContinue(): Boolean {
        return true
    }
}
