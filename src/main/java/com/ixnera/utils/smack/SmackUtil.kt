/*
 * Keeps one SmackRunnable in process-wide state and runs it on a new thread. Listeners are kept in
 * fields so they can be set before or after init, and init copies them onto a newly built
 * runnable. mIsRun stops start and the stop variants from repeating. Call init before start,
 * because start passes the current runnable to Thread even when it is null.
 */
package com.ixnera.utils.smack

import android.content.Context
import android.util.Log
import org.jxmpp.stringprep.XmppStringprepException

object SmackUtil {

    private var mSmackRunnable: SmackRunnable? = null
    private var mSmackConnectListener: SmackConnectListener? = null
    private var mSmackReceiveListener: SmackReceiveListener? = null
    private var mIsRun = false

    fun init(
        context: Context?,
        address: String,
        port: Int,
        userId:String
    ): SmackUtil {
        Log.d("SmackUtil", "address = $address port = $port userId = $userId")
        // A second init with another address or user is ignored until stop, stopSync or release
        // sets the runnable back to null.
        if (mSmackRunnable == null) {
            mSmackRunnable = SmackRunnable(context, address, port, userId, userId)
            mSmackConnectListener?.let { mSmackRunnable?.smackConnectListener = it }
            mSmackReceiveListener?.let { mSmackRunnable?.smackReceiveListener = it }
        }
        return this
    }

    fun start() {
        if (mIsRun) {
            return
        }
        mIsRun = true
        Thread(mSmackRunnable).start()
    }

    /**
     * Unlike start, this skips the mIsRun check, so each call starts another thread on the same
     * runnable.
     */
    fun restart() {
        mIsRun = true
        Thread(mSmackRunnable).start()
    }

    @Throws(XmppStringprepException::class)
    fun sendMessage(tag: String, connect: String) {
        mSmackRunnable?.sendMessage(tag, connect)
    }

    fun setConnectListener(smackConnectListener: SmackConnectListener) {
        mSmackConnectListener = smackConnectListener
        mSmackRunnable?.smackConnectListener = smackConnectListener
    }

    fun setMessageCallbackListener(smackReceiveListener: SmackReceiveListener) {
        mSmackReceiveListener = smackReceiveListener
        mSmackRunnable?.smackReceiveListener = smackReceiveListener
    }

    fun isConnected(): Boolean {
        return mSmackRunnable?.isConnected() ?: false
    }

    fun stop() {
        if (!mIsRun) {
            return
        }
        mIsRun = false

        mSmackConnectListener = null
        mSmackReceiveListener = null
        // References are cleared on the calling thread first, so a later init builds a fresh
        // runnable while the old one is released in the background.
        val runnable = mSmackRunnable
        mSmackRunnable = null
        Thread(Runnable {
            runnable?.release()
        }).start()

    }

    /**
     * Releases the runnable and drops references.
     */
    fun release() {
        // Unlike stop, this runs whether or not mIsRun is set, and it releases on the calling
        // thread.
        mIsRun = false
        mSmackRunnable?.release()
        mSmackRunnable = null
        mSmackConnectListener = null
        mSmackReceiveListener = null
    }

    fun stopSync() {
        if (!mIsRun) {
            return
        }
        mIsRun = false
        mSmackConnectListener = null
        mSmackReceiveListener = null
        mSmackRunnable?.release()
        mSmackRunnable = null
    }

    fun clear() {
        if (!mIsRun) {
            return
        }
        mIsRun = false
        // The runnable is released but still held, so a later init will not replace it.
        mSmackRunnable?.release()
    }


}
