/*
 * Error contract: a user message and a handling action, each given a Context.
 */
package com.brilavel.smartknorns.biz.interefaces;

import android.content.Context;

public interface ResponseErrorInfo {

    String getErrorMessage(Context context);

    void handleError(Context context);

}
