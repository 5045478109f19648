/*
 * Binds the views of a KCameraAddShapeActivity by looking each one up in source through the
 * ButterKnife Finder and casting it to the field's widget type. It also wires two click listeners
 * that call the target's clickRight and clickLeft. reset clears the same six fields back to null.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraAddShapeActivity$$ViewInjector {
  /**
   * Each lookup passes a description of the field and method it feeds, which findRequiredView uses
   * when the view cannot be found; ids are used exactly as written.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraAddShapeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rightTextView, "field 'rightTextView' and method 'clickRight'");
    target.rightTextView = (android.widget.TextView) view;
    // The listener captures the final target and ignores the clicked view v, so each tap calls
    // straight into the injected activity.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickRight();
        }
      });
    view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'clickLeft'");
    target.commonheaderleftbtn = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
    target.cameraheader = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.telephone_tv, "field 'telephone_tv'");
    target.telephone_tv = (android.widget.EditText) view;
  }
  /**
   * Nulls every field that inject set, so the activity stops holding those views.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraAddShapeActivity target) {
    target.commonheaderrightbtn = null;
    target.rightTextView = null;
    target.commonheaderleftbtn = null;
    target.commonheadertitle = null;
    target.cameraheader = null;
    target.telephone_tv = null;
  }
}
