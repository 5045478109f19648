/*
 * Binds the garage remote screen's views to an RCGarageActivity and connects its buttons to send
 * methods. inject looks up each view by id in source and stores it in the matching field. For the
 * four image buttons it also adds a click listener that calls one activity method. reset clears
 * the same five fields.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RCGarageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RCGarageActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.openButton, "field 'openButton' and method 'sendOpen'");
    target.openButton = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendOpen();
      }
    });
    view = finder.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'sendClose'");
    target.closeButton = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendClose();
      }
    });
    view = finder.findRequiredView(source, R.id.stopButton, "field 'stopButton' and method 'sendStop'");
    target.stopButton = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendStop();
      }
    });
    // The model button is wired to sendLock, not to a method named after the button.
    view = finder.findRequiredView(source, R.id.modelButton, "field 'modelButton' and method 'sendLock'");
    target.modelButton = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.sendLock();
      }
    });
    // The main layout is stored without a listener; the activity later uses it as its root view.
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.mainLayout, "field 'main'");
  }

  public static void reset(RCGarageActivity target) {
    target.openButton = null;
    target.closeButton = null;
    target.stopButton = null;
    target.modelButton = null;
    target.main = null;
  }
}
