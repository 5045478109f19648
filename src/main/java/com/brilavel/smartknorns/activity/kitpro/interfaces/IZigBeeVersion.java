/*
 * Serializable contract for firmware info: current and latest firmware versions, the new
 * firmware's description, the hardware version, starting an update, and whether updates are
 * ignored for a Context.
 */
package com.brilavel.smartknorns.activity.kitpro.interfaces;

import android.content.Context;

import java.io.Serializable;

public interface IZigBeeVersion extends Serializable {
    boolean isLatestFirmware();

    String getLatestFirmVersion();

    String getNewFirmwareDescription();

    String getFirmwareVersion();

    void updateFirmware();

    boolean isIgnoreUpdate(Context ctx);

    String getHardwareVersion();
}
