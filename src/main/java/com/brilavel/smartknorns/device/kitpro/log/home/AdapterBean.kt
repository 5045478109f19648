package com.brilavel.smartknorns.device.kitpro.log.home

/*
 * 消息日志的Bean
 */
data class AdapterBean(
    // icon
    val icon: Int,
    // 消息内容
    val msg: String,
    // 日期
    val date: String,
    // tab的标题date
    val tabDate: String
)
