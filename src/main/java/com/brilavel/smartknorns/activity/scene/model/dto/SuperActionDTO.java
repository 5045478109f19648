/*
 * Empty abstract base that gives action DTOs such as DeviceActionDTO a common type.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

public abstract class SuperActionDTO {

}
