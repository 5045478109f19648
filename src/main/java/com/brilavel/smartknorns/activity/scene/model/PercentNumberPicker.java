/*
 * Shows a percent wheel dialog as an INumberPicker and relays the selected value, as a String, to
 * an optional PercentSelectListener. The title is fixed in the constructor, and init must run
 * before show creates anything to show.
 */
package com.brilavel.smartknorns.activity.scene.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.INumberPicker;
import com.brilavel.smartknorns.widget.WheelDialog;

public class PercentNumberPicker implements INumberPicker, WheelDialog.PercentSelectListener {

    private PercentSelectListener mPercentSelectListener;
    private WheelDialog mPercentDialog;
    private String title;

    public PercentNumberPicker(String title1) {
        title = title1;
    }

    @Override
    public void init(Context context) {
        mPercentDialog = new WheelDialog(context);
        // A null title is turned into an empty string before it reaches the dialog.
        mPercentDialog.initAsPercent(title==null?"":title, "", this);
    }

    @Override
    public void show(String value) {
        mPercentDialog.showAsPercent(value);
    }

    @Override
    public void dismiss() {
        // This guard lets dismiss be called safely before init has created the dialog.
        if (mPercentDialog != null) {
            mPercentDialog.dismiss();
        }
    }

    public void setPercentSelectListener(PercentSelectListener percentSelectListener) {
        mPercentSelectListener = percentSelectListener;
    }

    @Override
    public void onPercentSelect(String value) {
        // If no listener is set, the selection is ignored.
        if (mPercentSelectListener != null) {
            mPercentSelectListener.onPercentSelected(value);
        }
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    public interface PercentSelectListener {
        void onPercentSelected(String percent);
    }
}
