/*
 * Builds a success toast from a caller-supplied message, shown unchanged beside the tick image.
 * The context argument is ignored.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastSuccessMessageOperate implements IToastItem {

    /**
     * The constructor always overwrites this empty default, so passing null leaves the message
     * null.
     */
    private String message = "";

    public ToastSuccessMessageOperate(String message){
        this.message = message;
    }

    @Override
    public String getMessage(Context context) {
        return message;
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_tick;
    }
}
