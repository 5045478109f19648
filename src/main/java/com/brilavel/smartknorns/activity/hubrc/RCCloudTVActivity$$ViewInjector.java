/*
 * Binds the views of a TV remote screen to the fields of an RCCloudTVActivity and wires their
 * click handling. inject looks up each view in source through the ButterKnife finder, casts it to
 * the field's type and stores it. For nineteen ImageButtons it also attaches a listener that calls
 * one no-argument method on the activity. reset later nulls the same fields. inject needs the
 * layout holding these ids to be in place first, and because the fields are assigned directly from
 * this class, the activity cannot declare them private.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.CommonHeaderView;
import com.valvato.smartplugcronus.R;

/**
 * Has no state of its own; every binding goes through the target passed in, so one activity's
 * views never reach another's.
 */
public class RCCloudTVActivity$$ViewInjector {
  /**
   * Lookups run in field order. findRequiredView raises an error carrying the quoted description,
   * naming the field and the bound method where there is one, instead of returning null when an id
   * is absent from source. A missing view therefore stops injection there and leaves every later
   * field unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.RCCloudTVActivity target, Object source) {
    // The header and root layout are bound first and get no listeners. The activity later uses
    // main as rootView, and the popups are shown centred over it.
    target.commonheaderview = (CommonHeaderView) finder.findRequiredView(source, 2131296793, "field 'commonheaderview'");
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    // One local is reused for every button, so each view can be cast into its field and also given
    // a listener.
    View view;
    view = finder.findRequiredView(source, 2131296603, "field 'btn_rc_power_on' and method 'sendPower'");
    target.btn_rc_power_on = (ImageButton) view;
    // The listener ignores the clicked view p0 and calls target.sendPower. Because target is final
    // and captured, the button keeps a reference to the activity for as long as it holds this
    // listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendPower();
        }
      });
    // The same lookup, cast and listener pattern repeats for each remote key. Only the id, the
    // field and the method called change; every handler invokes a method on target with no
    // arguments.
    view = finder.findRequiredView(source, 2131296605, "field 'btn_rc_signal' and method 'sendSignal'");
    target.btn_rc_signal = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendSignal();
        }
      });
    view = finder.findRequiredView(source, 2131296567, "field 'btn_rc_menu' and method 'sendMenu'");
    target.btn_rc_menu = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendMenu();
        }
      });
    view = finder.findRequiredView(source, 2131296577, "field 'btn_rc_mute' and method 'sendMute'");
    target.btn_rc_mute = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendMute();
        }
      });
    // The volume and channel plus and minus keys are bound as separate buttons. Each one calls its
    // own send method, so a press sends one step.
    view = finder.findRequiredView(source, 2131296601, "field 'btn_rc_plus_vol' and method 'sendVolP'");
    target.btn_rc_plus_vol = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendVolP();
        }
      });
    view = finder.findRequiredView(source, 2131296571, "field 'btn_rc_minus_vol' and method 'sendVolM'");
    target.btn_rc_minus_vol = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendVolM();
        }
      });
    view = finder.findRequiredView(source, 2131296557, "field 'btn_rc_home' and method 'sendHome'");
    target.btn_rc_home = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendHome();
        }
      });
    view = finder.findRequiredView(source, 2131296548, "field 'btn_rc_back' and method 'sendBack'");
    target.btn_rc_back = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendBack();
        }
      });
    view = finder.findRequiredView(source, 2131296599, "field 'btn_rc_plus_ch' and method 'sendCHP'");
    target.btn_rc_plus_ch = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendCHP();
        }
      });
    view = finder.findRequiredView(source, 2131296569, "field 'btn_rc_minus_ch' and method 'sendCHM'");
    target.btn_rc_minus_ch = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendCHM();
        }
      });
    // The direction keys and OK follow. Like the keys above, their handlers go straight to a send
    // method on the activity.
    view = finder.findRequiredView(source, 2131296553, "field 'btn_rc_down' and method 'sendDown'");
    target.btn_rc_down = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendDown();
        }
      });
    view = finder.findRequiredView(source, 2131296610, "field 'btn_rc_up' and method 'sendUp'");
    target.btn_rc_up = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendUp();
        }
      });
    view = finder.findRequiredView(source, 2131296558, "field 'btn_rc_left' and method 'sendLeft'");
    target.btn_rc_left = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendLeft();
        }
      });
    view = finder.findRequiredView(source, 2131296604, "field 'btn_rc_right' and method 'sendRight'");
    target.btn_rc_right = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendRight();
        }
      });
    view = finder.findRequiredView(source, 2131296595, "field 'btn_rc_ok' and method 'sendOK'");
    target.btn_rc_ok = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendOK();
        }
      });
    // From here on the four buttons do not send a code. Their handlers open the number popup, the
    // media popup, the custom-buttons screen or the more-buttons screen on the activity.
    view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
    target.btn_rc_num = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showNumberButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media, "field 'btn_rc_media' and method 'showMediaButtons'");
    target.btn_rc_media = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showMediaButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
    target.btn_rc_custom = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showCustomButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showMoreButtons();
        }
      });
    // rc_panel is bound last and without a listener. The activity animates it in switchTypeAnim
    // and clears its animation in onDestroy.
    target.rc_panel = (LinearLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  /**
   * Nulls all 22 references that inject assigned, so the activity stops holding the views. The
   * click listeners attached in inject stay on the views themselves and still point at target.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.RCCloudTVActivity target) {
    target.commonheaderview = null;
    target.main = null;
    target.btn_rc_power_on = null;
    target.btn_rc_signal = null;
    target.btn_rc_menu = null;
    target.btn_rc_mute = null;
    target.btn_rc_plus_vol = null;
    target.btn_rc_minus_vol = null;
    target.btn_rc_home = null;
    target.btn_rc_back = null;
    target.btn_rc_plus_ch = null;
    target.btn_rc_minus_ch = null;
    target.btn_rc_down = null;
    target.btn_rc_up = null;
    target.btn_rc_left = null;
    target.btn_rc_right = null;
    target.btn_rc_ok = null;
    target.btn_rc_num = null;
    target.btn_rc_media = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
    target.rc_panel = null;
  }
}
