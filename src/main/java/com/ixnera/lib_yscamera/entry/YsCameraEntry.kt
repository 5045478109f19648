package com.ixnera.lib_yscamera.entry

import android.app.Application

/**
 * Entry of the Ys camera module: the application starts it once, and the module's screens read
 * the application from here.
 */
object YsCameraEntry {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
