/*
 * Gathers stateless helpers that the app's screens call for display work. They convert
 * temperatures through a lookup table of paired strings held in BaseApplication. They pick
 * localized default device names and home-screen icons from integer device type codes, resolve
 * mipmap resources, and check devices against the database and the current Wi-Fi. The temperature
 * display first reads the chosen unit through LocalInfoUtil and only then calls the
 * Celsius-to-Fahrenheit lookup. The group MAC filter queries DeviceDao and then ShortcutDao for
 * each MAC, and it keeps only MACs whose shortcut record is authorized.
 */
package com.brilavel.smartknorns.util

import android.content.Context

import com.brilavel.smartknorns.base.BaseApplication
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.WiFiUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.database.model.DeviceTypeModel
import com.valvato.smartplugcronus.R

object CommonUtil {

    /**
     * 摄氏度转化为华氏度
     * @return 摄氏度对应的华氏度
     */
    fun c2F(temp: Int): String {
        // Each entry of mTemperatureArray is read as "celsius_fahrenheit", and the first entry
        // whose left half equals temp as text wins. A hypothetical entry "20_68" would make
        // c2F(20) return "68".
        for (temperatureString in BaseApplication.mTemperatureArray) {
            if (temperatureString.split("_")[0] == temp.toString()) {
                return temperatureString.split("_")[1]
            }
        }
        // When no entry matches, the result is an empty string rather than a computed value, so
        // callers must handle "".
        return ""
    }

    /**
     * 华氏度转化为摄氏度
     * @return 华氏度对应的摄氏度
     */
    fun f2C(temp: Int): String {
        // This reads the same table in the other direction: the right half is matched and the left
        // half is returned, so "20_68" would make f2C(68) return "20".
        for (temperatureString in BaseApplication.mTemperatureArray) {
            if (temperatureString.split("_")[1] == temp.toString()) {
                return temperatureString.split("_")[0]
            }
        }
        return ""
    }

    /**
     * 温度的转化显示
     */
    fun temperatureConvert(context: Context, temp: String): String {
        // Both empty text and the literal text "null" count as 0. Any other non-integer text, such
        // as "21.5", makes toInt throw NumberFormatException.
        val temper = if (temp != "" && temp != "null") {
            temp.toInt()
        } else {
            0
        }
        //检测到温度的单位为“C”还是“F”
        val unit = LocalInfoUtil.getValueFromSP(context, "kit_nodes", "temperature_standard")
        // A unit of "" or "c" shows the value as Celsius unchanged. Any other stored value goes
        // through c2F, so a temperature missing from the table shows as a bare "℉".
        return if (unit == "" || unit == "c") "${temper}℃" else "${c2F(temper)}℉"
    }

