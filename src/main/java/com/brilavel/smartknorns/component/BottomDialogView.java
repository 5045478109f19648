/*
 * Builds a dialog with no title around the given view and anchors its window to the bottom of the
 * screen, at full width and content height. The two flags decide whether back presses and outside
 * touches dismiss it.
 */
package com.brilavel.smartknorns.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog showing the given view across the bottom of the screen.
 */
public class BottomDialogView extends Dialog {

    public BottomDialogView(Context context, View view, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
