/*
 * Base for alarm shortcut styles: it supplies white online and gray_f5f5f5 offline backgrounds,
 * and each concrete subclass must name its own alarm background color.
 */
package com.brilavel.smartknorns.home.model.style;

import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.valvato.smartplugcronus.R;

public abstract class ShortcutAlarmStyle implements IShortcutStyle {

    @Override
    public int getOnlineBackgroundRes() {
        return R.color.white;
    }

    @Override
    public int getOfflineBackgroundRes() {
        return R.color.gray_f5f5f5;
    }

    public abstract int getAlarmBackgroundRes();


}
