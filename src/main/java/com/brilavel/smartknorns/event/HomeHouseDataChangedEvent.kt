package com.brilavel.smartknorns.event

/*
* 居家页刷新部分数据的event
*
* */
data class HomeHouseDataChangedEvent(val isShowAlarmPoint: Boolean? = false, val temperature : String? = null, val humidity: String? = null, val cameraListSize : Int = 0, val showMessage: String)
