/*
 * Number picker contract: set up with a Context, shown with the current value as text.
 */
package com.brilavel.smartknorns.activity.scene.interfaces;

import android.content.Context;

public interface INumberPicker {
    void init(Context context);

    boolean isShowing();

    void dismiss();

    void show(String now);
}
