/*
 * Caches the child views of an arming list item: a type label, a description label and a
 * SwitchButton. Each is found by id in the base view the first time its getter is called and
 * reused afterwards.
 */
package com.brilavel.smartknorns.cache;

import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class FoxconnArmingCache {
    private View baseView;
    private TextView armtype;
    private TextView armdes;
    private SwitchButton armswitch;

    public FoxconnArmingCache(View baseView) {
        this.baseView = baseView;
    }

    public TextView getArmtype() {
        if (armtype == null) {
            armtype = (TextView)baseView.findViewById(R.id.armtype);
        }
        return armtype;
    }

    public TextView getArmdes() {
        if (armdes == null) {
            armdes = (TextView)baseView.findViewById(R.id.armdes);
        }
        return armdes;
    }

    /**
     * Cast to the app's SwitchButton, so the layout's armswitch view must be of that type.
     */
    public SwitchButton getArmswitch() {
        if (armswitch == null) {
            armswitch = (SwitchButton)baseView.findViewById(R.id.armswitch);
        }
        return armswitch;
    }
}
