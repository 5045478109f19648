/*
 * Binds the setup-failure screen's views to fields of ConfigFailActivity and routes clicks on four
 * views to otherReasons, tryOther, detectNetWork and tryAgain, while reset sets the seven bound
 * fields back to null.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ConfigFailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.config.ui.activity.ConfigFailActivity target, Object source) {
    View view;
    // A missing view makes findRequiredView fail with an error quoting this description text.
    view = finder.findRequiredView(source, R.id.text_other_reasons, "field 'text_other_reasons' and method 'otherReasons'");
    target.text_other_reasons = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.otherReasons();
      }
    });
    // The "other method" button is kept as a field because the activity hides or shows it
    // depending on the device's setup mode.
    view = finder.findRequiredView(source, R.id.btn_other, "field 'btn_other' and method 'tryOther'");
    target.btn_other = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.tryOther();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_net_detection, "field 'btn_net_detection' and method 'detectNetWork'");
    target.btn_net_detection = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.detectNetWork();
      }
    });
    // These four views are bound for display only and get no listeners.
    target.img_indicator = (ImageView) finder.findRequiredView(source, R.id.img_indicator, "field 'img_indicator'");
    target.text_indicator = (TextView) finder.findRequiredView(source, R.id.text_indicator, "field 'text_indicator'");
    target.text_try_other = (TableRow) finder.findRequiredView(source, R.id.text_try_other, "field 'text_try_other'");
    target.text_config_fail_option_1 = (TextView) finder.findRequiredView(source, R.id.text_config_fail_option_1, "field 'text_config_fail_option_1'");
    // The try-again button is not stored in a field; only its click listener is set, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_try_again, "method 'tryAgain'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.tryAgain();
      }
    });
  }

  /**
   * Listeners set in inject are left on their views; only the field references are dropped.
   */
  public static void reset(com.brilavel.smartknorns.activity.config.ui.activity.ConfigFailActivity target) {
    target.text_other_reasons = null;
    target.btn_other = null;
    target.btn_net_detection = null;
    target.img_indicator = null;
    target.text_indicator = null;
    target.text_try_other = null;
    target.text_config_fail_option_1 = null;
  }
}
