/*
 * Binds the step-four screen's help text, QR image, header button and title to the activity's
 * fields, and attaches click listeners. The help text calls clickHelp, an unstored header view
 * calls onBack, and the done button calls doNext. reset clears the four fields, while the click
 * listeners stay attached to their views.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraConfigureStep4Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KCameraConfigureStep4Activity target, Object source) {
    View view;
    // The same view both fills a field and gets a listener. The quoted text names both in the
    // error thrown when it is missing.
    view = finder.findRequiredView(source, R.id.tv_scan_fail_help, "field 'tv_scan_fail_help' and method 'clickHelp'");
    target.tv_scan_fail_help = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickHelp();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mQRCodeIV'");
    target.mQRCodeIV = (ImageView) view;
    // The header right button and title are found by numeric id here, while the activity's
    // annotations name them through R.id.
    view = finder.findRequiredView(source, 2131296791, "field 'mRightBt'");
    target.mRightBt = (ImageView) view;
    view = finder.findRequiredView(source, 2131296792, "field 'mTitleTV'");
    target.mTitleTV = (TextView) view;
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
    // The done button is only given a listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.btn_done_bg, "method 'doNext'");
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
   * Only field references are cleared. Calling into the activity's views after this would hit null
   * fields.
   */
  public static void reset(KCameraConfigureStep4Activity target) {
    target.tv_scan_fail_help = null;
    target.mQRCodeIV = null;
    target.mRightBt = null;
    target.mTitleTV = null;
  }
}
