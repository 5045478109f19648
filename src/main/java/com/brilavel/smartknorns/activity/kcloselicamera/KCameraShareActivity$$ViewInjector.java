/*
 * Binds the views of KCameraShareActivity's layout to that activity's fields, and routes clicks on
 * the two header buttons to its clickRight and clickLeft methods. The inject method looks each id
 * up in source, so it must run after the layout has been set; reset clears the same six fields
 * again.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KCameraShareActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final KCameraShareActivity target, Object source) {
        View view;
        // The third argument describes the field and method; ButterKnife puts it in the exception
        // it throws when no view with this id exists in source.
        view = finder.findRequiredView(source, R.id.commonheaderrightbtn, "field 'commonheaderrightbtn' and method 'clickRight'");
        target.commonheaderrightbtn = (android.widget.ImageView) view;
        // The listener captures target, so a click goes to whichever activity instance was
        // injected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.clickRight();
            }
        });
        view = finder.findRequiredView(source, R.id.commonheaderleftbtn, "field 'commonheaderleftbtn' and method 'clickLeft'");
        target.commonheaderleftbtn = (android.widget.ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.clickLeft();
            }
        });
        target.commonheadertitle = (android.widget.TextView) finder.findRequiredView(source, R.id.commonheadertitle, "field 'commonheadertitle'");
        // The cameraheader field is bound to the id commen_top_bar, not to an id of its own name.
        target.cameraheader = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.commen_top_bar, "field 'cameraheader'");
        target.account_number = (android.widget.TextView) finder.findRequiredView(source, R.id.account_number, "field 'account_number'");
        target.authlist = (androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.authlist, "field 'authlist'");
    }

    /**
     * Nulls every field that inject assigned; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(KCameraShareActivity target) {
        target.commonheaderrightbtn = null;
        target.commonheaderleftbtn = null;
        target.commonheadertitle = null;
        target.cameraheader = null;
        target.account_number = null;
        target.authlist = null;
    }
}
