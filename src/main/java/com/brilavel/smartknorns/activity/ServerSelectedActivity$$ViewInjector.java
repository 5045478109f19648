/*
 * Binds ServerSelectedActivity's list_servers field to the list view in its layout, and passes
 * each item click on to onSeverSelected with the clicked position; reset clears the field again.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ServerSelectedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServerSelectedActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the given description when the view is missing, so
    // the layout must contain list_servers.
    view = finder.findRequiredView(source, R.id.list_servers, "field 'list_servers' and method 'onSeverSelected'");
    target.list_servers = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the clicked view and the row id are dropped.
          target.onSeverSelected(p2);
        }
      });
  }

  public static void reset(ServerSelectedActivity target) {
    target.list_servers = null;
  }
}
