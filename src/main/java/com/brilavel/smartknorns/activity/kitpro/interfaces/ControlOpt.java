/*
 * Describes one control operation by its numeric type and string form, plus the toast texts shown
 * when it succeeds or fails.
 */
package com.brilavel.smartknorns.activity.kitpro.interfaces;

import android.content.Context;

public interface ControlOpt {
    int getControlOptType();
    String getControlOptStr();
    String getControlSuccessToast(Context context);
    String getControlFailedToast(Context context);
}
