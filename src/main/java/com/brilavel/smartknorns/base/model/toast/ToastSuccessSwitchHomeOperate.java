/*
 * Provides a success toast that resolves the home-switch-success string through the given non-null
 * Context and shows it with the tick image.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastSuccessSwitchHomeOperate implements IToastItem {

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.home_switch_success);
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_tick;
    }
}
