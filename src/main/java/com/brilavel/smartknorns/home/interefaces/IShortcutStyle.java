/*
 * Gives a shortcut's online and offline backgrounds and whether its icon color may change.
 */
package com.brilavel.smartknorns.home.interefaces;

public interface IShortcutStyle {
    int getOnlineBackgroundRes();

    int getOfflineBackgroundRes();

    boolean isDeviceIconColorChangeable();
}
