/*
 * Error for an invalidated scene task. It returns the localized scene_task_invalid text as its
 * message, and handleError does nothing.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 场景任务失效
 */

public class SceneExecuteFailedError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // The resource name refers to an invalid task, not to a failed execution.
        return context.getResources().getString(R.string.scene_task_invalid);
    }

    @Override
    public void handleError(Context context) {

    }
}
