/*
 * Takes a listener response and writes it to local storage in two stages under one lock. First,
 * each device status updates the stored shortcut with that device's MAC. Second, the camera count,
 * log count, arm state, scenes and environment sensor are built into a HomePageVO and handed to
 * ShortCutManager. The whole save holds the monitor of the object returned by getShortCutList(),
 * so other code locking that same object waits until both stages finish.
 */
package com.ixnera.model.network.response

import android.content.Context
import android.text.TextUtils

import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.biz.model.dto.SceneDTO
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.database.dao.HomeDAO
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.bean.EnvironmentBean
import com.brilavel.smartknorns.home.model.vo.HomePageVO
import com.brilavel.smartknorns.util.Log

data class ListenerResponse(
        val content: Content?
) : BaseResponse() {


    /**
     * The md5 field is never read here. A null devTemperature later clears the home's default
     * sensor.
     */
    data class Content(
            val deviceStatusInfo: MutableMap<String, DeviceStatusInfo>,
            val md5: String,
            val cameraNum: Int,
            val logNum: Int,
            val devTemperature: DevTemperature?,
            val deviceScene: Boolean?,
            val sceneList : ArrayList<SceneDTO>
    ) {

        data class DevTemperature(
                var deviceMac: String,
                var status: String,
                var rData: Float,
                var wData: Float,
                var lastTime: String,
                var onLine: Boolean,
                var permit: Boolean
        )

        /**
         * The status field is a var because the multi-channel branch overwrites it while saving.
         */
        data class DeviceStatusInfo(
                val deviceMac: String,
                var status: String?,
                val rData: Any,
                val wData: Any,
                val lastTime: Any,
                val onLine: Boolean,
                val permit: Boolean,
                val params: Map<String, String>?,
                val deviceType: Int,
                val expired: Long
        )

    }

    fun saveDeviceStatus2Local(context : Context){
        synchronized(ShortCutManager.getInstance().getShortCutList()) {
            // 保存设备状态
            content?.deviceStatusInfo?.let {

                for (entity in it.entries) {

                    val device = entity.value
                    // A device with no stored shortcut is skipped, so no new shortcut is ever
                    // created here.
                    val model = ShortcutDao.getShortCutModelByDeviceId(context, device.deviceMac) ?: continue

                    Log.d("ListenerDeviceStatus", "设备名：${model.title} 设备状态：${device.onLine} 设备权限：${device.permit} 设备携带状态：${device.status}")

                    model.isDevOnline = device.onLine
                    model.isHasAuth = device.permit
                    // For type 20, statusInfo changes only when it is "init": the device is then
                    // forced online and statusInfo is cleared.
                    if (model.deviceType == 20) {
                        if ("init" == model.statusInfo) {
                            model.isDevOnline = true
                            model.statusInfo = ""
                        }
                    } else if (model.deviceType == 232) {
                        device.params?.apply {
                            // Builds "status&battery&openName" with blanks for missing keys. For
                            // example, status "on" and battery "80" give "on&80&". With null
                            // params, statusInfo is left unchanged.
                            model.statusInfo = "${device.status}&${device.params["battery"] ?: ""}&${device.params["openName"] ?: ""}"
                        }
                    } else {
                        model.statusInfo = device.status
                    }

                    // Types 205 and 206 already got statusInfo from the else branch above, so the
                    // channel status picked below only affects isOn.
                    if (model.deviceType == 205 || model.deviceType == 206) {

                        // 多路设备：按 deviceMac 后缀 $1/$2/$3 取对应路的状态
                        try {
                            // For example, status "x&on,off,on" with a MAC ending in "$2" becomes
                            // "off". A missing channel keeps the full string. A null status throws
                            // and is caught, leaving it unchanged.
                            if (device.status!!.split("&").size > 1) {
                                if (device.deviceMac.endsWith("$1")) {
                                    device.status = device.status!!.split("&")[1].split(",")[0]
                                } else if (device.deviceMac.endsWith("$2")) {
                                    if (device.status!!.split("&")[1].split(",").size > 1) {
                                        device.status = device.status!!.split("&")[1].split(",")[1]
                                    }
                                } else if (device.deviceMac.endsWith("$3")) {
                                    if (device.status!!.split("&")[1].split(",").size > 2) {
                                        device.status = device.status!!.split("&")[1].split(",")[2]
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    try {
                        if (model.deviceType == 232) {
                            device.params?.apply {
                                // Type 232 takes its on state from params["enable"], and an empty
                                // value becomes "0".
                                model.isOn = (device.params["enable"])
                                if ("" == model.isOn) {
                                    model.isOn = "0"
                                }
                            }
                        } else {
                            // Anything non-empty without "off" or "close" counts as open. For
                            // example, "on" gives "open", while "closed" or null gives "closed".
                            model.isOn = (if (!TextUtils.isEmpty(device.status) && !device.status!!.contains("off") && !device.status!!.contains("close")) "open" else "closed")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Each shortcut is written as soon as it is processed, so earlier devices stay
                    // saved if a later one fails.
                    ShortcutDao.updateShortcut(context, model)
                }
            }

            // 保存首页信息
            try {
                val vo = HomePageVO()
                // If content is null, this throws and is caught below, so no home page info is
                // set.
                vo.cameraCount = content!!.cameraNum
                vo.logCount = content.logNum
                vo.hostArmState = content.deviceScene
                content.sceneList.apply {
                    if (size > 0) {
                        val manager = SceneManager.getInstance(context)
                        // Scenes are saved while holding the SceneManager monitor. The default
                        // scene list is then read after the save, so it reflects the saved scenes.
                        synchronized(manager) {
                            forEach {
                                it.save2Local(context)
                            }
                        }
                    }
                }
                vo.defaultSceneVOList = SceneManager.getInstance(context).getDefaultSceneList()
                val environment = content.devTemperature
                var temperature: Float? = null
                var humidity: Float? = null
                // The home is looked up by the homeId stored in the "userinfo" shared preferences.
                val model = HomeDAO.findById(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"))

                environment?.let {
                    if (it.permit) {
                        it.status.apply {
                            // For example, status "x&23.5,40" gives temperature 23.5 and humidity
                            // 40.0. A non-numeric part throws, and the whole home-page save is
                            // dropped.
                            if (this.split("&").size > 1) this.split("&")[1].let {
                                if (it.split(",").size > 1) {
                                    temperature = it.split(",")[0].toFloat()
                                    humidity = it.split(",")[1].toFloat()
                                }
                            }
                        }
                    }
                    // The sensor MAC is stored as the home's default even when permit is false.
                    model?.apply {
                        defaultSensorMac = it.deviceMac
                        HomeDAO.update(context, this)
                    }
                } ?: model?.apply {
                    defaultSensorMac = ""
                    HomeDAO.update(context, this)
                }
                // When no reading was parsed, both values are passed as null strings to
                // EnvironmentBean.
                vo.environmentBean = EnvironmentBean(temperature?.toString(), humidity?.toString())
                ShortCutManager.getInstance().setHomePageInfo(vo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
