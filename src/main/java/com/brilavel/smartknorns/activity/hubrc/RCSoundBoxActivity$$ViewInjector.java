/*
 * Binds the 27 views of the sound box screen into RCSoundBoxActivity's fields, and reset sets the
 * same 27 fields back to null. inject asks the finder for each required view by id and casts it to
 * the field's type: ImageButton for most, RelativeLayout for autoLayout and Button for
 * cancelButton. It also attaches a listener that forwards clicks on autoLayout to the activity's
 * onC, so the view hierarchy it is given must already contain every one of these ids.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RCSoundBoxActivity$$ViewInjector {
  /**
   * The same source is passed to every lookup. A view of the wrong class under any id makes its
   * cast throw a ClassCastException, and binding stops at that field.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.RCSoundBoxActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upButton, "field 'upButton'");
    target.upButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.downButton, "field 'downButton'");
    target.downButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.autoButton, "field 'autoButton'");
    target.autoButton = (android.widget.ImageButton) view;
    // This single lookup serves both the field and the onC click binding, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.autoLayout, "field 'autoLayout' and method 'onC'");
    target.autoLayout = (android.widget.RelativeLayout) view;
    // The listener captures the final target, so every click on autoLayout calls onC on that same
    // activity instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onC();
        }
      });
    // Casts the lookup result directly instead of going through view; the effect is the same as
    // for the other fields.
    target.openButton = (android.widget.ImageButton) finder.findRequiredView(source, R.id.openButton, "field 'openButton'");
    view = finder.findRequiredView(source, R.id.addButton, "field 'addButton'");
    target.addButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.minuButton, "field 'minuButton'");
    target.minuButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.eqButton, "field 'eqButton'");
    target.eqButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.moduleButton, "field 'moduleButton'");
    target.moduleButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.closevoiceButton, "field 'closevoiceButton'");
    target.closevoiceButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.rptButton, "field 'rptButton'");
    target.rptButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.stopButton, "field 'stopButton'");
    target.stopButton = (android.widget.ImageButton) view;
    // The number keys are bound in the order button1 through button9, then button0, matching the
    // field declarations.
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button3 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button4, "field 'button4'");
    target.button4 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button5, "field 'button5'");
    target.button5 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button6, "field 'button6'");
    target.button6 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button7, "field 'button7'");
    target.button7 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button8, "field 'button8'");
    target.button8 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button9, "field 'button9'");
    target.button9 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.button0, "field 'button0'");
    target.button0 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.autoButton1, "field 'autoButton1'");
    target.autoButton1 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.autoButton2, "field 'autoButton2'");
    target.autoButton2 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.autoButton3, "field 'autoButton3'");
    target.autoButton3 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.autoButton4, "field 'autoButton4'");
    target.autoButton4 = (android.widget.ImageButton) view;
    // cancelButton is a plain Button, unlike the image buttons around it.
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton'");
    target.cancelButton = (android.widget.Button) view;
  }

  /**
   * Nulls every field that inject assigns. The click listener set on the autoLayout view stays
   * attached to that view.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.RCSoundBoxActivity target) {
    target.upButton = null;
    target.downButton = null;
    target.autoButton = null;
    target.autoLayout = null;
    target.openButton = null;
    target.addButton = null;
    target.minuButton = null;
    target.eqButton = null;
    target.moduleButton = null;
    target.closevoiceButton = null;
    target.rptButton = null;
    target.stopButton = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.button5 = null;
    target.button6 = null;
    target.button7 = null;
    target.button8 = null;
    target.button9 = null;
    target.button0 = null;
    target.autoButton1 = null;
    target.autoButton2 = null;
    target.autoButton3 = null;
    target.autoButton4 = null;
    target.cancelButton = null;
  }
}
