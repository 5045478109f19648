package com.brilavel.smartknorns.device.model.config

//摄像头的配置model
data class ModelCameraConfig(
    val server: String,
    val product: String,
    val action: String,
    val imei: String,
    val deviceid: String,
    val did: String,
    val erroecode: String,
    val oldmobile: String?
)
