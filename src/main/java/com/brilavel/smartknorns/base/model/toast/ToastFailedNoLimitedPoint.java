/*
 * Provides a failure toast that resolves the no-limited-point string through the given non-null
 * Context and shows it with the shared cross image.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastFailedNoLimitedPoint implements IToastItem {

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.toast_opt_failed_no_limited_point);
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_cross;
    }
}
