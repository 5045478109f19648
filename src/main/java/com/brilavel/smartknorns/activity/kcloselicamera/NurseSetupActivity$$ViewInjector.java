/*
 * Connects the views of NurseSetupActivity's layout to its fields and click handlers. inject looks
 * up each view by id in source and casts it to the field's declared type. Where a method is named,
 * it also attaches a listener that calls that method on the activity. reset later drops the field
 * references. inject must run before the activity touches any of these fields, because they stay
 * null until then.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class NurseSetupActivity$$ViewInjector {
  /**
   * Each findRequiredView call searches source for one id. The quoted description only names the
   * binding if the view is missing, in which case the lookup fails instead of returning null. The
   * local view is overwritten at every step, so each cast and listener applies to the view found
   * just before it.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.NurseSetupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    // The cast fails at run time if the layout declares a different widget type under this id, for
    // example if the right header button were a TextView.
    target.commonheaderrightbtn = (ImageView) view;
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (ImageView) view;
    // Each listener is an anonymous class that captures target, which is why the parameter is
    // final. The clicked view p0 is ignored, and the handler takes no arguments.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.faceSwitch, "field 'faceSwitch' and method 'clickFace'");
    target.faceSwitch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickFace();
        }
      });
    view = finder.findRequiredView(source, R.id.motionSwitch, "field 'motionSwitch' and method 'clickMotion'");
    target.motionSwitch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickMotion();
        }
      });
    view = finder.findRequiredView(source, R.id.soundSwitch, "field 'soundSwitch' and method 'clickSound'");
    target.soundSwitch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickSound();
        }
      });
    view = finder.findRequiredView(source, R.id.notificationSwitch, "field 'notificationSwitch' and method 'clickNotificationSwitch'");
    target.notificationSwitch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickNotificationSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.image_overturn, "field 'image_overturn'");
    target.image_overturn = (TextView) view;
    view = finder.findRequiredView(source, R.id.push_layout, "field 'push_layout' and method 'clickPushLayout'");
    target.push_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickPushLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.soundDetectionRoot, "field 'soundDetectionRoot'");
    target.soundDetectionRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.high_image, "field 'high_image'");
    target.high_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.medium_image, "field 'medium_image'");
    target.medium_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.low_image, "field 'low_image'");
    target.low_image = (ImageView) view;
    // The high_lay, medium_lay and low_lay rows are bound only for clicks and are never stored, so
    // reset has nothing to clear for them. Their check marks are the separate high_image,
    // medium_image and low_image fields.
    view = finder.findRequiredView(source, R.id.high_lay, "method 'highClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.highClick();
        }
      });
    view = finder.findRequiredView(source, R.id.medium_lay, "method 'mediumClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.mediumClick();
        }
      });
    view = finder.findRequiredView(source, R.id.low_lay, "method 'lowClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.lowClick();
        }
      });
  }

  /**
   * Sets each injected field back to null. The listeners attached in inject stay on the views.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.NurseSetupActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.faceSwitch = null;
    target.motionSwitch = null;
    target.soundSwitch = null;
    target.notificationSwitch = null;
    target.image_overturn = null;
    target.push_layout = null;
    target.soundDetectionRoot = null;
    target.high_image = null;
    target.medium_image = null;
    target.low_image = null;
  }
}
