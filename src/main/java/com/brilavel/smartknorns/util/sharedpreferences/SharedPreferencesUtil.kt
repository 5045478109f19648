/*
 * Reads and writes single Boolean, String, Int and Long values in a named private
 * SharedPreferences file. Each call opens the file by name, so this object keeps no state of its
 * own. Writes use apply, which updates the in-memory copy at once and saves to disk in the
 * background: a later read sees the new value, but a crash right after may lose it. Read overloads
 * without a default return false, an empty string or zero when the key is absent.
 */
package com.brilavel.smartknorns.util.sharedpreferences

import android.content.Context

/**
 * 封装后的SharedPreferences
 */
object SharedPreferencesUtil {

    fun saveBoolean(context: Context, spName: String, spKey: String, spValue: Boolean) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putBoolean(spKey, spValue).apply()
    }

    fun readBoolean(context: Context, spName: String, spKey: String): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(spKey, false)
    }

    fun readBoolean(context: Context, spName: String, spKey: String, spDefaultValue: Boolean): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(spKey, spDefaultValue)
    }

    fun saveString(context: Context, spName: String, spKey: String, spValue: String) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(spKey, spValue).apply()
    }

    /**
     * A missing key returns the non-null default, so the !! passes.
     */
    fun readString(context: Context, spName: String, spKey: String): String {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(spKey, "")!!
    }

    fun readString(context: Context, spName: String, spKey: String, spDefaultValue: String): String {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(spKey, spDefaultValue)!!
    }

    fun saveInt(context: Context, spName: String, spKey: String, spValue: Int) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(spKey, spValue).apply()
    }

    fun readInt(context: Context, spName: String, spKey: String): Int {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(spKey, 0)
    }

    fun readInt(context: Context, spName: String, spKey: String, spDefaultValue: Int): Int {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(spKey, spDefaultValue)
    }

    fun saveLong(context: Context, spName: String, spKey: String, spValue: Long) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putLong(spKey, spValue).apply()
    }

    /**
     * If the key was written by saveInt, getLong throws ClassCastException instead of widening the
     * Int.
     */
    fun readLong(context: Context, spName: String, spKey: String): Long {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getLong(spKey, 0)
    }

    fun remove(context: Context, spName: String, spKey: String) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().remove(spKey).apply()
    }

}
