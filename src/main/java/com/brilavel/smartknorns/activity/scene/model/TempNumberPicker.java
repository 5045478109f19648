/*
 * Temperature picker behind the INumberPicker interface. init builds a WheelDialog set up for
 * temperature, show opens it with a starting value, and the dialog's callback is passed on to an
 * optional TemperatureSelectListener. init must run before show, because show uses the dialog that
 * init creates.
 */
package com.brilavel.smartknorns.activity.scene.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.INumberPicker;
import com.brilavel.smartknorns.widget.WheelDialog;
import com.valvato.smartplugcronus.R;

public class TempNumberPicker implements INumberPicker, WheelDialog.TemperatureSelectListener {

    private WheelDialog mTemperatureDialog;

    private TemperatureSelectListener mTemperatureSelectListener;

    @Override
    public void init(Context context) {
        mTemperatureDialog = new WheelDialog(context);
        // Passing this object as the callback sends the dialog's selections into
        // onTemperatureSelectChanged.
        mTemperatureDialog.initAsTemperature(context.getResources().getString(R.string.scene_trigger_condition_select_temperature_setting), "", TempNumberPicker.this);
    }

    @Override
    public void show(String value) {
        mTemperatureDialog.showAsPercent(value);
    }

    @Override
    public void dismiss() {

    }

    @Override
    public boolean isShowing() {
        return  false;
    }

    @Override
    public void onTemperatureSelectChanged(int i) {
        // Selections made before setTemperatureSelectListener is called are dropped.
        if (mTemperatureSelectListener != null) {
            mTemperatureSelectListener.onTemperatureSelected(i);
        }
    }

    public void setTemperatureSelectListener(TemperatureSelectListener listener){
        mTemperatureSelectListener = listener;
    }

    public interface TemperatureSelectListener {
        void onTemperatureSelected(int temperature);
    }
}
