/*
 * Serializable switch state: whether it is on, its shortcut image resource, and a reversed state.
 */
package com.brilavel.smartknorns.home.interefaces;

import java.io.Serializable;

public interface SwitchStatus extends Serializable {
    SwitchStatus reverse();

    boolean isOn();

    int getShortCutImageButtonRes();
}
