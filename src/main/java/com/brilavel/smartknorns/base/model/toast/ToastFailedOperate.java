/*
 * Provides the generic failure toast: it resolves the common operation-fail string through the
 * given non-null Context and uses the cross image.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastFailedOperate implements IToastItem {

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.common_operation_fail);
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_cross;
    }
}
