/*
 * Scene row data; sceneName and sceneIsEnable are var, so equality and hashCode can change.
 */
package com.brilavel.smartknorns.home.scene.home.model

data class SceneListBean(
    val sceneId: Int,
    var sceneName: String,
    val sceneType: Int,
    val bgIcon: Int,
    val sceneTypeName: String,
    val sceneTypeIcon: Int,
    val isAutoScene: Boolean,
    var sceneIsEnable: Boolean
)
