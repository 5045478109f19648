/*
 * Binds the grid and progress bar of DeviceShortCutFragment by resource id through the ButterKnife
 * finder, casting each found view to its field type. inject fails when either view is missing, and
 * reset clears both fields.
 */
package com.brilavel.smartknorns.home.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceShortCutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceShortCutFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_shortcut, "field 'grid_shortcut'");
    target.grid_shortcut = (RecyclerView) view;
    // The progress view is looked up by its R.id name.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) view;
  }

  public static void reset(DeviceShortCutFragment target) {
    target.grid_shortcut = null;
    target.progress = null;
  }
}
