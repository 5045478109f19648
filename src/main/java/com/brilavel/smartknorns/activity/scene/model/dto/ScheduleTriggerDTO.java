package com.brilavel.smartknorns.activity.scene.model.dto;

/**
 * One schedule trigger of a scene in the triggers payload. The scene service carries it as is; no
 * caller fills it yet.
 */
public class ScheduleTriggerDTO {
}
