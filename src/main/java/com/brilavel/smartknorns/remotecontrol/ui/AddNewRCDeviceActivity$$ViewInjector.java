/*
 * Binds the add-remote activity's two grids, two labels and root layout to views found by id
 * through ButterKnife's Finder. reset clears those fields again.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class AddNewRCDeviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.AddNewRCDeviceActivity target, Object source) {
    // Each id is looked up as a required view and cast to its field's type, so the layout passed
    // as source must hold views of these kinds under these ids.
    target.rf_grid = (RecyclerView) finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.rf_grid, "field 'rf_grid'");
    target.ir_grid = (RecyclerView) finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.ir_grid, "field 'ir_grid'");
    target.rf_device = (TextView) finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.rf_device, "field 'rf_device'");
    target.ir_device = (TextView) finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.ir_device, "field 'ir_device'");
    target.layout = (RelativeLayout) finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.layout, "field 'layout'");
  }

  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.AddNewRCDeviceActivity target) {
    // Setting the fields to null drops the activity's references to the bound views.
    target.rf_grid = null;
    target.ir_grid = null;
    target.rf_device = null;
    target.ir_device = null;
    target.layout = null;
  }
}
