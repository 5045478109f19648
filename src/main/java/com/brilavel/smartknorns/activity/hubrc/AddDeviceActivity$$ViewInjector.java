/*
 * Copies views looked up by id from a source into five AddDeviceActivity fields, and clears them
 * again in reset. inject must run before the activity touches any of these fields.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class AddDeviceActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AddDeviceActivity target, Object source) {
        target.rf_grid = (RecyclerView) finder.findRequiredView(source, R.id.rf_grid, "field 'rf_grid'");
        target.ir_grid = (RecyclerView) finder.findRequiredView(source, R.id.ir_grid, "field 'ir_grid'");
        target.contentView = finder.findRequiredView(source, R.id.layout, "field 'contentView'");
        target.rf_device = (TextView) finder.findRequiredView(source, R.id.rf_device, "field 'rf_device'");
        target.ir_device = (TextView) finder.findRequiredView(source, R.id.ir_device, "field 'ir_device'");
    }

    /**
     * Sets each field that inject filled back to null, so the activity no longer holds its views.
     */
    public static void reset(AddDeviceActivity target) {
        target.rf_grid = null;
        target.ir_grid = null;
        target.contentView = null;
        target.rf_device = null;
        target.ir_device = null;
    }
}
