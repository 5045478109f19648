/*
 * Binds the three curtain buttons of FoxSmartCurtainActivity. inject looks each one up by id,
 * stores it in the matching activity field and makes a click on it call the activity's up, stop or
 * down method. reset clears those fields again.
 */
package com.brilavel.smartknorns.activity.kit;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class FoxSmartCurtainActivity$$ViewInjector {
  /**
   * ButterKnife's findRequiredView fails when an id is missing from source, and the quoted text
   * names the field and method in that error. The target is final because the click listeners
   * capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kit.FoxSmartCurtainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smart_curtain_up, "field 'smart_curtain_up' and method 'operateCutainUp'");
    target.smart_curtain_up = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.operateCutainUp();
        }
      });
    view = finder.findRequiredView(source, R.id.smart_curtain_stop, "field 'smart_curtain_stop' and method 'operateCutainStop'");
    target.smart_curtain_stop = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.operateCutainStop();
        }
      });
    view = finder.findRequiredView(source, R.id.smart_curtain_down, "field 'smart_curtain_down' and method 'operateCutainDown'");
    target.smart_curtain_down = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.operateCutainDown();
        }
      });
  }

  /**
   * Only nulls the fields. The listeners stay on the views.
   */
  public static void reset(com.brilavel.smartknorns.activity.kit.FoxSmartCurtainActivity target) {
    target.smart_curtain_up = null;
    target.smart_curtain_stop = null;
    target.smart_curtain_down = null;
  }
}
