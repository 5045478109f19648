/*
 * Binds the switch activity's fields and click handlers to views in its inflated layout. It looks
 * up each view by resource ID through the finder, casts it to the field's declared type, and
 * assigns it to the target. It wires two clicks: one opens the offline help page and one opens the
 * push timer settings. reset releases the bound view fields.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class ZigBeeSwitchActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so the layout must contain every listed ID; the
     * description string names the field or method that needed it.
     */
    public static void inject(ButterKnife.Finder finder, final ZigBeeSwitchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.switch_push, "field 'switch_push'");
        target.switch_push = (SwitchButton) view;
        view = finder.findRequiredView(source, R.id.text_push_time, "field 'text_push_time'");
        target.text_push_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.scene_control_menu, "field 'scene_control_menu'");
        target.scene_control_menu = (ImageButton) view;
        // This one view is both stored in a field and given a click listener, so tapping the
        // offline banner calls offline().
        view = finder.findRequiredView(source, R.id.layout_zigbee_offline, "field 'layout_zigbee_offline' and method 'offline'");
        target.layout_zigbee_offline = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.offline();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefreshView'");
        target.mRefreshView = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.logs, "field 'logsView'");
        target.logsView = (RecyclerView) view;
        // The push-time row is only wired for clicks and is not kept in any field, so the activity
        // has to use findViewById to reach it.
        view = finder.findRequiredView(source, R.id.layout_push_time_setting, "method 'setPushTimer'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.setPushTimer();
                    }
                }
        );
    }

    /**
     * Only the six view fields are cleared; the click listeners set in inject stay attached to
     * their views.
     */
    public static void reset(ZigBeeSwitchActivity target) {
        target.switch_push = null;
        target.text_push_time = null;
        target.scene_control_menu = null;
        target.layout_zigbee_offline = null;
        target.mRefreshView = null;
        target.logsView = null;
    }
}
