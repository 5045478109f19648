/*
 * Connects a CustomButtonsEditActivity to its layout: inject looks up the name field and icon
 * image by resource id, stores them in the activity's fields and routes clicks on the icon area to
 * selectIcon.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class CustomButtonsEditActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CustomButtonsEditActivity target, Object source) {
        target.button_name_edit = (EditText) finder.findRequiredView(source, R.id.button_name_edit, "field 'button_name_edit'");
        target.btn_icon_img = (ImageView) finder.findRequiredView(source, R.id.btn_icon_img, "field 'btn_icon_img'");
        View iconView = finder.findRequiredView(source, R.id.btn_icon, "method 'selectIcon'");
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.selectIcon();
            }
        });
    }

    /**
     * Clears only the two fields; the click listener that inject set stays on its view.
     */
    public static void reset(CustomButtonsEditActivity target) {
        target.button_name_edit = null;
        target.btn_icon_img = null;
    }
}
