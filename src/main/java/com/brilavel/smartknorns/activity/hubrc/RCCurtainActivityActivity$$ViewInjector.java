/*
 * Binds the curtain screen's four image buttons from a view source into the activity's fields, and
 * reset sets the same fields back to null. Each lookup is a required-view call through the finder,
 * and the result is cast to ImageButton, so a view of another class under one of these ids throws
 * a ClassCastException.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RCCurtainActivityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.RCCurtainActivityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.openButton, "field 'openButton'");
    target.openButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.closeButton, "field 'closeButton'");
    target.closeButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.stopButton, "field 'stopButton'");
    target.stopButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.modelButton, "field 'modelButton'");
    target.modelButton = (android.widget.ImageButton) view;
  }

  /**
   * Undoes inject for the same four fields, so the activity no longer holds references to those
   * views.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.RCCurtainActivityActivity target) {
    target.openButton = null;
    target.closeButton = null;
    target.stopButton = null;
    target.modelButton = null;
  }
}
