/*
 * Builds a failure toast item from a caller-supplied message, shown as given with the same cross
 * image as the other failure toasts. The context argument is ignored.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastFailedMessageOperate implements IToastItem{

    /**
     * Stored as given, null included, and returned unchanged by getMessage.
     */
    private String message;

    public ToastFailedMessageOperate(String message){
        this.message = message;
    }

    @Override
    public String getMessage(Context context) {
        return message;
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_cross;
    }
}
