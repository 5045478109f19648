/*
 * Holds a view, its encode string and a mutable activated flag.
 */
package com.brilavel.smartknorns.model.bean

import android.view.View

data class CloudEncodeBean(
    var view: View,
    var isActivated: Boolean,
    var encode: String
)
