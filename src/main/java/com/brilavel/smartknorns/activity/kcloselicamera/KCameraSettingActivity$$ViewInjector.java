/*
 * Binds each view of the camera settings screen to a field of KCameraSettingActivity, and wires
 * click listeners that pass taps to the activity's click methods. inject looks up every view by id
 * in the given source through ButterKnife's Finder, casts it to the field's widget type and stores
 * it on the target. reset sets those same fields back to null. inject must run before the activity
 * touches any of these fields, and reset leaves the click listeners installed on the views.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

/**
 * Holds only static methods. The target's fields have no access modifier, so this class can assign
 * them because it is in the same package.
 */
public class KCameraSettingActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error that names the quoted field or method when the id is not
   * in source, so every view listed here must exist in the inflated layout. A view of a different
   * type than its field makes the cast throw ClassCastException. The final target is captured by
   * each anonymous listener below.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraSettingActivity target, Object source) {
    View view;
    // The first three lookups take literal ids instead of R.id constants. They only match while
    // those numbers agree with the ids in the current resource build.
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (ImageView) view;
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (ImageView) view;
    // Each listener ignores the tapped view p0 and calls a no-argument method on target, so that
    // method runs on the main thread for every tap.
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
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.circleImageDraweeView, "field 'circleImageDraweeView'");
    target.circleImageDraweeView = (ImageView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.dh_device_name, "field 'dh_device_name'");
    target.dh_device_name = (TextView) view;
    // The pencil icon is both stored in rename_iv and used as the click target for clickRename,
    // which opens the rename dialog.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.rename_iv, "field 'rename_iv' and method 'clickRename'");
    target.rename_iv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickRename();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.cloud_service, "field 'cloud_service'");
    target.cloud_service = (TextView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.cloud_txt, "field 'cloud_txt'");
    target.cloud_txt = (TextView) view;
    // setlayout1 to setlayout4 are the rows for local media, face recognition, cloud records and
    // purchase. Each row gets its own clickSetN handler, in the same order.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.setlayout1, "field 'setlayout1' and method 'clickSet1'");
    target.setlayout1 = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSet1();
        }
      });
    // mRedPoint is bound as a field only. The activity sets its visibility from update checks, and
    // it has no tap handling.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.iv_red_point, "field 'mRedPoint'");
    target.mRedPoint = (ImageView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.setlayout2, "field 'setlayout2' and method 'clickSet2'");
    target.setlayout2 = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSet2();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.setlayout3, "field 'setlayout3' and method 'clickSet3'");
    target.setlayout3 = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSet3();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.setlayout4, "field 'setlayout4' and method 'clickSet4'");
    target.setlayout4 = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSet4();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.local_tv, "field 'local_tv'");
    target.local_tv = (TextView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.face_tv, "field 'face_tv'");
    target.face_tv = (TextView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.server_tv, "field 'server_tv'");
    target.server_tv = (TextView) view;
    // dormancy_layout and dormancy_time_tv get no listener. Taps on the sleep switch and on the
    // timer row are handled by the views bound further down.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.dormancy_layout, "field 'dormancy_layout'");
    target.dormancy_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.dormancy_time_tv, "field 'dormancy_time_tv'");
    target.dormancy_time_tv = (TextView) view;
    // switch_bnt is the sleep switch image. Its tap goes to clickCameraDormancy, which decides
    // whether to ask for confirmation first.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.switch_bnt, "field 'switch_bnt' and method 'clickCameraDormancy'");
    target.switch_bnt = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickCameraDormancy();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.common_layout, "field 'common_layout' and method 'clickCommon'");
    target.common_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickCommon();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.nurse_layout, "field 'nurse_layout' and method 'clickNurse'");
    target.nurse_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickNurse();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.network_layout, "field 'network_layout' and method 'clickNetwork'");
    target.network_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickNetwork();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.info_layout, "field 'info_layout' and method 'clickDeviceInfo'");
    target.info_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickDeviceInfo();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.share_layout, "field 'share_layout' and method 'clickDeviceShare'");
    target.share_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickDeviceShare();
        }
      });
    // delete_layout is bound without a click method, so nothing here reacts to a tap on that row.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.delete_layout, "field 'delete_layout'");
    target.delete_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.dormancy_time_layout, "field 'dormancy_time_layout' and method 'clickSetTimer'");
    target.dormancy_time_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSetTimer();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.time_close_tv, "field 'time_close_tv'");
    target.time_close_tv = (TextView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.ssid_tv, "field 'ssid_tv'");
    target.ssid_tv = (TextView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.play_back_source, "field 'play_back_source'");
    target.play_back_source = (TextView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.text_detector, "field 'text_detector'");
    target.text_detector = (TextView) view;
    // playback_layout is bound to clickSet5 only and stored in no field, which is why reset has no
    // line for it.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.playback_layout, "method 'clickSet5'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSet5();
        }
      });
  }

  /**
   * Nulls each of the 31 fields that inject assigned, so the activity no longer holds the views.
   * It does not detach the listeners. The fields must not be used again until inject runs once
   * more.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraSettingActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.circleImageDraweeView = null;
    target.dh_device_name = null;
    target.rename_iv = null;
    target.cloud_service = null;
    target.cloud_txt = null;
    target.setlayout1 = null;
    target.mRedPoint = null;
    target.setlayout2 = null;
    target.setlayout3 = null;
    target.setlayout4 = null;
    target.local_tv = null;
    target.face_tv = null;
    target.server_tv = null;
    target.dormancy_layout = null;
    target.dormancy_time_tv = null;
    target.switch_bnt = null;
    target.common_layout = null;
    target.nurse_layout = null;
    target.network_layout = null;
    target.info_layout = null;
    target.share_layout = null;
    target.delete_layout = null;
    target.dormancy_time_layout = null;
    target.time_close_tv = null;
    target.ssid_tv = null;
    target.play_back_source = null;
    target.text_detector = null;
  }
}
