/*
 * Binds the views of KCameraConfigureStep1Activity for ButterKnife. inject looks up each view by
 * id in the given source and casts it into the matching activity field. For the cancel, next, txt
 * and help views it also attaches a click listener that calls the activity's handler method. reset
 * clears those same eight fields. inject has to run after the layout is set, because every lookup
 * is required.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraConfigureStep1Activity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it; each listener ignores the
   * clicked view and just forwards to one no-argument method on target.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep1Activity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, and the
    // quoted text names what was being bound in that error.
    view = finder.findRequiredView(source, R.id.txt1, "field 'txt1'");
    target.txt1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt2, "field 'txt2'");
    target.txt2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancelbtn, "field 'cancelbtn' and method 'doFinish'");
    target.cancelbtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doFinish();
        }
      });
    view = finder.findRequiredView(source, R.id.nextbtn, "field 'nextbtn' and method 'doNext'");
    target.nextbtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doNext();
        }
      });
    view = finder.findRequiredView(source, R.id.bottombtnrl, "field 'bottombtnrl'");
    target.bottombtnrl = (RelativeLayout) view;
    // txt is both stored as a field and made clickable, so it is looked up once and reused for the
    // listener.
    view = finder.findRequiredView(source, R.id.txt, "field 'txt' and method 'doBuy'");
    target.txt = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doBuy();
        }
      });
    view = finder.findRequiredView(source, R.id.img_config_help, "field 'img_config_help' and method 'doHelp'");
    target.img_config_help = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doHelp();
        }
      });
  }

  /**
   * Nulls only the field references; the click listeners set in inject stay attached to the views.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraConfigureStep1Activity target) {
    target.txt1 = null;
    target.txt2 = null;
    target.img1 = null;
    target.cancelbtn = null;
    target.nextbtn = null;
    target.bottombtnrl = null;
    target.txt = null;
    target.img_config_help = null;
  }
}
