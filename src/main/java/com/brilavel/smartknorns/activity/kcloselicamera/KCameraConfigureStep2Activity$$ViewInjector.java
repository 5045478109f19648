/*
 * Binds the header views of KCameraConfigureStep2Activity for ButterKnife. inject looks up the
 * right and left header buttons, the camera header layout and the title by id and stores them in
 * the activity's fields. It routes clicks on the two buttons to doRight and doBack, and reset
 * nulls those four fields again.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraConfigureStep2Activity$$ViewInjector {
  /**
   * Every lookup is required, so the step-2 layout must contain all four ids, or injection stops
   * with an error at the first one missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn' and method 'doRight'");
    target.commonheaderrightbtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doRight();
        }
      });
    view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'doBack'");
    target.commonheaderleftbtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doBack();
        }
      });
    view = finder.findRequiredView(source, R.id.cameraheader, "field 'cameraheader'");
    target.cameraheader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
  }

  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep2Activity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.cameraheader = null;
    target.commonheadertitle = null;
  }
}
