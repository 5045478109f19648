/*
 * Binds the sixteen widget fields of SmartConfigActivity to the views of its layout and wires
 * seven of them to click handlers. It also provides the reverse step, which drops those
 * references. inject must run after the content view is set, because each lookup searches source
 * for a resource id.
 */
package com.brilavel.smartknorns.activity.smartconfig;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.RoundProgressBar;
import com.brilavel.smartplugcronus.R;

public class SmartConfigActivity$$ViewInjector {
  /**
   * Each view is looked up through finder by resource id and cast to its field's widget type.
   * findRequiredView fails with the quoted field and method names when the id is absent, and a
   * view of another class fails at the cast. target is final so the anonymous listeners below can
   * call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final SmartConfigActivity target, Object source) {
    View view;
    // The shared local view lets one looked-up object be both stored in a field and given a
    // listener. It is reassigned before each such lookup.
    view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn' and method 'clickRight'");
    target.commonheaderrightbtn = (Button) view;
    // The listener ignores the clicked view and just calls the activity's handler, so a click on
    // this button reaches clickRight. The same pattern follows for the left button, eye, cut_wifi,
    // confirmbtn, cancelbtn and ap_button.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickRight();
        }
      });
    view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickLeft();
        }
      });
    // Fields with no click handler, such as this header layout, are cast straight from the lookup
    // without going through view.
    target.cameraheader = (RelativeLayout) finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    view = finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.mini_config_title, "field 'mini_config_title'");
    target.mini_config_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ssidtv, "field 'ssidtv'");
    target.ssidtv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pwdet, "field 'pwdet'");
    target.pwdet = (EditText) view;
    view = finder.findRequiredView(source, R.id.eye, "field 'eye' and method 'showOrHidePassword'");
    target.eye = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showOrHidePassword();
        }
      });
    view = finder.findRequiredView(source, R.id.cut_wifi, "field 'cut_wifi' and method 'cutWifiClick'");
    target.cut_wifi = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cutWifiClick();
        }
      });
    target.scene_control_menu = (ImageButton) finder.findRequiredView(source, R.id.scene_control_menu, "field 'scene_control_menu'");
    view = finder.findRequiredView(source, R.id.confirmbtndeep, "field 'confirmbtndeep'");
    target.confirmbtndeep = (Button) view;
    view = finder.findRequiredView(source, R.id.confirmbtn, "field 'confirmbtn' and method 'startConfig'");
    target.confirmbtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startConfig();
        }
      });
    target.progressRound = (RoundProgressBar) finder.findRequiredView(source, R.id.progressRound, "field 'progressRound'");
    view = finder.findRequiredView(source, R.id.cancelbtn, "field 'cancelbtn' and method 'stopConfigClick'");
    target.cancelbtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.stopConfigClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ap_button, "field 'ap_button' and method 'apConfigClick'");
    target.ap_button = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.apConfigClick();
        }
      });
    target.direct_button = (Button) finder.findRequiredView(source, R.id.direct_button, "field 'direct_button'");
  }

  /**
   * Clears the same sixteen fields that inject fills, leaving target holding no view references.
   * Any later use of these fields on target would see null.
   */
  public static void reset(SmartConfigActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.cameraheader = null;
    target.commonheadertitle = null;
    target.mini_config_title = null;
    target.ssidtv = null;
    target.pwdet = null;
    target.eye = null;
    target.cut_wifi = null;
    target.scene_control_menu = null;
    target.confirmbtndeep = null;
    target.confirmbtn = null;
    target.progressRound = null;
    target.cancelbtn = null;
    target.ap_button = null;
    target.direct_button = null;
  }
}
