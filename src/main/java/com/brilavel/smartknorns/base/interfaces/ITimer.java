/*
 * Checks a device schedule, given a Context and a Handler.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;
import android.os.Handler;

public interface ITimer {

    void checkSchedule(Context context, Handler handler);
}
