/*
 * Connects the add-face layout to KCameraFaceInfoAddActivity. Four views are stored in fields, and
 * three clickable views call clickLeft, onDone and onAdd. inject needs the inflated layout in
 * source; reset clears the four fields.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvato.smartplugcronus.R;

public class KCameraFaceInfoAddActivity$$ViewInjector {
  /**
   * The btn_done and btn_add listeners call onDone and onAdd. Both of those send the same update,
   * so either button ends the add flow.
   */
  public static void inject(ButterKnife.Finder finder, final KCameraFaceInfoAddActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (Button) view;
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_face_head, "field 'iv_face_head'");
    target.iv_face_head = (SimpleDraweeView) view;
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
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onDone'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onDone();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAdd'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onAdd();
        }
      });
  }

  /**
   * Drops only the four field references; the listeners set in inject stay attached.
   */
  public static void reset(KCameraFaceInfoAddActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheadertitle = null;
    target.editText = null;
    target.iv_face_head = null;
  }
}
