/*
 * Looks up the motion detection screen's header and sensitivity views by id, stores them in the
 * activity's fields, and attaches click listeners that forward to the activity's handler methods;
 * reset clears the stored view fields again.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraMotionDetectionActivity$$ViewInjector {
    /**
     * Every lookup is required, so the layout holding all these ids must already be set on the
     * source before this runs, or the finder fails on the first missing view.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kcloselicamera.KCameraMotionDetectionActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.commonHeader_rightBtn, "field 'commonheaderrightbtn'");
        target.commonheaderrightbtn = (ImageView) view;
        // The left header button is both stored and given a listener that calls clickLeft, which
        // closes the screen.
        view = finder.findRequiredView(source, R.id.commonHeader_leftBtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
        target.commonheaderleftbtn = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.clickLeft();
            }
        });
        view = finder.findRequiredView(source, R.id.commonHeader_title, "field 'commonheadertitle'");
        target.commonheadertitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.high_image, "field 'high_image'");
        target.high_image = (ImageView) view;
        view = finder.findRequiredView(source, R.id.mediu_image, "field 'mediu_image'");
        target.mediu_image = (ImageView) view;
        view = finder.findRequiredView(source, R.id.low_image, "field 'low_image'");
        target.low_image = (ImageView) view;
        // The three row layouts get only click listeners and no fields; each calls the matching
        // click method, and the activity stores only the three check images.
        view = finder.findRequiredView(source, R.id.high_lay, "method 'highClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.highClick();
            }
        });
        view = finder.findRequiredView(source, R.id.mediu_lay, "method 'mediuClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.mediuClick();
            }
        });
        view = finder.findRequiredView(source, R.id.low_lay, "method 'lowClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.lowClick();
            }
        });
    }

    /**
     * Nulls only the six stored fields; the listeners attached in inject stay on their views.
     */
    public static void reset(com.brilavel.smartknorns.activity.kcloselicamera.KCameraMotionDetectionActivity target) {
        target.commonheaderrightbtn = null;
        target.commonheaderleftbtn = null;
        target.commonheadertitle = null;
        target.high_image = null;
        target.mediu_image = null;
        target.low_image = null;
    }
}
