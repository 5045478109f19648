/*
 * Connects a HubRCMainActivity to its layout: inject stores four views in the activity's fields
 * and routes clicks on the offline bar, the added-devices button and the add button to
 * clickOffline, doClickAdded and doClickAdd.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class HubRCMainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HubRCMainActivity target, Object source) {
        target.root_view = (RelativeLayout) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.rc_plug_count = (TextView) finder.findRequiredView(source, R.id.rc_plug_count, "field 'rc_plug_count'");
        target.device_img = (ImageView) finder.findRequiredView(source, R.id.device_img, "field 'device_img'");
        // The offline bar is both stored in a field and given a click listener, so one lookup
        // serves both.
        View view = finder.findRequiredView(source, R.id.layout_bottom_offline, "field 'layout_bottom_offline' and method 'clickOffline'");
        target.layout_bottom_offline = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.clickOffline();
            }
        });
        // These two buttons are only wired to clicks and are not kept in any field.
        View view1 = finder.findRequiredView(source, R.id.btn_added, "method 'doClickAdded'");
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doClickAdded();
            }
        });
        View view2 = finder.findRequiredView(source, R.id.btn_add, "method 'doClickAdd'");
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doClickAdd();
            }
        });
    }

    /**
     * Clears the four fields only; the click listeners stay on their views.
     */
    public static void reset(HubRCMainActivity target) {
        target.root_view = null;
        target.rc_plug_count = null;
        target.device_img = null;
        target.layout_bottom_offline = null;
    }
}
