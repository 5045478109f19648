/*
 * Copies the TimeZoneActivity header views and the time zone list out of the inflated source into
 * the activity's fields, and makes the left header button call clickLeft; reset sets the same
 * fields back to null. Each lookup uses findRequiredView, which fails with the quoted field
 * description when the id is absent, so every id named here must exist in the activity's layout.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class TimeZoneActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final TimeZoneActivity target, Object source) {
        target.commonheaderrightbtn = (ImageView) finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn'");
        View view;
        view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
        target.commonheaderleftbtn = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.clickLeft();
            }
        });
        target.commonheadertitle = (TextView) finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
        // The field name differs from the id: the commen_top_bar view is stored in cameraheader.
        target.cameraheader = (RelativeLayout) finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
        target.listView = (ListView) finder.findRequiredView(source, R.id.list_timezone, "field 'listView'");
    }

    public static void reset(TimeZoneActivity target) {
        target.commonheaderrightbtn = null;
        target.commonheaderleftbtn = null;
        target.commonheadertitle = null;
        target.cameraheader = null;
        target.listView = null;
    }
}
