/*
 * Reads and writes app settings kept in Android SharedPreferences files opened in private mode.
 * Camera values live in a file named from the camera_info_ prefix plus the user id that getUserId
 * reads from the userinfo file. Each camera read or write therefore looks up the current user
 * first and keys its entry by the camera's srcId. Dialog state goes to its own dialog_info file,
 * and the generic save and get helpers take the file name as spKey. Every method reopens the file
 * it needs into the shared mSharedPreferences and mEditor fields, so those fields only hold
 * whatever the most recent call opened.
 */
package com.brilavel.smartknorns.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil

object SharedPreferenceUtil {
    private val TAG = "SharedPreferenceUtil"

    private var mSharedPreferences: SharedPreferences? = null
    private var mEditor: SharedPreferences.Editor? = null
    /**
     * Prefix of the per-user camera file name: a stored user id of 42 gives the file
     * camera_info_42.
     */
    private var mCameraInfo = "camera_info_"
    private var mUserInfo = "userinfo"
    private var DIALOG_INFO = "dialog_info"
    /**
     * Marks that no play mode is saved. It equals the default getCameraPlayMode returns for a
     * missing key, so a cleared mode and one never saved read back the same.
     */
    const val CAMERA_PLAY_MODE_DEFAULT = -1
    const val CAMERA_PLAY_MODE_CLOUD = 1
    const val CAMERA_PLAY_MODE_SDCARD = 2

    fun getCameraPlayMode(context: Context, srcId: String): Int {
        var cameraInfo = mCameraInfo + getUserId(context)
        if (TextUtils.isEmpty(cameraInfo)) return -1
        mSharedPreferences = context.getSharedPreferences(cameraInfo, Context.MODE_PRIVATE)
        // The key is play_mode_ plus srcId, so srcId cam1 is read from play_mode_cam1 in
        // camera_info_<user id>.
        val flag = mSharedPreferences!!.getInt("play_mode_" + srcId, -1)
        Log.d(TAG, "getCameraPlayMode - flag = " + flag)
        return flag
    }

    fun clearCameraPlayMode(context: Context, srcId: String) {
        var cameraInfo = mCameraInfo + getUserId(context)
        if (TextUtils.isEmpty(cameraInfo)) return
        mSharedPreferences = context.getSharedPreferences(cameraInfo, Context.MODE_PRIVATE)
        // The reset goes through SharedPreferencesUtil.saveInt with the same file and key, not
        // through mEditor.
        SharedPreferencesUtil.saveInt(context, cameraInfo, "play_mode_" + srcId, CAMERA_PLAY_MODE_DEFAULT)
    }

    fun saveCameraPlayMode(context: Context, srcId: String, playMode: Int) {
        Log.d(TAG, "saveCameraPlayMode - playMode = " + playMode)
        var cameraInfo = mCameraInfo + getUserId(context)
        if (TextUtils.isEmpty(cameraInfo)) return
        mSharedPreferences = context.getSharedPreferences(cameraInfo, Context.MODE_PRIVATE)
        mEditor = mSharedPreferences?.edit()
        mEditor?.putInt("play_mode_" + srcId, playMode)
        // apply() queues the write and returns at once, so the caller gets no success result.
        mEditor?.apply()
    }

    /**
     * Returns the saved userid, or an empty string when none is stored. The camera methods append
     * the result directly to the camera file prefix.
     */
    fun getUserId(context: Context): String? {
        mSharedPreferences = context.getSharedPreferences(mUserInfo, Context.MODE_PRIVATE)
        return mSharedPreferences!!.getString("userid", "")
    }

    fun setCameraFirmwareUpdateState(context: Context, srcId: String) {
        Log.d(TAG, "setCameraUpdateState")
        val cameraInfo = mCameraInfo + getUserId(context)
        if (TextUtils.isEmpty(cameraInfo)) return
        mSharedPreferences = context.getSharedPreferences(cameraInfo, Context.MODE_PRIVATE)
        mEditor = mSharedPreferences?.edit()
        // This method only ever writes true, and nothing in this object sets the flag back to
        // false.
        mEditor?.putBoolean("update_firmware_status_" + srcId, true)
        mEditor?.apply()
    }

    fun getCameraFirmwareUpdateState(context: Context, srcId: String): Boolean {
        var cameraInfo = mCameraInfo + getUserId(context)
        if (TextUtils.isEmpty(cameraInfo)) return false
        mSharedPreferences = context.getSharedPreferences(cameraInfo, Context.MODE_PRIVATE)
        // A camera with no saved state reads as false.
        return mSharedPreferences!!.getBoolean("update_firmware_status_" + srcId, false)
    }

    fun setNotMentionedAgain(context: Context, isAgainShow: Boolean) {
        Log.d(TAG, "setNotMentionedAgain isAgainShow = " + isAgainShow)
        mSharedPreferences = context.getSharedPreferences(DIALOG_INFO, Context.MODE_PRIVATE)
        mEditor = mSharedPreferences?.edit()
        // The caller's flag is stored as given under one fixed key, so this setting is shared by
        // every user and dialog that uses it.
        mEditor?.putBoolean("not_mentioned_again", isAgainShow)
        mEditor?.apply()
    }

    fun getNotMentionedAgain(context: Context): Boolean {
        mSharedPreferences = context.getSharedPreferences(DIALOG_INFO, Context.MODE_PRIVATE)
        return mSharedPreferences!!.getBoolean("not_mentioned_again", false)
    }

    fun saveBoolean(context: Context, spKey: String, key: String, value: Boolean): Boolean {
        mSharedPreferences = context.getSharedPreferences(spKey, Context.MODE_PRIVATE)
        // commit() writes synchronously and returns whether the write reached storage.
        // saveBooleanAsync uses apply() instead and reports nothing.
        return mSharedPreferences!!.edit().putBoolean(key, value).commit()
    }

    fun saveBooleanAsync(context: Context, spKey: String, key: String, value: Boolean) {
        mSharedPreferences = context.getSharedPreferences(spKey, Context.MODE_PRIVATE)
        mSharedPreferences!!.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(context: Context, spKey: String, key: String): Boolean {
        mSharedPreferences = context.getSharedPreferences(spKey, Context.MODE_PRIVATE)
        // A missing key reads as false, the same as a stored false.
        return mSharedPreferences!!.getBoolean(key, false)
    }

    fun saveString(context: Context, spKey: String, key: String, value: String): Boolean {
        mSharedPreferences = context.getSharedPreferences(spKey, Context.MODE_PRIVATE)
        // Synchronous like saveBoolean: the returned Boolean is the commit() outcome.
        return mSharedPreferences!!.edit().putString(key, value).commit()
    }

    fun saveStringAsync(context: Context, spKey: String, key: String, value: String) {
        mSharedPreferences = context.getSharedPreferences(spKey, Context.MODE_PRIVATE)
        mSharedPreferences!!.edit().putString(key, value).apply()
    }

    fun getString(context: Context, spKey: String, key: String): String {
        mSharedPreferences = context.getSharedPreferences(spKey, Context.MODE_PRIVATE)
        // A missing key yields an empty string. The !! holds because a non-null default is passed
        // to getString.
        return mSharedPreferences!!.getString(key, "")!!
    }
}
