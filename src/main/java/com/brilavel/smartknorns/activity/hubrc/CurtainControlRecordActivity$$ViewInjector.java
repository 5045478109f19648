/*
 * Copies six curtain views from an inflated layout into fields of CurtainControlRecordActivity,
 * and clears those fields again. inject fills them from the source, and reset sets each one back
 * to null.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class CurtainControlRecordActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is absent. The layout must therefore hold all six ids. The casts expect FrameLayout for the
   * two frames and ImageView for the four curtain images.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.CurtainControlRecordActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.frame_h_curtain, "field 'frame_h_curtain'");
    target.frame_h_curtain = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.frame_v_curtain, "field 'frame_v_curtain'");
    target.frame_v_curtain = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.curtain_left, "field 'curtain_left'");
    target.curtain_left = (ImageView) view;
    view = finder.findRequiredView(source, R.id.curtain_right, "field 'curtain_right'");
    target.curtain_right = (ImageView) view;
    view = finder.findRequiredView(source, R.id.curtain_roll, "field 'curtain_roll'");
    target.curtain_roll = (ImageView) view;
    view = finder.findRequiredView(source, R.id.curtain_roll_top, "field 'curtain_roll_top'");
    target.curtain_roll_top = (ImageView) view;
  }

  /**
   * After this call the activity no longer refers to the views, and the six fields stay null until
   * inject runs again.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.CurtainControlRecordActivity target) {
    target.frame_h_curtain = null;
    target.frame_v_curtain = null;
    target.curtain_left = null;
    target.curtain_right = null;
    target.curtain_roll = null;
    target.curtain_roll_top = null;
  }
}
