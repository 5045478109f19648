package com.brilavel.smartknorns.activity.scene.model.dto;

/**
 * One scene in the remove-scenes request. The scene service carries it as is; no caller fills it
 * yet.
 */
public class SceneRemoveItemDTO {
}
