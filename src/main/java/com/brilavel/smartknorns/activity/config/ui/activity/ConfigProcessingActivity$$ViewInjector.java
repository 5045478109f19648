/*
 * Generated view binding for ConfigProcessingActivity: inject looks up the donut_progress view in
 * source through the finder and stores it in the activity's field, and reset nulls that field
 * again.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

/**
 * Class representing the Butter Knife injector for com.brilavel.smartknorns.activity.config.ui.activity.ConfigProcessingActivity
 */
public class ConfigProcessingActivity$$ViewInjector {
@SuppressWarnings("unchecked")
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.config.ui.activity.ConfigProcessingActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a missing view
    // fails during inject.
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'donut_progress'");
    target.donut_progress = (com.brilavel.smartknorns.component.DonutProgress) view;
  }

  @SuppressWarnings("unchecked")
  public static void reset(com.brilavel.smartknorns.activity.config.ui.activity.ConfigProcessingActivity target) {
    target.donut_progress = null;
  }
}