    /**
     * 根据产品类型获取，不同语言的产品名称
     */
    fun getDeviceDefaultName(context: Context?, deviceType: Int, vararg data: String): String {
        var kitName: String = ""
        // A null context returns "" at once. Type codes with no branch below also return "",
        // because kitName starts empty and no branch sets it.
        if (context == null) return ""
        when (deviceType) {
            63 -> {
                kitName = context.getString(R.string.init_config_product_name_zapper)
            }

            4 -> kitName = context.getString(R.string.device_default_name_mini_pro)
            66 -> kitName = context.getString(R.string.device_default_name_hub_rcl)
            406 -> kitName =
                context.getString(R.string.group_kbulb_name)
            60 -> kitName = context.getString(R.string.init_config_product_name_klight)
            65 -> kitName = context.getString(R.string.k2_light)
            //插座
            12 -> kitName = context.getString(R.string.vde_add_node_mini)
            13 -> kitName = context.getString(R.string.rc_plug_simple_name)
            14 -> kitName = context.getString(R.string.minibr_name)
            17 -> kitName = context.getString(R.string.device_default_name_mini_kr)
            18 -> kitName = context.getString(R.string.device_default_name_mini_cn)
            3 -> kitName = context.getString(R.string.smart_plug_173)
            19 -> kitName = context.getString(R.string.kit_pro_simple_name)
            //摄像头
            500, 501 ->
                kitName = context.getString(R.string.camera_title_default_name)

            202 -> kitName = context.getString(R.string.rc_plug_rf_mc)
            304 -> kitName = context.getString(R.string.rc_plug_ir_tv)
            314 -> kitName = context.getString(R.string.rc_plug_ir_light)
            313 -> kitName = context.getString(R.string.rc_plug_ir_dvd)
            101 -> kitName = context.getString(R.string.rc_plug_rf_universal)
            100 -> kitName = context.getString(R.string.rc_plug_ir_universal)

            222 -> kitName = context.resources.getString(R.string.zigbee_xb_plug_default_name_10)

            223 -> kitName = context.resources.getString(R.string.zigbee_xb_plug_default_name_16)

            //ZigBee节点，窗帘
            208 ->
                kitName = context.getString(R.string.zigbee_title_curtain)
            224 -> kitName = context.getString(R.string.device_default_name_curtain_1g)
            225 -> {
                // For the two-channel curtain, the optional first data string picks the channel.
                // Text containing "$1" appends "1", any other text appends "2", and no data at all
                // gives the plain name.
                kitName = if (data.isEmpty()) context.getString(R.string.device_default_name_curtain_2g)
                else {
                    if (data[0].contains("\$1")) {
                        //第一路
                        context.getString(R.string.device_default_name_curtain_2g) + "1"
                    } else {
                        //第二路
                        context.getString(R.string.device_default_name_curtain_2g) + "2"
                    }
                }
            }
            226 -> kitName = context.getString(R.string.device_default_name_window_pusher)
            204 ->
                kitName = context.getString(R.string.zigbee_title_wall_switch_1g)
            205 -> {
                // The two-gang wall switch follows the same rule as the two-channel curtain: "$1"
                // gives suffix "1", anything else gives "2".
                kitName = if (data.isEmpty()) context.getString(R.string.zigbee_title_wall_switch_2g)
                else {
                    if (data[0].contains("\$1")) {
                        //第一路
                        context.getString(R.string.zigbee_title_wall_switch_2g) + "1"
                    } else {
                        //第二路
                        context.getString(R.string.zigbee_title_wall_switch_2g) + "2"
                    }
                }
            }
            206 -> {
                kitName = if (data.isEmpty()) context.getString(R.string.zigbee_title_wall_switch_3g)
                else {
                    // The checks run in order, so text containing both "$1" and "$2" gets suffix
                    // "1". Text containing neither gets "3", for example "x$5" gives the
                    // three-gang name plus "3".
                    when {
                        data[0].contains("\$1") -> context.getString(R.string.zigbee_title_wall_switch_3g) + "1"
                        data[0].contains("\$2") -> context.getString(R.string.zigbee_title_wall_switch_3g) + "2"
                        else -> context.getString(R.string.zigbee_title_wall_switch_3g) + "3"
                    }
                }
            }
            //ZigBee节点，人体传感器
            201 ->
                kitName = context.getString(R.string.zigbee_title_motion_sensor)
            //ZigBee节点，环境传感器
            203 ->
                kitName = context.getString(R.string.zigbee_title_env_sensor)
            217 ->
                kitName = context.getString(R.string.zigbee_title_switch)
            218 ->
                kitName = context.getString(R.string.zigbee_title_water_detector)
            219 ->
                kitName = context.getString(R.string.zigbee_title_smoke_detector)
            220 ->
                kitName = context.getString(R.string.zigbee_title_gas_detector)
            221 ->
                kitName = context.getString(R.string.zigbee_node_default_title_indoor_siren)
        }
        return kitName
    }

