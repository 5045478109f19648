/*
 * Binds the step-three screen's header button, title and scan-tip image to the activity's fields,
 * and attaches click listeners that call the activity's onBack and doNext. reset clears only the
 * three field references, so the click listeners stay attached to their views.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraConfigureStep3Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KCameraConfigureStep3Activity target, Object source) {
    View view;
    // findRequiredView throws when the view is absent, so the layout must contain every id looked
    // up here. The quoted text names the field or method in that error.
    view = finder.findRequiredView(source, 2131296791, "field 'commonheaderrightbtn'");
    target.commonheaderrightbtn = (ImageView) view;
    view = finder.findRequiredView(source, 2131296792, "field 'commonheadertitle'");
    target.commonheadertitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_scan_tip, "field 'iv_scan_tip'");
    target.iv_scan_tip = (ImageView) view;
    // This view is only given a listener and is not stored in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, 2131296789, "method 'onBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'doNext'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doNext();
        }
      });
  }

  /**
   * Only the fields are nulled. Any later call through them would fail, so this runs only once the
   * views are no longer needed.
   */
  public static void reset(KCameraConfigureStep3Activity target) {
    target.commonheaderrightbtn = null;
    target.commonheadertitle = null;
    target.iv_scan_tip = null;
  }
}
