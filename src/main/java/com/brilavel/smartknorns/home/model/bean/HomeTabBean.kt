/*
 * Holds one home tab's display name and its identifier, both mutable.
 */
package com.brilavel.smartknorns.home.model.bean

data class HomeTabBean(
    var tabName: String,
    var tabId: String
)
