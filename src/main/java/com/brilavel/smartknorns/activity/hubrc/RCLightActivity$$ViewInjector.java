/*
 * Binds the light remote screen's views to an RCLightActivity. inject fetches each view by id from
 * source and stores it in the matching field. The header, main layout and panel are bound as plain
 * views, while each of the ten image buttons also gets a click listener that calls one activity
 * method. reset sets all thirteen bound fields back to null.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.CommonHeaderView;
import com.valvato.smartplugcronus.R;

public class RCLightActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RCLightActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout that
    // lacks any of these ids stops injection at that view.
    view = finder.findRequiredView(source, R.id.commonheaderview, "field 'commonheaderview'");
    target.commonheaderview = (CommonHeaderView) view;
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    // Each button follows the same pattern: the view is cast and stored, then its listener
    // captures the final target, so every click reaches the activity that was passed to inject.
    view = finder.findRequiredView(source, R.id.btn_rc_power, "field 'btn_rc_power' and method 'sendPower'");
    target.btn_rc_power = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendPower();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_on, "field 'btn_rc_on' and method 'sendOn'");
    target.btn_rc_on = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendOn();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_off, "field 'btn_rc_off' and method 'sendOff'");
    target.btn_rc_off = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendOff();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_num_1, "field 'btn_rc_num_1' and method 'sendNum1'");
    target.btn_rc_num_1 = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendNum1();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_num_2, "field 'btn_rc_num_2' and method 'sendNum2'");
    target.btn_rc_num_2 = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendNum2();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_num_3, "field 'btn_rc_num_3' and method 'sendNum3'");
    target.btn_rc_num_3 = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendNum3();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_num_4, "field 'btn_rc_num_4' and method 'sendNum4'");
    target.btn_rc_num_4 = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendNum4();
      }
    });
    // Unlike the other buttons, the more button calls showMoreButtons, which opens another screen
    // instead of sending a code.
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.showMoreButtons();
      }
    });
    // The brightness buttons map plug to sendBriAdd and min to sendBriDe.
    view = finder.findRequiredView(source, R.id.btn_rc_bri_plug, "field 'btn_rc_bri_plug' and method 'sendBriAdd'");
    target.btn_rc_bri_plug = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendBriAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rc_bri_min, "field 'btn_rc_bri_min' and method 'sendBriDe'");
    target.btn_rc_bri_min = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendBriDe();
      }
    });
    // The panel is bound last and without a listener; the activity animates it and clears its
    // animation on destroy.
    target.rc_panel = (RelativeLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  /**
   * Nulls every field set by inject, including the header, main layout and panel, so the activity
   * no longer holds those views after reset.
   */
  public static void reset(RCLightActivity target) {
    target.commonheaderview = null;
    target.main = null;
    target.btn_rc_power = null;
    target.btn_rc_on = null;
    target.btn_rc_off = null;
    target.btn_rc_num_1 = null;
    target.btn_rc_num_2 = null;
    target.btn_rc_num_3 = null;
    target.btn_rc_num_4 = null;
    target.btn_rc_more = null;
    target.btn_rc_bri_plug = null;
    target.btn_rc_bri_min = null;
    target.rc_panel = null;
  }
}
