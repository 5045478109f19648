/*
 * ButterKnife view binding for TimerNewActivity: inject assigns its list and empty-state text from
 * the views with those ids in source, and findRequiredView fails if either view is absent.
 */
package com.brilavel.smartknorns.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class TimerNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.TimerNewActivity target, Object source) {
    target.timer_list_view = (ListView) finder.findRequiredView(source, R.id.timer_list_view, "field 'timer_list_view'");
    target.no_task = (TextView) finder.findRequiredView(source, R.id.no_task, "field 'no_task'");
  }

  /**
   * Nulls both fields; inject must run again before the activity reads them.
   */
  public static void reset(com.brilavel.smartknorns.activity.TimerNewActivity target) {
    target.timer_list_view = null;
    target.no_task = null;
  }
}
