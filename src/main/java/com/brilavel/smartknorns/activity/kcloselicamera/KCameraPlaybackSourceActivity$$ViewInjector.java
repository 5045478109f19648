/*
 * Binds the playback-source screen's views to KCameraPlaybackSourceActivity's fields and routes
 * clicks to its methods. inject runs when the activity calls ButterKnife.inject(this) after
 * setContentView, and reset undoes the field bindings.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraPlaybackSourceActivity$$ViewInjector {
  /**
   * Each findRequiredView looks the id up in source. The quoted text names the field or method in
   * the error raised when that view is absent, so a layout lacking any of these ids fails here
   * rather than later with a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraPlaybackSourceActivity target, Object source) {
    target.commonheaderrightbtn = (ImageView) finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn'");
    View view;
    view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.clickLeft();
        }
      });
    target.commonheadertitle = (TextView) finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.cameraheader = (RelativeLayout) finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.img_cloud = (ImageView) finder.findRequiredView(source, R.id.img_cloud, "field 'img_cloud'");
    target.img_sd = (ImageView) finder.findRequiredView(source, R.id.img_sd, "field 'img_sd'");
    // The cloud and SD buttons get listeners but no fields, so the activity reaches them only
    // through selectCloud and selectSdCard.
    view = finder.findRequiredView(source, R.id.btn_cloud, "method 'selectCloud'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.selectCloud();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sd, "method 'selectSdCard'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.selectSdCard();
        }
      });
  }

  /**
   * Clears only the six view fields; the click listeners attached in inject stay on their views.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraPlaybackSourceActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.img_cloud = null;
    target.img_sd = null;
  }
}
