/*
 * Empty abstract base that lets trigger lists, as in EnableSceneMessageDTO, hold DeviceTriggerDTO
 * and other trigger types.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

public abstract class SuperTriggerDTO {

}
