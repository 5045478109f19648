/*
 * Looks up each required view by id in the given source, casts it into the matching field of the
 * step-five camera configuration activity, and routes clicks on the help text to clickHelp, while
 * reset nulls those same fields.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kcloselicamera.widget.CustomDonutProgress;
import com.valvato.smartplugcronus.R;

public class KCameraConfigureStep5Activity$$ViewInjector {
  /**
   * findRequiredView fails with the given description when a layout lacks one of these ids, so no
   * field is left null.
   */
  public static void inject(ButterKnife.Finder finder, final KCameraConfigureStep5Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'donutProgress'");
    target.donutProgress = (CustomDonutProgress) view;
    view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn'");
    target.commonheaderleftbtn = (Button) view;
    view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (Button) view;
    view = finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_conf_fail_help, "field 'tv_conf_fail_help' and method 'clickHelp'");
    target.tv_conf_fail_help = (TextView) view;
    // The listener captures the final target, so every click calls clickHelp on the injected
    // activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickHelp();
        }
      });
  }

  /**
   * Clears the five fields set by inject but leaves the help view's click listener in place.
   */
  public static void reset(KCameraConfigureStep5Activity target) {
    target.donutProgress = null;
    target.commonheaderleftbtn = null;
    target.commonheaderrightbtn = null;
    target.commonheadertitle = null;
    target.tv_conf_fail_help = null;
  }
}
