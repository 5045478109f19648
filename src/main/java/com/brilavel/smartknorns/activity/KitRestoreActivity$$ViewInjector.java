/*
 * Binds KitRestoreActivity's progress view and start/cancel button by id, and routes the button's
 * clicks to ClickStartCancelBtn. ButterKnife's findRequiredView fails with the given field
 * description if a view is missing. reset clears both fields.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.RoundProgressNodeView;
import com.valvato.smartplugcronus.R;

public class KitRestoreActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final KitRestoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timerProgress, "field 'timerProgress'");
    target.timerProgress = (RoundProgressNodeView) (view);
    view = finder.findRequiredView(source, R.id.startcancelbtn, "field 'startcancelbtn' and method 'ClickStartCancelBtn'");
    target.startcancelbtn = (Button) (view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.ClickStartCancelBtn();
        }
      });
  }
  /**
   * Nulls both bound fields so that the activity no longer holds the views.
   */
  public static void reset(KitRestoreActivity target) {
    target.timerProgress = null;
    target.startcancelbtn = null;
  }
}
