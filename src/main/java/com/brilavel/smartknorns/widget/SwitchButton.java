/*
 * A Switch whose listener interface receives the SwitchButton itself rather than a CompoundButton,
 * done by wrapping it in a platform listener.
 */
package com.brilavel.smartknorns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * On/off switch of the timer and delay settings; it reports changes with itself as the view.
 */
public class SwitchButton extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Passing null clears the platform listener. The wrapper reports SwitchButton.this, which
        // is the same view as buttonView, typed for callers. Per Switch behaviour, setChecked from
        // code fires it too.
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
