/*
 * Provides a fixed failure toast: it resolves the common timeout string through the given non-null
 * Context and pairs it with the cross image.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastFailedNetworkTimeout implements IToastItem {

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.common_timeout);
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_cross;
    }
}
