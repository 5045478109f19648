/*
 * Hides the soft keyboard for whichever view in the activity has focus; without a focused view or
 * its window token it does nothing.
 */
package com.brilavel.smartknorns.activity.account.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUitl {
    /**
     * 隐藏系统键盘
     */
    public static void hintKeyBoard(Activity activity) {

        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            // hideSoftInputFromWindow needs the focused view's window token; HIDE_NOT_ALWAYS
            // leaves the keyboard up if it was shown with SHOW_FORCED.
            if (activity.getCurrentFocus().getWindowToken() != null) {
                //隐藏键盘
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }
}
