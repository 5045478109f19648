/*
 * Binds the activity's views and click handlers after its layout is set. inject looks up each
 * required view by id through the ButterKnife finder and casts it into the matching field of the
 * target. For clickable views it also installs a listener that forwards the click to the matching
 * activity method. reset nulls the six view fields but leaves the listeners in place.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraClipsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KCameraClipsActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // binding in that failure message.
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (ImageView) view;
    // This single view gets both a stored field and a click listener that calls onSave.
    view = finder.findRequiredView(source, R.id.rightTextView, "field 'rightTextView' and method 'onSave'");
    target.rightTextView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSave();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_clips_start, "field 'tv_clips_start'");
    target.tv_clips_start = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_time_choice, "field 'rl_time_choice'");
    target.rl_time_choice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_clips_end, "field 'tv_clips_end'");
    target.tv_clips_end = (TextView) view;
    // From here on the bindings are click-only: no field is stored for these views, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, 2131296789, "method 'clickLeft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_end, "method 'onChoiceEndTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onChoiceEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onConfirm'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onConfirm();
        }
      });
  }

  /**
   * Only clears the references held by the activity; the views and their listeners are not
   * touched.
   */
  public static void reset(KCameraClipsActivity target) {
    target.commonheadertitle = null;
    target.commonheaderrightbtn = null;
    target.rightTextView = null;
    target.tv_clips_start = null;
    target.rl_time_choice = null;
    target.tv_clips_end = null;
  }
}
