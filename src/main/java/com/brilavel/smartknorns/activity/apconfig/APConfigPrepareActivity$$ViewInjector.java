/*
 * Binds the preparation screen's widgets and click handlers onto an APConfigPrepareActivity and
 * clears those bindings again. inject looks up each view by resource id through the ButterKnife
 * finder and casts it to the field's widget type. For three views it attaches listeners that
 * forward taps to the target's clickRight, clickLeft and nestStep. findRequiredView throws when an
 * id is absent, so inject must run after the layout has been set on the source. reset nulls the
 * six view fields but leaves the listeners attached to the views.
 */
package com.brilavel.smartknorns.activity.apconfig;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartplugcronus.R;

public class APConfigPrepareActivity$$ViewInjector {
    /**
     * target is final so the anonymous listeners can capture it; source is the object the finder
     * searches.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.apconfig.APConfigPrepareActivity target, Object source) {
        View view;
        // The description string serves only the finder's error message, naming the field and the
        // method that need this view.
        view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn' and method 'clickRight'");
        target.commonheaderrightbtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {

                        target.clickRight();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
        target.commonheaderleftbtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {

                        target.clickLeft();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
        target.commonheadertitle = (TextView) view;
        // The commen_top_bar id is stored in the cameraheader field, so the field name and the id
        // differ.
        view = finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
        target.cameraheader = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.device_img, "field 'device_img'");
        target.device_img = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ap_config_pre_text, "field 'ap_config_pre_text'");
        target.ap_config_pre_text = (TextView) view;
        // next_button is held in no field; it is looked up only to attach the nestStep listener.
        view = finder.findRequiredView(source, R.id.next_button, "method 'nestStep'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {

                        target.nestStep();
                    }
                }
        );
    }

    /**
     * After reset, any use of these fields before the next inject dereferences null.
     */
    public static void reset(com.brilavel.smartknorns.activity.apconfig.APConfigPrepareActivity target) {
        target.commonheaderrightbtn = null;
        target.commonheaderleftbtn = null;
        target.commonheadertitle = null;
        target.cameraheader = null;
        target.device_img = null;
        target.ap_config_pre_text = null;
    }
}
