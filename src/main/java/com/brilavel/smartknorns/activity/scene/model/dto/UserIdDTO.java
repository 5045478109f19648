package com.brilavel.smartknorns.activity.scene.model.dto;

/**
 * Request body that names the user whose scenes are asked for. The scene service takes it as is; no caller fills it yet.
 */
public class UserIdDTO {
}
