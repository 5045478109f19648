/*
 * Provides a failure toast that resolves the scene refresh-needed string through the given
 * non-null Context and shows it with the shared cross image.
 */
package com.brilavel.smartknorns.base.model.toast;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IToastItem;
import com.valvato.smartplugcronus.R;

public class ToastFailedSceneTimestampError implements IToastItem {

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.scene_response_fail_need_refresh);
    }

    @Override
    public int getImage() {
        return R.mipmap.common_ic_toast_centre_cross;
    }
}
