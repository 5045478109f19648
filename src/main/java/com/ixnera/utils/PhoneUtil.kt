package com.ixnera.utils

import android.content.Context
import android.provider.Settings

/**
 * Facts about this phone.
 */
object PhoneUtil {
    /**
     * The phone's Android id, used as the XMPP resource of this install.
     */
    @JvmStatic
    fun getPhoneAndroidId(context: Context?): String {
        return Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
