/*
 * Binds the views of KCameraAddFacePre's layout into its fields and connects two clicks to its
 * methods. inject is called once the content view exists, and reset clears the stored references.
 * The face button is both kept in a field and wired to next(), while the header's left button only
 * gets a click listener that calls clickLeft().
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;
import com.skyfishjy.library.RippleBackground;

public class KCameraAddFacePre$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id stops injection with the quoted
   * field or method text instead of leaving a null field; each cast assumes the layout declares
   * that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final KCameraAddFacePre target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_face_input, "field 'btn_face_input' and method 'next'");
    target.btn_face_input = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.next();
        }
      });
    view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (Button) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.video, "field 'mSurfaceView'");
    target.mSurfaceView = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.rl_pre, "field 'rl_pre'");
    target.rl_pre = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_register, "field 'rl_register'");
    target.rl_register = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ripple, "field 'rippleBackground'");
    target.rippleBackground = (RippleBackground) view;
    // The left header button is not kept in any field; only its click is bound.
    view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "method 'clickLeft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.clickLeft();
        }
      });
  }

  /**
   * Only field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(KCameraAddFacePre target) {
    target.commonheadertitle = null;
    target.btn_face_input = null;
    target.commonheaderrightbtn = null;
    target.mLoading = null;
    target.mSurfaceView = null;
    target.rl_pre = null;
    target.rl_register = null;
    target.rippleBackground = null;
  }
}
