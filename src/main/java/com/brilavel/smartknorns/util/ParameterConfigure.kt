/*
 * Holds app-wide settings: a mutable camera update flag, record count limits and two JSON
 * configuration texts.
 */
package com.brilavel.smartknorns.util

object ParameterConfigure {

    /**
     * Mutable and shared by the whole process; any reader sees the last value written by any
     * caller.
     */
    var currentCameraIsHaveNewVersion: Boolean = false


    //控制记录保存的最大数量
    const val REMOTE_CONTROL_RECORD_MAX_COUNT = 6

    const val REMOTE_CONTROL_RECORD_MAX_COUNT_FOR_CURTAIN = 1

    /**
     * The two JSON texts differ only in productKey, productSecret and isInternational; every other
     * field matches.
     */
    const val PRIVAREX_OEM_INFO_IXNERA = "{\n" +
            "  \"productKey\": \"YOUR_PRODUCT_KEY\",\n" +
            "  \"productSecret\": \"YOUR_PRODUCT_SECRET\",\n" +
            "  \"isDevEnv\": false,\n" +
            "  \"userId\": \"\",\n" +
            "  \"password\": \"\",\n" +
            "  \"qrKey\": \"k1\",\n" +
            "  \"token\": \"\",\n" +
            "  \"isInternational\": true\n" +
            "}"

     const val PRIVAREX_OEM_INFO_IXNERA_CH = "{\n" +
            "  \"productKey\": \"YOUR_PRODUCT_KEY_CH\",\n" +
            "  \"productSecret\": \"YOUR_PRODUCT_SECRET_CH\",\n" +
            "  \"isDevEnv\": false,\n" +
            "  \"userId\": \"\",\n" +
            "  \"password\": \"\",\n" +
            "  \"qrKey\": \"k1\",\n" +
            "  \"token\": \"\",\n" +
            "  \"isInternational\": false\n" +
            "}"

}
