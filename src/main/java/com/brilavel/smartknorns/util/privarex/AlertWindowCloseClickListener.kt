package com.brilavel.smartknorns.util.privarex

import android.view.View

/**
 * The close button of the floating player window releases it.
 */
object AlertWindowCloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        PrivaRexSDKOperation.releaseAlertWindow()
    }
}