    /**
     * 判断分组的mac是否有权限，如果没有权限就返回空
     * @return String
     */
    fun getGroupMacs(context: Context, groupMacs: String): String {
        if (groupMacs == "") return ""
        // Kotlin's split keeps trailing empty pieces. So "aa" yields one piece, while "aa," yields
        // ["aa", ""] and is handled by the multi-MAC loop below.
        val groupMac = groupMacs.split(",")
        if (groupMac.size == 1) {
            //只有一个mac且有权限时，结尾补上","
            if (!groupMacs.endsWith(",")) {
                val deviceModel = DeviceDao.getDeviceByMac(context, groupMacs)
                if (deviceModel != null) {
                    val shortcutTypeModel = ShortcutDao.getShortcutByMac(context, deviceModel.mac)
                    // A MAC counts as authorized only if DeviceDao has a device for it and
                    // ShortcutDao has a record for that device's mac with isHasAuth set. A single
                    // authorized MAC is returned with a trailing comma, so "aa" becomes "aa,".
                    if (shortcutTypeModel != null && shortcutTypeModel.isHasAuth) {
                        return "$groupMacs,"
                    }
                }
                return ""
            } else {
                val deviceModel = DeviceDao.getDeviceByMac(context, groupMacs.replace(",", ""))
                val shortcutTypeModel = ShortcutDao.getShortcutByMac(context, deviceModel.mac)
                return if (shortcutTypeModel != null && shortcutTypeModel.isHasAuth) {
                    groupMacs
                } else {
                    ""
                }
            }
        } else {
            val keySb = StringBuffer()
            // Each piece is looked up on its own and kept in input order. For example, "aa,bb,cc"
            // where only bb is unauthorized builds "aa,cc,".
            for (item in groupMac) {
                val deviceModel = DeviceDao.getDeviceByMac(context, item)
                if (deviceModel != null) {
                    val shortcutTypeModel = ShortcutDao.getShortcutByMac(context, deviceModel.mac)
                    if (shortcutTypeModel != null && shortcutTypeModel.isHasAuth) {
                        keySb.append(item).append(",")
                    }
                }
            }
            // If nothing was kept, or the buffer holds only a lone comma, the result is an empty
            // string.
            if (keySb.length < 2) return ""
            // This drops the single trailing comma added by the loop, so "aa,cc," becomes "aa,cc".
            val keySbString = keySb.substring(0, keySb.length - 1)
            val keySbArray = keySbString.split(",")
            // When exactly one MAC survives, it gets a trailing comma again, so "aa" becomes
            // "aa,", the same form as the single-MAC branch. Two or more survivors are returned
            // without a trailing comma.
            if (keySbArray.size == 1) {
                return if (!keySbString.endsWith(",")) {
                    "$keySbString,"
                } else {
                    groupMacs
                }
            } else {
                return keySbString
            }
        }
    }

    /**
     * 根据资源文件的id获取名称
     * @param resId 图片资源id
     */
    fun getResourceNameByResId(context: Context, resId: Int): String {
        // Only the entry name is returned, without the resource type or package. An id with no
        // resource makes Resources throw NotFoundException.
        return context.resources.getResourceEntryName(resId)
    }

    /**
     * 根据资源文件名，获取资源的ID
     * @param resName 图片名称
     */
    fun getMipmapResourceByName(context: Context, resName: String?): Int {
        // A null or empty name falls back to the default scene icon instead of querying resources.
        return if (resName == null || resName == "") {
            R.mipmap.ic_scene_default
        } else {
            // getIdentifier returns 0 when no mipmap has that name. The 0 is returned as-is, so
            // callers get 0 rather than the default icon for unknown names.
            val id: Int =
                context.resources.getIdentifier(
                    resName,
                    "mipmap",
                    context.packageName
                )
            Log.d("getMipmapResourceByName", "获取到的资源文件：$id")
            id
        }
    }

    /**
     * 检测设备是否属于当前WiFi
     */
    fun checkDeviceWiFiIsCurrentWiFi(context: Context, deviceModel: DeviceModel?): Boolean {
        // A null device is treated as belonging to the current Wi-Fi.
        if (deviceModel == null) return true
        val bssid = WiFiUtil(context).getBSSID()
        // A null BSSID gives false. The fixed placeholder text gives true, so the device is not
        // rejected when the real BSSID cannot be read. Any other BSSID must equal deviceModel.wifi
        // exactly, including letter case.
        return if (bssid == null || bssid == "02:00:00:00:00:00") {
            bssid != null
        } else {
            bssid == deviceModel.wifi
        }
    }

