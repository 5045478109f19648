/*
 * Binds AlarmLogsActivity's log list and empty-state layout from the given source using
 * ButterKnife's required-view lookup, which fails if either id is missing. reset clears both
 * references so the views can be released.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class AlarmLogsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlarmLogsActivity target, Object source) {
        target.list_logs = (RecyclerView) finder.findRequiredView(source, R.id.list_logs, "field 'list_logs'");
        target.layout_no_data = (RelativeLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    }

    public static void reset(AlarmLogsActivity target) {
        target.list_logs = null;
        target.layout_no_data = null;
    }
}
