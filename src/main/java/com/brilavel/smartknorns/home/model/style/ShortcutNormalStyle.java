/*
 * Plain shortcut styling with only an online (white) and an offline (gray_f5f5f5) background and a
 * fixed-color device icon. It also declares Serializable, so instances can be written with Java
 * serialization.
 */
package com.brilavel.smartknorns.home.model.style;

import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.valvato.smartplugcronus.R;

import java.io.Serializable;

public class ShortcutNormalStyle implements IShortcutStyle, Serializable{
    @Override
    public int getOnlineBackgroundRes() {
        return R.color.white;
    }

    @Override
    public int getOfflineBackgroundRes() {
        return R.color.gray_f5f5f5;
    }

    @Override
    public boolean isDeviceIconColorChangeable() {
        return false;
    }
}
