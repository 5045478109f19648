/*
 * Binds the views of a FoxWallSwitchActivity to its package-visible fields and sends clicks on
 * them to the activity's switch and all-on/all-off methods. inject looks up each view by resource
 * id through the ButterKnife finder and casts it to the field's type. For every view except the
 * control layout, it also installs a listener that forwards to one activity method. reset nulls
 * the same eight fields.
 */
package com.brilavel.smartknorns.activity.kit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class FoxWallSwitchActivity$$ViewInjector {
    /**
     * Call this only after the activity's layout is set, because every lookup is required: the
     * finder fails with the given description string when an id is absent from source. The casts
     * assume the layout declares matching widget classes, so changing a widget class in the XML
     * breaks the binding here.
     */
    public static void inject(ButterKnife.Finder finder, final FoxWallSwitchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fox_wall_switch_single, "field 'fox_wall_switch_single' and method 'switchSinleButton'");
        target.fox_wall_switch_single = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.switchSinleButton();
                    }
                });
        // The view with id fox_wall_switch_top is stored in the field named fox_wall_switch_up,
        // and its clicks go to switchTopButton.
        view = finder.findRequiredView(source, R.id.fox_wall_switch_top, "field 'fox_wall_switch_up' and method 'switchTopButton'");
        target.fox_wall_switch_up = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.switchTopButton();
                    }
                });
        view = finder.findRequiredView(source, R.id.fox_wall_switch_bottom, "field 'fox_wall_switch_bottom' and method 'switchButtomButton'");
        target.fox_wall_switch_bottom = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.switchButtomButton();
                    }
                });
        view = finder.findRequiredView(source, R.id.fox_wall_switch_left, "field 'fox_wall_switch_left' and method 'switchLeftButton'");
        target.fox_wall_switch_left = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.switchLeftButton();
                    }
                });
        view = finder.findRequiredView(source, R.id.fox_wall_switch_right, "field 'fox_wall_switch_right' and method 'switchRightButton'");
        target.fox_wall_switch_right = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.switchRightButton();
                    }
                });
        // The control layout is only looked up and stored, with no click listener; the activity
        // only changes its visibility.
        target.fox_wall_control_layout = (LinearLayout) finder.findRequiredView(source, R.id.fox_wall_control_layout, "field 'fox_wall_control_layout'");
        // The all-on and all-off controls are bound as TextViews, unlike the five ImageView switch
        // images above.
        view = finder.findRequiredView(source, R.id.fox_wall_all_open, "field 'fox_wall_all_open' and method 'openAllButtons'");
        target.fox_wall_all_open = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.openAllButtons();
                    }
                });
        view = finder.findRequiredView(source, R.id.fox_wall_all_close, "field 'fox_wall_all_close' and method 'closeAllButtons'");
        target.fox_wall_all_close = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.closeAllButtons();
                    }
                });
    }

    /**
     * Clears only the field references; the click listeners installed by inject stay attached to
     * the views themselves.
     */
    public static void reset(FoxWallSwitchActivity target) {
        target.fox_wall_switch_single = null;
        target.fox_wall_switch_up = null;
        target.fox_wall_switch_bottom = null;
        target.fox_wall_switch_left = null;
        target.fox_wall_switch_right = null;
        target.fox_wall_control_layout = null;
        target.fox_wall_all_open = null;
        target.fox_wall_all_close = null;
    }
}
