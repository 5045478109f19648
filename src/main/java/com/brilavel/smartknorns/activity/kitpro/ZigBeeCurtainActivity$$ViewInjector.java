/*
 * Binds the activity's view fields to views found in the layout, wires two click handlers, and
 * later clears those fields again. inject looks up each view by resource id through the
 * ButterKnife finder, casts it to the field's type and stores it on the target. For the reset
 * button and the offline banner it also installs a click listener that calls back into the
 * activity. reset sets back to null every field that inject assigns, so the two methods must list
 * the same fields.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;

public class ZigBeeCurtainActivity$$ViewInjector {
    /**
     * findRequiredView fails when the id is not in the source's view tree, and the quoted text
     * names the field or method for that error. The seek bar field is bound to the
     * device_vol_progress id, not to an id matching its name.
     */
    public static void inject(ButterKnife.Finder finder, final ZigBeeCurtainActivity target, Object source) {
        target.curtainControlSeekBar = (IndicatorSeekBar) finder.findRequiredView(source, R.id.device_vol_progress, "field 'curtainControlSeekBar'");
        target.text_open_progress_num = (TextView) finder.findRequiredView(source, R.id.text_open_progress_num, "field 'text_open_progress_num'");
        target.curtain_left = (ImageView) finder.findRequiredView(source, R.id.curtain_left, "field 'curtain_left'");
        target.curtain_right = (ImageView) finder.findRequiredView(source, R.id.curtain_right, "field 'curtain_right'");
        // One shared local holds each view that needs both a field and a listener, so the cast
        // field and the listener are on the same view.
        View view;
        view = finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'onResetLimitPoint'");
        target.btn_reset = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        // The clicked view argument is ignored; the activity handler takes no
                        // parameters.
                        target.onResetLimitPoint();
                    }
                });
        target.text_current_status = (TextView) finder.findRequiredView(source, R.id.text_current_status, "field 'text_current_status'");
        target.loading_1 = (ImageView) finder.findRequiredView(source, R.id.loading_1, "field 'loading_1'");
        target.loading_2 = (ImageView) finder.findRequiredView(source, R.id.loading_2, "field 'loading_2'");
        target.loading_3 = (ImageView) finder.findRequiredView(source, R.id.loading_3, "field 'loading_3'");
        target.progress_text = (TextView) finder.findRequiredView(source, R.id.progress_text, "field 'progress_text'");
        target.progress_bar = (LinearLayout) finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
        target.text_close_all = (TextView) finder.findRequiredView(source, R.id.text_close_all, "field 'text_close_all'");
        target.text_open_half = (TextView) finder.findRequiredView(source, R.id.text_open_half, "field 'text_open_half'");
        target.text_open_all = (TextView) finder.findRequiredView(source, R.id.text_open_all, "field 'text_open_all'");
        target.bottom_dialog_text = (TextView) finder.findRequiredView(source, R.id.bottom_dialog_text, "field 'bottom_dialog_text'");
        view = finder.findRequiredView(source, R.id.layout_zigbee_offline, "field 'layout_zigbee_offline' and method 'clickOffline'");
        target.layout_zigbee_offline = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        // Opens the bundled network-error page through the activity.
                        target.clickOffline();
                    }
                });
    }

    /**
     * Nulls the same sixteen references inject sets. It does not detach the two click listeners
     * from their views.
     */
    public static void reset(ZigBeeCurtainActivity target) {
        target.curtainControlSeekBar = null;
        target.text_open_progress_num = null;
        target.curtain_left = null;
        target.curtain_right = null;
        target.btn_reset = null;
        target.text_current_status = null;
        target.loading_1 = null;
        target.loading_2 = null;
        target.loading_3 = null;
        target.progress_text = null;
        target.progress_bar = null;
        target.text_close_all = null;
        target.text_open_half = null;
        target.text_open_all = null;
        target.bottom_dialog_text = null;
        target.layout_zigbee_offline = null;
    }
}
