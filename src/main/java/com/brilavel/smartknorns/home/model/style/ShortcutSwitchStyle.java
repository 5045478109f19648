/*
 * Base for switch shortcut styles: white when online, gray_f5f5f5 when offline, green_3fb9b7 when
 * switched on and white when switched off. The subclasses shown here only decide whether the
 * device icon may be recolored.
 */
package com.brilavel.smartknorns.home.model.style;

import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.valvato.smartplugcronus.R;

public abstract class ShortcutSwitchStyle implements IShortcutStyle {

    @Override
    public int getOnlineBackgroundRes() {
        return R.color.white;
    }

    @Override
    public int getOfflineBackgroundRes() {
        return R.color.gray_f5f5f5;
    }

    public int getSwitchOnBackgroundRes() {
        return R.color.green_3fb9b7;
    }

    public int getSwitchOffBackgroundRes() {
        return R.color.white;
    }
}
