/*
 * Holds a shared fixed pool of five worker threads and a TIMEOUT constant of 5000; the pool is
 * created when the object is first accessed.
 */
package com.brilavel.smartknorns.util.devicecontrol.lancontrol

import android.app.Activity

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LanControlUtil {

    private val mExcutorService: ExecutorService = Executors.newFixedThreadPool(5)

    private const val TIMEOUT = 5000

    /**
     * 目前不执行任何操作
     *
     * @param controlCmd 控制指令
     */
    fun sendCmdByLan(activity: Activity?, controlCmd: String, onResultListener: OnResultListener?) {
    }
}
