/*
 * Sets the held view back to enabled each time it runs.
 */
package com.brilavel.smartknorns.device.timer_delay.delay.delay_detail

import android.view.View

internal class EnableViewRunnable(private val view: View) : Runnable {

    override fun run() {

        view.isEnabled = true

    }
}
