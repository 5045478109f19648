/*
 * Binds the face list screen's views and click handlers. inject looks up each required view in
 * source through the finder, stores four of them in the activity's fields, and attaches listeners
 * that forward clicks to clickLeft and onAddFace. reset clears the four stored fields. inject must
 * run after the layout exists, because findRequiredView fails when a view is absent.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraFaceListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraFaceListActivity target, Object source) {
    View view;
    // The quoted string names the binding in the error that findRequiredView reports if this view
    // is missing.
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (Button) view;
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ll_no_face_list, "field 'll_no_face_list'");
    target.ll_no_face_list = (LinearLayout) view;
    // This view is not stored in a field, so only its listener holds a reference to target.
    view = finder.findRequiredView(source, 2131296789, "method 'clickLeft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_add_face, "method 'onAddFace'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.onAddFace();
        }
      });
  }

  /**
   * Only the stored view fields are nulled; the listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraFaceListActivity target) {
    target.commonheaderrightbtn = null;
    target.commonheadertitle = null;
    target.recycler_view = null;
    target.ll_no_face_list = null;
  }
}
