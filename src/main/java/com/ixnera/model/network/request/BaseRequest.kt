/*
 * Builds the values sent with each network call. The get methods each return a new map of string
 * headers, filled from stored login data, the app id resource, the time zone, the locale and a
 * SHA-256 signature based on the current time. The nested Header holds account fields that
 * setRequestBodyHeader fills, and header stays null until that call. The four get methods differ
 * only in where homeId comes from, which app key they use and the extra shareId entry.
 */
package com.ixnera.model.network.request

import android.content.Context
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.SHA
import com.brilavel.smartknorns.commonutil.TimerUtil
import com.valvato.smartplugcronus.R
import java.util.Locale

open class BaseRequest {

    /**
     * Stays null until setRequestBodyHeader runs, and each call replaces it with a new Header
     * instead of updating the old one.
     */
    var header: Header? = null

    fun setRequestBodyHeader(context: Context) {
        header = Header()
        header?.setBodyHeader(context)
    }
    /**
     * Builds the same keys as the one-argument overload, but the caller can override the homeId
     * entry. Each call returns a new map, so callers can add entries to it.
     */
    fun getRequestHeader(context: Context,currentHomeId: Int): HashMap<String, String> {
        val token = LocalInfoUtil.getValueFromSP(context, "userinfo", "token")
        val userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        val homeIdInt = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId", 0)
        val map = HashMap<String, String>()
        map["token"] = token
        map["userId"] = userid
        map["appKey"] = "YOUR_APP_KEY"
        val appId = context.resources.getString(R.string.kuser_appid)
        map["appId"] = appId

        map["zoneId"] = TimerUtil.getTimeZoneId()
        // A positive home id passed in wins over the stored one
        val homeIdString: String
            // For example, a currentHomeId of 7 gives "7", while 0 or -3 falls back to the stored
            // homeId, which defaults to 0.
            if(currentHomeId>=1){
                homeIdString = currentHomeId.toString()
            }else{
                homeIdString = homeIdInt.toString()
            }
        map["homeId"] = homeIdString
        // Joins language and country with an underscore, as in "en_US". If the default locale has
        // no country, the value ends in a bare underscore, as in "en_".
        map["locale"] = Locale.getDefault().language + "_" + Locale.getDefault().country
        // The millisecond clock changes between calls, so two calls can produce different signs
        // even when the stored values are the same.
        val currentTime = System.currentTimeMillis()
        val timeString = currentTime.toString()
        // Signature: SHA-256 of the current time joined with the signing secret
        val signString = SHA.getSHA256StrJava(timeString + "&" + "YOUR_SIGN_SECRET")
        map["sign"] = signString
        return map
    }

    /**
     * Takes homeId only from stored login data, with 0 as the default, and uses the regular app
     * key.
     */
    fun getRequestHeader(context: Context): HashMap<String, String> {
        val token = LocalInfoUtil.getValueFromSP(context, "userinfo", "token")
        val userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        val homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId", 0)
        val map = HashMap<String, String>()
        map["token"] = token
        map["userId"] = userid
        val appId = context.resources.getString(R.string.kuser_appid)
        map["appId"] = appId
        map["appKey"] = "YOUR_APP_KEY"
        map["zoneId"] = TimerUtil.getTimeZoneId()
        map["homeId"] = homeId.toString()
        map["locale"] = Locale.getDefault().language + "_" + Locale.getDefault().country
        val currentTime = System.currentTimeMillis()
        val timeString = currentTime.toString()
        val signString = SHA.getSHA256StrJava(timeString + "&" + "YOUR_SIGN_SECRET")
        map["sign"] = signString
        return map
    }
    /**
     * Differs from getRequestHeader(context) only in using the push app key and in reading homeId
     * without an explicit default.
     */
    fun getRequestHeaderByPush(context: Context): HashMap<String, String> {
        val token = LocalInfoUtil.getValueFromSP(context, "userinfo", "token")
        val userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        val homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId")
        val map = HashMap<String, String>()
        map["token"] = token
        map["userId"] = userid
        val appId = context.resources.getString(R.string.kuser_appid)
        map["appId"] = appId
        map["appKey"] = "YOUR_PUSH_APP_KEY"
        map["zoneId"] = TimerUtil.getTimeZoneId()
        map["homeId"] = homeId.toString()
        map["locale"] = Locale.getDefault().language + "_" + Locale.getDefault().country
        val currentTime = System.currentTimeMillis()
        val timeString = currentTime.toString()
        val signString = SHA.getSHA256StrJava(timeString + "&" + "YOUR_SIGN_SECRET")
        map["sign"] = signString
        return map
    }

    /**
     * Builds the same entries as getRequestHeader(context) and adds shareId as text, which is its
     * only extra key.
     */
    fun getRequestHeaderByShareId(context: Context,shareId:Int): HashMap<String, String> {
        val token = LocalInfoUtil.getValueFromSP(context, "userinfo", "token")
        val userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        val homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId")
        val map = HashMap<String, String>()
        map["token"] = token
        map["userId"] = userid
        val appId = context.resources.getString(R.string.kuser_appid)
        map["appId"] = appId
        map["appKey"] = "YOUR_APP_KEY"
        map["zoneId"] = TimerUtil.getTimeZoneId()
        map["homeId"] = homeId.toString()
        map["locale"] = Locale.getDefault().language + "_" + Locale.getDefault().country
        val currentTime = System.currentTimeMillis()
        val timeString = currentTime.toString()
        val signString = SHA.getSHA256StrJava(timeString + "&" + "YOUR_SIGN_SECRET")
        map["sign"] = signString
        map["shareId"] = shareId.toString()
        return map
    }

    /**
     * Holds the account fields sent in a request body. They stay empty or 0 until setBodyHeader
     * fills them from stored login data and fixed values.
     */
    open class Header{
        var vendorId:String = ""
        var userName:String = ""
        var isCommon: Int = 0
        var platform: String = ""
        fun setBodyHeader(context: Context){
            userName = LocalInfoUtil.getValueFromSP(context, "userinfo", "username")
            // The result of the account check is stored as an Int.
            isCommon = DataUtil.isCommonAccount(context).toInt()
            vendorId = CommonMap.APP_PRODUCT_TYPE
            platform = "Android"
        }
    }
}
