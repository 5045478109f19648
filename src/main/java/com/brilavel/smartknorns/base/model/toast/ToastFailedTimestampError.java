/*
 * Provides a failure toast that resolves the timestamp-mismatch string through the given non-null
 * Context and pairs it with the shared cross image.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastFailedTimestampError implements IToastItem {

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.error_timestamp_not_same);
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_cross;
    }
}
