/*
 * Holds one list row: a day header when isTitle is true, otherwise an event with its data.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.eventlist

import com.v2.clsdk.model.TimelineEventInfo

data class EventListBean (
    var date: Long,     // 时间（毫秒数）
    var isShow: Boolean,// 显示或隐藏
    var isTitle: Boolean,  // 标题或数据
    var data: TimelineEventInfo? // 事件数据
)
