/*
 * Binds the views of MatchConfigActivity from its layout and wires two listeners back into it:
 * checkbox changes go to onCheckChanged and clicks on the done button go to saveRemoteControl.
 * reset nulls every bound field.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class MatchConfigActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MatchConfigActivity target, Object source)
    {
        target.progress_text = (TextView) finder.findRequiredView(source, R.id.progress_text, "field 'progress_text'");
        View view;
        // The checkbox id comes from the R class of com.v2.clsdk rather than the app's own R, so
        // the layout must contain a view with that package's checkbox id.
        view = finder.findRequiredView(source, com.v2.clsdk.R.id.checkbox, "field 'checkbox' and method 'onCheckChanged'");
        target.checkbox = (CheckBox) view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            // Forwards only the new checked state and drops the button argument.
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                target.onCheckChanged(isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'saveRemoteControl'");
        target.btn_done = (Button) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            // Every click on the done button starts a save; whether it can be clicked depends on
            // the checkbox through onCheckChanged.
            public void onClick(View clicked)
            {
                target.saveRemoteControl();
            }
        });
        target.match_intro_img = (ImageView) finder.findRequiredView(source, R.id.match_intro_img, "field 'match_intro_img'");
        target.loading_1 = (ImageView) finder.findRequiredView(source, R.id.loading_1, "field 'loading_1'");
        target.loading_2 = (ImageView) finder.findRequiredView(source, R.id.loading_2, "field 'loading_2'");
        target.loading_3 = (ImageView) finder.findRequiredView(source, R.id.loading_3, "field 'loading_3'");
        target.match_intro_text = (TextView) finder.findRequiredView(source, R.id.match_intro_text, "field 'match_intro_text'");
    }

    /**
     * Clears only the activity's fields; the listeners set in inject stay attached to the views
     * themselves.
     */
    public static void reset(MatchConfigActivity target)
    {
        target.progress_text = null;
        target.checkbox = null;
        target.btn_done = null;
        target.match_intro_img = null;
        target.loading_1 = null;
        target.loading_2 = null;
        target.loading_3 = null;
        target.match_intro_text = null;
    }
}
