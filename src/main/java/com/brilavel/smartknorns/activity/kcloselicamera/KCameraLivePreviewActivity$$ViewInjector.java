/*
 * Connects the live preview activity's layout to its fields and routes user input on those views
 * to the activity's handler methods. inject looks up each view by resource id through the
 * ButterKnife Finder in source and casts it to the field's type. It stores the view on the target
 * and, where needed, attaches anonymous click or touch listeners that call the target's methods.
 * reset later nulls every field that inject assigned. inject therefore needs a source whose layout
 * already holds all these ids, and the activity's fields stay null until it runs.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;
import com.skyfishjy.library.RippleBackground;
import com.v2.clsdk.widget.TimelineView;

/**
 * Holds no state: both methods are static and act only on the activity instance they are given.
 */
public class KCameraLivePreviewActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches for ids, and target receives the fields; the reusable
   * local view carries each view that needs both a field and a listener, so one lookup feeds both.
   * findRequiredView fails with an error quoting the description string when an id is missing, so
   * the strings must keep naming the field or method being bound.
   */
  public static void inject(final ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity target, Object source) {
    View view;
    // The header buttons are bound in two steps: the cast result goes into the field, then the
    // listener goes on the same view object, so the field and the click target are always the same
    // view.
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn' and method 'clickRight'");
    target.commonheaderrightbtn = (ImageView) view;
    // Each listener captures the final target, ignores the clicked View argument p0 and calls a
    // handler that takes no arguments, so handlers cannot tell which view fired them from the call
    // alone.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickRight();
        }
      });
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickLeft();
        }
      });
    // Fields with no handler are bound with a single cast of the lookup result; a layout element
    // of the wrong class makes the cast throw ClassCastException here rather than later.
    target.commonheadertitle = (TextView) finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    // The chained assignment stores one RelativeLayout in two fields, cameraheader and
    // rl_cameraheader, so changes made through either name affect the same view; reset clears
    // both.
    target.rl_cameraheader = target.cameraheader = (RelativeLayout) finder.findRequiredView(source, R.id.cameraheader, "field 'cameraheader' and field 'rl_cameraheader'");
    target.tv_record_time = (TextView) finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_record_time'");
    target.tv_date_time = (TextView) finder.findRequiredView(source, R.id.tv_date_time, "field 'tv_date_time'");
    target.tv_timezone = (TextView) finder.findRequiredView(source, R.id.tv_timezone, "field 'tv_timezone'");
    target.tv_play_stat = (TextView) finder.findRequiredView(source, R.id.tv_play_stat, "field 'tv_play_stat'");
    // The inline sound button calls doSoundSwitch, while the full-screen layout has its own
    // btn_mute_full calling onMuteFull, so the two modes reach separate handlers.
    view = finder.findRequiredView(source, R.id.btn_sound_switch, "field 'btn_sound_switch' and method 'doSoundSwitch'");
    target.btn_sound_switch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.doSoundSwitch();
        }
      });
    target.mLoading = (ProgressBar) finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.tv_camera_status_wait = (TextView) finder.findRequiredView(source, R.id.tv_camera_status_wait, "field 'tv_camera_status_wait'");
    // mLiveBG is declared as a plain View, so this cast only satisfies the field type and accepts
    // any element class.
    target.mLiveBG = (View) finder.findRequiredView(source, R.id.live_bg, "field 'mLiveBG'");
    target.mLiveScrollView = (HorizontalScrollView) finder.findRequiredView(source, R.id.live_scroll_view, "field 'mLiveScrollView'");
    target.rl_video = (RelativeLayout) finder.findRequiredView(source, R.id.rl_video, "field 'rl_video'");
    target.tv_timeline = (TimelineView) finder.findRequiredView(source, R.id.player_tv_timeline, "field 'tv_timeline'");
    target.rl_inner = (RelativeLayout) finder.findRequiredView(source, R.id.rl_inner, "field 'rl_inner'");
    target.rl_fun_full = (RelativeLayout) finder.findRequiredView(source, R.id.rl_fun_full, "field 'rl_fun_full'");
    target.ll_date_switch_full = (LinearLayout) finder.findRequiredView(source, R.id.ll_date_switch_full, "field 'll_date_switch_full'");
    // The full-screen date and back-to-live buttons call dateChoiceFull and goLiveFull, separate
    // from the inline btn_date_switch and tv_back_live bound further down, which call dateChoice
    // and goLive.
    view = finder.findRequiredView(source, R.id.btn_date_switch_full, "field 'btn_date_switch_full' and method 'dateChoiceFull'");
    target.btn_date_switch_full = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.dateChoiceFull();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back_live_full, "field 'btn_back_live_full' and method 'goLiveFull'");
    target.btn_back_live_full = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.goLiveFull();
        }
      });
    target.rl_date_zone = (RelativeLayout) finder.findRequiredView(source, R.id.rl_date_zone, "field 'rl_date_zone'");
    view = finder.findRequiredView(source, R.id.iv_cloud, "field 'iv_cloud' and method 'clickCloud'");
    target.iv_cloud = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickCloud();
        }
      });
    target.rl_seekbar = (RelativeLayout) finder.findRequiredView(source, R.id.rl_seekbar, "field 'rl_seekbar'");
    target.btn_thumb = (ImageView) finder.findRequiredView(source, R.id.btn_thumb, "field 'btn_thumb'");
    // rippleBackground comes from the RippleBackground library class, so the element with this id
    // must be of that type in the layout.
    target.rippleBackground = (com.skyfishjy.library.RippleBackground) finder.findRequiredView(source, R.id.ripple, "field 'rippleBackground'");
    target.rl_ptz = (RelativeLayout) finder.findRequiredView(source, R.id.rl_ptz, "field 'rl_ptz'");
    // Only the inline record-type button gets a click handler here; btn_record_type_switch_full on
    // the next binding is stored as a field with no listener, so any click behaviour for it must
    // come from the activity itself.
    view = finder.findRequiredView(source, R.id.btn_record_type_switch, "field 'btn_record_type_switch' and method 'switchRecordMode'");
    target.btn_record_type_switch = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.switchRecordMode();
        }
      });
    target.btn_record_type_switch_full = (Button) finder.findRequiredView(source, R.id.btn_record_type_switch_full, "field 'btn_record_type_switch_full'");
    target.date_switch = (LinearLayout) finder.findRequiredView(source, R.id.date_switch, "field 'date_switch'");
    target.loading_timeline_progress = (ProgressBar) finder.findRequiredView(source, R.id.loading_timeline_progress, "field 'loading_timeline_progress'");
    target.rl_fun_1 = (RelativeLayout) finder.findRequiredView(source, R.id.rl_fun_1, "field 'rl_fun_1'");
    target.rl_fun_2 = (LinearLayout) finder.findRequiredView(source, R.id.rl_fun_2, "field 'rl_fun_2'");
    view = finder.findRequiredView(source, R.id.btn_date_switch, "field 'btn_date_switch' and method 'dateChoice'");
    target.btn_date_switch = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.dateChoice();
        }
      });
    target.ll_camera_status = (LinearLayout) finder.findRequiredView(source, R.id.ll_camera_status, "field 'll_camera_status'");
    target.tv_camera_status = (TextView) finder.findRequiredView(source, R.id.tv_camera_status, "field 'tv_camera_status'");
    // btn_wake and tv_camera_status are bound together with ll_camera_status, so the activity can
    // show a camera status text and a wake button from the same group of fields.
    view = finder.findRequiredView(source, R.id.btn_wake, "field 'btn_wake' and method 'onWake'");
    target.btn_wake = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onWake();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_settings, "field 'tv_settings' and method 'onSettings'");
    target.tv_settings = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_exit_full, "field 'btn_exit_full' and method 'onExitFullScreen'");
    target.btn_exit_full = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onExitFullScreen();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_record_full, "field 'btn_record_full' and method 'onRecordFull'");
    target.btn_record_full = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onRecordFull();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_screen_cut_full, "field 'btn_screen_cut_full' and method 'onScreenCutFull'");
    target.btn_screen_cut_full = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onScreenCutFull();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_mute_full, "field 'btn_mute_full' and method 'onMuteFull'");
    target.btn_mute_full = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onMuteFull();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tv_record' and method 'onRecord'");
    target.tv_record = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onRecord();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_screen_cut, "field 'tv_screen_cut' and method 'onScreenCut'");
    target.tv_screen_cut = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onScreenCut();
        }
      });
    // tv_talk is the one view given both a click and a touch listener, as the description string
    // lists two methods.
    view = finder.findRequiredView(source, R.id.tv_talk, "field 'tv_talk', method 'callClickTip', and method 'onTouch'");
    target.tv_talk = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.callClickTip();
        }
      });
    // Android calls the touch listener before the view's own touch handling; when target.onTouch
    // returns true the event is consumed, and the click that would call callClickTip does not fire
    // for that gesture. Returning false lets the normal click path run as well.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onTouch(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_back_live, "field 'tv_back_live' and method 'goLive'");
    target.tv_back_live = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.goLive();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_clips, "field 'tv_clips' and method 'onClips'");
    target.tv_clips = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClips();
        }
      });
    // mRedPoint is stored as a field only; its visibility is left to the activity.
    target.mRedPoint = (ImageView) finder.findRequiredView(source, R.id.iv_red_point, "field 'mRedPoint'");
    // mLockBg is clickable and calls clickLockBg, while mLockRootView on the next binding is only
    // stored, so taps on the root outside mLockBg reach no handler bound here.
    view = finder.findRequiredView(source, R.id.lockBg, "field 'mLockBg' and method 'clickLockBg'");
    target.mLockBg = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickLockBg();
        }
      });
    target.mLockRootView = (RelativeLayout) finder.findRequiredView(source, R.id.lockRootView, "field 'mLockRootView'");
    view = finder.findRequiredView(source, R.id.btn_full_screen, "field 'btn_full_screen' and method 'doFullScreen'");
    target.btn_full_screen = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.doFullScreen();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_care, "field 'tv_care' and method 'clickCare'");
    target.tv_care = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickCare();
        }
      });
    // lockBtn and tv_ifttt are bound for their listeners only and have no field on the activity,
    // so reset has nothing to clear for them and the views are reachable only through their
    // listeners.
    view = finder.findRequiredView(source, R.id.lockBtn, "method 'clickLockBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickLockBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ifttt, "method 'onIfttt'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onIfttt();
        }
      });
    // The four direction controls and the video surface get touch listeners only, with no click
    // listener and no field. Each handler receives the raw MotionEvent, so press and release can
    // be told apart, and its boolean return tells Android whether the event was consumed.
    view = finder.findRequiredView(source, R.id.player_ib_left, "method 'onTouchPtzLeftAction'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onTouchPtzLeftAction(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.player_ib_right, "method 'onTouchPtzRightAction'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onTouchPtzRightAction(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.player_ib_top, "method 'onTouchPtzTopAction'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onTouchPtzTopAction(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.player_ib_bottom, "method 'onTouchPtzBottomAction'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onTouchPtzBottomAction(p0, p1);
        }
      });
    // Touches on the video view go straight to onTouchVideo with the view and event unchanged.
    view = finder.findRequiredView(source, R.id.video, "method 'onTouchVideo'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onTouchVideo(p0, p1);
        }
      });
  }

  /**
   * Sets to null every field that inject assigned, including both aliases of the camera header, so
   * the activity no longer holds these views. Listeners set by inject stay on the views and still
   * reference target. Code that reads these fields after reset, such as the timeline-loading
   * runnable, gets null and would throw on use, so it must not run after this.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.rl_cameraheader = null;
    target.tv_record_time = null;
    target.tv_date_time = null;
    target.tv_timezone = null;
    target.tv_play_stat = null;
    target.btn_sound_switch = null;
    target.mLoading = null;
    target.tv_camera_status_wait = null;
    target.mLiveBG = null;
    target.mLiveScrollView = null;
    target.rl_video = null;
    target.tv_timeline = null;
    target.rl_inner = null;
    target.rl_fun_full = null;
    target.ll_date_switch_full = null;
    target.btn_date_switch_full = null;
    target.btn_back_live_full = null;
    target.rl_date_zone = null;
    target.iv_cloud = null;
    target.rl_seekbar = null;
    target.btn_thumb = null;
    target.rippleBackground = null;
    target.rl_ptz = null;
    target.btn_record_type_switch = null;
    target.btn_record_type_switch_full = null;
    target.date_switch = null;
    target.loading_timeline_progress = null;
    target.rl_fun_1 = null;
    target.rl_fun_2 = null;
    target.btn_date_switch = null;
    target.ll_camera_status = null;
    target.tv_camera_status = null;
    target.btn_wake = null;
    target.tv_settings = null;
    target.btn_exit_full = null;
    target.btn_record_full = null;
    target.btn_screen_cut_full = null;
    target.btn_mute_full = null;
    target.tv_record = null;
    target.tv_screen_cut = null;
    target.tv_talk = null;
    target.tv_back_live = null;
    target.tv_clips = null;
    target.mRedPoint = null;
    target.mLockBg = null;
    target.mLockRootView = null;
    target.btn_full_screen = null;
    target.tv_care = null;
  }
}
