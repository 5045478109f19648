/*
 * Binds the views of ZigBeeAlarmSensorActivity from a layout source and clears them again. inject
 * looks up each required view by id through the ButterKnife finder, casts it and stores it in the
 * activity's field. The offline panel also gets a click listener that calls the activity's offline
 * method. reset sets the same five fields back to null.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ZigBeeAlarmSensorActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ZigBeeAlarmSensorActivity target, Object source) {
        target.img_device = (ImageView) finder.findRequiredView(source, R.id.img_device, "field 'img_device'");
        target.logsView = (RecyclerView) finder.findRequiredView(source, R.id.logs_recyclerview, "field 'logsView'");
        target.refreshView = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_recyclerview_container, "field 'refreshView'");
        // The offline panel is kept in a local first because it is both stored in a field and
        // given the click listener below.
        View view = finder.findRequiredView(source, R.id.layout_zigbee_offline, "field 'layout_zigbee_offline' and method 'offline'");
        target.layout_zigbee_offline = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.offline();
            }
        });
        target.layout_no_data = (RelativeLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    }

    /**
     * Clears exactly the five view fields that inject assigned, so the activity stops holding
     * references to those views.
     */
    public static void reset(ZigBeeAlarmSensorActivity target) {
        target.img_device = null;
        target.logsView = null;
        target.refreshView = null;
        target.layout_zigbee_offline = null;
        target.layout_no_data = null;
    }
}
