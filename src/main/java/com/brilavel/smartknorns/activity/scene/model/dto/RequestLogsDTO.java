package com.brilavel.smartknorns.activity.scene.model.dto;

/**
 * Request body for the scene logs. The scene service takes it as is; no caller fills it yet.
 */
public class RequestLogsDTO {
}
