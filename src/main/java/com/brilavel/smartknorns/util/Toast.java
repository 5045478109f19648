package com.brilavel.smartknorns.util;

import android.content.Context;

/**
 * One toast at a time: a new one replaces the one still showing; reset() takes it away.
 */
public class Toast {
    private static android.widget.Toast sToast;

    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        reset();
        sToast = android.widget.Toast.makeText(context.getApplicationContext(), text, duration);
        return sToast;
    }

    public static void reset() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
