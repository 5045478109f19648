/*
 * Binds the views of the TV remote layout into the fields of an RCTvActivity and releases them
 * again. inject looks up each view by id in the given source, casts it to the field's declared
 * type and stores it on the target. It also routes clicks on the overlay layout to the activity's
 * onC method. reset sets every one of those fields back to null. The activity calls
 * ButterKnife.inject(this) right after setContentView, because the lookups search the view
 * hierarchy that the content layout has just created.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RCTvActivity$$ViewInjector {
    /**
     * target is final so the anonymous click listener below can capture it. findRequiredView
     * throws when the id is absent from source, and the quoted description names the field in that
     * error, so a layout missing any of these ids fails the whole inject rather than leaving a
     * field null. Each cast also throws if the layout declares a different view class for that id.
     */
    public static void inject(ButterKnife.Finder finder, final RCTvActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.upButton, "field 'upButton'");
        target.upButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.downButton, "field 'downButton'");
        target.downButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.okButton, "field 'okButton'");
        target.okButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.autoButton, "field 'autoButton'");
        target.autoButton = (ImageButton) view;
        // This lookup both fills a field and wires a listener, which is why its description names
        // method 'onC' as well.
        view = finder.findRequiredView(source, R.id.autoLayout, "field 'autoLayout' and method 'onC'");
        target.autoLayout = (RelativeLayout) view;
        // The listener ignores the clicked view p0 and only forwards to the activity's onC, which
        // takes no arguments.
        view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  View p0
              ) {
                target.onC();
              }
            });
        view = finder.findRequiredView(source, R.id.openButton, "field 'openButton'");
        target.openButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.homeButton, "field 'homeButton'");
        target.homeButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.avButton, "field 'avButton'");
        target.avButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.addButton, "field 'addButton'");
        target.addButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.minuButton, "field 'minuButton'");
        target.minuButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.open2Button, "field 'open2Button'");
        target.open2Button = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.backButton, "field 'backButton'");
        target.backButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.minu2Button, "field 'minu2Button'");
        target.minu2Button = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.add2Button, "field 'add2Button'");
        target.add2Button = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
        target.button1 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
        target.button2 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
        target.button3 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button4, "field 'button4'");
        target.button4 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button5, "field 'button5'");
        target.button5 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button6, "field 'button6'");
        target.button6 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button7, "field 'button7'");
        target.button7 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button8, "field 'button8'");
        target.button8 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button9, "field 'button9'");
        target.button9 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.button0, "field 'button0'");
        target.button0 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.autoButton1, "field 'autoButton1'");
        target.autoButton1 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.autoButton2, "field 'autoButton2'");
        target.autoButton2 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.autoButton3, "field 'autoButton3'");
        target.autoButton3 = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.autoButton4, "field 'autoButton4'");
        target.autoButton4 = (ImageButton) view;
        // cancelButton is the only field cast to Button rather than ImageButton, matching its
        // declaration in the activity, so the layout must use a Button or a subclass for this id.
        view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton'");
        target.cancelButton = (Button) view;
    }

    /**
     * Nulls each field that inject assigned, so the activity stops referencing these views; the
     * click listener set on autoLayout stays attached to the view itself.
     */
    public static void reset(RCTvActivity target) {
        target.upButton = null;
        target.downButton = null;
        target.okButton = null;
        target.autoButton = null;
        target.autoLayout = null;
        target.openButton = null;
        target.homeButton = null;
        target.avButton = null;
        target.addButton = null;
        target.minuButton = null;
        target.open2Button = null;
        target.backButton = null;
        target.minu2Button = null;
        target.add2Button = null;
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
