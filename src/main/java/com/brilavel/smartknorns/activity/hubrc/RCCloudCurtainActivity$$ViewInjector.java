/*
 * Binds the curtain control screen's twelve views onto RCCloudCurtainActivity. The open, close and
 * stop buttons are stored and also get click listeners that pass the clicked view, so the activity
 * can read that view's content description. The switch button's listener calls switchMode with no
 * argument, and the remaining views are only stored. reset sets all twelve fields back to null.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RCCloudCurtainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.RCCloudCurtainActivity target, Object source) {
    // The layout id is mainLayout but the field is main; the quoted text names the field in the
    // failure message that findRequiredView gives when the view is missing.
    target.main = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.mainLayout, "field 'main'");
    View view;
    // One view variable is reused for each button, so a single lookup serves both the field
    // assignment and the listener.
    view = finder.findRequiredView(source, R.id.openButton, "field 'openButton' and method 'open'");
    target.openButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is passed on because open sends the code held in its content
          // description.
          target.open(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'close'");
    target.closeButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.close(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stopButton, "field 'stopButton' and method 'stop'");
    target.stopButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.stop(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'btn_switch' and method 'switchMode'");
    target.btn_switch = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Unlike the other three buttons, this listener passes no view to the activity.
          target.switchMode();
        }
      });
    // The scene menu button is stored without a listener in this binder.
    target.scene_control_menu = (android.widget.ImageButton) finder.findRequiredView(source, R.id.scene_control_menu, "field 'scene_control_menu'");
    target.frame_v_curtain = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.frame_v_curtain, "field 'frame_v_curtain'");
    target.frame_h_curtain = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.frame_h_curtain, "field 'frame_h_curtain'");
    target.curtain_left = (android.widget.ImageView) finder.findRequiredView(source, R.id.curtain_left, "field 'curtain_left'");
    target.curtain_right = (android.widget.ImageView) finder.findRequiredView(source, R.id.curtain_right, "field 'curtain_right'");
    target.curtain_roll = (android.widget.ImageView) finder.findRequiredView(source, R.id.curtain_roll, "field 'curtain_roll'");
    target.curtain_roll_top = (android.widget.ImageView) finder.findRequiredView(source, R.id.curtain_roll_top, "field 'curtain_roll_top'");
  }

  /**
   * Clears exactly the fields that inject assigned, so the activity stops holding the views.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.RCCloudCurtainActivity target) {
    target.main = null;
    target.openButton = null;
    target.closeButton = null;
    target.stopButton = null;
    target.btn_switch = null;
    target.scene_control_menu = null;
    target.frame_v_curtain = null;
    target.frame_h_curtain = null;
    target.curtain_left = null;
    target.curtain_right = null;
    target.curtain_roll = null;
    target.curtain_roll_top = null;
  }
}
