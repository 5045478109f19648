/*
 * Binds the ringtone list view from the inflated layout into RingtoneActivity's field, and clears
 * that reference again when reset is called.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RingtoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kitpro.RingtoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_system_ringtone, "field 'list_system_ringtone'");
    target.list_system_ringtone = (ListView) view;
  }

  /**
   * Nulls the bound field so the activity no longer holds the list view.
   */
  public static void reset(com.brilavel.smartknorns.activity.kitpro.RingtoneActivity target) {
    target.list_system_ringtone = null;
  }
}
