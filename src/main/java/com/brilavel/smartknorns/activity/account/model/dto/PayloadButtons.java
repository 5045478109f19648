/*
 * Payload carrying the buttons of one room device, identified by roomDeviceId.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import java.util.Arrays;

public class PayloadButtons extends PayloadDTO {
    private int roomDeviceId;
    private RemoteControlButtonDTO[] buttons;

    public RemoteControlButtonDTO[] getButtons() {
        return buttons;
    }

    public void setButtons(RemoteControlButtonDTO[] buttons) {
        this.buttons = buttons;
    }

    public int getRoomDeviceId() {
        return roomDeviceId;
    }

    public void setRoomDeviceId(int roomDeviceId) {
        this.roomDeviceId = roomDeviceId;
    }

    /**
     * Prints only the buttons array; roomDeviceId is left out of the text.
     */
    @Override
    public String toString() {
        return "PayloadButtons{" +
                "buttons=" + Arrays.toString(buttons) +
                '}';
    }
}
