/*
 * Binds the slider screen's views to the activity's fields and wires its back button. inject looks
 * up each view by id in source through the Finder, casts it to the field's type and stores it on
 * target, and attaches a click listener that calls ClickLeft. reset nulls the same twelve fields
 * so the activity no longer holds the views. inject must run before any field is read.
 */
package com.brilavel.smartknorns.activity.klight;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KLightSliderControlActivity$$ViewInjector {
    /**
     * findRequiredView fails when a view is absent, and the quoted text names the field in that
     * failure; each cast assumes the layout declares that widget type.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.klight.KLightSliderControlActivity target, Object source) {
        target.thumbbtn = (ImageButton) finder.findRequiredView(source, R.id.thumbbtn, "field 'thumbbtn'");
        target.verticalseekerrl = (RelativeLayout) finder.findRequiredView(source, R.id.verticalseekerrl, "field 'verticalseekerrl'");
        target.testshow = (TextView) finder.findRequiredView(source, R.id.testshow, "field 'testshow'");
        target.controlArea = (RelativeLayout) finder.findRequiredView(source, R.id.control_area, "field 'controlArea'");
        target.horizontalthumbbtn = (ImageButton) finder.findRequiredView(source, R.id.horizontalthumbbtn, "field 'horizontalthumbbtn'");
        target.horizontalseekerrl = (RelativeLayout) finder.findRequiredView(source, R.id.horizontalseekerrl, "field 'horizontalseekerrl'");
        target.bigvertical = (RelativeLayout) finder.findRequiredView(source, R.id.bigvertical, "field 'bigvertical'");
        // The back button is fetched once and used both as the field and as the click target, so
        // the listener sits on the same view stored in commonheaderleftbtn.
        View view = finder.findRequiredView(source, 2131296789, "field 'commonheaderleftbtn' and method 'ClickLeft'");
        target.commonheaderleftbtn = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        // target is final so the anonymous listener can capture it; each click
                        // ends the activity through ClickLeft.
                        target.ClickLeft();
                    }
                }
        );
        target.bighorizontal = (RelativeLayout) finder.findRequiredView(source, R.id.bighorizontal, "field 'bighorizontal'");
        target.verticalseekimg = (ImageView) finder.findRequiredView(source, R.id.verticalseekimg, "field 'verticalseekimg'");
        target.seekcolorimg = (ImageView) finder.findRequiredView(source, R.id.seekcolorimg, "field 'seekcolorimg'");
        target.sliderbg = (SurfaceView) finder.findRequiredView(source, R.id.sliderbg, "field 'sliderbg'");
    }

    /**
     * Clears every field set by inject, including the back button, but leaves its click listener
     * on the view.
     */
    public static void reset(com.brilavel.smartknorns.activity.klight.KLightSliderControlActivity target) {
        target.thumbbtn = null;
        target.verticalseekerrl = null;
        target.testshow = null;
        target.controlArea = null;
        target.horizontalthumbbtn = null;
        target.horizontalseekerrl = null;
        target.bigvertical = null;
        target.commonheaderleftbtn = null;
        target.bighorizontal = null;
        target.verticalseekimg = null;
        target.seekcolorimg = null;
        target.sliderbg = null;
    }
}
