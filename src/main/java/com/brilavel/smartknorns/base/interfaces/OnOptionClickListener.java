/*
 * Callback invoked when a menu option is clicked.
 */
package com.brilavel.smartknorns.base.interfaces;

public interface OnOptionClickListener {
    void onOptionItemClick();
}
