package com.brilavel.smartknorns.util

/**
 * The app's log: android.util.Log with a tag, and a three-part form (area, tag, message) that logs
 * under "area-tag".
 */
object Log {
    @JvmStatic
    fun v(tag: String?, msg: Any?) {
        android.util.Log.v(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: Any?) {
        android.util.Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: Any?) {
        android.util.Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String?, msg: Any?) {
        android.util.Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: Any?) {
        android.util.Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun e(area: String?, tag: String?, msg: Any?) {
        android.util.Log.e("$area-$tag", msg.toString())
    }

    /** Device configuration steps, logged under "Config-tag". */
    @JvmStatic
    fun configDLog(tag: String?, msg: Any?) {
        android.util.Log.d("Config-$tag", msg.toString())
    }

    @JvmStatic
    fun configELog(tag: String?, msg: Any?) {
        android.util.Log.e("Config-$tag", msg.toString())
    }

    /** Mina (device server) traffic, logged under "Mina-tag". */
    @JvmStatic
    fun minaDLog(tag: String?, msg: Any?) {
        android.util.Log.d("Mina-$tag", msg.toString())
    }

    @JvmStatic
    fun minaELog(tag: String?, msg: Any?) {
        android.util.Log.e("Mina-$tag", msg.toString())
    }

    /** Openfire (XMPP) traffic, logged under "Openfire-tag". */
    @JvmStatic
    fun openfireDLog(tag: String?, msg: Any?) {
        android.util.Log.d("Openfire-$tag", msg.toString())
    }

    @JvmStatic
    fun openfireELog(tag: String?, msg: Any?) {
        android.util.Log.e("Openfire-$tag", msg.toString())
    }
}
