/*
 * Binds the views of a DVD remote-control screen to an RCDvdActivity's fields and routes each key
 * button's tap to the matching method on that activity. inject looks up each view by resource id
 * in source through the Finder, casts it, stores it in the target's package-private field and, for
 * buttons, attaches a listener that forwards the tap to a no-argument target method. The activity
 * reaches this class through ButterKnife.inject(this) in its setContentLayout, after
 * setContentView, so every id must already be in the inflated layout. reset drops the same
 * references again.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.CommonHeaderView;
import com.valvato.smartplugcronus.R;

/**
 * Static-only helper: it keeps no state of its own, so every value it touches lives on the target
 * passed in.
 */
public class RCDvdActivity$$ViewInjector {
  /**
   * For an activity target the Finder searches source's content view; every lookup here is
   * required, so an id missing from the layout fails at once with the description string naming
   * the field and method, instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.RCDvdActivity target, Object source) {
    // The panel, header and main layouts get no click handler; main later becomes the activity's
    // rootView, and rc_panel is the view the activity animates when switching type.
    target.rc_panel = (LinearLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
    target.commonheaderview = (CommonHeaderView) finder.findRequiredView(source, R.id.commonheaderview, "field 'commonheaderview'");
    target.main = (LinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    // The local view is reused for each button: look it up, assign the field, then attach the
    // listener, always in that order.
    View view = finder.findRequiredView(source, R.id.btn_rc_power_on, "field 'btn_rc_power_on' and method 'sendPower'");
    target.btn_rc_power_on = (ImageButton) view;
    // Each anonymous listener captures target, which is why the parameter is final, so a tap calls
    // back into the exact activity instance that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view p0 is ignored; the button-to-method pairing is fixed here, e.g. the
          // power key calls sendPower, which sends the code for btn_rc_power_on.
          target.sendPower();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_menu, "field 'btn_rc_menu' and method 'sendMenu'");
    target.btn_rc_menu = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_open, "field 'btn_rc_open' and method 'sendOpen'");
    target.btn_rc_open = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendOpen();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_mute, "field 'btn_rc_mute' and method 'sendMute'");
    target.btn_rc_mute = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendMute();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_down, "field 'btn_rc_down' and method 'sendDown'");
    target.btn_rc_down = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendDown();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_up, "field 'btn_rc_up' and method 'sendUp'");
    target.btn_rc_up = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendUp();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_left, "field 'btn_rc_left' and method 'sendLeft'");
    target.btn_rc_left = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_right, "field 'btn_rc_right' and method 'sendRight'");
    target.btn_rc_right = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendRight();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_ok, "field 'btn_rc_ok' and method 'sendOK'");
    target.btn_rc_ok = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendOK();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_back, "field 'btn_rc_back' and method 'sendBack'");
    target.btn_rc_back = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendBack();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media_play, "field 'btn_rc_media_play' and method 'sendPlay'");
    target.btn_rc_media_play = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendPlay();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media_pause, "field 'btn_rc_media_pause' and method 'sendPause'");
    target.btn_rc_media_pause = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendPause();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media_stop, "field 'btn_rc_media_stop' and method 'sendStop'");
    target.btn_rc_media_stop = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendStop();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media_pre, "field 'btn_rc_media_pre' and method 'sendPre'");
    target.btn_rc_media_pre = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendPre();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media_rewind, "field 'btn_rc_media_rewind' and method 'sendRewind'");
    target.btn_rc_media_rewind = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendRewind();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media_forward, "field 'btn_rc_media_forward' and method 'sendForward'");
    target.btn_rc_media_forward = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendForward();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_media_next, "field 'btn_rc_media_next' and method 'sendNext'");
    target.btn_rc_media_next = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendNext();
        }
      });
    // These last three buttons open other UI instead of sending a code: the number-pad popup, the
    // custom-buttons screen and the more-buttons screen.
    view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
    target.btn_rc_num = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showNumberButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
    target.btn_rc_custom = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showCustomButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showMoreButtons();
        }
      });
  }

  /**
   * Nulls the same 23 fields inject assigned, three layouts and twenty buttons; the click
   * listeners stay on the views, and the number-pad buttons the activity builds itself are not
   * touched.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.RCDvdActivity target) {
    target.rc_panel = null;
    target.commonheaderview = null;
    target.main = null;
    target.btn_rc_power_on = null;
    target.btn_rc_menu = null;
    target.btn_rc_open = null;
    target.btn_rc_mute = null;
    target.btn_rc_down = null;
    target.btn_rc_up = null;
    target.btn_rc_left = null;
    target.btn_rc_right = null;
    target.btn_rc_ok = null;
    target.btn_rc_back = null;
    target.btn_rc_media_play = null;
    target.btn_rc_media_pause = null;
    target.btn_rc_media_stop = null;
    target.btn_rc_media_pre = null;
    target.btn_rc_media_rewind = null;
    target.btn_rc_media_forward = null;
    target.btn_rc_media_next = null;
    target.btn_rc_num = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
  }
}
