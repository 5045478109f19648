/*
 * Immutable record of a single key press; its fields cannot change after construction.
 */
package com.brilavel.smartknorns.model.bean

import android.view.View

data class ControlRecordBean(
    val view:View, //按键的ui
    val actionName:String, //按键的名称
    val pressTime:Long //按键时间
)
