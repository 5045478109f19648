/*
 * Binds the views of a MiniRootActivity layout to its package-visible fields and routes clicks on
 * the switch button to target.switchButton(). inject looks up each view by resource id through the
 * finder, and the description string names the field or method that lookup serves. reset clears
 * the same six fields, so inject must run before the activity touches them and reset undoes it.
 */
package com.brilavel.smartknorns.activity.mini;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class MiniRootActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.mini.MiniRootActivity target, Object source) {
        target.root_view = (RelativeLayout) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        View view;
        // One lookup serves both the field and the click listener, so the button must exist for
        // either to work.
        view = finder.findRequiredView(source, R.id.mini_switch_btn, "field 'mini_switch_btn' and method 'switchButton'");
        target.mini_switch_btn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.switchButton();
            }
        });
        target.state_info_one = (TextView) finder.findRequiredView(source, R.id.state_info_one, "field 'state_info_one'");
        target.device_open_loading = (TextView) finder.findRequiredView(source, R.id.device_open_loading, "field 'device_open_loading'");
        target.mini_switch_text = (TextView) finder.findRequiredView(source, R.id.mini_switch_text, "field 'mini_switch_text'");
        target.root = (FrameLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
    }

    /**
     * Nulls exactly the six fields inject sets; the click listener on the button is not removed
     * here.
     */
    public static void reset(com.brilavel.smartknorns.activity.mini.MiniRootActivity target) {
        target.root_view = null;
        target.mini_switch_btn = null;
        target.state_info_one = null;
        target.device_open_loading = null;
        target.mini_switch_text = null;
        target.root = null;
    }
}
