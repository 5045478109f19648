/*
 * Shows a humidity wheel dialog as an INumberPicker and passes the chosen integer to an optional
 * HumiditySelectListener. init must run before show, because show uses the dialog that init
 * creates.
 */
package com.brilavel.smartknorns.activity.scene.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.INumberPicker;
import com.brilavel.smartknorns.widget.WheelDialog;
import com.valvato.smartplugcronus.R;

public class HumidityNumberPicker implements INumberPicker, WheelDialog.HumiditySelectListener {

    private HumiditySelectListener mHumiditySelectListener;
    private WheelDialog mHumidityDialog;

    @Override
    public void init(final Context context) {
        mHumidityDialog = new WheelDialog(context);
        // Passing this as the listener routes every wheel selection into onHumiditySelectChanged.
        // The title comes from a string resource in the given context.
        mHumidityDialog.initAsHumidity(context.getResources().getString(R.string.scene_trigger_condition_select_humidity_setting), "", this);
    }

    @Override
    public void show(String value) {
        mHumidityDialog.showAsPercent(value);
    }

    @Override
    public void dismiss() {

    }

    public void setHumiditySelectListener(HumiditySelectListener humiditySelectListener) {
        this.mHumiditySelectListener = humiditySelectListener;
    }

    @Override
    public void onHumiditySelectChanged(int value) {
        // With no listener registered, the selection is dropped without error.
        if (mHumiditySelectListener != null) {
            mHumiditySelectListener.onHumiditySelected(value);
        }
    }

    public interface HumiditySelectListener {
        void onHumiditySelected(int humidity);
    }

    @Override
    public boolean isShowing() {
        return false;
    }
}
