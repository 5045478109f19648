/*
 * Provides the generic success toast: it resolves the common operation-success string through the
 * given non-null Context and uses the tick image.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastSuccessOperate implements IToastItem{

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.common_operation_success);
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_tick;
    }
}
