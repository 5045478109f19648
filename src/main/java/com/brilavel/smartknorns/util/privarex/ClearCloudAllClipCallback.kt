/*
 * Collects file ids from each page of cloud clip listings and asks PrivaRexSDKOperation to delete
 * them with a region taken from the listing. The caller owns the id builder and the region holder,
 * so their contents build up across onDataChanged calls.
 */
package com.brilavel.smartknorns.util.privarex

import com.brilavel.smartknorns.util.Log
import com.v2.cldevicedata.CLRegionCallback
import com.v2.clhttpclient.api.model.GetClipFileListResult

import kotlin.jvm.internal.Ref

/**
 *
 * 描述：删除所有云服务数据callback
 */

class ClearCloudAllClipCallback(private val fileIdSB: StringBuilder, private val fileAbbr: Ref.ObjectRef<String>, private val srcId: String) : CLRegionCallback<GetClipFileListResult> {
    override fun onDataChanged(clipFileListResult: GetClipFileListResult?) {
        if (clipFileListResult != null && clipFileListResult.data != null) {
            Log.d("PrivaRexSDKOperation", "clearCloudAllClip ----> ${clipFileListResult.data.data_list.size}")
            for (datumInfo in clipFileListResult.data.data_list) {
                // Ids are joined with a trailing comma, so ids 7 and 9 give "7,9,". The region
                // ends up as the last item's region.
                fileIdSB.append(datumInfo.file_id).append(",")
                fileAbbr.element = datumInfo.region
            }
            Log.d("PrivaRexSDKOperation", "clearCloudAllClip ----> onDataChanged fileIdSB = $fileIdSB fileAbbrSB = ${fileAbbr.element}")
            // The builder is never cleared here, so each request also carries the ids of every
            // earlier page.
            if (fileAbbr.element.length > 0 && fileIdSB.isNotEmpty()) {
                PrivaRexSDKOperation.deleteAllCloudFile(srcId, fileIdSB.toString(), fileAbbr.element)
            }
        }
    }

    override fun onDataComplete(total: Long, count: Long) {
        Log.d("PrivaRexSDKOperation", "clearCloudAllClip ----> onDataComplete")
    }

    override fun onDataError(errorCode: Int) {
        Log.d("PrivaRexSDKOperation", "clearCloudAllClip ----> onDataError")
    }

    override fun isContinue(): Boolean {
        return true
    }
}
