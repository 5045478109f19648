/*
 * Error for a manual scene that cannot be run. It returns the localized
 * scene_action_manual_not_run string, and handleError takes no action.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 手动场景不存在异常
 */

public class SceneNotExistError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // Resolved through getResources() on the supplied Context.
        return context.getResources().getString(R.string.scene_action_manual_not_run);
    }

    @Override
    public void handleError(Context context) {

    }
}
