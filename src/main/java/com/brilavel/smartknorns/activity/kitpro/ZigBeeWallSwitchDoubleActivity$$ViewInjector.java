/*
 * Binds the two-gang wall switch activity's buttons, status labels and name labels to views in its
 * layout. Both buttons are stored in fields and wired so that a click calls the matching
 * per-button toggle method. reset clears the stored views.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ZigBeeWallSwitchDoubleActivity$$ViewInjector {
    /**
     * Every ID is looked up with findRequiredView, so all six views must be present in the layout;
     * the casts fix each field's widget type.
     */
    public static void inject(ButterKnife.Finder finder, final ZigBeeWallSwitchDoubleActivity target, Object source) {
        View view;
        // Button 1 toggles the top gang through switchButton_1, and button 2 below toggles the
        // bottom gang through switchButton_2.
        view = finder.findRequiredView(source, R.id.btn_switch_1, "field 'btn_switch_1' and method 'switchButton_1'");
        target.btn_switch_1 = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.switchButton_1();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_switch_2, "field 'btn_switch_2' and method 'switchButton_2'");
        target.btn_switch_2 = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.switchButton_2();
                    }
                }
        );
        // The four labels are only stored; the activity writes ON/OFF text and the gang names into
        // them.
        view = finder.findRequiredView(source, R.id.text_switch_status_1, "field 'text_switch_status_1'");
        target.text_switch_status_1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_switch_status_2, "field 'text_switch_status_2'");
        target.text_switch_status_2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.switch_name_1, "field 'switch_name_1'");
        target.switch_name_1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.switch_name_2, "field 'switch_name_2'");
        target.switch_name_2 = (TextView) view;
    }

    /**
     * Clears the six view fields only; listeners stay on the views.
     */
    public static void reset(ZigBeeWallSwitchDoubleActivity target) {
        target.btn_switch_1 = null;
        target.btn_switch_2 = null;
        target.text_switch_status_1 = null;
        target.text_switch_status_2 = null;
        target.switch_name_1 = null;
        target.switch_name_2 = null;
    }
}
