package com.brilavel.smartknorns.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of a universal remote control panel that carries its button id, action name and two
 * free parameters (an int and a flag) for the screen that placed it.
 */
public class ParamButton extends Button {
    private int paramInt;
    private boolean paramBool;
    private int btnId;
    private String actionName;

    public ParamButton(Context context) {
        super(context);
    }

    public ParamButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getParamInt() {
        return paramInt;
    }

    public void setParamInt(int paramInt) {
        this.paramInt = paramInt;
    }

    public boolean isParamBool() {
        return paramBool;
    }

    public void setParamBool(boolean paramBool) {
        this.paramBool = paramBool;
    }

    public int getBtnId() {
        return btnId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
