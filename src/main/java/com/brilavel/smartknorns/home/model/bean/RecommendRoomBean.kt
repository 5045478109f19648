package com.brilavel.smartknorns.home.model.bean

/**
 * 推荐房间名称及其选中状态
 */
data class RecommendRoomBean(
    val name: String,
    var isSelect:Boolean
)