    /**
     * 获取设备[灯泡或插座]的图标
     */
    fun getDeviceIcon(deviceType: Int, port: Int): Int {
        // The branches are tested from top to bottom and the first true one wins. Any type not
        // matched ends at the generic bulb icon.
        return when {
            //按端口类型选择图标
            deviceType == DeviceTypeModel.Shortcut_universal && port > 0 -> {
                // The port picks the icon only for the universal shortcut type with a port above
                // 0. An unlisted port, such as 5, gives the bulb icon, while port 0 or below skips
                // this branch and falls through to the later type checks.
                when (port) {
                    1 -> R.mipmap.home_img_air_conditioner
                    2 -> R.mipmap.home_img_tv
                    3 -> R.mipmap.home_img_curtain
                    9 -> R.mipmap.home_img_garage
                    11 -> R.mipmap.home_img_door_sensor
                    13 -> R.mipmap.home_img_dvd
                    14 -> R.mipmap.home_img_light
                    3031 -> R.mipmap.home_img_universal_ir
                    3035 -> R.mipmap.home_img_universal_rf
                    else -> R.mipmap.home_img_bulb
                }
            }

            deviceType == DeviceTypeModel.Shortcut_rfModel -> R.mipmap.home_img_universal_rf

            deviceType == DeviceTypeModel.SHORTCUT_ZIGBEE_PLUG_XB_10A -> R.mipmap.img_zigbee_smartplug_10a_s

            deviceType == DeviceTypeModel.SHORTCUT_ZIGBEE_PLUG_XB_16A -> R.mipmap.img_zigbee_smartplug_16a_s

            deviceType == DeviceTypeModel.Shortcut_curtainZigbee -> R.mipmap.img_zigbee_curtain_s

            //ZigBee节点 人体传感器（ZigBee节点）
            deviceType == DeviceTypeModel.Shortcut_rtZigbee -> R.mipmap.home_img_body_sensor
            //ZigBee节点 门磁传感器（ZigBee节点）
            deviceType == DeviceTypeModel.Shortcut_mcZigbee -> R.mipmap.home_img_door_sensor
            //ZigBee节点 环境传感器
            deviceType == DeviceTypeModel.Shortcut_tpZigbee -> R.mipmap.home_img_environmental_sensor
            //ZigBee节点 开关1开
            deviceType == DeviceTypeModel.Shortcut_wallswitch1Zigbee -> R.mipmap.home_img_wall_switch_1
            //ZigBee节点 开关2开
            deviceType == DeviceTypeModel.Shortcut_wallswitch2Zigbee -> R.mipmap.home_img_wall_switch_2
            //ZigBee节点 开关3开
            deviceType == DeviceTypeModel.Shortcut_wallswitch3Zigbee -> R.mipmap.home_img_wall_switch_3
            //ZigBee节点 开关节点
            deviceType == DeviceTypeModel.Shortcut_switchZigbee -> R.mipmap.home_img_switch
            deviceType == DeviceTypeModel.DeviceType_KBULB -> R.mipmap.home_img_bulb
            deviceType == DeviceTypeModel.Shortcut_waterZigbee -> R.mipmap.home_img_looding_alarm
            //ZigBee节点 烟感
            deviceType == DeviceTypeModel.Shortcut_smokeZigbee -> R.mipmap.home_img_smoke_alarm
            //ZigBee节点 GAS
            deviceType == DeviceTypeModel.Shortcut_gasZigbee -> R.mipmap.home_img_gas_alarm
            //ZigBee节点 声光警号
            deviceType == DeviceTypeModel.SHORTCUT_ZIGBEE_INDOOR_SIREN -> R.mipmap.img_zigbee_indoorsiren_s
            //窗帘
            deviceType == DeviceTypeModel.Shortcut_curtain -> R.mipmap.home_img_curtain
            //车库门
            deviceType == DeviceTypeModel.Shortcut_garage -> R.mipmap.home_img_garage
            //ZigBee 窗帘推送器
            deviceType == DeviceTypeModel.SHORTCUT_ZIGBEE_WINDOW_PUSHER_PANEL -> R.mipmap.ic_common_curtain_pushingdevice

            deviceType == DeviceTypeModel.Shortcut_kbulbGroup -> R.mipmap.img_bulb_group_s

            // The two type codes here share one icon, so either value returns the same resource.
            deviceType == DeviceTypeModel.DeviceType_MINI || deviceType == DeviceTypeModel.Shortcut_miniZigbee -> R.mipmap.home_img_mini_us

            deviceType == DeviceTypeModel.DeviceType_MINI_PRO -> R.mipmap.img_minipro_s
            //插座
            deviceType == DeviceTypeModel.DeviceType_VDE_MINI -> R.mipmap.home_img_sq_eu
            deviceType == DeviceTypeModel.DeviceType_HUB_RCL -> R.mipmap.home_img_hub_rcl

            //红外设备电视
            deviceType == DeviceTypeModel.Shortcut_tv -> R.mipmap.home_img_tv
            deviceType == DeviceTypeModel.Shortcut_light -> R.mipmap.home_img_light
            deviceType == DeviceTypeModel.Shortcut_dvd -> R.mipmap.home_img_dvd
            deviceType == DeviceTypeModel.Shortcut_air -> R.mipmap.home_img_air_conditioner

            deviceType == DeviceTypeModel.DEVICE_TYPE_KO_MINI -> R.mipmap.home_img_plug_korea_n

            deviceType == DeviceTypeModel.DeviceType_MINI_CN -> R.mipmap.img_minik_s

            deviceType == DeviceTypeModel.DeviceType_KIT_PRO -> R.mipmap.home_img_kitpro

            deviceType == DeviceTypeModel.DEVICE_TYPE_KIT_PRIME -> R.mipmap.home_img_kit_prime_n

            deviceType == DeviceTypeModel.DeviceType_BRAZIL_MINI -> R.mipmap.home_img_mini_br

            deviceType == DeviceTypeModel.DEVICE_TYPE_LIGHT_ZAPPER -> R.mipmap.home_img_zapper_bulb

            // Both camera type codes map to the same gray camera icon.
            deviceType == DeviceTypeModel.DEVICE_TYPE_KCLOSELI || deviceType == DeviceTypeModel.DEVICE_TYPE_KCLOSELI_360 -> R.mipmap.ic_common_camera_gray

            deviceType == DeviceTypeModel.DeviceType_HUB_RC -> R.mipmap.home_img_hub_rc

            deviceType == DeviceTypeModel.DeviceType_KLIGHT -> R.mipmap.home_img_led_bulb

            deviceType == DeviceTypeModel.Shortcut_irModel -> R.mipmap.home_img_universal_ir

            deviceType == DeviceTypeModel.Shortcut_remote_control_air -> R.mipmap.home_img_air_conditioner
            deviceType == DeviceTypeModel.Shortcut_remote_control_fan -> R.mipmap.img_fan_s
            deviceType == DeviceTypeModel.Shortcut_remote_control_dvd -> R.mipmap.home_img_dvd
            deviceType == DeviceTypeModel.Shortcut_remote_control_light -> R.mipmap.home_img_light
            deviceType == DeviceTypeModel.Shortcut_remote_control_tv_box -> R.mipmap.img_tvbox_s
            deviceType == DeviceTypeModel.Shortcut_remote_control_tv -> R.mipmap.home_img_tv
            deviceType == DeviceTypeModel.Shortcut_remote_control_stb -> R.mipmap.img_tvsettopbox_s
            deviceType == DeviceTypeModel.Shortcut_remote_control_ir_universal -> R.mipmap.home_img_universal_ir
            else -> R.mipmap.home_img_bulb
        }
    }
}
