/*
 * Connects the face-detail layout to KCameraFaceInfoActivity. Five views are stored in the
 * activity's fields. Five clickable views (the push switch, the header's left button, and the
 * delete, picture and name rows) call the activity's handler methods. inject needs the inflated
 * layout in source, so it can only run after setContentView. reset drops the six field references.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvato.smartplugcronus.R;

public class KCameraFaceInfoActivity$$ViewInjector {
  /**
   * Each lookup carries a description string naming the field or method it serves. The views
   * behind the left button, rl_delete, rl_head and rl_name only get click listeners and are never
   * stored in a field.
   */
  public static void inject(ButterKnife.Finder finder, final KCameraFaceInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (Button) view;
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_face_head, "field 'iv_face_head'");
    target.iv_face_head = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_face_name, "field 'tv_face_name'");
    target.tv_face_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_push_tip, "field 'tv_push_tip'");
    target.tv_push_tip = (TextView) view;
    // This view is both a stored field and the push-switch click target, so its listener is
    // attached right after the cast, before view is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.iv_push_switch, "field 'iv_push_switch' and method 'onPushSwitch'");
    target.iv_push_switch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPushSwitch();
        }
      });
    view = finder.findRequiredView(source, 2131296789, "method 'clickLeft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_delete, "method 'onDelete'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onDelete();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_head, "method 'onUpdateFacePic'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onUpdateFacePic();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_name, "method 'onModifyFaceName'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onModifyFaceName();
        }
      });
  }

  /**
   * Clears only the six view fields; the click listeners attached in inject stay on their views.
   */
  public static void reset(KCameraFaceInfoActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheadertitle = null;
    target.iv_face_head = null;
    target.tv_face_name = null;
    target.tv_push_tip = null;
    target.iv_push_switch = null;
  }
}
