/*
 * Request payload naming a room device and the buttons to remove from it; roomDeviceId can only be
 * set here, while buttons has both a getter and a setter.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

public class PayloadRemoveButton extends PayloadDTO {
    private String roomDeviceId;
    private ButtonRemoveDTO[] buttons;

    public ButtonRemoveDTO[] getButtons() {
        return buttons;
    }

    public void setButtons(ButtonRemoveDTO[] buttons) {
        this.buttons = buttons;
    }

    public void setRoomDeviceId(String roomDeviceId) {
        this.roomDeviceId = roomDeviceId;
    }
}
