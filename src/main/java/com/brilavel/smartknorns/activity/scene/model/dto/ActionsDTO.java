/*
 * Groups a scene's outgoing actions into a list of device actions plus one notification. Each is
 * set on its own and stays null until set.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

import com.brilavel.smartknorns.biz.model.dto.NotificationDTO;

import java.util.List;

public class ActionsDTO {
    /**
     * Typed to the concrete DeviceActionDTO rather than SuperActionDTO, so only that subclass fits
     * here.
     */
    private List<DeviceActionDTO> device;
    private NotificationDTO notification;

    public List<DeviceActionDTO> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceActionDTO> device) {
        this.device = device;
    }

    public NotificationDTO getNotification() {
        return notification;
    }

    public void setNotification(NotificationDTO notification) {
        this.notification = notification;
    }
}
