/*
 * Runs a two-step QR flow. When the first smart-link reply has code 0, it starts the QR session,
 * and when that session also succeeds it turns the returned strings into QR bitmaps for the
 * listener.
 */
package com.brilavel.smartknorns.util.privarex

import android.graphics.Bitmap

import com.brilavel.smartknorns.util.privarex.QRCodeUtils.createQRCode
import com.v3.smartlinkopt.CLXSmartLinkCallback
import com.v3.smartlinkopt.CLXSmartLinkQr
import com.v3.smartlinkopt.model.CLXSmartLinkResponse

/**
 *
 * 描述：
 * 1. 生成 Qr Code callback
 */

internal class GenerateQrCodeCallback(private val smartLinkQr: CLXSmartLinkQr, private val privaRexResult: PrivaRexResult?) : CLXSmartLinkCallback<CLXSmartLinkResponse> {

    override fun onResponse(response: CLXSmartLinkResponse?) {
        // A null or non-zero first reply ends the flow, and the listener hears nothing.
        if (response != null && response.code == 0x00) {
            smartLinkQr.start(object : CLXSmartLinkCallback<CLXSmartLinkResponse> {

                override fun onResponse(clxSmartLinkResponse: CLXSmartLinkResponse?) {
                    if (clxSmartLinkResponse != null && clxSmartLinkResponse.code == 0x00) {
                        val stringArray = clxSmartLinkResponse.qrCodeString
                        // Only the first two strings become bitmaps; any further slots stay null.
                        val bitmapArray = arrayOfNulls<Bitmap>(stringArray.size)
                        bitmapArray[0] = createQRCode(stringArray[0], 500, false)
                        if (stringArray.size > 1)
                            bitmapArray[1] = createQRCode(stringArray[1], 500, false)
                        // The listener is called directly on the thread that delivers this
                        // response and is not posted to a UI thread.
                        privaRexResult?.onQrResult(bitmapArray as Array<out Bitmap>)
                    } else privaRexResult?.onQrResult(null)
                }
            })
        }
    }
}
