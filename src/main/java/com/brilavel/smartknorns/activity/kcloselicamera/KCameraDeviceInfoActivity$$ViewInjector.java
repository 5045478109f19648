/*
 * Binds the views of KCameraDeviceInfoActivity for ButterKnife. inject looks up each view by id
 * through the given Finder, casts it to the field's type and stores it on the target, and attaches
 * click listeners that forward to the activity's handlers. reset nulls the same eleven fields so
 * the activity no longer holds them.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraDeviceInfoActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraDeviceInfoActivity target, Object source) {
    View view;
    // Each lookup uses findRequiredView with a description naming the field, which ButterKnife
    // puts in its error when the view is absent, so a missing id stops inject instead of leaving a
    // null field.
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (ImageView) view;
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (ImageView) view;
    // The listener ignores the clicked view and calls clickLeft on the target, which finishes the
    // activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'commen_top_bar'");
    target.commen_top_bar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.hv_txt, "field 'hv_txt'");
    target.hv_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.sv_txt, "field 'sv_txt'");
    target.sv_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.mac_txt, "field 'mac_txt'");
    target.mac_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_firmware_btn, "field 'update_firmware_btn' and method 'clickUpdateyc'");
    target.update_firmware_btn = (Button) view;
    // Clicks go to clickUpdateyc, which only acts while the activity's isDownload flag is set.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickUpdateyc();
        }
      });
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'");
    target.icon_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.update_yc, "field 'update_yc'");
    target.update_yc = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_red_point, "field 'mRedPoint'");
    target.mRedPoint = (ImageView) view;
  }

  /**
   * Only field references are dropped; the views keep the click listeners set in inject.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraDeviceInfoActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.commen_top_bar = null;
    target.hv_txt = null;
    target.sv_txt = null;
    target.mac_txt = null;
    target.update_firmware_btn = null;
    target.icon_iv = null;
    target.update_yc = null;
    target.mRedPoint = null;
  }
}
