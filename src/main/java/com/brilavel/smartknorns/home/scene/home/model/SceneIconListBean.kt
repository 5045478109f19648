/*
 * Pairs an icon name with an integer icon value, compared by value.
 */
package com.brilavel.smartknorns.home.scene.home.model

data class SceneIconListBean(val iconName: String, val icon: Int)
