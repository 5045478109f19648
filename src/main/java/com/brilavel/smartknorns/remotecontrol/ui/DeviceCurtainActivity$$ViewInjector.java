/*
 * Binds the twelve views of DeviceCurtainActivity from the source hierarchy through ButterKnife's
 * Finder. These are the root layout, the open, close and stop buttons, the switch and scene menu
 * buttons, the vertical and horizontal curtain frames, and the four curtain images.
 * findRequiredView fails on any missing id and names the field in its message. reset nulls each of
 * the twelve fields again.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceCurtainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DeviceCurtainActivity target, Object source) {
    // The main field is bound to R.id.mainLayout, so the field name and the id name differ. A
    // rename of either must update this line.
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.mainLayout, "field 'main'");
    target.openButton = (ImageButton) finder.findRequiredView(source, R.id.openButton, "field 'openButton'");
    target.closeButton = (ImageButton) finder.findRequiredView(source, R.id.closeButton, "field 'closeButton'");
    target.stopButton = (ImageButton) finder.findRequiredView(source, R.id.stopButton, "field 'stopButton'");
    target.btn_switch = (ImageButton) finder.findRequiredView(source, R.id.btn_switch, "field 'btn_switch'");
    target.scene_control_menu = (ImageButton) finder.findRequiredView(source, R.id.scene_control_menu, "field 'scene_control_menu'");
    target.frame_v_curtain = (FrameLayout) finder.findRequiredView(source, R.id.frame_v_curtain, "field 'frame_v_curtain'");
    target.frame_h_curtain = (FrameLayout) finder.findRequiredView(source, R.id.frame_h_curtain, "field 'frame_h_curtain'");
    target.curtain_left = (ImageView) finder.findRequiredView(source, R.id.curtain_left, "field 'curtain_left'");
    target.curtain_right = (ImageView) finder.findRequiredView(source, R.id.curtain_right, "field 'curtain_right'");
    target.curtain_roll = (ImageView) finder.findRequiredView(source, R.id.curtain_roll, "field 'curtain_roll'");
    target.curtain_roll_top = (ImageView) finder.findRequiredView(source, R.id.curtain_roll_top, "field 'curtain_roll_top'");
  }

  /**
   * Only references are dropped here, since inject attaches no listeners.
   */
  public static void reset(DeviceCurtainActivity target) {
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
