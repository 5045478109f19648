/*
 * Dismisses the progress dialog after a failed service response.
 */
package com.brilavel.smartknorns.home.house

class SkipEditSceneActivityOnResponseFailedRunnable(
    private val outer: SkipEditSceneActivityCallback
) : Runnable {

    override fun run() {
        outer.dialog.dismiss()
    }
}
