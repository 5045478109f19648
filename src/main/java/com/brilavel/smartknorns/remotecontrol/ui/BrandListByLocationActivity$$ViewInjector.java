/*
 * Binds BrandListByLocationActivity's views to its fields and wires one click handler through a
 * ButterKnife Finder. inject looks up three required views by resource id in the source and casts
 * each to its field's type, then puts a listener on the location layout that calls
 * skip2ChooseLocation. reset sets the three fields back to null and leaves the listener in place.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class BrandListByLocationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.BrandListByLocationActivity target, Object source) {
        target.text_location = (TextView) finder.findRequiredView(source, R.id.text_location, "field 'text_location'");
        target.brand_list = (RecyclerView) finder.findRequiredView(source, R.id.brand_list, "field 'brand_list'");
        target.layout_no_data = (RelativeLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
        // This view is looked up only to attach the listener and is never kept in a field.
        finder.<View>findRequiredView(source, R.id.layout_location, "method 'skip2ChooseLocation'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.skip2ChooseLocation();
                    }
                });
    }

    public static void reset(com.brilavel.smartknorns.remotecontrol.ui.BrandListByLocationActivity target) {
        target.text_location = null;
        target.brand_list = null;
        target.layout_no_data = null;
    }
}
