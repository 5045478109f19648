/*
 * Binds the views of APConfig3Activity to its fields and sends four buttons' clicks to its handler
 * methods. inject must run after the activity's layout is set, because each view is looked up by
 * id in the given source. reset later nulls the same fields that inject filled.
 */
package com.brilavel.smartknorns.activity.apconfig;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartplugcronus.R;

public class APConfig3Activity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id. The text argument names the field, and the click
   * method where there is one, for the error ButterKnife raises if the view is missing. The single
   * local view is reused for every lookup and cast to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final APConfig3Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn' and method 'clickRight'");
    target.commonheaderrightbtn = (Button) view;
    // The listener captures the final target, so each tap calls straight into the activity's
    // handler. The View argument is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickRight();
        }
      });
    view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    // The view with id commen_top_bar is stored in the field named cameraheader.
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.config_btn, "field 'config_btn'");
    target.config_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.configstep_sub, "field 'configstep_sub'");
    target.configstep_sub = (TextView) view;
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button' and method 'nextClick'");
    target.next_button = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.nextClick();
        }
      });
    view = finder.findRequiredView(source, R.id.config_img, "field 'config_img'");
    target.config_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.wifi_config, "field 'wifi_config' and method 'wificonfigClick'");
    target.wifi_config = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.wificonfigClick();
        }
      });
  }

  /**
   * Nulls all nine fields that inject assigned. The click listeners set on those views are not
   * removed here.
   */
  public static void reset(APConfig3Activity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.config_btn = null;
    target.configstep_sub = null;
    target.next_button = null;
    target.config_img = null;
    target.wifi_config = null;
  }
}
