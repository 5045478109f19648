/*
 * Binds the general setup screen's views to fields of a GeneralSetupActivity and attaches click
 * listeners that forward taps to its handler methods. inject looks up each view in source through
 * the ButterKnife Finder, casts it to the field's type and stores it on the target. reset clears
 * those same fields. The description passed with each lookup names the field and/or method bound
 * to it and is used if the required view cannot be found. inject has to run after the activity's
 * layout is set, because every lookup is required.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class GeneralSetupActivity$$ViewInjector {
  /**
   * source is where views are searched; the activity passes itself through
   * ButterKnife.inject(this), so lookups run against its content view.
   */
  public static void inject(ButterKnife.Finder finder, final GeneralSetupActivity target, Object source) {
    View view;
    // The three header views are looked up by raw numeric ids rather than R constants. A failed
    // required lookup stops injection at that step, leaving later fields unset.
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (ImageView) view;
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (ImageView) view;
    // The anonymous listener captures target, which is why it is final. The clicked view p0 is
    // ignored, so each tap simply calls the activity method named in the description.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.time_zone_layout, "field 'time_zone_layout' and method 'clickTimeZone'");
    target.time_zone_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.clickTimeZone();
        }
      });
    view = finder.findRequiredView(source, R.id.night_model_layout, "field 'night_model_layout' and method 'clickNightMode'");
    target.night_model_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.clickNightMode();
        }
      });
    // The three switch images act as both state displays and buttons, so each gets a field and a
    // listener; the activity swaps their images after each confirmed change.
    view = finder.findRequiredView(source, R.id.switchBnt1, "field 'switchBnt1' and method 'clickLED'");
    target.switchBnt1 = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.clickLED();
        }
      });
    view = finder.findRequiredView(source, R.id.switchBnt2, "field 'switchBnt2' and method 'clickRotateAngle'");
    target.switchBnt2 = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.clickRotateAngle();
        }
      });
    view = finder.findRequiredView(source, R.id.time_zone_txt, "field 'time_zone_txt'");
    target.time_zone_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.night_txt, "field 'night_txt'");
    target.night_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.switchBnt3, "field 'switchBnt3' and method 'clickHDStream'");
    target.switchBnt3 = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.clickHDStream();
        }
      });
    view = finder.findRequiredView(source, R.id.info_layout, "field 'info_layout'");
    target.info_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.motion_detection, "field 'motion_detection' and method 'motionClick'");
    target.motion_detection = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.motionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.motion_detection_text, "field 'motion_detection_text'");
    target.motion_detection_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.sd_card_text, "field 'sd_card_text'");
    target.sd_card_text = (TextView) view;
    // The SD card row is bound only for its click handler. No field holds it, which is why reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.sd_card, "method 'showSDCardStorage'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.showSDCardStorage();
        }
      });
  }

  /**
   * Nulls each field that inject assigned, in the same order, so the activity stops holding view
   * references. Listeners already attached to the views are not removed here.
   */
  public static void reset(GeneralSetupActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.time_zone_layout = null;
    target.night_model_layout = null;
    target.switchBnt1 = null;
    target.switchBnt2 = null;
    target.time_zone_txt = null;
    target.night_txt = null;
    target.switchBnt3 = null;
    target.info_layout = null;
    target.motion_detection = null;
    target.motion_detection_text = null;
    target.sd_card_text = null;
  }
}
